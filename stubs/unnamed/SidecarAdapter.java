// Stands in for a window library's adapter over the device's sidecar library; this device has none.
package unnamed;

import android.content.Context;

public final class SidecarAdapter {
    public final Context context;

    public SidecarAdapter(Context context) {
        this.context = context;
    }

    /** Whether the sidecar library offers the methods the adapter calls; without the library, none. */
    public boolean validateInterface() {
        return false;
    }
}
