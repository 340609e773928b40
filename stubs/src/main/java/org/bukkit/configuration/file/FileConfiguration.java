package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML FileConfiguration: values by dotted path, read from and written to a
 * YAML file, with the defaults of a second YAML file for the paths that it lacks.
 */
public class FileConfiguration {
    private Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(URL defaults) throws IOException {
        this.defaults = defaults == null ? new LinkedHashMap<>() : read(new InputStreamReader(defaults.openStream(), StandardCharsets.UTF_8));
    }

    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public Options options() {
        return new Options();
    }

    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * Intermediate keys must be maps or a ClassCastException follows, and a null value stays as a
     * key. Bukkit's set replaces such a key with a section and removes a path set to null.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        map.put(keys[keys.length - 1], value);
    }

    /**
     * A missing file gives an empty config, unlike Bukkit's load(File), which throws
     * FileNotFoundException.
     */
    public void load(File file) throws IOException {
        values = file.exists() ? read(Files.newBufferedReader(file.toPath())) : new LinkedHashMap<>();
    }

    public void save(File file) throws IOException {
        if (copyDefaults) {
            copy(defaults, values);
        }
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            yaml().dump(values, out);
        }
    }

    private static Object find(Object map, String path) {
        for (String key : path.split("\\.")) {
            if (!(map instanceof Map)) {
                return null;
            }
            map = ((Map<?, ?>) map).get(key);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            Object old = into.putIfAbsent(key, value);
            if (old instanceof Map && value instanceof Map) {
                copy((Map<String, Object>) value, (Map<String, Object>) old);
            }
        });
    }

    private static Map<String, Object> read(Reader in) throws IOException {
        try (Reader reader = in) {
            Map<String, Object> map = yaml().load(reader);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }
}
