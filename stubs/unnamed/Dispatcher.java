// Stands in for a media library's listener of load events.
package unnamed;

public interface Dispatcher {
    void onLoadEvent(int first, Payload payload, PeriodId period, LoadEventInfo loadEventInfo, int windowIndex);
}
