// Stands in for a window library's tracker of window layout information over a backend.
package unnamed;

public final class LayoutInfoTracker implements WindowInfoSource {
    public final LayoutBackend backend;

    public LayoutInfoTracker(LayoutBackend backend) {
        this.backend = backend;
    }
}
