// Stands in for a window library's window-metrics calculator, whose loading getInstance triggers.
package unnamed;

public final class WindowMetricsHelper {
    public static final int initMarker = 0;

    private WindowMetricsHelper() {
    }
}
