// Stands in for protobuf-lite's GeneratedMessageLite.Builder: holds the message being built.
package unnamed;

public final class MessageBuilder {
    public final MessageLite instance;

    public MessageBuilder(MessageLite message) {
        this.instance = message;
    }

    // The library copies the message here if build() has already handed it out; callers here
    // build last, so there is never a copy to make.
    public void copyOnWrite() {
    }

    public MessageLite build() {
        return instance;
    }
}
