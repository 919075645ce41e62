// Stand-in for the Minecraft server API (Bukkit): a section of a configuration, read and written
// by dotted paths. A path missing here is read from the root's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String path;

    protected ConfigurationSection(FileConfiguration root, String path) {
        this.root = root;
        this.path = path;
    }

    private FileConfiguration root() {
        return root == null ? (FileConfiguration) this : root;
    }

    public Object get(String key) {
        ConfigurationSection section = this;
        String[] parts = key.split("\\.");
        for (int i = 0; i < parts.length - 1 && section != null; i++) {
            Object child = section.map.get(parts[i]);
            section = child instanceof ConfigurationSection ? (ConfigurationSection) child : null;
        }
        Object value = section == null ? null : section.map.get(parts[parts.length - 1]);
        FileConfiguration defaults = root().getDefaults();
        return value == null && defaults != null ? defaults.get(path + key) : value;
    }

    /** A null value removes the path. */
    public void set(String key, Object value) {
        ConfigurationSection section = this;
        String[] parts = key.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof ConfigurationSection)) {
                child = new ConfigurationSection(root(), section.path + parts[i] + ".");
                section.map.put(parts[i], child);
            }
            section = (ConfigurationSection) child;
        }
        if (value == null) {
            section.map.remove(parts[parts.length - 1]);
        } else {
            section.map.put(parts[parts.length - 1], value);
        }
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    /** Any value as text, so a number gives its digits. */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        return (int) getDouble(key);
    }

    public double getDouble(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    /** A new list of the entries as text; empty where the path holds no list. */
    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        Object value = get(key);
        if (value instanceof List) {
            for (Object entry : (List<?>) value) {
                list.add(String.valueOf(entry));
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String key) {
        Object value = get(key);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** Only the keys of this section itself are given, in file order. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    /** Fills this section from nested maps, as a YAML parser gives them. */
    protected void load(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                ConfigurationSection child = new ConfigurationSection(root(), path + key + ".");
                child.load((Map<?, ?>) entry.getValue());
                map.put(key, child);
            } else {
                map.put(key, entry.getValue());
            }
        }
    }

    /** Nested maps of this section, with the paths of the given defaults that it lacks. */
    protected Map<String, Object> toMap(ConfigurationSection defaults) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ConfigurationSection) {
                Object other = defaults == null ? null : defaults.map.get(entry.getKey());
                value = ((ConfigurationSection) value).toMap(
                        other instanceof ConfigurationSection ? (ConfigurationSection) other : null);
            }
            values.put(entry.getKey(), value);
        }
        if (defaults != null) {
            for (Map.Entry<String, Object> entry : defaults.toMap(null).entrySet()) {
                values.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
        return values;
    }
}
