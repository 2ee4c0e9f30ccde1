// Stands in for the Flutter method codec (MethodCodec): method calls and reply envelopes to and from bytes.
package unnamed;

import java.nio.ByteBuffer;

public interface zd {
    ByteBuffer e(q2 call);

    q2 f(ByteBuffer message);

    ByteBuffer a(Object result);

    ByteBuffer c(String code, String message, Object details);

    Object g(ByteBuffer envelope);
}
