// Stands in for a media library's decoder that keeps its free output buffers.
package unnamed;

import java.util.ArrayDeque;

public final class ChannelBuffer {
    public final ArrayDeque<DelegatingTrack> pending = new ArrayDeque<>();
}
