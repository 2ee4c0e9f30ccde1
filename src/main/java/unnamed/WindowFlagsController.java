package unnamed;

import android.view.Window;

public final class WindowFlagsController extends WindowController {

    @Override
    public final void setLightStatusBar(boolean light) {
        // Passing 0 clears the appearance flag, and the nonzero value sets it.
        InsetsAppearance.setStatusBarsAppearance(this.insetsController, light ? 8 : 0);
    }

    @Override
    public final void setLightNavigationBar(boolean light) {
        InsetsAppearance.setNavigationBarsAppearance(this.insetsController, light ? 16 : 0);
    }

    public WindowFlagsController(Window window) {
        super(window);
    }
}
