package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

/**
 * Stand-in for a Bukkit server, not a Minecraft server: one world, its players, and the plug-ins
 * whose plugin.yml is on the classpath, with the WorldGuard stand-in beside them unless the server
 * is made without it. Its data lives under the folder that it is given. The console of
 * standin.Console drives it.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final File folder;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("console: " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    @SuppressWarnings("unchecked")
    public Server(File folder, boolean worldGuard) throws Exception {
        this.folder = folder;
        if (worldGuard) {
            load("WorldGuard", new WorldGuardPlugin(), Map.of());
        }
        ClassLoader loader = getClass().getClassLoader();
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            Map<String, Object> yml;
            try (InputStream in = url.openStream()) {
                yml = new Yaml().load(in);
            }
            Object plugin = loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
            load((String) yml.get("name"), (JavaPlugin) plugin, (Map<String, Object>) yml.getOrDefault("commands", Map.of()));
        }
    }

    private void load(String name, JavaPlugin plugin, Map<String, Object> pluginCommands) {
        plugin.init(this, new File(folder, "plugins/" + name));
        pluginManager.addPlugin(name, plugin);
        pluginCommands.keySet().forEach(command -> commands.put(command.toLowerCase(), plugin));
        plugin.setEnabled(true);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld() {
        return world;
    }

    /** The player of that name, made on first use. */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, world));
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Hands a typed command, without its slash, to the enabled plug-in that lists it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null || !plugin.isEnabled()) {
            sender.sendMessage("Unknown command");
            return false;
        }
        return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void shutdown() {
        pluginManager.disablePlugins();
    }
}
