/*
 * Pins ParamConverter's parsing rules and its dip-to-pixel rounding under Robolectric.
 */
package com.mellario.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ParamConverterTest {

    @Test
    public void parseParamsJoinsRepeatedNamesSkipsSegmentsWithoutEqualsAndTrimsOnlyNames() {
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("a", "1,2");
        expected.put("b", "");
        expected.put("c", " v =1 ");
        // Trace: a=1 and a=2 join as "1,2"; b=null becomes ""; "skip" has no '=' and is dropped. "
        // c = v =1 " splits at its first '=', giving the name "c" trimmed and the value " v =1 "
        // kept as is.
        assertEquals(expected, ParamConverter.parseParams("a=1&b=null&skip& c = v =1 &a=2"));
    }

    @Test
    public void parseParamsGivesNullForNullOrEmpty() {
        assertNull(ParamConverter.parseParams(null));
        assertNull(ParamConverter.parseParams(""));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dipToPxRoundsAtDensity() {
        // hdpi is 1.5x, so 3 dip gives 4.5, which rounds up to 5.
        assertEquals(5, ParamConverter.dipToPx(RuntimeEnvironment.getApplication(), 3f));
    }
}
