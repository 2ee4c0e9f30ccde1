// Stands in for a window library's tracker decorator; EMPTY leaves trackers as they are.
package unnamed;

public final class TrackerDecorator {
    public static final TrackerDecorator EMPTY = new TrackerDecorator();

    private TrackerDecorator() {
    }
}
