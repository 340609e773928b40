/*
 * Bukkit plugin that handles chat commands to count or teleport a player's owned cats, horses and
 * wolves. Each command is matched by name in onCommand, and the cat, horse and wolf checks are
 * separate ifs, not one chain. Each teleport command is gated by a "true" flag in the plugin
 * config. It also needs the sender's permission and, when WorldGuard is present and enabled, build
 * rights at the player's spot. processConfigFile fills in missing flags at startup, so later
 * getString lookups find a value.
 */
package me.galvivan.cmp;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class CallMyPets extends JavaPlugin implements Listener {

	public void onEnable() {
		System.out.println("[CallMyPets] CallMyPets was enabled.");
		// Config defaults are written before event registration, so the flags exist before any
		// command can read them.
		processConfigFile();
		getServer().getPluginManager().registerEvents(this,  this);
	}
	
	public void onDisable() {
		// Persists whatever is in memory, including values changed by a reload or by
		// processConfigFile.
		saveConfig();
		System.out.println("[CallMyPets] CallMyPets was disabled.");
	}
	
    /**
     * Returns true on every path, so Bukkit never prints the command's usage text, even for
     * unknown arguments.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

    	if (cmd.getName().equalsIgnoreCase("countmycats")) {
    		if (sender instanceof Player) {
    			Player p = (Player) sender;
    			if (p.hasPermission("CallMyPets.countmycats")) {
	    			int Ccount = 0;
	    			// Only entities in the sender's current world are scanned, so pets in other
	    			// worlds are neither counted nor called.
	    			for(LivingEntity entity : p.getWorld().getLivingEntities()) {
	    	            if(entity instanceof Ocelot) {
	    	            	Ocelot ocl = (Ocelot) entity;
	    	            	// Ownership is tested by equality with the player object, which also
	    	            	// excludes untamed cats whose owner is null.
	    	            	if(p.equals(ocl.getOwner())) {
	    	            		Ccount++;}
	    	            	}
	    	        }
	    			p.sendMessage(ChatColor.GOLD + "[CallMyPets] You own " + Ccount + " cats.");}
    			else {
    				p.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
    			}
    		}
    		else {
    			sender.sendMessage(ChatColor.GREEN + "Only players can use CallMyPets!");
    		}
    	}
    	if(cmd.getName().equalsIgnoreCase("callmycats")) {
    		// The flag is compared as text, case-insensitively, so "TRUE" enables the command and
    		// any other value such as "false" or "no" disables it.
    		if(getConfig().getString("callmycats").equalsIgnoreCase("true")) {
	    		if(sender instanceof Player) {
	    			Player p = (Player) sender;
	    			// The location is captured once before the loop, so every cat lands on the
	    			// same spot even if the player moves meanwhile.
	    			Location l = p.getLocation();
	    			if(p.hasPermission("CallMyPets.callmycats")) {
	    				// With no WorldGuard plugin, or one that is disabled, no region check is
	    				// made and cats are teleported unconditionally.
	    				if(getWorldGuard() == null || !getWorldGuard().isEnabled()) {
	    					for(LivingEntity entity : p.getWorld().getLivingEntities()) {
		    		            if(entity instanceof Ocelot) {
		    		            	Ocelot o = (Ocelot) entity;
		    		            	if(p.equals(o.getOwner())) {
		    		            		o.teleport(l);}
		    		            	}
		    		        }
	    					p.sendMessage(ChatColor.GOLD + "[CallMyPets] Teleported all your cats to you.");
	    				}
	    				else {
	    		    		// The build check is made at the player's location, the teleport
	    		    		// destination, not at where each cat currently is.
	    		    		if(getWorldGuard().canBuild(p, l)) {
	    		    			for(LivingEntity entity : p.getWorld().getLivingEntities()) {
	    		    	            if(entity instanceof Ocelot) {
	    		    	            	Ocelot o = (Ocelot) entity;
	    		    	            	if(p.equals(o.getOwner())) {
	    		    	            		o.teleport(l);}
	    		    	            	}
	    		    	        }
	    		    			p.sendMessage(ChatColor.GOLD + "[CallMyPets] Teleported all your cats to you.");
	    		    		}
	    		    		else {
			    				sender.sendMessage(ChatColor.GREEN + "[CallMyPets] You can't do that in this region! (Tip: you can build anywhere, so you can use CMP there!)");
			    			}
	    				}
	    			}
	    			else {
	    				p.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
	    			}
	    		}
	    		else {
	    			sender.sendMessage(ChatColor.GREEN + "Only players can use CallMyPets!");
	    		}
    		}
    		else {
    			sender.sendMessage(ChatColor.GREEN + "[CallMyPets] CallMyCats is not enabled.");
    		}
    	}
    	else if (cmd.getName().equalsIgnoreCase("callmypets")
    			&& args.length == 1) {

    		if (args[0].equalsIgnoreCase("reload")) {
    			if (sender.hasPermission("CallMyPets.reload")) {
    				// Rereads the file from disk; values in it replace what processConfigFile set
    				// in memory.
    				this.reloadConfig();
        			sender.sendMessage(ChatColor.GOLD + "[CallMyPets] Reloaded the config.");
        		}
    			else {
    				sender.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
    			}
        	}
    	}
    	if (cmd.getName().equalsIgnoreCase("countmyhorses")) {
    		if (sender instanceof Player) {
    			Player p = (Player) sender;
    			if (p.hasPermission("CallMyPets.countmyhorses")) {
    			int Hcount = 0;
    			for(LivingEntity entity : p.getWorld().getLivingEntities()) {
    	            if(entity instanceof Horse) {
    	            	Horse hrs = (Horse) entity;
    	            	if(p.equals(hrs.getOwner())) {
    	            		Hcount++;}
    	            	}
    	        }
    			p.sendMessage(ChatColor.GOLD + "[CallMyPets] You own " + Hcount + " horses."); }
    			else {
    				p.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
    			}
    		}
    		else {
    			sender.sendMessage(ChatColor.GREEN + "Only players can use CallMyPets!");
    		}
    	}
    	if(cmd.getName().equalsIgnoreCase("callmyhorses")) {
    		// Same gating as callmycats, but reads the separate callmyhorses flag.
    		if(getConfig().getString("callmyhorses").equalsIgnoreCase("true")) {
	    		if(sender instanceof Player) {
	    			Player p = (Player) sender;
	    			// The destination is fixed here, before the permission and region checks.
	    			Location l = p.getLocation();
	    			if(p.hasPermission("CallMyPets.callmyhorses")) {
	    				if(getWorldGuard() == null || !getWorldGuard().isEnabled()) {
	    					for(LivingEntity entity : p.getWorld().getLivingEntities()) {
		    		            if(entity instanceof Horse) {
		    		            	Horse h = (Horse) entity;
		    		            	if(p.equals(h.getOwner())) {
		    		            		h.teleport(l);}
		    		            	}
		    		        }
	    					p.sendMessage(ChatColor.GOLD + "[CallMyPets] Teleported all your horses to you.");
	    				}
	    				else {
	    		    		if(getWorldGuard().canBuild(p, l)) {
	    		    			for(LivingEntity entity : p.getWorld().getLivingEntities()) {
	    		    	            if(entity instanceof Horse) {
	    		    	            	Horse h = (Horse) entity;
	    		    	            	if(p.equals(h.getOwner())) {
	    		    	            		h.teleport(l);}
	    		    	            	}
	    		    	        }
	    		    			p.sendMessage(ChatColor.GOLD + "[CallMyPets] Teleported all your horses to you.");
	    		    		}
	    		    		else {
			    				sender.sendMessage(ChatColor.GREEN + "[CallMyPets] You can't do that in this region! (Tip: you can build anywhere, so you can use CMP there!)");
			    			}
	    				}
	    			}
	    			else {
	    				p.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
	    			}
	    		}
	    		else {
	    			sender.sendMessage(ChatColor.GREEN + "Only players can use CallMyPets!");
	    		}
    		}
    		else {
    			sender.sendMessage(ChatColor.GREEN + "[CallMyPets] CallMyHorses is not enabled.");
    		}
    	}
    	if(cmd.getName().equalsIgnoreCase("countmywolves")) {
    		if (sender instanceof Player) {
    			Player p = (Player) sender;
    			if (p.hasPermission("CallMyPets.countmywolves")) {
    			int Wcount = 0;
    			// Like the cat count, this only scans the sender's current world.
    			for(LivingEntity entity : p.getWorld().getLivingEntities()) {
    	            if(entity instanceof Wolf) {
    	            	Wolf wf = (Wolf) entity;
    	            	if(p.equals(wf.getOwner())) {
    	            		Wcount++;}
    	            	}
    	        }
    			p.sendMessage(ChatColor.GOLD + "[CallMyPets] You own " + Wcount + " wolves."); }
    			else {
    				p.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
    			}
    		}
    	}
    	if(cmd.getName().equalsIgnoreCase("callmywolves")) {
    		// Reads the callmywolves flag; the nesting below uses early returns instead of else
    		// blocks.
    		if(getConfig().getString("callmywolves").equalsIgnoreCase("true")) {
	    		if(sender instanceof Player) {
	    			Player p = (Player) sender;
	    			Location l = p.getLocation();
	    			if(p.hasPermission("CallMyPets.callmywolves")) {
	    				if(getWorldGuard() == null || !getWorldGuard().isEnabled()) {
	    					for(LivingEntity entity : p.getWorld().getLivingEntities()) {
		    		            if(entity instanceof Wolf) {
		    		            	Wolf w = (Wolf) entity;
		    		            	// Besides ownership, wolves must also report themselves as
		    		            	// tamed to be moved.
		    		            	if(p.equals(w.getOwner()) &&
		    		            			w.isTamed()) {
		    		            		// Sitting is cleared before the teleport so each wolf
		    		            		// arrives standing rather than staying seated at the new
		    		            		// spot.
		    		            		w.setSitting(false);
		    		            		w.teleport(l);}
		    		            	}
		    		        }
	    					p.sendMessage(ChatColor.GOLD + "[CallMyPets] Teleported all your wolves to you.");
	    					// Returning here skips the WorldGuard check below, which is reached
	    					// only when WorldGuard is present and enabled.
	    					return true;
	    				}
	    		    		if(getWorldGuard().canBuild(p, l)) {
	    		    			for(LivingEntity entity : p.getWorld().getLivingEntities()) {
	    		    	            if(entity instanceof Wolf) {
	    		    	            	Wolf w = (Wolf) entity;
	    		    	            	if(p.equals(w.getOwner()) &&
	    		    	            			w.isTamed()) {
	    		    	            		w.setSitting(false);
	    		    	            		w.teleport(l);}
	    		    	            	}
	    		    	        }
	    		    			p.sendMessage(ChatColor.GOLD + "[CallMyPets] Teleported all your wolves to you.");
	    		    			return true;
	    		    		}
		    				// Reached only when WorldGuard is active and canBuild refused the
		    				// player's location, since the allowed case returned above.
		    				p.sendMessage(ChatColor.GREEN + "[CallMyPets] You can't do that in this region! (Tip: you can build anywhere, so you can use CMP there!)");
	    			}
	    			else {
	    				p.sendMessage(ChatColor.GREEN + "You don't have enough permissions for that!");
	    			}
	    		}
	    		else {
	    			sender.sendMessage(ChatColor.GREEN + "Only players can use CallMyPets!");
	    		}}
    		else {
    			sender.sendMessage(ChatColor.GREEN + "[CallMyPets] CallMyWolves is not enabled.");
    		}
    	}
    	return true;
    }
    /**
     * Fills the config with a "true" default for each of the three call flags, but only where the
     * key is absent. For example, a file holding callmycats: false keeps false, while missing
     * callmywolves and callmyhorses become "true".
     */
    public void processConfigFile() {
    	Map<String, Object> defParams = new HashMap<String, Object>();
		// copyDefaults is switched on before the loop, so any embedded defaults are merged into
		// the saved file too.
		getConfig().options().copyDefaults(true);
    	defParams.put("callmywolves", "true");
    	defParams.put("callmyhorses", "true");
    	defParams.put("callmycats", "true");
    	for(Map.Entry<String, Object> e : defParams.entrySet()) {
    		if(! getConfig().contains(e.getKey())) {
    			getConfig().set(e.getKey(), e.getValue());
    		}
    	}
    	// Writing the file here makes the filled-in flags visible to server admins, who can then
    	// edit them.
    	this.saveConfig();
    }
    /**
     * Looks the plugin up by name on every call, so each teleport command does several lookups. It
     * returns null when no plugin is registered as "WorldGuard" or when that plugin is not a
     * WorldGuardPlugin.
     */
    private WorldGuardPlugin getWorldGuard() {
    	Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
    	// The instanceof test already rejects null, so both conditions lead to the same null
    	// result.
    	if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
    	    return null;
    	}
    	return (WorldGuardPlugin) plugin;
    }
}
