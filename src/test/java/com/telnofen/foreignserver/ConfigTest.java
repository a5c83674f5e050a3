package com.telnofen.foreignserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraftforge.fml.StandInServer;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

class ConfigTest {
    @TempDir
    Path dir;

    private Path file() { return dir.resolve("foreignserver-common.toml"); }

    @Test
    void firstStartWritesDefaults() throws Exception {
        StandInServer.start(dir);
        assertTrue(Files.readString(file()).contains("everyMinutes = 15"));
        assertEquals(List.of(60, 30, 15, 5, 3, 2, 1), Config.clearWarnSeconds);
        assertEquals(Map.of(), Config.deathCustomMessages);
        assertTrue(Config.chatEnabled);
    }

    @Test
    void editedFileIsRead() throws Exception {
        Files.writeString(file(), """
                [chat]
                enabled = false
                [death]
                pveFormat = "{victim} lost"
                customMessages = ["# fall=x", "no separator", "starve: '{victim} no food'", "fall=first", "fall=\\"{victim} fell\\"",
                        "minecraft:lava=\\"{victim} swam\\""]
                [clear]
                everyMinutes = 0
                warnSeconds = "5, 60 60;x;-1"
                dimensions = ["minecraft:the_nether", "Bad:dim"]
                listItems = ["stone", "minecraft:unknown", "bad!"]
                [debug]
                allowSelfOp = true
                """);
        StandInServer.start(dir);
        assertFalse(Config.chatEnabled);
        assertEquals("{victim} lost", Config.deathPvE);
        // The comment-marked entry and the entry with no separator are expected to be dropped, a
        // colon is expected to work like an equals sign with single quotes, and the later of the
        // two fall entries wins.
        assertEquals(Map.of("starve", "{victim} no food", "fall", "{victim} fell", "minecraft:lava", "{victim} swam"),
                Config.deathCustomMessages);
        // An everyMinutes of 0 is expected to leave the default of 15.
        assertEquals(15, Config.clearEveryMinutes);
        // From "5, 60 60;x;-1" only 60 and 5 remain: the duplicate, the non-number and the
        // negative are expected to be dropped, and the rest is sorted in descending order.
        assertEquals(List.of(60, 5), Config.clearWarnSeconds);
        assertEquals("[minecraft:the_nether]", Config.clearDimensions.toString());
        // The bare id gains the minecraft namespace, while the unregistered id and the id with a
        // disallowed character are expected to be dropped.
        assertEquals("[minecraft:stone]", Config.clearListItems.toString());
        assertTrue(Config.debugAllowSelfOp);
    }

    @Test
    void reloadKeepsNewValues() throws Exception {
        StandInServer.start(dir);
        // Only the clear section is written, so the spec fills every other value back in from its
        // default when it loads.
        Files.writeString(file(), "[clear]\neveryMinutes = 30\nwarnSeconds = \"10, 5\"\n");
        StandInServer.load(dir, ModConfig.Type.COMMON, new ModConfigEvent.Reloading());
        assertEquals(30, Config.clearEveryMinutes);
        assertEquals(List.of(10, 5), Config.clearWarnSeconds);
    }
}
