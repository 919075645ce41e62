package com.mivara;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.UpdateApi;

/** Jobs 1 to 3: start, stop and the join notice, through Main as the server enables it. */
class StartTest {
    @TempDir
    Path dir;
    /**
     * The running update API for this test, or null when none runs; checkingAgainst sets it and
     * stopApi closes it.
     */
    private HttpServer api;

    @AfterEach
    void stopApi() {
        // Null when the test never started an API or cleared the field after stopping it itself.
        if (api != null) {
            api.stop(0);
        }
    }

    /** Update check on, with the update API answering the given version. */
    private String checkingAgainst(String version) throws Exception {
        // Port 0 lets the system pick a free port, which updateUrl then reads back.
        api = UpdateApi.start(0, version);
        return Play.updateUrl(api);
    }

    @Test
    void startsWithEconomyWhenNoUpdateIsFound() throws Exception {
        // The config holds only update-url, so the update check keeps its default, on.
        Play play = new Play(dir, checkingAgainst("1.0"));
        assertTrue(play.all().contains("Vault found, economy activated!"));
        assertTrue(play.plugin.isEnabled());
        // Each of these files must exist after a successful start; the file name is the failure
        // message.
        for (String file : new String[] {"config.yml", "gui.yml", "language/en.yml", "data/regions.yml"}) {
            assertTrue(new File(play.data, file).exists(), file);
        }
        assertTrue(play.play("join Steve op", "Steve /wlist").contains("[Steve] §6Protection wool:"));
    }

    @Test
    void updateFoundAdvisesAndDisables() throws Exception {
        Play play = new Play(dir, checkingAgainst("2.0"));
        assertTrue(play.all().contains("Recommend updating the plugin immediately"));
        // Disabling on an update happens before gui.yml is written, so the file is missing.
        assertFalse(new File(play.data, "gui.yml").exists());
        assertFalse(play.plugin.isEnabled());
        assertTrue(play.play("join Steve op", "Steve /wlist").contains("Unknown command"));
    }

    @Test
    void aLocaleTheJarHasNoFileForIsReadFromTheDataFolder() throws Exception {
        // The locale file is written before Play starts, in the data folder the plug-in will use.
        Path language = Files.createDirectories(dir.resolve("plugins/MivaRa/language"));
        Files.write(language.resolve("es.yml"), "wlist:\n- Lana\n".getBytes(StandardCharsets.UTF_8));
        Play play = new Play(dir, Play.QUICK + "locale: es\n");
        // The wlist text comes from the file's single list entry.
        assertTrue(play.play("join Steve op", "Steve /wlist").endsWith("[Steve] Lana\n"));
    }

    @Test
    void failingCheckOrMissingVaultDisables() throws Exception {
        // Port 1 has no API from this test, so the check fails; the two plays use separate folders
        // a and b so their files stay apart.
        Play failing = new Play(dir.resolve("a"), "update-url: 'http://127.0.0.1:1/?resource='\n");
        assertTrue(failing.all().contains("could not proceed update-checking, plugin disabled!"));
        assertFalse(failing.plugin.isEnabled());

        // Leaving out the plug-in named Vault makes the economy lookup fail even though the update
        // check passes.
        Play noVault = new Play(dir.resolve("b"), checkingAgainst("1.0"), "Vault");
        assertTrue(noVault.all().contains("Vault not found.."));
        assertFalse(noVault.plugin.isEnabled());
        assertTrue(noVault.play("join Steve op", "Steve /wlist").contains("Unknown command"));
    }

    @Test
    void startsWithoutCheckOrEconomyWhenUpdateCheckIsOff() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        // With the check off the start prints the outdated warning and sets up no economy.
        assertTrue(play.all().contains("Plugin enabled but maybe outdated!"));
        assertFalse(play.all().contains("Vault found"));
        assertTrue(new File(play.data, "language/en.yml").exists());
        // Nor does a join start a check.
        assertFalse(play.play("join Steve op").contains("Checking for updates"));
    }

    @Test
    void stopDisablesAndKeepsTheDefaultConfig() throws Exception {
        Play play = new Play(dir, Play.QUICK);
        // The config is deleted while enabled; stopping writes the default back, whose
        // update-check is true rather than QUICK's false.
        assertTrue(new File(play.data, "config.yml").delete());
        assertTrue(play.play("stop").contains("[MivaRa] Plugin disabled!"));
        assertFalse(play.plugin.isEnabled());
        assertTrue(play.file("config.yml").contains("update-check: true"));
        assertTrue(play.play("join Steve op", "Steve /wlist").contains("Unknown command"));
    }

    @Test
    void joinNoticeForOpsOnly() throws Exception {
        Play play = new Play(dir, checkingAgainst("1.0"));
        assertTrue(play.play("join Steve op").contains("[Steve] §e[MivaRa] Plugin enabled!"));
        // Alex joins without op, so no line at all is addressed to him.
        assertFalse(play.play("join Alex").contains("[Alex]"));
    }

    @Test
    void joinNoticeDisablesOnUpdateOrFailure() throws Exception {
        String config = checkingAgainst("1.0");
        // The port is kept so the 2.0 API can listen at the same URL the plug-in read at start.
        int port = api.getAddress().getPort();
        Play updated = new Play(dir.resolve("a"), config);
        // Start passed against 1.0; switching to 2.0 before the join makes the join's own check
        // find an update.
        api.stop(0);
        api = UpdateApi.start(port, "2.0");
        assertTrue(updated.play("join Steve op").contains("There is an update, update the plugin before using it"));
        assertFalse(updated.plugin.isEnabled());

        Play failing = new Play(dir.resolve("b"), checkingAgainst("1.0"));
        // Stopping the API makes the join's check fail; clearing the field keeps stopApi from
        // stopping it a second time.
        api.stop(0);
        api = null;
        assertTrue(failing.play("join Steve op").contains("Could not proceed update-checking, plugin disabled!"));
        assertFalse(failing.plugin.isEnabled());
    }
}
