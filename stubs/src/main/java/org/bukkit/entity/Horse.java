package org.bukkit.entity;

/** Stand-in for Bukkit's Horse. */
public class Horse extends Tameable {
    public Horse() {
        super(EntityType.HORSE);
    }
}
