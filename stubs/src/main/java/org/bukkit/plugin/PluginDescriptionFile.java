// Stand-in for the Minecraft server API (Bukkit): what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, loading checks nothing: a missing name, version or main reads as the text null
 * rather than throwing InvalidDescriptionException.
 */
public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream pluginYml) {
        values = new Yaml().load(pluginYml);
    }

    public PluginDescriptionFile(String name, String version) {
        values = new LinkedHashMap<>();
        values.put("name", name);
        values.put("version", version);
    }

    public String getName() {
        return String.valueOf(values.get("name"));
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return String.valueOf(values.get("main"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getDepend() {
        Object depend = values.get("depend");
        return depend == null ? new ArrayList<String>() : (List<String>) depend;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        Object commands = values.get("commands");
        return commands == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) commands;
    }
}
