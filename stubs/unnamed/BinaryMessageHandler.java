// Stands in for the Flutter binary message handler (BinaryMessageHandler).
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
}
