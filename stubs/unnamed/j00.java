// Stands in for protobuf-lite's InvalidProtocolBufferException.
package unnamed;

import java.io.IOException;

public final class j00 extends IOException {
    public j00(String message) {
        super(message);
    }
}
