package org.bukkit.entity;

/** Stand-in for Bukkit's Wolf. */
public class Wolf extends Tameable {
    /**
     * Bukkit's Wolf is an interface, so it cannot be built with new.
     */
    public Wolf() {
        super(EntityType.WOLF);
    }

    public void setSitting(boolean sitting) {
        this.sitting = sitting;
    }
}
