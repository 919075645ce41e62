/*
 * Tests the wool menu from /wlist, taking or buying wool by clicking its slots, and /wreload. Each
 * case runs a Play script and checks its text output for chat lines, menu slots, inventory slots
 * and "(cancelled)" markers.
 */
package com.mivara;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.UpdateApi;

/** Jobs 4, 5 and 12: the wool menu, taking or buying wool from it, and reload. */
class MenuTest {
    @TempDir
    Path dir;

    @Test
    void wlistOpensTheMenuFilledFromGui() throws Exception {
        // The three chat lines list each wool's protection size from gui.yml: 10, 20 and 30.
        String out = new Play(dir, Play.QUICK).play("join Steve op", "Steve /wlist", "Steve inventory");
        assertTrue(out.contains("[Steve] §fWhite: 10x10\n[Steve] §9Blue: 20x20\n[Steve] §cRed: 30x30"));
        // Slot 0 is filler glass with a one-space name and no lore.
        assertTrue(out.contains("[Steve menu] 0: BLACK_STAINED_GLASS_PANE x1 name=  lore=null"));
        assertTrue(out.contains("[Steve menu] 20: WHITE_WOOL x1 name=WhiteProtection lore=[§7Protection: 10x10, §7Price: 0]"));
        assertTrue(out.contains("[Steve menu] 24: RED_WOOL x1 name=RedProtection lore=[§7Protection: 30x30, §7Price: 0]"));
    }

    @Test
    void wlistChecksPermissionThenWorld() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        assertTrue(play.play("join Alex", "Alex /wlist").contains("[Alex] §cYou do not have permission."));
        // Alex lacks permission and is refused first. Steve is op, but world_nether is not an
        // enabled world, so no menu is listed.
        String out = play.play("join Steve op", "Steve tp 0 64 0 world_nether", "Steve /wlist", "Steve inventory");
        assertTrue(out.contains("[Steve] §cProtections are not allowed in this world."));
        assertFalse(out.contains("[Steve menu]"));
    }

    @Test
    void slotsTwentyTwentyTwoAndTwentyFourGiveProtectionWool() throws Exception {
        // Slots 20, 22 and 24 give white, blue and red wool, and they fill inventory slots 0, 1
        // and 2 in click order.
        String out = new Play(dir, Play.QUICK).play("join Steve op", "Steve /wlist", "Steve click 20", "Steve click 22",
                "Steve click 24", "Steve inventory");
        assertTrue(out.contains("[Steve] §aYou took white protection wool."));
        assertTrue(out.contains("[Steve inventory] 0: WHITE_WOOL x1 name=WhiteProtection lore=[Protection: 10x10] enchantments={DURABILITY=10}"));
        assertTrue(out.contains("[Steve inventory] 1: BLUE_WOOL x1 name=BlueProtection lore=[Protection: 20x20] enchantments={DURABILITY=10}"));
        assertTrue(out.contains("[Steve inventory] 2: RED_WOOL x1 name=RedProtection lore=[Protection: 30x30] enchantments={DURABILITY=10}"));
        // The menu keeps its wool: every click is cancelled.
        assertTrue(out.contains("[Steve menu] 20: WHITE_WOOL"));
    }

    @Test
    void otherClicksGiveAndMoveNothing() throws Exception {
        // Slot 0 is a pane, 21 is empty, 45 is the player's own first slot.
        String out = new Play(dir, Play.QUICK).play("join Steve op", "Steve give DIRT", "Steve /wlist", "Steve click 0",
                "Steve click 21", "Steve click 45", "Steve inventory");
        // The clicks on a pane, an empty slot and the player's own slot are each cancelled.
        assertTrue(out.contains("(cancelled)\n(cancelled)\n(cancelled)\n"));
        assertTrue(out.contains("[Steve inventory] 0: DIRT"));
        // Only the dirt is in the inventory, so none of the three clicks gave an item.
        assertFalse(out.contains("[Steve inventory] 1:"));
        assertTrue(out.contains("[Steve menu] 0: BLACK_STAINED_GLASS_PANE"));
        assertFalse(out.contains("You took"));
    }

    @Test
    void buyingWithdrawsThePriceOnlyFromALargerBalance() throws Exception {
        // The stub update API reports version 1.0, and this config turns the economy on instead of
        // using the QUICK setup.
        HttpServer api = UpdateApi.start(0, "1.0");
        try {
            Play play = new Play(dir, Play.updateUrl(api) + "use-economy:\n  enable: true\n");
            String out = play.play("join Steve op", "balance Steve 100", "Steve /wlist", "Steve click 20", "Steve inventory");
            // A balance of 100 equals the price of 100, which is not enough, so nothing is bought.
            assertTrue(out.contains("[Steve] §cYou do not have enough money."));
            assertTrue(out.contains("[Steve menu] 20: WHITE_WOOL x1 name=WhiteProtection lore=[§7Protection: 10x10, §7Price: 100]"));
            assertFalse(out.contains("[Steve inventory]"));
            out = play.play("balance Steve 150", "Steve click 20", "balance Steve", "Steve inventory");
            assertTrue(out.contains("[Steve] §aYou bought white protection wool for 100.0."));
            // The purchase at 150 leaves 150 - 100 = 50.
            assertTrue(out.contains("Steve 50.0"));
            assertTrue(out.contains("[Steve inventory] 0: WHITE_WOOL x1 name=WhiteProtection"));
        } finally {
            // Stopping with 0 ends the stub server without waiting for open exchanges.
            api.stop(0);
        }
    }

    @Test
    void reloadReadsConfigGuiAndMessagesAgainForAdminsOnly() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        assertTrue(play.play("join Alex", "Alex /wreload").contains("[Alex] §cYou do not have permission."));
        // The config, gui.yml and messages are all rewritten before the reload, so each change
        // shows only after /wreload.
        play.write("config.yml", Play.QUICK + "white-wool: 12\n");
        play.write("gui.yml", play.file("gui.yml").replace("WhiteProtection", "Renamed"));
        play.write("language/en.yml", play.file("language/en.yml").replace("You took white", "Here is white"));
        String out = play.play("join Steve op", "Steve /wreload", "Steve /wlist", "Steve click 20", "Steve inventory");
        assertTrue(out.contains("[Steve] §aConfiguration, menu and messages reloaded."));
        assertTrue(out.contains("[Steve] §aHere is white protection wool."));
        // The new white-wool size of 12 shows in the lore as 12x12.
        assertTrue(out.contains("[Steve inventory] 0: WHITE_WOOL x1 name=Renamed lore=[Protection: 12x12]"));
    }
}
