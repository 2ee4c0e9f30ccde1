// Stands in for a library callback that encodes an error code and its details.
package unnamed;

import java.nio.ByteBuffer;

public interface ErrorEncoder {
    ByteBuffer encodeError(String code, String details);
}
