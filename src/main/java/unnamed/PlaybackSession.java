/*
 * Immutable holder whose fields are set once by the constructor; the provider's sessions map
 * stores these, and an EncryptedFileSource opened on source reads the plain bytes.
 */
package unnamed;

/**
 * One stream session of the offline video provider: the lesson it plays, its indexed source, when
 * it was made and the extension its content URI names.
 */
public final class PlaybackSession {
    public final long accountId;
    public final long lessonId;
    public final EncryptedVideoSource source;
    public final long createdAt;
    public final String extension;

    public PlaybackSession(long accountId, long lessonId, EncryptedVideoSource source, long createdAt, String extension) {
        this.accountId = accountId;
        this.lessonId = lessonId;
        this.source = source;
        this.createdAt = createdAt;
        this.extension = extension;
    }
}
