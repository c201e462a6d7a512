package com.valrizo.doublejumper;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from target/classes as the console does, and types the console's lines. */
class DoubleJumperTest
{
    /**
     * Joins player A in world "world" with only the doublejumper.use permission, as the first line
     * typed by several tests.
     */
    static final String USER = "join A world doublejumper.use";
    @TempDir
    Path plugins;
    Server server;

    private Path config() { return plugins.resolve("DoubleJumper/config.yml"); }

    private String read(Path file) throws IOException { return new String(Files.readAllBytes(file)); }

    /** Given a change (from, to), config.yml is first the shipped one so changed. */
    private void start(String... change) throws Exception {
        // Copies the built config.yml into the data folder with every occurrence of change[0]
        // replaced by change[1], before loading, so the plug-in starts from that existing file.
        if (change.length > 0) Files.write(Files.createDirectories(config().getParent()).resolve("config.yml"), read(Paths.get("target/classes/config.yml")).replace(change[0], change[1]).getBytes());
        JavaPlugin.load(server = new Server(), new File("target/classes"), plugins.toFile());
    }

    /** Types the lines; returns what the last one printed. */
    private String type(String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        for (String line : lines) {
            // Cleared before each line, so the buffer ends with only the last line's output;
            // earlier lines still run for their effects.
            out.reset();
            server.type(line);
        }
        System.setOut(console);
        return out.toString("UTF-8");
    }

    @Test
    void enableWritesTheConfigAndResetsAChangedVersion() throws Exception {
        start();
        assertTrue(read(config()).contains("version: R2.6"));
        // Rewrites the version in the existing file to R2.5 and loads again; the assertion expects
        // the shipped R2.6 back.
        start("R2.6", "R2.5");
        assertTrue(read(config()).contains("version: R2.6"));
    }

    @Test
    void helpToggleReloadAndUnknownSubcommands() throws Exception {
        start();
        type("join A world doublejumper.admin doublejumper.toggle", "join B world");
        assertTrue(type("A /dj").contains("[A] \u00a7b/doublejumper reload"));
        assertFalse(type("B /doublejumper").contains("reload"));
        // A bare /dj from the console must print nothing at all.
        assertEquals("", type("/dj"));
        // An unknown subcommand from B must get a reply that starts with the usage line, using the
        // label as typed.
        assertTrue(type("B /dj fly").startsWith("[B] /dj [toggle|reload]"));
        assertTrue(type("A /dj toggle").startsWith("[A] \u00a78[\u00a7bDoubleJumper\u00a78] \u00a7cDouble-jump off."));
        assertTrue(type("A /dj toggle").contains("on."));
        assertTrue(type("B /dj toggle").contains("No permission") && type("B /dj reload").contains("No permission"));
        assertTrue(type("A /dj reload").contains("Config has been reloaded!"));
        // Downgrades the version in place, so the next reload must report a reset and restore
        // R2.6.
        Files.write(config(), read(config()).replace("R2.6", "R2.5").getBytes());
        assertTrue(type("A /dj reload").contains("had to reset") && read(config()).contains("R2.6"));
    }

    @Test
    void doubleJumpLaunchesAlongTheGazeWhereItIsOn() throws Exception {
        start();
        // Yaw -90 with pitch 0 faces +X; after moving to height 3 and back to 0, A must be allowed
        // to fly.
        assertTrue(type(USER, "A look -90 0", "A move 3", "A move 0").contains("allowFlight true"));
        // getDirection for yaw -90 and pitch 0 gives (1, 0, 0), so the expected (2.00, 1.00, 0.00)
        // is that gaze scaled to x 2 with y set to 1. The toggle is cancelled, so the stub leaves
        // flying false.
        assertTrue(type("A jump").endsWith("cancelled: A in world at height 0.0, SURVIVAL, allowFlight false, flying false, fall distance 0.0, velocity (2.00, 1.00, 0.00)\n"));
        // In the world named nether, the move must not grant flight.
        assertTrue(type("join B nether doublejumper.use", "B move 0").contains("allowFlight false"));
        // Mode CREATIVE sets allowFlight in the stub, so the uncancelled jump flips flying on.
        assertTrue(type("join C world doublejumper.use", "C mode CREATIVE", "C jump").contains("flying true"));
        // Once D has toggled double-jump off, D's jump output must show flight not allowed.
        assertTrue(type("join D world doublejumper.use doublejumper.toggle", "D move 0", "D /dj toggle", "D jump").contains("allowFlight false"));
    }

    @Test
    void fallDamageIsCancelledOnlyWithUse() throws Exception {
        start();
        assertTrue(type(USER, "A fall").startsWith("cancelled"));
        assertTrue(type("join B world", "B fall").startsWith("passed"));
    }

    @Test
    void cooldownHoldsTheNextJumpForItsDuration() throws Exception {
        start();
        // Each "wait 1" is 20 ticks, which is one step of a timer with delay and period 20. After
        // one step A must still be held, and the next assertion expects flight back after two
        // steps.
        assertTrue(type(USER, "A move 0", "A jump", "A move 0", "wait 1", "A move 0").contains("allowFlight false"));
        assertTrue(type("wait 1", "A move 0").contains("allowFlight true"));
        // This replacement only works if "enabled: true" is directly followed by an indented
        // duration key in the shipped config.
        start("enabled: true\n  duration", "enabled: false\n  duration");
        assertTrue(type(USER, "A move 0", "A jump", "A move 0").contains("allowFlight true"));
    }

    @Test
    void aMisspeltSoundDoesNotStopTheJump() throws Exception {
        // With a misspelt sound name, the jump must still print its CLOUD effect first, and the
        // next move must show the cooldown holding flight.
        start("BAT_TAKEOFF", "BATT_TAKEOFF");
        assertTrue(type(USER, "A move 0", "A jump").startsWith("effect CLOUD"));
        assertTrue(type("A move 0").contains("allowFlight false"));
    }
}
