// Stands in for a library callback that is handed an accessibility node.
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public interface p7 {
    void k(AccessibilityNodeInfo info, z0 callback);
}
