package unnamed;

/**
 * Extracts data from the AAC bitstream in ADTS format.
 */
public final class AdtsExtractor implements Extractor {
    public boolean formatSent;
    public long timeUs;

    public ExtractorOutput output;
    public final AdtsReader adtsReader;
    public final ParsableByteArray buffer;
    public final ParsableByteArray scratch;
    public final ParsableBitArray bits;

    public boolean outputStarted;

    /**
     * Creates a new extractor for ADTS bitstreams.
     */
    public AdtsExtractor(int flags) {
        adtsReader = new AdtsReader(true, null, 0, "audio/mp4a-latm");
        buffer = new ParsableByteArray(MAX_PACKET_SIZE);
        scratch = new ParsableByteArray(HEADER_SIZE);
        bits = new ParsableBitArray(scratch.data, scratch.data.length);
        firstFramePosition = -1;
    }

    public long firstFramePosition;

    @Override
    public boolean sniff(ExtractorInput input) {
        int startPos = 0;
        while (true) {
            ParsableByteArray scratch = this.scratch;
            input.peekFully(scratch.data, 0, ID3_HEADER_SIZE);
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != ID3_TAG) {
                break;
            }
            scratch.skipBytes(3);
            int length = scratch.readSynchSafeInt();
            // Each tag adds its 10-byte header plus the synchsafe body length; a 500-byte body
            // moves the start by 510.
            startPos += ID3_HEADER_SIZE + length;
            input.advancePeekPosition(length);
        }
        input.resetPeekPosition();
        input.advancePeekPosition(startPos);
        // Records the first frame offset only on the first sniff.
        if (firstFramePosition == -1) {
            firstFramePosition = startPos;
        }
        int headerPos = startPos;
        int validFramesSize = 0;
        int validFramesCount = 0;
        while (true) {
            // Try searching for several sync words. This is safer than just returning true
            // on seeing a single sync word, since there are words that look like sync words.
            byte[] bytes = scratch.data;
            DefaultExtractorInput stream = (DefaultExtractorInput) input;
            stream.peekFully(bytes, 0, 2, false);
            scratch.setPosition(0);
            // The mask keeps the 12 sync bits and the two layer bits, which must be all ones and
            // 00.
            if ((scratch.readUnsignedShort() & 0xfff6) != 0xfff0) {
                validFramesCount = 0;
                validFramesSize = 0;
                // Not a sync word; move on by one byte.
                headerPos++;
                stream.peekBufferPosition = 0;
                stream.advancePeekPosition(headerPos, false);
                // Stops searching once 8192 bytes past the tags have been scanned without a match.
                if (headerPos - startPos >= 8192) {
                    return false;
                }
                continue;
            }
            // This might be a sync word. Look for one more sync word.
            if (++validFramesCount >= 4 && validFramesSize > 188) {
                // There are four or more consecutive sync words, which is a reliable indicator of the
                // data being ADTS. Stop searching and return true.
                return true;
            }
            // These 4 bytes follow the 2 already peeked, so bit 14 here is bit 30 of the header,
            // where the 13-bit frame length starts.
            stream.peekFully(scratch.data, 0, 4, false);
            ParsableBitArray bits = this.bits;
            bits.setPosition(14);
            int frameSize = bits.readBits(13);
            // A frame length of 6 or less cannot hold the 6 header bytes already peeked.
            if (frameSize <= 6) {
                // This header is corrupt, so reset the state that tracks frame sync.
                headerPos++;
                validFramesCount = 0;
                validFramesSize = 0;
                stream.peekBufferPosition = 0;
                stream.advancePeekPosition(headerPos, false);
                if (headerPos - startPos >= 8192) {
                    return false;
                }
                continue;
            }
            // Skips the rest of the frame to reach the next sync word; a 200-byte frame skips 194
            // bytes.
            stream.advancePeekPosition(frameSize - 6, false);
            validFramesSize += frameSize;
        }
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
        // One track id is generated from these arguments for the audio track.
        TrackIdGenerator trackOutput = new TrackIdGenerator(0, 1);

        adtsReader.createTracks(output, trackOutput);
        output.endTracks();
    }

    @Override
    public void seek(long position, long timeUs) {
        // The next read hands the seek time to the reader again.
        outputStarted = false;
        adtsReader.seek();
        this.timeUs = timeUs;
    }

    @Override
    public void release() {
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition)
        throws ErrorWrapper, ContainerException, DecodingException, SourceException, UnsupportedFormatException, ReadInterruptedException {

        output.getClass();
        input.getLength();

        ParsableByteArray buffer = this.buffer;
        // Reads at most 2048 bytes per call, and returns 0 after each chunk so the caller calls
        // again.
        int readResult = input.read(buffer.data, 0, MAX_PACKET_SIZE);
        boolean readEnded = readResult == -1;

        if (!formatSent) {
            // The seek map is reported once, before the end check, so a stream that ends at once
            // still gets one.
            output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
            formatSent = true;
        }
        if (readEnded) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(readResult);
        AdtsReader adtsReader = this.adtsReader;
        if (!this.outputStarted) {
            // The start time is applied only on the first read after construction or a seek.
            adtsReader.timeUs = this.timeUs;
            this.outputStarted = true;
        }
        adtsReader.consume(buffer);

        return 0;
    }

    /**
     * The maximum size of an ADTS packet, not including the ID3 v2 header.
     */
    private static final int MAX_PACKET_SIZE = 2 * 1024;

    private static final int ID3_TAG = 4801587;

    /**
     * The size of an ID3 header.
     */
    private static final int ID3_HEADER_SIZE = 10;
    /**
     * The size of the scratch buffer.
     */
    private static final int HEADER_SIZE = 10;
}
