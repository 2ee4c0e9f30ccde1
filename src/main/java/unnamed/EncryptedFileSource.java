/*
 * Random-access reader over an AES-GCM encrypted file whose chunks are listed by the source. read
 * maps a plaintext position to a chunk by binary search, has decryptChunk decrypt it, keeps its
 * plaintext as the single cached chunk and copies bytes out, looping across chunk borders. read
 * and close are synchronized, so the cache and the file pointer are never used by two calls at
 * once. close zeroes the cached plaintext and then closes the file.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

public final class EncryptedFileSource implements AutoCloseable {

    /**
     * Plaintext of the chunk at cachedChunkIndex in source.chunks; an index of -1 means nothing is
     * cached.
     */
    public byte[] cachedChunk;
    public int cachedChunkIndex;

    public final RandomAccessFile file;
    public final EncryptedVideoSource source;

    public EncryptedFileSource(
            EncryptedVideoSource vs
            ) throws FileNotFoundException {

        this.source = vs;

        this.file =
            new RandomAccessFile(
                vs.file,
                "r"
            );

        // Starts with no cached chunk, so the first read always decrypts.
        this.cachedChunkIndex = -1;
    }

    public final byte[] decryptChunk(
            ChunkInfo chunk
            ) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
                     NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
                     NoSuchPaddingException {

        // Reads exactly encryptedSize bytes at the chunk's file offset; readFully throws if the
        // file ends first.
        this.file.seek(
            chunk.fileOffset
        );

        byte[] ciphertext = new byte[chunk.encryptedSize];

        this.file.readFully(ciphertext);

        Cipher cipher = Cipher.getInstance(
            "AES/GCM/NoPadding"
        );

        // Mode 2 is Cipher.DECRYPT_MODE. The 128-bit GCM tag and the chunk's own IV make doFinal
        // throw on altered ciphertext or AAD.
        cipher.init(
            2,
            this.source.key,
            new GCMParameterSpec(
                128,
                chunk.iv
            )
        );

        // The AAD comes from the stream id and version and the chunk index and version. Any
        // difference from the values used to encrypt makes the tag check fail.
        cipher.updateAAD(
            CodecUtils.buildAad(
                source.streamId,
                source.streamVersion,
                chunk.index,
                chunk.version,
                null
            )
        );

        byte[] doFinal = cipher.doFinal(ciphertext);

        // Fails when the decrypted length differs from plainSize.
        if (doFinal.length != chunk.plainSize) {
            Errors.fail("Invalid video chunk");

            return null;
        }

        return doFinal;
    }

    public final synchronized int read(
            long pos,
            int len,
            byte[] out
            ) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
                     NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
                     NoSuchPaddingException {

        // Rejects a negative position, a negative length and a length beyond out; bytes are always
        // written starting at out[0].
        boolean falseAsBoolean =
            (pos < 0 || len < 0 || len > out.length);

        if (falseAsBoolean) {
            throw new IllegalArgumentException(
                "Failed requirement."
            );
        }

        int falseAsInt = 0;

        // A position at or past the plaintext length reads nothing and returns 0.
        if (pos >= this.source.length) {
            return falseAsInt;
        }

        long readLen = this.source.length;

        // Clamps the request to the bytes left: with length 1000, pos 900 and len 300, only 100
        // bytes are read.
        int startPos = (int) Math.min(
            (long) len,
            readLen - pos
        );

        int tempLen = startPos;

        falseAsInt = 0;

        // Each pass copies from one chunk and advances pos. With 100-byte chunks, pos 150 and len
        // 100, the first pass takes 50 bytes from chunk 1 and the second pass takes 50 from chunk
        // 2.
        while (tempLen > 0) {
            boolean notFound = true;

            EncryptedVideoSource s = this.source;

            int low = 0;

            int high = s.chunks.size() - 1;

            // Binary search for the chunk that holds the current position
            while (low <= high) {
                // The search assumes chunks are sorted by plainOffset and do not overlap; the
                // unsigned shift keeps the midpoint non-negative.
                int mid = (low + high) >>> 1;

                ChunkInfo match = (ChunkInfo) s.chunks.get(
                    mid
                );

                if (pos < match.plainOffset) {
                    high = mid - 1;
                } else {
                    int offset = match.plainSize;

                    long bound = offset;

                    bound += match.plainOffset;

                    if (pos >= bound) {
                        low = mid + 1;
                    } else {
                        ChunkInfo chunk =
                            (ChunkInfo) this.source.chunks.get(mid);

                        // Decrypts only on a chunk change, so several reads inside one chunk
                        // decrypt it once. The old plaintext is zeroed first, and no chunk counts
                        // as cached until the new one has decrypted.
                        if (cachedChunkIndex != mid) {
                            byte[] cached = this.cachedChunk;

                            if (cached != null) {
                                Arrays.fill(cached, 0, cached.length, (byte) 0);
                            }

                            this.cachedChunkIndex = -1;

                            this.cachedChunk =
                                decryptChunk(chunk);

                            this.cachedChunkIndex = mid;
                        }

                        int chunkOffset =
                            (int) (pos - chunk.plainOffset);

                        // Takes whichever is smaller: the rest of the request or the rest of the
                        // chunk.
                        int readInChunk = Math.min(
                            tempLen,
                            chunk.plainSize - chunkOffset
                        );

                        byte[] cachedChunkData =
                            this.cachedChunk;

                        cachedChunkData.getClass();

                        System.arraycopy(
                            cachedChunkData,
                            chunkOffset,
                            out,
                            falseAsInt,
                            readInChunk
                        );

                        falseAsInt += readInChunk;

                        pos += readInChunk;

                        tempLen -= readInChunk;

                        notFound = false;

                        break;
                    }
                }
            }

            // Reached when no chunk covers pos, such as a gap in the list, so the read stops
            // instead of looping.
            if (notFound) {
                throw new IllegalStateException(
                    "Invalid seek position"
                );
            }
        }

        return falseAsInt;
    }

    public synchronized final void close() {
        try {
            // Zeroing comes before closing, so the plaintext is wiped even if closing the file
            // throws.
            byte[] buffer = this.cachedChunk;

            if (buffer != null) {
                Arrays.fill(buffer, 0,  buffer.length, (byte) 0);
            }

            this.cachedChunk = null;

            EncryptedFileSource unit = this;

            unit.file.close();

        } catch (Throwable thrown) {
            // Any failure is rethrown unchanged through sneakyThrow, because close declares no
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them on close()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
