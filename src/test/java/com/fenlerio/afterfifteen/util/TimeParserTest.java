/*
 * Checks the forms that TimeParser accepts, the round trip through formatTime, and that rejected
 * text reaches the command source as a failure while leaving the stored value unchanged.
 */
package com.fenlerio.afterfifteen.util;

import static com.fenlerio.afterfifteen.ServerHarness.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.fenlerio.afterfifteen.ServerHarness;

import org.junit.jupiter.api.Test;

class TimeParserTest {

    @Test
    void acceptedFormsAndTheRoundTripWithFormatTime() {
        // A null source is passed because valid text never reaches the failure call.
        assertEquals(900, TimeParser.parseTime("900", null));
        assertEquals(900, TimeParser.parseTime("15m", null));
        assertEquals(5400, TimeParser.parseTime("1h30m", null));
        assertEquals(129600, TimeParser.parseTime("1d 12h", null));
        assertEquals("1h 2m 5s", TimeParser.formatTime(3725));
        assertEquals("7d", TimeParser.formatTime(604800));
        assertEquals("0s", TimeParser.formatTime(0));
        // Integer.MAX_VALUE prints as 24855d 3h 14m 7s, which parses back without passing the int
        // limit; 1814461 is 21d 1m 1s.
        for (int seconds : new int[] {0, 59, 3725, 1814461, Integer.MAX_VALUE}) {
            assertEquals(seconds, TimeParser.parseTime(TimeParser.formatTime(seconds), null));
        }
    }

    @Test
    void rejectedTextSendsTheFailureAndChangesNothing() {
        List<String> out = ServerHarness.run("/afc set dimension nether 2d",
                "/afc set dimension nether 12x", "/afc set dimension nether \"\"", "/afc set dimension nether 99999999999",
                "/afc set dimension nether 1h30", "/afc get dimension nether");
        assertHas(out, "[console failure] Invalid time: 12x");
        // Empty text leaves nothing after the colon and space.
        assertHas(out, "[console failure] Invalid time:  (");
        assertHas(out, "[console failure] Invalid time: 99999999999");
        assertHas(out, "[console failure] Invalid time: 1h30");
        // The last get still shows the 2d set first, so none of the rejected values was stored.
        assertEquals("[console] Nether radiation time: 2d", out.get(out.size() - 1));
    }
}
