package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/** Stand-in for Bukkit's LivingEntity: an animal in the stand-in server's world. */
public class LivingEntity {
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private Location location;

    protected LivingEntity(EntityType type) {
        this.type = type;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    /**
     * Null until the first teleport, whereas a Bukkit entity always has a location.
     */
    public Location getLocation() {
        return location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }
}
