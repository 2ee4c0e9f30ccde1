/*
 * Decodes metadata buffers into Metadata, choosing the mode by the type given to the constructor.
 * Type 0 reads a section whose first byte is 't' as an application table and turns each
 * application's URL base and extension into an AppInfoEntry with its control code. Any other type
 * parses the whole buffer as one event message through parseEventMessage. Type 0 returns null when
 * the first byte differs or when no application provides both parts of the URL.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public final class TextMetadataDecoder extends ChunkChecks {

    public TextMetadataDecoder(int type) {
        this.type = type;
    }

    /**
     * Layout: schemeIdUri and value, each null-terminated, then durationMs and id as two 8-byte
     * longs. All bytes from the current position to the limit become the messageData.
     */
    public static EventMessage parseEventMessage(ParsableByteArray data) {
        // Each string is read up to its zero byte and the reader moves past it; the getClass calls
        // make a null result fail at once.
        String schemeIdUri = data.readNullTerminatedString();
        schemeIdUri.getClass();
        String value = data.readNullTerminatedString();
        value.getClass();
        long durationMs = data.readLong();
        long id = data.readLong();
        // Whatever remains up to the limit is copied, and this is an empty array when nothing
        // remains.
        byte[] messageData = Arrays.copyOfRange(data.data, data.position, data.limit);

        return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
    }


    public final int type;


    @Override
    public final Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // Type 0 parses an application table that starts with 't'. Any other type parses the whole
        // buffer as one event message.
        final int type = this.type;
        switch (type) {
            case 0:

                Metadata metadata = null;
                // get() consumes one byte from the ByteBuffer, but the bit reader below starts
                // again at index 0 of the backing array.
                if (buffer.get() == 't') {
                    ParsableBitArray sectionData = new ParsableBitArray(buffer.array(), buffer.limit());
                    // These 12 bits cover the table id byte checked above plus four flag bits.
                    sectionData.skipBits(12);
                    int sectionLength = sectionData.readBits(12);
                    // The end is the byte after the length field plus the section length, minus
                    // the 4 trailing bytes, so those last 4 bytes are never parsed. For example,
                    // with the field ending at byte 3 and a length of 100, the end is 99.
                    int endOfSection = sectionData.getBytePosition() + sectionLength - 4;
                    // This skips 44 fixed header bits, then a descriptor block whose byte length
                    // is the next 12 bits, then 16 more bits. The application loop below is
                    // bounded by endOfSection, not by a length read here.
                    sectionData.skipBits(44);
                    sectionData.skipBytes(sectionData.readBits(12));
                    sectionData.skipBits(16);
                    ArrayList entries = new ArrayList<>();

                    while (sectionData.getBytePosition() < endOfSection) {
                        // Per application: 48 bits are skipped, then come an 8-bit control code, 4
                        // skipped bits and a 12-bit descriptor loop length.
                        sectionData.skipBits(48);
                        int controlCode = sectionData.readBits(8);
                        sectionData.skipBits(4);
                        int loopLength = sectionData.readBits(12);
                        int nextApplication = sectionData.getBytePosition() + loopLength;
                        String urlBase = null;
                        String urlExtension = null;

                        while (sectionData.getBytePosition() < nextApplication) {
                            int descriptorTag = sectionData.readBits(8);
                            int descriptorLength = sectionData.readBits(8);
                            int nextDescriptor = sectionData.getBytePosition() + descriptorLength;
                            // Transport protocol descriptor
                            if (descriptorTag == 2) {
                                int protocolId = sectionData.readBits(16);
                                sectionData.skipBits(8);
                                // Only protocol id 3 is read for a URL base. Each entry is a
                                // length-prefixed ASCII base followed by a count of
                                // length-prefixed extensions, which are skipped; a later entry
                                // overwrites an earlier base.
                                if (protocolId == 3) {
                                    while (sectionData.getBytePosition() < nextDescriptor) {
                                        int baseLength = sectionData.readBits(8);
                                        Charset charset = StandardCharsets.US_ASCII;
                                        byte[] baseBytes = new byte[baseLength];
                                        sectionData.readBytes(baseBytes, baseLength);
                                        urlBase = new String(baseBytes, charset);
                                        int extensionCount = sectionData.readBits(8);

                                        for (int index = 0; index < extensionCount; index++) {
                                            sectionData.skipBytes(sectionData.readBits(8));
                                        }
                                    }
                                }
                            // Simple application location descriptor
                            } else if (descriptorTag == 21) {
                                // The whole descriptor payload becomes the URL extension as ASCII.
                                Charset charset = StandardCharsets.US_ASCII;
                                byte[] extensionBytes = new byte[descriptorLength];
                                sectionData.readBytes(extensionBytes, descriptorLength);
                                urlExtension = new String(extensionBytes, charset);
                            }

                            // The reader jumps to the descriptor's end whatever was read, so
                            // unknown tags and partly read descriptors keep the bit position
                            // aligned.
                            sectionData.setPosition(nextDescriptor * 8);
                        }

                        // The same realignment is done per application, using its loop length.
                        sectionData.setPosition(nextApplication * 8);
                        if (urlBase != null && urlExtension != null) {
                            // The URL is base plus extension, so "a/" and "b.html" give
                            // "a/b.html". An application that lacks either part adds no entry.
                            entries.add(new AppInfoEntry(urlBase.concat(urlExtension), controlCode));
                        }
                    }

                    // With no entries the method returns null rather than an empty Metadata.
                    if (!entries.isEmpty()) {
                        metadata = new Metadata(entries);
                    }
                }

                return metadata;

            default:
                byte[] bytes = buffer.array();
                int limit = buffer.limit();
                // The backing array is parsed from index 0 up to the buffer's limit, whatever the
                // ByteBuffer's position is.
                ParsableByteArray fakeInput = new ParsableByteArray(bytes, limit);
                MetadataEntry[] frames = { parseEventMessage(fakeInput) };
                return new Metadata(frames);
        }
    }
}
