// Stands in for a media library's decoder output buffer: flags, time and skip mark, released when used.
package unnamed;

public abstract class BaseSeekMap {
    public int flags;
    public long timeUs;
    public boolean skipped;

    public abstract void release();

    public abstract void reset();
}
