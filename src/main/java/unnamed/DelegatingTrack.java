/*
 * Pooled wrapper that shifts another TimedCueSource's timeline by offsetUs. Lookups subtract the
 * offset before delegating and event times add it back. The constructor fixes kind, which decides
 * where release sends the object: kind 0 resets it and queues it on the ChannelBuffer inside a
 * Holder stored in source, while kind 1 hands it to the Sink given at construction. For kind 0,
 * source must be set before release.
 */
package unnamed;

import java.util.List;

public final class DelegatingTrack extends BaseSeekMap implements TimedCueSource {
    public final int kind;
    public Object source;
    public TimedCueSource delegate;
    public long offsetUs;

    public DelegatingTrack() {
        this.kind = 0;
    }

    public DelegatingTrack(Sink sink) {
        this.kind = 1;
        this.source = sink;
    }

    @Override
    public final int nextEventIndex(long j) {
        TimedCueSource delegate = this.delegate;
        // getClass throws NullPointerException when no delegate is set, so every lookup needs a
        // delegate first.
        delegate.getClass();
        // Example: with offsetUs 1000, a query at 5000 asks the delegate about 4000.
        return delegate.nextEventIndex(j - this.offsetUs);
    }

    @Override
    public final long eventTime(int i) {
        TimedCueSource delegate = this.delegate;
        delegate.getClass();
        // Example: with offsetUs 1000, a delegate event at 4000 is reported at 5000.
        return delegate.eventTime(i) + this.offsetUs;
    }

    @Override
    public final List cuesAt(long j) {
        TimedCueSource delegate = this.delegate;
        delegate.getClass();
        return delegate.cuesAt(j - this.offsetUs);
    }

    @Override
    public final int eventCount() {
        TimedCueSource delegate = this.delegate;
        delegate.getClass();
        return delegate.eventCount();
    }

    @Override
    public final void release() {
        switch (this.kind) {
            case 0:
                ChannelBuffer channelBuffer = (ChannelBuffer) ((Holder) this.source).value;
                // Resets before queueing, so a reused instance carries no old delegate or flags.
                reset();
                channelBuffer.pending.add(this);
                return;
            default:
                Sink sink = (Sink) this.source;
                sink.recycle(this);
                return;
        }
    }

    @Override
    public final void reset() {
        this.flags = 0;
        this.timeUs = 0L;
        this.skipped = false;
        // Dropping the delegate keeps a pooled instance from holding the previous source.
        this.delegate = null;
    }
}
