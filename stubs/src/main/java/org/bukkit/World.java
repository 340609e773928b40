package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Wolf;

/** Stand-in for Bukkit's World: the stand-in server's one world and the animals in it. */
public class World {
    private final List<LivingEntity> entities = new ArrayList<>();

    /**
     * Returns the world's own live list, unlike Bukkit, which builds a new list on each call.
     */
    public List<LivingEntity> getLivingEntities() {
        return entities;
    }

    public LivingEntity spawnEntity(Location location, EntityType type) {
        LivingEntity entity = switch (type) {
            case WOLF -> new Wolf();
            case HORSE -> new Horse();
            case OCELOT -> new Ocelot();
        };
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }
}
