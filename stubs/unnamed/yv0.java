// Stands in for the output stream DataStore hands its serializer: where the coded bytes go.
package unnamed;

import java.io.IOException;

public interface yv0 {
    void write(byte[] bytes, int offset, int length) throws IOException;
}
