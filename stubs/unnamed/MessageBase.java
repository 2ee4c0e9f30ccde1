// Stands in for a media library's message, known by an int.
package unnamed;

public class MessageBase {
    public final int what;

    public MessageBase(int what) {
        this.what = what;
    }
}
