// Stands in for a library callback passed along with an accessibility node; nothing of it is called here.
package unnamed;

public interface AccessibilityCallback {
}
