package org.bukkit.event.player;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerInteractEntityEvent: a player right-clicked an animal. */
public class PlayerInteractEntityEvent {
    private final Player player;
    private final LivingEntity clicked;

    public PlayerInteractEntityEvent(Player player, LivingEntity clicked) {
        this.player = player;
        this.clicked = clicked;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Typed LivingEntity here, whereas Bukkit's getRightClicked returns Entity.
     */
    public LivingEntity getRightClicked() {
        return clicked;
    }
}
