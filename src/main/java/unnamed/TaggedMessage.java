/*
 * Message that passes a what code to MessageBase and carries one Payload.
 */
package unnamed;

public final class TaggedMessage extends MessageBase {
    public final Payload payload;

    public TaggedMessage(int what, Payload payload) {
        super(what);
        this.payload = payload;
    }
}
