package unnamed;

/**
 * Adds a payload to the int that is passed to the base class.
 */
public final class TaggedMessage extends MessageBase {
    public final Payload payload;

    public TaggedMessage(int i, Payload payload) {
        super(i);
        this.payload = payload;
    }
}
