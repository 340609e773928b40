package org.bukkit.entity;

/** Stand-in for Bukkit's Tameable: an animal that is tamed once a player owns it. */
public class Tameable extends LivingEntity {
    private Player owner;
    protected boolean sitting;

    protected Tameable(EntityType type) {
        super(type);
    }

    public Player getOwner() {
        return owner;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    public boolean isTamed() {
        return owner != null;
    }

    public boolean isSitting() {
        return sitting;
    }
}
