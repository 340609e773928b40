package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player: prints what he is sent, and has every permission once op. */
public class Player implements CommandSender {
    private final String name;
    private final World world;
    private Location location;
    private boolean op;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Any permission follows op alone, whereas Bukkit also gives non-ops the permissions whose
     * default is true.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }
}
