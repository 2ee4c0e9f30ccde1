/*
 * Walks an encrypted video once and records a ChunkInfo for each chunk record, so a plain offset
 * can later be mapped to its chunk. Each chunk's trailing tag becomes the next chunk's version,
 * and the last tag enters the trailer's AAD, which links every chunk to the one before it. Any
 * format fault or a failed trailer check throws, so a finished object only describes a whole file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Index of a TKV2 file as CodecUtils.encryptStream writes it, for random access without
 * decrypting the whole file. The records are walked once; the trailer's counts and tag are checked
 * here, each chunk's tag when EncryptedFileSource decrypts it.
 */
public final class EncryptedVideoSource {
    public final File file;
    public final SecretKey key;
    public final long streamId;
    public final long streamVersion;
    public final List<ChunkInfo> chunks = new ArrayList<>();
    public final long length;
    public final long size;

    public EncryptedVideoSource(File file, SecretKey key, long accountId, long lessonId)
        throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
        InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        this.file = file;
        this.key = key;
        this.streamId = accountId;
        this.streamVersion = lessonId;
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[4];
            input.readFully(header);
            // The header is the magic bytes followed by the int 2097152, which is also the largest
            // plain size the chunk size check below allows.
            if (!Arrays.equals(header, CodecUtils.MAGIC_BYTES) || input.readInt() != 2097152) {
                throw new IllegalArgumentException("Unsupported encrypted video");
            }
            byte[] previousTag = new byte[16];
            long plainOffset = 0;
            int recordType;
            // Each chunk record is a type byte 1, an int sealed size, a 12-byte IV and then the
            // sealed bytes; any other type ends the loop, and running out of bytes throws
            // EOFException.
            while ((recordType = input.readUnsignedByte()) == 1) {
                int sealedSize = input.readInt();
                if (sealedSize < 16 || sealedSize > 2097168) {
                    throw new IllegalArgumentException("Invalid encrypted video chunk");
                }
                byte[] iv = new byte[12];
                input.readFully(iv);
                // fileOffset is taken after the IV, so it points at the first sealed byte of the
                // chunk.
                ChunkInfo chunk = new ChunkInfo(input.getFilePointer(), sealedSize, iv, chunks.size(), previousTag, plainOffset);
                chunks.add(chunk);
                // Jumps to the tag in the last 16 sealed bytes; once the tag is read the pointer
                // sits at the next record, so chunk bodies are never read or decrypted here.
                input.seek(chunk.fileOffset + sealedSize - 16);
                // A fresh array is needed each time because the one just stored is now that
                // chunk's version and must not be overwritten.
                previousTag = new byte[16];
                input.readFully(previousTag);
                plainOffset += chunk.plainSize;
            }
            // The record that ended the loop must be the trailer; its counts and tag must match.
            if (recordType != 2 || input.readLong() != plainOffset || input.readLong() != chunks.size()) {
                throw new IllegalArgumentException("Incomplete offline video");
            }
            byte[] finalIv = new byte[12];
            input.readFully(finalIv);
            byte[] finalTag = new byte[16];
            input.readFully(finalTag);
            if (input.getFilePointer() != input.length()) {
                throw new IllegalArgumentException("Encrypted video has extra data");
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The trailer seals no data: doFinal over just the tag checks it against an AAD built
            // from the account, the lesson, the chunk count, the last chunk's tag and the total
            // plain length, and it throws on any mismatch.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, finalIv));
            cipher.updateAAD(CodecUtils.buildAad(accountId, lessonId, chunks.size(), previousTag, plainOffset));
            cipher.doFinal(finalTag);
            // Both fields hold the total plain length; for example, two chunks of sealed size
            // 2097168 give 4194304.
            this.length = plainOffset;
            this.size = plainOffset;
        }
    }
}
