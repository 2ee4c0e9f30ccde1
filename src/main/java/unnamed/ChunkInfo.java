/*
 * Records one chunk's location and decryption inputs; EncryptedVideoSource creates one per chunk
 * record while it walks the file.
 */
package unnamed;

/**
 * Where one encrypted chunk lies in a TKV2 file and which plain bytes it holds. version is the tag
 * of the chunk before (zeros for chunk 0), bound into this chunk's AAD.
 */
public final class ChunkInfo {
    public final long fileOffset;
    public final int encryptedSize;
    public final byte[] iv;
    public final long index;
    public final byte[] version;
    public final long plainOffset;
    public final int plainSize;

    public ChunkInfo(long fileOffset, int encryptedSize, byte[] iv, long index, byte[] version, long plainOffset) {
        this.fileOffset = fileOffset;
        this.encryptedSize = encryptedSize;
        this.iv = iv;
        this.index = index;
        this.version = version;
        this.plainOffset = plainOffset;
        // A sealed chunk ends in its 16-byte GCM tag, so the plain size is the sealed size minus
        // 16; for example, 2097168 gives 2097152.
        this.plainSize = encryptedSize - 16;
    }
}
