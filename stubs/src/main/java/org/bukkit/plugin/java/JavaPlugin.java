// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Callable;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();
    private Server server;
    private File dataFolder;
    private URL defaults;
    private YamlConfiguration config;

    @SuppressWarnings("unchecked")
    public static void load(Server server, File from, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {from.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> yml = read(loader.findResource("plugin.yml")::openStream);
        ((Map<String, Map<String, Object>>) yml.get("commands")).forEach((name, entry) -> {
            Command command = new Command((String) entry.get("usage"));
            server.commands.put(name, command);
            for (String alias : (List<String>) entry.getOrDefault("aliases", new ArrayList<>())) server.commands.put(alias, command);
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.dataFolder = new File(pluginsFolder, (String) yml.get("name"));
        plugin.defaults = loader.findResource("config.yml");
        plugins.put(plugin.getClass(), plugin);
        plugin.onEnable();
    }

    private static Map<String, Object> read(Callable<InputStream> source) {
        try (InputStream in = source.call()) {
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : map;
        } catch (FileNotFoundException e) {
            return new LinkedHashMap<>();
        } catch (Exception e) {
            // Malformed YAML throws here; Bukkit's loadConfiguration logs it instead of throwing.
            throw new IllegalStateException(e);
        }
    }

    private void write(Callable<InputStream> source) {
        dataFolder.mkdirs();
        try (InputStream in = source.call()) {
            Files.copy(in, configFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private File configFile() { return new File(dataFolder, "config.yml"); }
    /**
     * An unregistered class gives null here; Bukkit's getPlugin throws instead.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) { return type.cast(plugins.get(type)); }
    public void onEnable() {}
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Command getCommand(String name) { return server.commands.get(name); }
    public void reloadConfig() { config = new YamlConfiguration(read(() -> new FileInputStream(configFile())), read(defaults::openStream)); }
    /**
     * Write failures throw here; Bukkit's saveConfig logs them.
     */
    public void saveConfig() { write(() -> new ByteArrayInputStream(getConfig().saveToString().getBytes("UTF-8"))); }
    public void saveDefaultConfig() { if (!configFile().exists()) write(defaults::openStream); }

    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
