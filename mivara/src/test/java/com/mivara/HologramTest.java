/*
 * Tests the sneak-triggered region stats hologram by driving a Play script of joins, protections,
 * sneaks, waits and hologram listings. The stats check uses one protected region against the
 * cooldown, and the failure check starts Play without HolographicDisplays and expects the error
 * text.
 */
package com.mivara;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: the region stats hologram when a player sneaks. */
class HologramTest {
    @TempDir
    Path dir;

    @Test
    void sneakingShowsTheStatsAfterTheCooldownForAboutThreeSeconds() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        play.play("join Steve op");
        play.protect("Steve", 10, 10);
        // The handler acts as the sneak ends: the first one starts the cooldown.
        assertTrue(play.play("Steve sneak", "Steve sneak").equals("[Steve] §eSneak again in 0 seconds to see your stats.\n(cancelled)\n"));
        // The hologram made on the sneak that started the cooldown was deleted, so none is listed.
        assertTrue(play.play("holograms").isEmpty());
        // The cooldown time is 0, so stats open once the truncated second has moved past the
        // stored one, and one second always gets there.
        assertTrue(play.play("wait 1", "Steve sneak").equals("[Steve] §aYour region stats:\n"));
        // Regions left is reg-perm minus owned regions, so 1 region and 2 left means a reg-perm of
        // 3.
        String stats = "lines=[§6Steve, §7Regions: 1, §7Regions left: 2] seen by everyone";
        assertTrue(play.play("holograms").contains(stats));
        // The test expects the stats to still show 2.5 seconds after they appear and to be gone by
        // 3.5 seconds.
        assertTrue(play.play("wait 2.5", "holograms").contains(stats));
        assertFalse(play.play("wait 1", "holograms").contains(stats));
    }

    @Test
    void withoutHolographicDisplaysSneakingTellsTheError() throws Exception {
        Play play = new Play(dir, Play.QUICK, "HolographicDisplays");
        String out = play.play("join Steve op", "Steve sneak", "Steve sneak", "holograms");
        // The same error reaches the player, with its "[Steve]" prefix, and the console.
        assertTrue(out.endsWith("[Steve] §e[MivaRa - Error] - HolographicDisplays not detected, install the plugin before using the hologram function..\n"
                + "§e[MivaRa - Error] - HolographicDisplays not detected, install the plugin before using the hologram function..\n"));
    }
}
