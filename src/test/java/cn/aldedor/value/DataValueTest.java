/*
 * Checks DataMap, DataArray and ValueSerializer on one JSON sample: parsing, typed getters, and
 * text and byte round trips with and without gzip. It also checks Base64Codec on input shorter
 * than one group.
 */
package cn.aldedor.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import cn.aldedor.util.Base64Codec;

public class DataValueTest {

    /**
     * The sample has keys out of alphabetical order, a trailing zero in 2.50, a string holding ','
     * and ']', and four kinds of escape, so parsing must keep key order, number text and string
     * bounds.
     */
    private static final String JSON =
            "{\"b\":{\"list\":[1, 2.50,\"x,]\"]},\"a\":\"q\\\"\\\\\\n\\u0041\",\"t\":true,\"n\":null,\"s\":\"42\"}";

    @Test
    public void jsonRoundTripKeepsOrderNestingNumbersAndEscapes() {
        DataMap map = DataMap.parse(JSON);
        DataArray list = map.getMap("b").getArray("list");
        assertEquals(3, list.size());
        assertEquals("2.50", list.get(1).toString());
        assertEquals("x,]", list.get(2).toString());
        assertEquals("q\"\\\nA", map.getString("a"));
        assertEquals("{\"b\":{\"list\":[1,2.50,\"x,]\"]},\"a\":\"q\\\"\\\\\\nA\",\"t\":true,\"n\":null,\"s\":\"42\"}",
                map.toJsonString());
        assertEquals(map.toJsonString(), ValueSerializer.fromJson(map.toJsonString()).toJsonString());
    }

    @Test
    public void gettersGiveNullForMissingNullAndWrongType() {
        DataMap map = DataMap.parse(JSON);
        assertNull(map.getString("missing"));
        assertNull(map.getString("n"));
        // getString gives the boolean as "true" and getNumber reads the string "42", but a
        // mismatched container gives null and a missing long gives 0.
        assertEquals("true", map.getString("t"));
        assertNull(map.getMap("a"));
        assertNull(map.getArray("b"));
        assertEquals(42, (int) map.getNumber("s"));
        assertEquals(0, map.getLong("missing"));
        assertNull(DataMap.parse(""));
        assertNull(DataMap.parse(null));
    }

    @Test
    public void binaryRoundTripWithAndWithoutGzip() throws Exception {
        DataMap map = DataMap.parse(JSON);
        for (boolean gzip : new boolean[] {false, true}) {
            DataValue back = ValueSerializer.fromBytes(ValueSerializer.toBytes(map, gzip), gzip);
            assertEquals(map.toJsonString(), back.toJsonString());
        }
    }

    @Test
    public void base64TooShortToHoldAGroupDecodesToNull() {
        assertNull(Base64Codec.decodeStringBytes(""));
        // Two characters fall short of a four-character group and decode to null, while the same
        // pair padded to four gives one byte.
        assertNull(Base64Codec.decodeStringBytes("QQ"));
        assertEquals("A", new String(Base64Codec.decodeStringBytes("QQ==")));
    }
}
