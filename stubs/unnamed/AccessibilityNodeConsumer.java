// Stands in for a library callback that is handed an accessibility node.
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public interface AccessibilityNodeConsumer {
    void accept(AccessibilityNodeInfo info, AccessibilityCallback callback);
}
