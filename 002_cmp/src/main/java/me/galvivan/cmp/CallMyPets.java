/*
 * Bukkit plugin handling three commands: reloading its config, counting the sender's wolves, and
 * teleporting the sender's tamed wolves to them. The callmywolves switch is read from config into
 * cmws at enable and on reload, and callmywolves checks it before any other check. When WorldGuard
 * is loaded and enabled, teleporting also requires build rights at the player's location;
 * otherwise no region check is made.
 */
package me.galvivan.cmp;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class CallMyPets extends JavaPlugin implements Listener {

	/**
	 * Only the exact string "true" enables callmywolves; any other value, including null from the
	 * config, disables it.
	 */
	String cmws = "true";

	@Override
	public void onEnable() {
		this.cmws = this.getConfig().getString("commands.callmywolves");

		System.out.println("[CallMyPets] CallMyPets was enabled.");
	}

	@Override
	public void onDisable() {
		// Writes the in-memory config back to disk on shutdown.
		saveConfig();

		System.out.println("[CallMyPets] CallMyPets was disabled.");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only the single argument reload is handled; other argument counts or words get no reply.
		if (cmd.getName().equalsIgnoreCase("callmypets")) {
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("CallMyPets.reload")) {
						this.reloadConfig();
						// Re-read after reloadConfig, otherwise the field would keep the value
						// loaded at enable.
						cmws = this.getConfig().getString("commands.callmywolves");

						sender.sendMessage(ChatColor.GOLD + "[CallMyPets] Reloaded the config.");
					} else {
						sender.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
					}
				}
			}
		}
		
		// Non-player senders get no reply from this command.
		if (cmd.getName().equalsIgnoreCase("countmywolves") && sender instanceof Player) {
			Player p = (Player) sender;
			
			if(p.hasPermission("CallMyPets.countmywolves")) {
			
				int Wcount = 0;
				
				// Only the player's current world is scanned, so wolves in other worlds are not
				// counted.
				for (LivingEntity entity : p.getWorld().getLivingEntities()) {
					if (entity instanceof Wolf) {
						Wolf wf = (Wolf) entity;
			
                        // Calling equals on p means a wolf with a null owner simply yields false.
                        if (p.equals(wf.getOwner())) {
                            Wcount++;
                        }
					}
				}
									
				p.sendMessage(ChatColor.GOLD + "[CallMyPets] You own " + Wcount + " wolves.");
			} else {
				p.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
			}
		}

		if (cmd.getName().equalsIgnoreCase("callmywolves")) {
			if ("true".equals(cmws)) {
				if (sender instanceof Player) {
					Player p = (Player) sender;
					Location l = p.getLocation();

					if (p.hasPermission("CallMyPets.callmywolves")) {
						// When WorldGuard is absent or disabled, the else branch teleports without
						// a region check.
						if (getWorldGuard() != null && getWorldGuard().isEnabled()) {
							if (getWorldGuard().canBuild(p, l)) {
								for (LivingEntity entity : p.getWorld().getLivingEntities()) {
									if (entity instanceof Wolf) {
										Wolf w = (Wolf) entity;

                                        // l is read once before the loop, so every wolf lands on
                                        // the same spot.
                                        if(p.equals(w.getOwner()) && w.isTamed()) {
                                            w.setSitting(false);
                                            w.teleport(l);
                                        }
									}
								}
								
								p.sendMessage(ChatColor.GOLD + "[CallMyPets] Teleported all your wolves to you.");
							} else {
								p.sendMessage(ChatColor.GREEN + "[CallMyPets] You can't do that in this region! (Tip: you can build anywhere, so you can use CMW there!)");
							}
						} else {
							for (LivingEntity entity : p.getWorld().getLivingEntities()) {
								if (entity instanceof Wolf) {
									Wolf w = (Wolf) entity;

                                    if(p.equals(w.getOwner()) && w.isTamed()) {
                                        w.setSitting(false);
                                        w.teleport(l);
                                    }
								}
							}
						}
					} else {
						p.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
					}

				} else {
					sender.sendMessage(ChatColor.GREEN + "Only players can use CallMyPets!");
				}
			} else {
				sender.sendMessage(ChatColor.GREEN + "[CallMyPets] CallMyWolves is not enabled.");
			}
		}

		// Always true, so Bukkit never shows the command's usage text, even for unhandled input.
		return true;
	}

	/**
	 * Returns null when no plugin named WorldGuard is loaded or it is not a WorldGuardPlugin,
	 * which is why callers test for null first.
	 */
	private WorldGuardPlugin getWorldGuard() {
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
	 
	    if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
	        return null;
	    }
	 
	    return (WorldGuardPlugin) plugin;
	}
}
