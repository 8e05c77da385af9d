// Stand-in for the Bukkit server API: a plug-in's config.yml, read when the plug-in is created and
// written by save. Dotted paths such as MultiRequests.teleport_delay.Seconds name nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final File file;
    private final Map<String, Object> values;
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public FileConfiguration(File file) {
        this.file = file;
        Map<String, Object> loaded = null;
        if(file.exists()){
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)){
                loaded = new Yaml().load(reader);
            } catch (IOException e){
                throw new UncheckedIOException(e);
            }
        }
        values = loaded == null ? new LinkedHashMap<>() : loaded;
    }

    public Options options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    // Null when the path is missing.
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * Reads only what the file held, never the addDefault values: a missing path gives null, false
     * or 0 here until save has copied defaults in, while Bukkit's getters fall back to the
     * defaults.
     */
    private Object get(String path) {
        Object value = values;
        for(String key : path.split("\\.")){
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    // With copyDefaults, fills in the defaults that the file lacks, keeping every value it has.
    @SuppressWarnings("unchecked")
    public void save() {
        if(options.copyDefaults){
            for(Map.Entry<String, Object> entry : defaults.entrySet()){
                Map<String, Object> section = values;
                String[] keys = entry.getKey().split("\\.");
                for(int i = 0; i < keys.length - 1; i++){
                    section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
                }
                section.putIfAbsent(keys[keys.length - 1], entry.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        if(options.header != null){
            for(String line : options.header.split("\n")){
                text.append(("# " + line).trim()).append('\n');
            }
            text.append('\n');
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setSplitLines(false);
        text.append(new Yaml(dumperOptions).dump(values));
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
        } catch (IOException e){
            throw new UncheckedIOException(e);
        }
    }

    public static class Options {

        private String header;
        private boolean copyDefaults;

        public Options header(String header) {
            this.header = header;
            return this;
        }

        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }
}
