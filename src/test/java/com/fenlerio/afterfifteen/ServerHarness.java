package com.fenlerio.afterfifteen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/**
 * One stand-in server for all tests, loading the mod from its mods.toml as the server does; tests
 * feed it console lines and read what players and the console were sent.
 */
public final class ServerHarness {
    private static final List<String> OUTPUT = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> JOINED = new LinkedHashSet<>();
    private static MinecraftServer server;
    private static Path runDir;

    public static synchronized List<String> run(String... lines) {
        if (server == null) start();
        int mark = OUTPUT.size();
        for (String line : lines) {
            if (line.startsWith("join ")) JOINED.add(line.substring(5));
            server.console(line);
        }
        synchronized (OUTPUT) {
            return new ArrayList<>(OUTPUT.subList(mark, OUTPUT.size()));
        }
    }

    /** Logs out everyone a test logged in, so `set global` and `reset all` see only their own players. */
    static synchronized void leaveAll() {
        for (String name : JOINED) server.console("leave " + name);
        JOINED.clear();
    }

    static Path configFile() {
        return runDir.resolve("serverconfig").resolve("afterfifteen-server.toml");
    }

    /** Passes when some line contains one of the texts. */
    public static void assertHas(List<String> out, String... anyOf) {
        assertTrue(out.stream().anyMatch(line -> Arrays.stream(anyOf).anyMatch(line::contains)),
                () -> "none of " + Arrays.toString(anyOf) + " in " + out);
    }

    /** The number in group 1 of the regex, on the last line it matches. */
    static double lastNumber(List<String> out, String regex) {
        double value = Double.NaN;
        for (String line : out) {
            Matcher m = Pattern.compile(regex).matcher(line);
            if (m.find()) value = Double.parseDouble(m.group(1));
        }
        return value;
    }

    private static void start() {
        try {
            runDir = Files.createTempDirectory("afterfifteen-run");
            OutputStream lines = new OutputStream() {
                private final ByteArrayOutputStream line = new ByteArrayOutputStream();

                @Override
                public void write(int b) {
                    if (b != '\n') {
                        line.write(b);
                        return;
                    }
                    OUTPUT.add(line.toString(StandardCharsets.UTF_8));
                    line.reset();
                }
            };
            server = Main.start(runDir, new PrintStream(lines, true, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
