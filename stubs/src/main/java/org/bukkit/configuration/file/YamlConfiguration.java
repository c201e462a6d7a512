// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.util.*;
import org.yaml.snakeyaml.*;

@SuppressWarnings("unchecked")
public class YamlConfiguration {
    private final Map<String, Object> values, defaults;
    private boolean copyDefaults;

    public YamlConfiguration(Map<String, Object> values, Map<String, Object> defaults) { this.values = values; this.defaults = defaults; }
    public YamlConfiguration options() { return this; }

    public void copyDefaults(boolean copy) { copyDefaults = copy; }

    private static Object find(Object map, String path) {
        for (String key : path.split("\\.")) map = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
        return map;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) { return Objects.toString(get(path), null); }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    /**
     * A missing path throws here; Bukkit returns 0.
     */
    public int getInt(String path) { return ((Number) get(path)).intValue(); }

    /**
     * A missing path gives null and items are not converted; Bukkit returns an empty list or a
     * converted list.
     */
    public List<String> getStringList(String path) { return (List<String>) get(path); }

    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object value = into.putIfAbsent(entry.getKey(), entry.getValue());
            if (value instanceof Map && entry.getValue() instanceof Map) merge((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
        }
    }

    public String saveToString() {
        if (copyDefaults) merge(values, defaults);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }
}
