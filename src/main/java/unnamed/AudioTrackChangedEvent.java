/*
 * Immutable event carrying the id of the newly selected audio track. Equality and hashing depend
 * only on that id together with the exact class.
 */
package unnamed;

/**
 * Audio track changed event
 *
 */
public final class AudioTrackChangedEvent extends MediaEvent {

    public final String selectedTrackId;

    public AudioTrackChangedEvent(String selectedTrackId) {
        super();
        this.selectedTrackId = selectedTrackId;
    }

    @Override
    public final boolean equals(Object other) {
        // The exact class is compared, so a subclass instance never equals this one, even with the
        // same id.
        if (other != null && other.getClass().equals(AudioTrackChangedEvent.class)) {
            if (this == other) {
                return true;
            }
            AudioTrackChangedEvent event = (AudioTrackChangedEvent) other;
            return ChunkChecks.equal(this.selectedTrackId, event.selectedTrackId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash = class hash × 31 + id hash, with ChunkChecks.hashOf handling the id.
        int classHash = AudioTrackChangedEvent.class.hashCode() * 31;
        return ChunkChecks.hashOf(this.selectedTrackId) + classHash;
    }

    @Override
    public final String toString() {
        return "AudioTrackChangedEvent(selectedTrackId=" + this.selectedTrackId + ")";
    }

}
