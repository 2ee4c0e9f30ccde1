// Stands in for the Flutter string codec (StringCodec): text to UTF-8 bytes and back.
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class StringCodec {
    private StringCodec() {
    }

    public static ByteBuffer encodeMessage(String text) {
        // A null text throws NullPointerException here, while Flutter's codec answers null.
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeMessage(ByteBuffer buffer) {
        return StandardCharsets.UTF_8.decode(buffer).toString();
    }
}
