// Stands in for a window library's reader of the sidecar library's version; this device has no sidecar.
package unnamed;

public final class SidecarVersions {
    private SidecarVersions() {
    }

    /** The sidecar library's version, or null when there is none. */
    public static ApiVersion current() {
        // Always null in this stub; the window library reads the version from the sidecar library
        // when one is present.
        return null;
    }
}
