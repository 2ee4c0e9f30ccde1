// Stands in for a media library's ADTS frame reader: AAC frames in, one audio track and its samples out.
package unnamed;

import java.util.Arrays;

public final class AdtsReader {
    private static final int[] SAMPLE_RATES = {
        96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    // Time of the next sample; each frame of 1024 samples moves it on.
    public long timeUs;
    private final String mimeType;
    private ExtractorOutput output;
    private int trackId;
    private boolean formatSent;
    // Bytes taken in but not yet a whole frame.
    private byte[] pending = new byte[0];

    // ID3 tags in the stream are skipped, not exposed; language and role flags are not used here.
    public AdtsReader(boolean exposeId3, String language, int roleFlags, String mimeType) {
        this.mimeType = mimeType;
    }

    public void createTracks(ExtractorOutput output, TrackIdGenerator idGenerator) {
        this.output = output;
        this.trackId = idGenerator.generateNewId();
    }

    public void seek() {
        pending = new byte[0];
    }

    public void consume(ParsableByteArray data) {
        int old = pending.length;
        pending = Arrays.copyOf(pending, old + data.limit - data.position);
        System.arraycopy(data.data, data.position, pending, old, data.limit - data.position);
        data.setPosition(data.limit);
        int pos = 0;
        while (pending.length - pos >= 7) {
            if (pending[pos] == 'I' && pending[pos + 1] == 'D' && pending[pos + 2] == '3') {
                if (pending.length - pos < 10) {
                    break;
                }
                ParsableByteArray tag = new ParsableByteArray(pending, pending.length);
                tag.setPosition(pos + 6);
                int size = 10 + tag.readSynchSafeInt();
                if (pending.length - pos < size) {
                    break;
                }
                pos += size;
                continue;
            }
            if ((pending[pos] & 0xff) != 0xff || (pending[pos + 1] & 0xf6) != 0xf0) {
                pos++;
                continue;
            }
            ParsableBitArray header = new ParsableBitArray(pending, pending.length);
            header.setPosition(pos * 8 + 18);
            int sampleRate = SAMPLE_RATES[header.readBits(4)];
            header.skipBits(1);
            int channels = header.readBits(3);
            header.skipBits(4);
            int frameLength = header.readBits(13);
            // A frame shorter than its own header is no frame: look for the next sync word.
            if (frameLength < 7) {
                pos++;
                continue;
            }
            if (pending.length - pos < frameLength) {
                break;
            }
            if (!formatSent) {
                // The real reader also builds the codec setup data from the header; this Format
                // carries only MIME type, sample rate and channel count.
                output.format(trackId, new Format(mimeType, sampleRate, channels == 7 ? 8 : channels));
                formatSent = true;
            }
            // Without protection_absent a 2-byte CRC follows the 7-byte header.
            int headerSize = (pending[pos + 1] & 1) == 0 ? 9 : 7;
            output.sample(trackId, timeUs, Arrays.copyOfRange(pending, pos + headerSize, pos + frameLength));
            timeUs += 1024 * 1000000L / sampleRate;
            pos += frameLength;
        }
        pending = Arrays.copyOfRange(pending, pos, pending.length);
    }
}
