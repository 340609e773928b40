package org.bukkit.entity;

/** Stand-in for Bukkit's EntityType: the kinds of animal that the stand-in server spawns. */
public enum EntityType {
    WOLF, HORSE, OCELOT
}
