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
        q2 call = codec.f(codec.e(new q2(25, "download", args)));
        assertEquals("download", call.m);
        JSONObject decoded = (JSONObject) call.n;
        assertEquals(8, decoded.getJSONArray("ids").getInt(1));
        assertEquals("درس", decoded.getString("name"));
        assertNull(codec.f(codec.e(new q2(25, "ping", null))).n);
    }

    @Test
    public void envelopesRoundTrip() {
        assertEquals("ok", codec.g(codec.a("ok")));
        assertNull(codec.g(codec.a(null)));
        ds error = assertThrows(ds.class,
            () -> codec.g(codec.c("E1", "failed", Collections.singletonMap("k", 3))));
        assertEquals("E1", error.code);
        assertEquals("failed", error.getMessage());
        assertEquals(3, ((JSONObject) error.details).optInt("k"));
        error = assertThrows(ds.class, () -> codec.g(codec.c("E2", null, null)));
        assertNull(error.getMessage());
        assertNull(error.details);
    }

    @Test
    public void refusesMalformedInput() {
        assertThrows(IllegalArgumentException.class, () -> codec.f(null));
        for (String text : new String[]{"[1]", "{\"method\":1}", "{\"args\":1}", "{\"method\":\"m\"} 1", "{"}) {
            assertThrows(text, IllegalArgumentException.class, () -> codec.f(oq0.d(text)));
        }
        for (String text : new String[]{"[1,2]", "[1,\"m\",null]", "[\"E\",5,null]", "{\"a\":1}", "[1] 2"}) {
            assertThrows(text, IllegalArgumentException.class, () -> codec.g(oq0.d(text)));
        }
    }

    @Test
    public void parsesSpec() throws Exception {
        ParsedSpec spec = ParsedSpec.parse("96 H264/90000/2");
        assertEquals(new ParsedSpec(96, 90000, 2, "H264"), spec);
        assertEquals(spec.hashCode(), new ParsedSpec(96, 90000, 2, "H264").hashCode());
        assertEquals(new ParsedSpec(0, 8000, -1, "PCMU"), ParsedSpec.parse("0 PCMU/8000"));
        for (String text : new String[]{"x PCMU/8000", "0 PCMU/", "0 PCMU/8000/two"}) {
            assertThrows(text, ParseException.class, () -> ParsedSpec.parse(text));
        }
    }
}
