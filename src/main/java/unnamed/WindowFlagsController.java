/*
 * Switches the status and navigation bars between light and dark appearance through the window's
 * insets controller. true passes the matching light appearance flag, and false passes 0.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowFlagsController extends WindowController {

    @Override
    public final void setLightStatusBar(boolean light) {
        InsetsAppearance.setStatusBarsAppearance(this.insetsController, light ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0);
    }

    @Override
    public final void setLightNavigationBar(boolean light) {
        InsetsAppearance.setNavigationBarsAppearance(this.insetsController, light ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0);
    }

    public WindowFlagsController(Window window) {
        super(window);
    }
}
