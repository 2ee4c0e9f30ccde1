// Stands in for protobuf-lite's GeneratedMessageLite.Builder: holds the message being built.
package unnamed;

public final class jv {
    public final lv m;

    public jv(lv message) {
        this.m = message;
    }

    // The library copies the message here if build() has already handed it out; callers here
    // build last, so there is never a copy to make.
    public void c() {
    }

    public lv a() {
        return m;
    }
}
