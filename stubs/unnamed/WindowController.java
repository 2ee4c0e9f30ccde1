// Stands in for AndroidX Core's window insets controller compat: light status and navigation bars.
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public abstract class WindowController {
    public final WindowInsetsController insetsController;

    public WindowController(Window window) {
        // Window.getInsetsController exists only from API 30 on, while AndroidX's compat
        // controller also works below it.
        this.insetsController = window.getInsetsController();
    }

    public abstract void setLightStatusBar(boolean light);

    public abstract void setLightNavigationBar(boolean light);
}
