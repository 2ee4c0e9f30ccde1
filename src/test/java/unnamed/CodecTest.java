/*
 * Plain JUnit tests of the JSON method codec and of ParsedSpec.parse. Method calls and result
 * envelopes must survive an encode followed by a decode, and malformed messages must be refused
 * with IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class CodecTest {
    private final CodecUtils codec = new CodecUtils(0);

    @Test
    public void methodCallRoundTrips() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("ids", Arrays.asList(7, 8));
        args.put("name", "درس");
        ContextObject call = codec.decodeMethodCall(codec.encodeMethodCall(new ContextObject("download", args)));
        assertEquals("download", call.method);
        // Decoded arguments come back as org.json types, not as the Map and List that were passed
        // in.
        JSONObject decoded = (JSONObject) call.arguments;
        assertEquals(8, decoded.getJSONArray("ids").getInt(1));
        assertEquals("درس", decoded.getString("name"));
        assertNull(codec.decodeMethodCall(codec.encodeMethodCall(new ContextObject("ping", null))).arguments);
    }

    @Test
    public void envelopesRoundTrip() {
        assertEquals("ok", codec.decodeEnvelope(codec.encodeSuccessEnvelope("ok")));
        assertNull(codec.decodeEnvelope(codec.encodeSuccessEnvelope(null)));
        // An error envelope decodes by throwing a FlutterException that carries the code, message
        // and details; a null message and null details stay null.
        FlutterException error = assertThrows(FlutterException.class,
            () -> codec.decodeEnvelope(codec.encodeErrorEnvelope("E1", "failed", Collections.singletonMap("k", 3))));
        assertEquals("E1", error.code);
        assertEquals("failed", error.getMessage());
        assertEquals(3, ((JSONObject) error.details).optInt("k"));
        error = assertThrows(FlutterException.class, () -> codec.decodeEnvelope(codec.encodeErrorEnvelope("E2", null, null)));
        assertNull(error.getMessage());
        assertNull(error.details);
    }

    @Test
    public void refusesMalformedInput() {
        assertThrows(IllegalArgumentException.class, () -> codec.decodeMethodCall(null));
        // Refused calls: a top-level array, a non-string method, no method at all, trailing data
        // after the object, and unterminated JSON.
        for (String text : new String[]{"[1]", "{\"method\":1}", "{\"args\":1}", "{\"method\":\"m\"} 1", "{"}) {
            assertThrows(text, IllegalArgumentException.class, () -> codec.decodeMethodCall(StringCodec.encodeMessage(text)));
        }
        // Refused envelopes: an array of two, a non-string code, a non-string message, an object
        // instead of an array, and trailing data.
        for (String text : new String[]{"[1,2]", "[1,\"m\",null]", "[\"E\",5,null]", "{\"a\":1}", "[1] 2"}) {
            assertThrows(text, IllegalArgumentException.class, () -> codec.decodeEnvelope(StringCodec.encodeMessage(text)));
        }
    }

    @Test
    public void parsesSpec() throws Exception {
        ParsedSpec spec = ParsedSpec.parse("96 H264/90000/2");
        // The text is the payload type, then encoding, clock rate and channels separated by
        // slashes; equal parses give equal objects and equal hash codes.
        assertEquals(new ParsedSpec(96, 90000, 2, "H264"), spec);
        assertEquals(spec.hashCode(), new ParsedSpec(96, 90000, 2, "H264").hashCode());
        // Without a channel count the field is -1, while a non-numeric type, an empty clock rate
        // or non-numeric channels throw ParseException.
        assertEquals(new ParsedSpec(0, 8000, -1, "PCMU"), ParsedSpec.parse("0 PCMU/8000"));
        for (String text : new String[]{"x PCMU/8000", "0 PCMU/", "0 PCMU/8000/two"}) {
            assertThrows(text, ParseException.class, () -> ParsedSpec.parse(text));
        }
    }
}
