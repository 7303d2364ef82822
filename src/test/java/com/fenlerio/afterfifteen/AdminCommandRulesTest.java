/*
 * Checks what the admin command refuses, through the shared server in ServerHarness. A bare line
 * runs as the console, and a line that starts with a name runs as that player, as the bracketed
 * senders in the expected replies show.
 */
package com.fenlerio.afterfifteen;

import static com.fenlerio.afterfifteen.ServerHarness.assertHas;
import static com.fenlerio.afterfifteen.ServerHarness.run;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AdminCommandRulesTest {

    @AfterEach
    void leave() {
        // Players left online here would also be counted by set global and reset all in other test
        // classes.
        ServerHarness.leaveAll();
    }

    @Test
    void afcIsRefusedBelowPermissionLevelTwo() {
        List<String> out = run("join Quin", "Quin /afc get protected global", "op Quin", "Quin /afc get protected global");
        // Without operator level the afc literal is not offered to Quin, so the reply is the
        // dispatcher's unknown-command failure, not a permission message.
        assertHas(out, "[Quin failure] Unknown or incomplete command");
        assertHas(out, "[Quin] Global protection time: ");
    }

    @Test
    void aMultiplierOutsideZeroToHundredIsRefused() {
        // Both values fail the argument's 0 to 100 bounds before the command runs, so the get
        // still shows the default 1.0.
        List<String> out = run("join Rex", "/afc set multiplier decay Rex 100.5", "/afc set multiplier decay Rex -1",
                "/afc get multiplier decay Rex");
        assertHas(out, "[console failure] Double must not be more than 100.0");
        assertHas(out, "[console failure] Double must not be less than 0.0");
        assertHas(out, "[console] Decay multiplier for Rex: 1.0");
    }

    @Test
    void anUnknownPlayerNameIsRefused() {
        List<String> out = run("/afc set protected Nobody 5m", "/af status Nobody");
        // Set and status fail alike for a name with no online player.
        assertEquals(List.of("[console failure] No player was found", "[console failure] No player was found"), out);
    }
}
