/*
 * Immutable value describing one audio track: id, label, language, a selected flag, codec and
 * three boxed numbers (bitrate, sample rate, channel count) that may be null. equals compares
 * every field through ChunkChecks.equal, hashCode folds the same fields in the same order, and
 * toString prints them all, so two instances built from the same values compare equal and hash
 * alike.
 */
package unnamed;

public final class AudioTrackMessage {
    public final String trackId;
    public final String label;
    public final String language;
    public final Long bitrate;
    public final Long sampleRate;
    public final Long channelCount;
    public final boolean selected;
    public final String codec;

    /**
     * The parameter order differs from the field order: selected comes before the three numeric
     * values, so positional callers must follow this signature.
     */
    public AudioTrackMessage(String trackId, String label, String language, boolean selected, Long bitrate, Long sampleRate, Long channelCount, String codec) {
        this.trackId = trackId;
        this.label = label;
        this.language = language;
        this.selected = selected;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.codec = codec;
    }

    public final boolean equals(Object obj) {
        // The exact-class test fails for null before anything else, so the cast below cannot
        // throw.
        if (obj == null || !obj.getClass().equals(AudioTrackMessage.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        AudioTrackMessage audioTrackMessage = (AudioTrackMessage) obj;
        // selected is boxed only so that it can go through the same helper as the reference
        // fields.
        return ChunkChecks.equal(this.trackId, audioTrackMessage.trackId) && ChunkChecks.equal(this.label, audioTrackMessage.label) && ChunkChecks.equal(this.language, audioTrackMessage.language) && ChunkChecks.equal(Boolean.valueOf(this.selected), Boolean.valueOf(audioTrackMessage.selected)) && ChunkChecks.equal(this.bitrate, audioTrackMessage.bitrate) && ChunkChecks.equal(this.sampleRate, audioTrackMessage.sampleRate) && ChunkChecks.equal(this.channelCount, audioTrackMessage.channelCount) && ChunkChecks.equal(this.codec, audioTrackMessage.codec);
    }

    public final int hashCode() {
        // Seeds with the class hash times 31, then for each field multiplies by 31 and adds its
        // hash; any field added to equals must be added here too, or equal objects could hash
        // differently.
        return ((((((((((((((ChunkChecks.hashOf(this.trackId) + (AudioTrackMessage.class.hashCode() * 31)) * 31) + ChunkChecks.hashOf(this.label)) * 31) + ChunkChecks.hashOf(this.language)) * 31) + ChunkChecks.hashOf(Boolean.valueOf(this.selected))) * 31) + ChunkChecks.hashOf(this.bitrate)) * 31) + ChunkChecks.hashOf(this.sampleRate)) * 31) + ChunkChecks.hashOf(this.channelCount)) * 31) + ChunkChecks.hashOf(this.codec);
    }

    public final String toString() {
        return "AudioTrackMessage(id=" + this.trackId + ", label=" + this.label + ", language=" + this.language + ", isSelected=" + this.selected + ", bitrate=" + this.bitrate + ", sampleRate=" + this.sampleRate + ", channelCount=" + this.channelCount + ", codec=" + this.codec + ")";
    }
}
