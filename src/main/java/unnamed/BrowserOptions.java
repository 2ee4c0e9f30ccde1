/*
 * Immutable holder of one showTitle flag, with equality, hashing and text form based on that flag.
 */
package unnamed;

public final class BrowserOptions {

    public final boolean showTitle;

    public BrowserOptions(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        // Rejects any object whose runtime class is not exactly BrowserOptions before the identity
        // check and the cast.
        if (object.getClass().equals(BrowserOptions.class) ^ true) {
            return false;
        }

        if (this == object) {
            return true;
        }

        BrowserOptions browserOptions = (BrowserOptions) object;

        boolean b =
            CloseUtil.areEqual(showTitle, browserOptions.showTitle);

        return b;
    }

    public final int hashCode() {
        // Adds the class hash times 31 to the flag's hash, so two instances with the same flag
        // always hash alike.
        return
            CloseUtil.hashOf(showTitle) +
            BrowserOptions.class.hashCode() * 31;
    }

    public final String toString() {
        return "BrowserOptions(showTitle=" +
            showTitle +
            ")";
    }
}
