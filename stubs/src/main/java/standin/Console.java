package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Tameable;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.plugin.PluginManager;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

/**
 * Stand-in server's console: starts the stand-in server in the current folder and plays it from
 * the lines typed on standard input, until "stop" or the end of input. The README lists the lines.
 * With the argument "without-worldguard", the server has no WorldGuard.
 */
public class Console {
    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in)).lines().iterator(), new File("."),
                !Arrays.asList(args).contains("without-worldguard"));
    }

    public static void run(Iterator<String> lines, File folder, boolean worldGuard) throws Exception {
        Server server = new Server(folder, worldGuard);
        PluginManager plugins = server.getPluginManager();
        List<LivingEntity> animals = server.getWorld().getLivingEntities();
        while (lines.hasNext()) {
            String[] w = lines.next().trim().split("\\s+");
            if (w[0].equals("stop")) {
                break;
            }
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "join" -> server.getPlayer(w[1]).teleport(location(w, 2));
                    case "op" -> server.getPlayer(w[1]).setOp(true);
                    case "spawn" -> {
                        Tameable animal = (Tameable) server.getWorld().spawnEntity(location(w, 2),
                                EntityType.valueOf(w[1].equals("cat") ? "OCELOT" : w[1].toUpperCase()));
                        if (w.length > 5) {
                            animal.setOwner(server.getPlayer(w[5]));
                        }
                        System.out.println("#" + animals.size());
                    }
                    case "click" -> plugins.callEvent(new PlayerInteractEntityEvent(server.getPlayer(w[1]),
                            animals.get(Integer.parseInt(w[2]) - 1)));
                    case "region" -> ((WorldGuardPlugin) plugins.getPlugin("WorldGuard")).addRegion(Integer.parseInt(w[1]),
                            Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Arrays.asList(w).subList(5, w.length));
                    case "disable" -> plugins.disablePlugin(plugins.getPlugin(w[1]));
                    case "list" -> {
                        for (int n = 1; n <= animals.size(); n++) {
                            Tameable a = (Tameable) animals.get(n - 1);
                            Location l = a.getLocation();
                            System.out.println("#" + n + " " + a.getType() + " owner=" + (a.isTamed() ? a.getOwner().getName() : "none")
                                    + " " + number(l.getX()) + " " + number(l.getY()) + " " + number(l.getZ()) + " sitting=" + a.isSitting());
                        }
                    }
                    default -> {
                        String line = String.join(" ", w);
                        if (w[0].startsWith("/")) {
                            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
                        } else if (w.length > 1 && w[1].startsWith("/")) {
                            server.dispatchCommand(server.getPlayer(w[0]), line.substring(w[0].length() + 2));
                        } else {
                            System.out.println("Unknown line: " + line);
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        server.shutdown();
    }

    private static Location location(String[] w, int from) {
        return new Location(Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
