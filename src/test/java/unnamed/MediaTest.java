/*
 * Drives the media classes with hand-built bytes: synthetic ADTS streams go through AdtsExtractor
 * into a recording ExtractorOutput, hand-assembled AIT sections and event messages go through
 * TextMetadataDecoder, and CodecUtils must pick a decoder type per MIME type. Later tests cover
 * DelegatingTrack's time offset and recycling, EventDispatchTask reading its dispatcher only when
 * run, error message formats, and value equality of event and frame classes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class MediaTest {
    /**
     * Total size of each synthetic frame, 7-byte header included.
     */
    private static final int FRAME = 700;

    // Five 700-byte ADTS frames, AAC LC, 44.1 kHz, stereo; the 2048-byte reads split frames.
    private static byte[] adts(byte[] prefix) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(prefix);
        for (int i = 0; i < 5; i++) {
            byte[] frame = new byte[FRAME];
            // Bytes 3 to 5 carry the frame length from FRAME: 700 >> 11 is 0 in byte 3's low bits,
            // 700 >> 3 truncates to 87 for byte 4, and 700 & 7 is 4, shifted into the top three
            // bits of byte 5.
            byte[] header = {(byte) 0xff, (byte) 0xf1, 0x50, (byte) (0x80 | FRAME >> 11),
                (byte) (FRAME >> 3), (byte) ((FRAME & 7) << 5 | 0x1f), (byte) 0xfc};
            System.arraycopy(header, 0, frame, 0, 7);
            // The first payload byte holds the frame index, so a sample's byte 0 tells which frame
            // it came from.
            frame[7] = (byte) i;
            out.writeBytes(frame);
        }
        return out.toByteArray();
    }

    /**
     * Records every format and sample in arrival order and counts seek maps; track ids are
     * ignored.
     */
    private static final class Output implements ExtractorOutput {
        final List<Format> formats = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        final List<byte[]> samples = new ArrayList<>();
        int seekMaps;

        public void format(int trackId, Format format) {
            formats.add(format);
        }

        public void sample(int trackId, long timeUs, byte[] data) {
            times.add(timeUs);
            samples.add(data);
        }

        public void endTracks() {
        }

        public void seekMap(UnseekableSeekMap seekMap) {
            seekMaps++;
        }
    }

    /**
     * Each read gets a fresh PositionHolder, so any position set in it is ignored; the loop ends
     * when read returns -1.
     */
    private static void readAll(AdtsExtractor extractor, byte[] bytes) throws Exception {
        ExtractorInput input = new DefaultExtractorInput(bytes);
        while (extractor.read(input, new PositionHolder()) != -1) {
        }
    }

    @Test
    public void adtsExtractorYieldsOneAudioTrackWithTimedSamplesAndSeeks() throws Exception {
        // An ID3v2 tag with a 20-byte body in front.
        byte[] id3 = new byte[30];
        // A 10-byte header whose last byte gives the 20-byte body, so the first frame starts at
        // offset 30.
        System.arraycopy(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 20}, 0, id3, 0, 10);
        // The same checks run with no prefix and with the tag, so sniffing and reading must both
        // get past the tag.
        for (byte[] prefix : new byte[][] {new byte[0], id3}) {
            byte[] bytes = adts(prefix);
            AdtsExtractor extractor = new AdtsExtractor(0);
            assertTrue(extractor.sniff(new DefaultExtractorInput(bytes)));
            Output output = new Output();
            extractor.init(output);
            readAll(extractor, bytes);
            assertEquals(1, output.formats.size());
            Format format = output.formats.get(0);
            assertEquals("audio/mp4a-latm", format.mimeType);
            assertEquals(44100, format.sampleRate);
            assertEquals(2, format.channelCount);
            assertEquals(1, output.seekMaps);
            // 23219 is the 1024 samples of one AAC frame at 44100 Hz in microseconds, truncated;
            // each later time is the frame index times that step.
            assertEquals(List.of(0L, 23219L, 46438L, 69657L, 92876L), output.times);
            // A sample is the frame without its 7-byte header, 700 − 7 = 693 bytes, and its byte 0
            // is frame index 4.
            assertEquals(FRAME - 7, output.samples.get(4).length);
            assertEquals(4, output.samples.get(4)[0]);
        }
        // A seek after a read that left a frame half taken: the next read starts over at the given time.
        byte[] bytes = adts(new byte[0]);
        AdtsExtractor extractor = new AdtsExtractor(0);
        Output output = new Output();
        extractor.init(output);
        // The 2048 bytes of one read cover frames 0 and 1 (1400 bytes) and 648 bytes of frame 2,
        // hence two samples.
        extractor.read(new DefaultExtractorInput(bytes), new PositionHolder());
        assertEquals(2, output.times.size());
        // Position 0 with time 5_000_000 µs; the half-read frame 2 must not leak into what
        // follows.
        extractor.seek(0, 5_000_000L);
        output.times.clear();
        output.samples.clear();
        readAll(extractor, bytes);
        // The first sample after the seek is frame 0 again, with times counted from 5 s in 23219
        // µs steps.
        assertEquals(0, output.samples.get(0)[0]);
        assertEquals(List.of(5_000_000L, 5_023_219L, 5_046_438L, 5_069_657L, 5_092_876L), output.times);
    }

    /**
     * The timeout fails a sniff that keeps scanning instead of letting it hang the run.
     */
    @Test(timeout = 10000)
    public void adtsSniffRejectsOtherBytes() {
        // 9000 bytes of 'a' never contain the 0xff sync byte.
        byte[] text = new byte[9000];
        java.util.Arrays.fill(text, (byte) 'a');
        assertFalse(new AdtsExtractor(0).sniff(new DefaultExtractorInput(text)));
        // Headers whose frame length (0) cannot hold a header are not frames.
        byte[] shortFrames = new byte[9100];
        // The 7-byte header repeats across the whole buffer, so sync bytes appear at every step.
        for (int i = 0; i < shortFrames.length; i += 7) {
            System.arraycopy(new byte[] {(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 0, 0x1f, (byte) 0xfc}, 0, shortFrames, i, 7);
        }
        assertFalse(new AdtsExtractor(0).sniff(new DefaultExtractorInput(shortFrames)));
    }

    /**
     * Writes a descriptor as its tag, a single length byte, then the body.
     */
    private static void descriptor(ByteArrayOutputStream out, int tag, byte[] body) {
        out.write(tag);
        out.write(body.length);
        out.writeBytes(body);
    }

    // One application of the table: 6 id bytes, control code, then its descriptors.
    private static byte[] application(int controlCode, String base, String extension) {
        ByteArrayOutputStream descriptors = new ByteArrayOutputStream();
        if (base != null) {
            ByteArrayOutputStream protocol = new ByteArrayOutputStream();
            // The base URL is written with its length byte before it and a zero byte after it.
            protocol.writeBytes(new byte[] {0, 3, 1, (byte) base.length()});
            protocol.writeBytes(base.getBytes(StandardCharsets.US_ASCII));
            protocol.write(0);
            descriptor(descriptors, 2, protocol.toByteArray());
        }
        // Tag 21 carries the extension that the decoded URL appends to the base.
        descriptor(descriptors, 21, extension.getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {0, 0, 0, 1, 0, 1, (byte) controlCode, (byte) 0xf0, (byte) descriptors.size()});
        out.writeBytes(descriptors.toByteArray());
        return out.toByteArray();
    }

    @Test
    public void aitSectionGivesAnEntryPerApplicationWithAFullUrl() {
        ByteArrayOutputStream loop = new ByteArrayOutputStream();
        loop.writeBytes(application(1, "http://a.example/", "index.html"));
        // No base URL here, only an extension, and the decoder leaves this application out of the
        // result.
        loop.writeBytes(application(2, null, "only-extension.html"));
        byte[] body = {0, 16, (byte) 0xc1, 0, 0, (byte) 0xf0, 0, (byte) 0xf0, (byte) loop.size()};
        // The four zero bytes appended after the loop are counted in the section length.
        int sectionLength = body.length + loop.size() + 4;
        ByteArrayOutputStream section = new ByteArrayOutputStream();
        // Table id 0x74 comes first, then the length byte; changing the id below makes decode
        // return null.
        section.writeBytes(new byte[] {0x74, (byte) 0xf0, (byte) sectionLength});
        section.writeBytes(body);
        section.writeBytes(loop.toByteArray());
        section.writeBytes(new byte[4]);
        Metadata metadata = new TextMetadataDecoder(0).decode(null, ByteBuffer.wrap(section.toByteArray()));
        assertEquals(1, metadata.entries.length);
        AppInfoEntry entry = (AppInfoEntry) metadata.entries[0];
        assertEquals("http://a.example/index.html", entry.url);
        assertEquals(1, entry.controlCode);

        byte[] notAit = section.toByteArray();
        notAit[0] = 0x75;
        assertNull(new TextMetadataDecoder(0).decode(null, ByteBuffer.wrap(notAit)));
    }

    @Test
    public void eventMessageDecodesToOneEntry() {
        ByteBuffer buffer = ByteBuffer.allocate(64);
        // Two zero-terminated strings, then duration 3000 and id 7 as longs, then the two message
        // bytes; flip limits the buffer to the 35 bytes written.
        buffer.put("urn:scheme\0value\0".getBytes(StandardCharsets.UTF_8)).putLong(3000).putLong(7).put(new byte[] {9, 8});
        buffer.flip();
        Metadata metadata = new TextMetadataDecoder(1).decode(null, buffer);
        assertEquals(1, metadata.entries.length);
        EventMessage message = (EventMessage) metadata.entries[0];
        assertEquals("urn:scheme", message.schemeIdUri);
        assertEquals("value", message.value);
        assertEquals(3000, message.durationMs);
        assertEquals(7, message.id);
        assertArrayEquals(new byte[] {9, 8}, message.messageData);
    }

    @Test
    public void codecUtilsMakesADecoderForEachAcceptedMimeTypeOnly() {
        CodecUtils codecs = new CodecUtils(0);
        String[] types = {"application/id3", "application/x-emsg", "application/x-scte35",
            "application/vnd.dvb.ait", "application/x-icy"};
        for (String type : types) {
            // Only the MIME type varies; sample rate and channel count are -1.
            Format format = new Format(type, -1, -1);
            assertTrue(codecs.supportsFormat(format));
        }
        // Event messages get decoder type 1 and AIT sections type 0, the same numbers the tests
        // above pass in.
        assertEquals(1, ((TextMetadataDecoder) codecs.createDecoder(new Format(types[1], -1, -1))).type);
        assertEquals(0, ((TextMetadataDecoder) codecs.createDecoder(new Format(types[3], -1, -1))).type);
        Format audio = new Format("audio/mp4a-latm", 44100, 2);
        assertFalse(codecs.supportsFormat(audio));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> codecs.createDecoder(audio));
        assertEquals("Attempted to create decoder for unsupported MIME type: audio/mp4a-latm", e.getMessage());
    }

    /**
     * Records the last time asked for, places event i at 100 × i µs, and reports two events.
     */
    private static final class Cues implements TimedCueSource {
        long asked;

        public int nextEventIndex(long timeUs) {
            asked = timeUs;
            return 1;
        }

        public long eventTime(int index) {
            return 100L * index;
        }

        public List cuesAt(long timeUs) {
            asked = timeUs;
            return Collections.emptyList();
        }

        public int eventCount() {
            return 2;
        }
    }

    @Test
    public void delegatingTrackShiftsTimesAndGoesBackOnRelease() {
        ChannelBuffer channelBuffer = new ChannelBuffer();
        DelegatingTrack track = new DelegatingTrack();
        track.source = new Holder(channelBuffer);
        Cues cues = new Cues();
        track.delegate = cues;
        track.offsetUs = 1000;
        // The track subtracts its 1000 µs offset before asking its delegate: 5000 becomes 4000.
        assertEquals(1, track.nextEventIndex(5000));
        assertEquals(4000, cues.asked);
        track.cuesAt(1500);
        assertEquals(500, cues.asked);
        // Going the other way it adds the offset: event 2 is at 200, reported as 1200.
        assertEquals(1200, track.eventTime(2));
        track.timeUs = 9;
        // Release pushes the track onto the buffer's pending queue, clears delegate and timeUs,
        // and keeps offsetUs.
        track.release();
        assertSame(track, channelBuffer.pending.peek());
        assertNull(track.delegate);
        assertEquals(0, track.timeUs);
        assertEquals(1000, track.offsetUs);

        List<DelegatingTrack> recycled = new ArrayList<>();
        // Given a consumer, release hands the track to it instead.
        DelegatingTrack sunk = new DelegatingTrack(recycled::add);
        sunk.release();
        assertEquals(List.of(sunk), recycled);
    }

    @Test
    public void eventDispatchTaskUsesTheDispatcherSetAtRunTime() {
        Owner owner = new Owner();
        Payload payload = new Payload();
        PeriodId period = new PeriodId();
        LoadEventInfo info = new LoadEventInfo();
        EventDispatchTask task = new EventDispatchTask(owner, new Pair(3, payload), period, info, 5);
        List<Object> seen = new ArrayList<>();
        // The dispatcher is set after the task is built, so run must read it from the owner rather
        // than keep an earlier value.
        owner.source.dispatcher = (first, p, pe, i, w) -> seen.addAll(List.of(first, p, pe, i, w));
        task.run();
        // The pair's two parts arrive as the first two arguments, followed by period, info and 5.
        assertEquals(List.of(3, payload, period, info, 5), seen);
    }

    @Test
    public void errorsKeepTheirMessages() {
        Format format = new Format("video/avc", -1, -1);
        DecoderInitException init = new DecoderInitException(format, null, false, -5);
        // A negative code is shown in brackets in the message and as "neg_5" in the diagnostic
        // text; 7 stays "7".
        assertEquals("Decoder init failed: [-5], " + format, init.getMessage());
        assertEquals("video/avc", init.mimeType);
        assertTrue(init.diagnosticInfo.endsWith("MediaCodecRenderer_neg_5"));
        assertTrue(new DecoderInitException(format, null, false, 7).diagnosticInfo.endsWith("Renderer_7"));
        StreamException cause = new StreamException();
        AudioTrackInitException track = new AudioTrackInitException(44100, 12, 4096, 0, format, true, cause);
        // The true flag appends "(recoverable)", and the cause passed in is kept.
        assertEquals("AudioTrack init failed 0 Config(44100, 12, 4096, 0) " + format + " (recoverable)", track.getMessage());
        assertSame(cause, track.getCause());
        assertFalse(new AudioTrackInitException(1, 2, 3, 4, format, false, null).getMessage().endsWith("(recoverable)"));
    }

    @Test
    public void eventsAreEqualByValueWithMatchingHashes() {
        AudioTrackChangedEvent event = new AudioTrackChangedEvent("a1");
        assertEquals(new AudioTrackChangedEvent("a1"), event);
        assertEquals(new AudioTrackChangedEvent("a1").hashCode(), event.hashCode());
        assertNotEquals(new AudioTrackChangedEvent("a2"), event);
        assertEquals(new AudioTrackChangedEvent(null), new AudioTrackChangedEvent(null));
        assertEquals("AudioTrackChangedEvent(selectedTrackId=a1)", event.toString());

        AudioTrackMessage message = new AudioTrackMessage("1", "en", "eng", true, 128000L, 44100L, 2L, "mp4a");
        AudioTrackMessage same = new AudioTrackMessage("1", "en", "eng", true, 128000L, 44100L, 2L, "mp4a");
        assertEquals(same, message);
        assertEquals(same.hashCode(), message.hashCode());
        assertNotEquals(new AudioTrackMessage("1", "en", "eng", false, 128000L, 44100L, 2L, "mp4a"), message);
        // A null bitrate differs from 128000, so null fields take part in equality.
        assertNotEquals(new AudioTrackMessage("1", "en", "eng", true, null, 44100L, 2L, "mp4a"), message);

        ChapterFrame sub = new ChapterFrame("s", 0, 1, 0, 0, new Id3Frame[0]);
        ChapterFrame chapter = new ChapterFrame("c", 1, 2, 0, 0, new Id3Frame[] {sub});
        ChapterFrame twin = new ChapterFrame("c", 1, 2, 0, 0, new Id3Frame[] {new ChapterFrame("s", 0, 1, 0, 0, new Id3Frame[0])});
        // Sub-frames compare by content: twin holds a distinct but equal sub-frame.
        assertEquals(twin, chapter);
        assertEquals(487678670 + "c".hashCode(), chapter.hashCode());
        assertNotEquals(new ChapterFrame("c", 1, 2, 0, 0, new Id3Frame[0]), chapter);
        // Only the fifth number differs here, which is enough to break equality.
        assertNotEquals(new ChapterFrame("c", 1, 2, 0, 1, new Id3Frame[] {sub}), chapter);
    }
}
