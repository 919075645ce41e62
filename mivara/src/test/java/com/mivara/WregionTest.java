/*
 * Runs /wregion subcommands against the region Steve gets at 10,10, whose box spans 5 to 15 on x
 * and z. Each test starts from a fresh server built in the BeforeEach method, where Steve and Alex
 * join as ops and both stand inside that box, so a command acts on the region at the sender's
 * position. Results are read from chat replies and from the regions listing of owners, members and
 * flags.
 */
package com.mivara;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8, 10 and 11: region flags, members and help, acting on Steve's region where he stands. */
class WregionTest {
    @TempDir
    Path dir;
    private Play play;

    @BeforeEach
    void steveProtectsAndStandsInside() throws Exception {
        play = new Play(dir, Play.QUICK);
        play.play("join Steve op", "join Alex op");
        play.protect("Steve", 10, 10);
        // 11,11 is inside the box too, so Alex's commands reach Steve's region, but as a
        // non-owner.
        play.play("Steve tp 10 64 10", "Alex tp 11 64 11");
    }

    @Test
    void flagsAreSetOnTheRegionAndConfirmed() {
        String out = play.play("Steve /wregion flag pvp deny", "Steve /wregion flag mobspawning allow", "Steve /wregion flag tnt deny",
                "Steve /wregion flag creeperexplosion allow", "Steve /wregion flag entry Hello_there", "Steve /wregion flag exit bye");
        for (String confirmation : new String[] {"PvP denied.", "Mob spawning allowed.", "TNT denied.", "Creeper explosions allowed.",
                "Entry message set.", "Exit message set."}) {
            assertTrue(out.contains("[Steve] §a" + confirmation), confirmation);
        }
        // The underscore in Hello_there became a space and each message ends in a space; the new
        // messages replace the default greeting and farewell in their places, and the state flags
        // follow in the order they were set.
        assertTrue(play.play("regions").contains("flags={greeting=Hello there , farewell=bye , pvp=DENY, mob-spawning=ALLOW, tnt=DENY, "
                + "creeper-explosion=ALLOW}"));
    }

    @Test
    void anotherValueIsAWrongCommand() {
        // Only allow and deny are values for a state flag.
        assertTrue(play.play("Steve /wregion flag pvp maybe").endsWith("[Steve] §cWrong command, see /wregion.\n"));
        // The failed command set no pvp flag.
        assertFalse(play.play("regions").contains("pvp="));
    }

    @Test
    void onlyTheSoleOwnerChangesTheRegion() {
        String out = play.play("Alex /wregion flag pvp deny", "Alex /wregion addmember Bob", "regions");
        // Alex is an op but not the owner: no confirmation, no flag, and no member named bob,
        // lower-cased as the stub stores names.
        assertFalse(out.contains("PvP denied.") || out.contains("Member added.") || out.contains("pvp=") || out.contains("bob"));
    }

    @Test
    void membersAreAddedAndRemoved() {
        assertTrue(play.play("Steve /wregion addmember Alex").endsWith("[Steve] §aMember added.\n"));
        // Names appear in lower case, as the stub domain stores them.
        assertTrue(play.play("regions").contains("owners=[steve] members=[alex]"));
        assertTrue(play.play("Steve /wregion removemember Alex").endsWith("[Steve] §aMember removed.\n"));
        assertTrue(play.play("regions").contains("owners=[steve] members=[]"));
    }

    @Test
    void helpNeedsTheWorldAndThePermission() {
        assertTrue(play.play("Steve /wregion").startsWith("[Steve] §6/wregion flag <flag> <value>"));
        // Bob joins without op and, lacking the permission, gets the refusal.
        assertTrue(play.play("join Bob", "Bob /wregion").endsWith("[Bob] §cYou do not have permission.\n"));
        // equals shows the world refusal is the only line printed.
        assertTrue(play.play("Steve tp 0 64 0 world_nether", "Steve /wregion").equals("[Steve] §cProtections are not allowed in this world.\n"));
    }
}
