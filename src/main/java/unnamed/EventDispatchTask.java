/*
 * Runnable that later delivers one load event to a dispatcher. It unpacks a stored pair into an
 * Integer and a Payload and passes them along with the period, load info and window index.
 */
package unnamed;

import android.util.Pair;

public final class EventDispatchTask implements Runnable {

    public final Owner owner;
    public final Pair pair;
    public final PeriodId period;
    public final LoadEventInfo loadEventInfo;
    public final int windowIndex;

    public EventDispatchTask(
            Owner owner,
            Pair pair,
            PeriodId period,
            LoadEventInfo loadEventInfo,
            int windowIndex) {
        this.owner = owner;
        this.pair = pair;
        this.period = period;
        this.loadEventInfo = loadEventInfo;
        this.windowIndex = windowIndex;
    }

    public final void run() {
        // The dispatcher is looked up through the owner when the task runs, not when the task is
        // built.
        Dispatcher dispatcher = this.owner.source.dispatcher;

        Pair snapshot = pair;

        dispatcher.onLoadEvent(
            (Integer) snapshot.first,
            (Payload) snapshot.second,
            period,
            loadEventInfo,
            windowIndex
        );
    }
}
