// Stands in for a window library's loader of the device's window extension; this device has none.
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ExtensionBackendInit implements Function0<LayoutBackend> {
    public static final ExtensionBackendInit INSTANCE = new ExtensionBackendInit();

    private ExtensionBackendInit() {
    }

    /** The extension backend, or null when the device offers no window extension. */
    @Override
    public LayoutBackend invoke() {
        return null;
    }
}
