package org.bukkit.command;

/** Stand-in for Bukkit's Command: a command that a plug-in lists in its plugin.yml. */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
