// Stands in for DataStore's CorruptionException.
package unnamed;

import java.io.IOException;

public final class ne extends IOException {
    public ne(String message, Throwable cause) {
        super(message, cause);
    }
}
