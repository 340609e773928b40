package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the WorldGuard plug-in: regions that protect columns of the world, where only
 * their members may build.
 */
public class WorldGuardPlugin extends JavaPlugin {
    private record Region(int x1, int z1, int x2, int z2, List<String> members) {
        boolean holds(Location l) {
            int x = (int) Math.floor(l.getX()), z = (int) Math.floor(l.getZ());
            return Math.min(x1, x2) <= x && x <= Math.max(x1, x2) && Math.min(z1, z2) <= z && z <= Math.max(z1, z2);
        }
    }

    private final List<Region> regions = new ArrayList<>();

    /** The console's "region" line: protects the columns from (x1, z1) to (x2, z2). */
    public void addRegion(int x1, int z1, int x2, int z2, List<String> members) {
        regions.add(new Region(x1, z1, x2, z2, members));
    }

    public boolean canBuild(Player player, Location location) {
        return regions.stream().filter(r -> r.holds(location)).allMatch(r -> r.members().contains(player.getName()));
    }
}
