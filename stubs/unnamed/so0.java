// Stands in for the Flutter binary message handler (BinaryMessageHandler).
package unnamed;

import java.nio.ByteBuffer;

public interface so0 {
    void r(ByteBuffer message, kf reply);
}
