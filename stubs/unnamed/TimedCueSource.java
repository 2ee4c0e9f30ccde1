// Stands in for a media library's timed cues: event times and the cues in force at a time.
package unnamed;

import java.util.List;

public interface TimedCueSource {
    int nextEventIndex(long timeUs);

    long eventTime(int index);

    List cuesAt(long timeUs);

    int eventCount();
}
