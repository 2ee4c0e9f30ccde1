// Stands in for AndroidX Core's setters of one system bar's appearance flag.
package unnamed;

import android.view.WindowInsetsController;

public final class InsetsAppearance {
    private InsetsAppearance() {
    }

    /** Sets the light-status-bars flag to that of appearance, leaving the other flags. */
    public static void setStatusBarsAppearance(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    /** Sets the light-navigation-bars flag to that of appearance, leaving the other flags. */
    public static void setNavigationBarsAppearance(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
