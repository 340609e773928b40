package org.bukkit;

/** Stand-in for Bukkit's ChatColor: joined to a string, each gives Minecraft's colour code. */
public enum ChatColor {
    GOLD('6'), GREEN('a');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
