package com.fenlerio.afterfifteen.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * Reads and prints durations in seconds. parseTime takes whole seconds ("900") or number-and-unit
 * parts d/h/m/s, joined or spaced ("15m", "1h30m", "1d 12h"); formatTime prints the non-zero parts
 * largest first, so what it prints parseTime reads back.
 */
public class TimeParser {

    private static final Pattern PARTS = Pattern.compile("(\\d{1,10}[dhms]\\s*)+");
    private static final Pattern PART = Pattern.compile("(\\d+)([dhms])");
    private static final int[] UNIT_SECONDS = {86400, 3600, 60, 1};
    private static final String UNITS = "dhms";

    /**
     * Returns the seconds, or -1 after sending the source a failure for empty, malformed or
     * too-large text.
     */
    public static int parseTime(String text, CommandSourceStack source) {
        String trimmed = text == null ? "" : text.trim();
        long seconds = -1;
        if (trimmed.matches("\\d{1,10}")) {
            seconds = Long.parseLong(trimmed);
        } else if (PARTS.matcher(trimmed).matches()) {
            seconds = 0;
            Matcher part = PART.matcher(trimmed);
            while (part.find() && seconds <= Integer.MAX_VALUE) {
                seconds += Long.parseLong(part.group(1)) * UNIT_SECONDS[UNITS.indexOf(part.group(2))];
            }
        }
        if (seconds < 0 || seconds > Integer.MAX_VALUE) {
            source.m_81352_(Component.m_237110_("afterfifteen.error.invalid_time", text));
            return -1;
        }
        return (int) seconds;
    }

    public static String formatTime(int seconds) {
        StringBuilder text = new StringBuilder();
        int left = Math.max(0, seconds);
        for (int i = 0; i < UNIT_SECONDS.length; i++) {
            int count = left / UNIT_SECONDS[i];
            left %= UNIT_SECONDS[i];
            if (count > 0) text.append(text.length() > 0 ? " " : "").append(count).append(UNITS.charAt(i));
        }
        return text.length() > 0 ? text.toString() : "0s";
    }
}
