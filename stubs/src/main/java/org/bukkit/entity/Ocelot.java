package org.bukkit.entity;

/** Stand-in for Bukkit's Ocelot. */
public class Ocelot extends Tameable {
    /**
     * Bukkit's Ocelot is an interface, so it cannot be built with new.
     */
    public Ocelot() {
        super(EntityType.OCELOT);
    }

    public void setSitting(boolean sitting) {
        this.sitting = sitting;
    }
}
