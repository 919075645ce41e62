// Stand-in for the Minecraft server API (Bukkit): a configuration kept in a file, with defaults
// that are read where a path is missing and written on save with copyDefaults on.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    private FileConfiguration defaults;
    private boolean copyDefaults;

    protected FileConfiguration() {
        super(null, "");
    }

    public FileConfiguration getDefaults() {
        return defaults;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public Options options() {
        return new Options();
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString(toMap(copyDefaults ? defaults : null)).getBytes(StandardCharsets.UTF_8));
    }

    protected abstract String saveToString(java.util.Map<String, Object> values);

    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
