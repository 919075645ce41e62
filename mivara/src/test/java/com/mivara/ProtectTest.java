/*
 * Checks protection wool end to end through typed server lines: a first placement is cancelled
 * with a countdown, a second one after the wait creates a region and saves it to data/regions.yml,
 * and breaking the wool undoes both for its owner. Most tests build on Play.QUICK, whose zero
 * time-place lets protect place, wait one second and place again. Each test gets its own temporary
 * directory from the TempDir field, so no region or file carries over between tests. Region lines
 * come from the WorldGuard stubs' toString, so the expected strings follow that format.
 */
package com.mivara;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 and 7: placing protection wool makes a region, breaking it removes the region. */
class ProtectTest {
    /**
     * JUnit injects a fresh temporary directory for each test; Play writes config.yml and the data
     * files under it.
     */
    @TempDir
    Path dir;

    @Test
    void placingProtectionWoolTwiceMakesAndStoresTheRegion() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        play.play("join Steve op");
        String out = play.protect("Steve", 10, 10);
        // With time-place 0 the first placement from protect is cancelled with a zero-second
        // countdown; the second, one second later, gives the title checked next.
        assertTrue(out.contains("[Steve] §ePlace the wool again in 0 seconds to protect this area.\n(cancelled)"));
        assertTrue(out.contains("[Steve title] §aProtected! | §7Your area is now protected."));
        // The box spans five blocks each way from the wool and the full height: x 10 gives 5 to
        // 15, z 10 gives 5 to 15, y runs 0 to 256. The id and owner appear in lower case because
        // the stub region and domain lower-case them.
        assertTrue(play.play("regions").contains("world steve-post-x10y64z10 box=(5, 0, 5)-(15, 256, 15) owners=[steve] members=[] "
                + "flags={greeting=You entered the protected area of: Steve, farewell=You came out of the protection of: Steve}"));
        // The file keeps the owner's name as typed and the wool's coordinates under the region id.
        assertTrue(play.file("data/regions.yml").contains("steve-post-x10y64z10:\n    owner: Steve\n    X: 10\n    Y: 64\n    Z: 10\n"));
        // The wool stays placed; the test expects stone one level below at the box corner (5, 15)
        // but air at x 16, one block past the box edge.
        assertTrue(play.play("block 10 64 10", "block 5 63 15", "block 16 63 10").equals("WHITE_WOOL\nSTONE\nAIR\n"));
    }

    @Test
    void theCooldownRefusesPlacementsUntilItPasses() throws Exception {
        // A five-second cooldown with no wait between the two placements.
        Play play = new Play(dir, "update-check: false\nblock-place:\n  time-place: 5\n");
        String out = play.play("join Steve op", "Steve /wlist", "Steve click 20", "Steve place 10 64 10", "Steve place 10 64 10", "regions");
        // The first placement starts the five-second wait.
        assertTrue(out.contains("[Steve] §ePlace the wool again in 5 seconds to protect this area.\n(cancelled)"));
        // The second placement reports 4 or 5 seconds left, depending on whether a second boundary
        // passed; the match demands the output end right after it, so the regions line printed
        // nothing and no region was made.
        assertTrue(out.matches("(?s).*\\[Steve] §ePlace the wool again in [45] seconds to protect this area.\n\\(cancelled\\)\n"));
    }

    @Test
    void nearbyRegionsAndTheLimitRefusePlacement() throws Exception {
        // reg-perm 1 allows each player one region, which the last two placements test.
        Play play = new Play(dir, Play.QUICK + "reg-perm: 1\n");
        play.play("join Steve op");
        play.protect("Steve", 10, 10);
        // A box at 18,18 runs 13 to 23 and overlaps Steve's 5 to 15 on both axes, so this protect
        // is refused.
        assertTrue(play.protect("Steve", 18, 18).contains("[Steve] §cThere is a protected region too near.\n(cancelled)"));
        // Alex's red wool would protect 30 blocks around Steve's region, none of its checked corners in it.
        play.play("join Alex op", "Alex /wlist", "Alex click 24");
        // Placed inside Steve's box; endsWith shows the refusal is the last thing printed, so no
        // title follows it.
        assertTrue(play.play("Alex place 11 64 11", "wait 1", "Alex place 11 64 11").endsWith("[Alex] §cThere is a protected region too near.\n(cancelled)\n"));
        // Steve's region doesn't count toward Ste's limit.
        play.play("join Ste op");
        // Ste's own first region succeeds even though his name is the start of Steve's lower-case
        // id.
        assertTrue(play.protect("Ste", 200, 200).contains("[Ste title] §aProtected!"));
        // Steve already owns the box at 10,10, so with reg-perm 1 his second region is refused.
        assertTrue(play.protect("Steve", 100, 100).contains("[Steve title] §cLimit reached | §7You cannot make more regions.\n(cancelled)"));
        // The refused placement leaves no region whose id holds x100.
        assertFalse(play.play("regions").contains("x100"));
    }

    @Test
    void plainWoolIsPlacedAsAnyBlock() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        // The item has the protection wool's name but comes from give rather than the menu click;
        // the output ending right after the join shows the placement and the regions line printed
        // nothing.
        String out = play.play("join Steve op", "Steve give WHITE_WOOL WhiteProtection", "Steve place 10 64 10", "regions", "block 10 64 10");
        assertTrue(out.endsWith("joined the game\nWHITE_WOOL\n"));
    }

    @Test
    void breakingTheWoolRemovesTheRegionForItsOwnerOnly() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        play.play("join Steve op", "join Alex op");
        play.protect("Steve", 10, 10);
        // A non-owner's break is cancelled and the region is still listed right after.
        assertTrue(play.play("Alex break 10 64 10", "regions").startsWith("(cancelled)\nworld steve-post-x10y64z10"));
        String out = play.play("Steve break 10 64 10", "regions", "block 10 64 10", "Steve inventory");
        // AIR directly after the title shows the regions line printed nothing: the region is gone
        // along with the block.
        assertTrue(out.startsWith("[Steve title] §eProtection removed | §7Your wool was given back.\nAIR\n"));
        // The returned item carries the name, a lore and a DURABILITY 10 enchantment, unlike the
        // plain wool given in plainWoolIsPlacedAsAnyBlock.
        assertTrue(out.contains("[Steve inventory] 0: WHITE_WOOL x1 name=WhiteProtection lore=[Protection: 10x10] enchantments={DURABILITY=10}"));
    }

    @Test
    void listedBlockTypesCannotBeBrokenInTheRegion() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        play.play("join Steve op", "join Alex op");
        play.protect("Steve", 10, 10);
        play.play("Steve tp 10 64 10", "Alex tp 10 64 10");
        // Alex stands in the region but is not its owner, so he cannot change the list.
        assertTrue(play.play("Alex /wregion flag block-break-blocks add dirt").contains("[Alex] §cYou cannot do that here."));
        assertTrue(play.play("Steve /wregion flag block-break-blocks add stone").contains("[Steve] §aBlock type added to the protected list."));
        // The saved list keeps stone after an existing block1 entry.
        assertTrue(play.file("data/regions.yml").contains("    blockbreakblocks:\n    - block1\n    - stone\n"));
        // The stone under the wool is now listed, so even Steve's own break is cancelled and the
        // block stays.
        assertTrue(play.play("Steve break 10 63 10", "block 10 63 10").equals("[Steve] §cYou cannot do that here.\n(cancelled)\nSTONE\n"));
        assertTrue(play.play("Steve /wregion flag block-break-blocks remove stone").contains("[Steve] §aBlock type removed from the protected list."));
        // After removal the break goes through silently and leaves air.
        assertTrue(play.play("Steve break 10 63 10", "block 10 63 10").equals("AIR\n"));
    }
}
