package com.mivara;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in on the stand-in server, enabled as a server enables it, played by typed lines. */
class Play {
    /** Settings for quick runs: no update check, no waits beyond the current second. */
    static final String QUICK = "update-check: false\nblock-place:\n  time-place: 0\ntime: 0\n";

    /** The update-url setting for an update API started on this machine. */
    static String updateUrl(HttpServer api) {
        return "update-url: 'http://127.0.0.1:" + api.getAddress().getPort() + "/?resource='\n";
    }

    final File data;
    final JavaPlugin plugin;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final CraftServer server;

    /** Writes config (null for none) as plugins/MivaRa/config.yml under dir, then starts. */
    Play(Path dir, String config, String... leftOut) throws Exception {
        data = new File(dir.toFile(), "plugins/MivaRa");
        if (config != null) {
            data.mkdirs();
            Files.write(new File(data, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        server = new CraftServer(dir.toFile(), new PrintStream(bytes, true, "UTF-8"));
        plugin = server.start(Arrays.asList(leftOut));
    }

    /** Plays the lines; returns what they printed. */
    String play(String... lines) {
        int from = bytes.size();
        for (String line : lines) {
            server.line(line);
        }
        return new String(bytes.toByteArray(), from, bytes.size() - from, StandardCharsets.UTF_8);
    }

    /** The player takes white wool from the menu and places it twice, a second apart, at x 64 z. */
    String protect(String name, int x, int z) {
        String place = name + " place " + x + " 64 " + z;
        return play(name + " /wlist", name + " click 20", place, "wait 1", place);
    }

    /** Everything printed since the start. */
    String all() {
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    String file(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    void write(String name, String text) throws IOException {
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
