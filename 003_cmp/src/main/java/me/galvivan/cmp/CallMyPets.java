/*
 * Implements a server plugin that lets players teleport their tamed wolves, horses and cats to
 * themselves, count them, and call back the last one they right-clicked. Commands arrive through
 * onCommand, which checks the sender type, a per-command permission and, for the call commands, an
 * on/off flag in the config. It then hands off to callPets, countPets or callLastPet. Ownership is
 * decided by comparing the player with each entity's owner across the player's current world. The
 * plugin config holds the three feature flags, written as defaults at enable, and one entry per
 * player name that onPlayerInteractEntity fills with a pet's UUID and callLastPet reads.
 */
package me.galvivan.cmp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CallMyPets extends JavaPlugin implements Listener {
     
    public void onEnable() {
        // Registers this same object as the event listener; without it onPlayerInteractEntity
        // never runs and callLastPet has no entries to read.
        getServer().getPluginManager().registerEvents(this, this);
        // Runs at enable before any command can arrive, so the three flag keys exist in the config
        // by the time onCommand reads them with getString.
        processConfigFile();
        System.out.println("[CallMyPets] CallMyPets was enabled.");
    }
     
    public void onDisable() {
        // Writes the in-memory config, including last-pet entries, to disk on shutdown.
        saveConfig();
        System.out.println("[CallMyPets] CallMyPets was disabled.");
    }
    
    /**
     * Shared reply texts, given a colour code at each use.
     */
    String needPlayer = "[CallMyPets] You need to be a player to do this.";
    String noPermission = "[CallMyPets] Not enough permissions.";
    
    /**
     * Each command name is tested in its own if block; the names differ, so at most one block acts
     * per call. Returning true in every case means the server never shows the command's usage
     * text, even when a check fails.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {       
        if (cmd.getName().equalsIgnoreCase("calllastpet")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;        
                if (p.hasPermission("CallMyPets.calllastpet")) {
                    callLastPet(p);
                } else {
                    p.sendMessage(ChatColor.GREEN + noPermission);
                }
            } else {
                sender.sendMessage(ChatColor.GREEN + needPlayer);
            }
        }       
        if (cmd.getName().equalsIgnoreCase("countmycats")) {
            if (sender instanceof Player) {
                Player p = (Player) sender; 
                if (p.hasPermission("CallMyPets.countmycats")) {
                    countPets(p, "cat");
                } else {
                    p.sendMessage(ChatColor.GREEN + noPermission);
                }
            } else {
                sender.sendMessage(ChatColor.GREEN + needPlayer);
            }
        }
        if (cmd.getName().equalsIgnoreCase("callmycats")) {
            // The flag is compared as text ignoring case, so "true" or "TRUE" enables the command
            // and any other value disables it. The flag is checked before the sender type, so a
            // console sender with the feature off gets the disabled message rather than the
            // player-only one.
            if (getConfig().getString("callmycats").equalsIgnoreCase("true")) {
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    if (p.hasPermission("CallMyPets.callmycats")) {
                        callPets(p, "cat");
                    } else {
                        sender.sendMessage(ChatColor.GREEN + noPermission);
                    }
                } else {
                    sender.sendMessage(ChatColor.GREEN + needPlayer);
                }
            } else {
                sender.sendMessage(ChatColor.GREEN + "[CallMyPets] CallMyCats is not enabled.");
            }
        }
        if (cmd.getName().equalsIgnoreCase("callmypets")) {
            // Only the exact form with the single argument "reload" does anything; no arguments or
            // any other argument produce no reply. No Player check is made, so the console may
            // reload.
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("reload")) {
                    if (sender.hasPermission("CallMyPets.reload")) {
                        // Rereads the config from disk; last-pet entries are saved as soon as they
                        // are set, so none are lost here.
                        reloadConfig();
                        sender.sendMessage(ChatColor.GOLD + "[CallMyPets] Reloaded the config.");
                    } else {
                        sender.sendMessage(ChatColor.GREEN + noPermission);
                    }
                }
            }
        }
        if (cmd.getName().equalsIgnoreCase("countmyhorses")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;        
                if (p.hasPermission("CallMyPets.countmyhorses")) {
                    countPets(p, "horse");
                } else {
                    p.sendMessage(ChatColor.GREEN + noPermission);
                }
            } else {
                sender.sendMessage(ChatColor.GREEN + needPlayer);
            }
        }
        if (cmd.getName().equalsIgnoreCase("callmyhorses")) {
            if (getConfig().getString("callmyhorses").equalsIgnoreCase("true")) {
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    if (p.hasPermission("CallMyPets.callmyhorses")) {
                        callPets(p, "horse");
                    } else {
                        sender.sendMessage(ChatColor.GREEN + noPermission);
                    }
                } else {
                    sender.sendMessage(ChatColor.GREEN + needPlayer);
                }
            } else {
                sender.sendMessage(ChatColor.GREEN + "[CallMyPets] CallMyHorses is not enabled.");
            }
        }
        if (cmd.getName().equalsIgnoreCase("countmywolves")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;        
                if (p.hasPermission("CallMyPets.countmywolves")) {
                    countPets(p, "wolf");
                } else {
                    p.sendMessage(ChatColor.GREEN + noPermission);
                }
            } else {
                sender.sendMessage(ChatColor.GREEN + needPlayer);
            }
        }
        if (cmd.getName().equalsIgnoreCase("callmywolves")) {
            if (getConfig().getString("callmywolves").equalsIgnoreCase("true")) {
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    if (p.hasPermission("CallMyPets.callmywolves")) {
                        callPets(p, "wolf");
                    } else {
                        sender.sendMessage(ChatColor.GREEN + noPermission);
                    }
                } else {
                    sender.sendMessage(ChatColor.GREEN + needPlayer);
                }
            } else {
                sender.sendMessage(ChatColor.GREEN + "[CallMyPets] CallMyWolves is not enabled.");
            }
        }
        return true;
    }
    
    /**
     * Adds each of the three call flags with the text "true" only where its key is absent, so
     * values an admin has changed survive every enable.
     */
    public void processConfigFile() {
        Map<String, Object> defParams = new HashMap<String, Object>();
        getConfig().options().copyDefaults(true);
        defParams.put("callmywolves", "true");
        defParams.put("callmyhorses", "true");
        defParams.put("callmycats", "true");
    
        for (Map.Entry<String, Object> e : defParams.entrySet()) {
            if(!getConfig().contains(e.getKey())) {
                getConfig().set(e.getKey(), e.getValue());
            }
        }
        // Saving at once puts any newly added flags into the file on disk.
        saveConfig();
    }
    
    /**
     * The animal string picks one of three blocks; text other than wolf, horse or cat, compared
     * ignoring case, does nothing and sends no reply.
     */
    public void callPets(Player player, String animal) {
        if (animal.equalsIgnoreCase("wolf")) {
            // The target location is read once before the loop, so every matching wolf lands on
            // the spot where the player stood when the command ran.
            Location loc = player.getLocation();
            // Only living entities of the player's current world are scanned; pets in other worlds
            // stay where they are.
            for(LivingEntity entity : player.getWorld().getLivingEntities()) {       
                if (entity instanceof Wolf) {
                    Wolf wolf = (Wolf) entity;
                    if (player.equals(wolf.getOwner())) {
                        wolf.teleport(loc);
                        // Sitting is set after the teleport, for wolves and cats only; horses get
                        // no such step.
                        wolf.setSitting(true);
                    }
                }
            }
            // This reply is sent even when no wolf matched, so it does not show that any moved.
            player.sendMessage(ChatColor.GREEN + "[CallMyPets] All your wolves were teleported to you.");
        }
        if (animal.equalsIgnoreCase("horse")) {
            Location loc = player.getLocation();
            for(LivingEntity entity : player.getWorld().getLivingEntities()) {       
                if (entity instanceof Horse) {
                    Horse horse = (Horse) entity;
                    if (player.equals(horse.getOwner())) {
                        horse.teleport(loc);
                    }
                }
            }
            player.sendMessage(ChatColor.GREEN + "[CallMyPets] All your horses were teleported to you.");
        }
        if (animal.equalsIgnoreCase("cat")) {
            Location loc = player.getLocation();
            for(LivingEntity entity : player.getWorld().getLivingEntities()) {       
                if (entity instanceof Ocelot) {
                    Ocelot cat = (Ocelot) entity;
                    if (player.equals(cat.getOwner())) {
                        cat.teleport(loc);
                        cat.setSitting(true);
                    }
                }
            }
            player.sendMessage(ChatColor.GREEN + "[CallMyPets] All your cats were teleported to you.");
        }
    }
    
    /**
     * Uses the same world scan and owner test as callPets but moves nothing, only counts.
     */
    public void countPets(Player player, String animal) {
        if (animal.equalsIgnoreCase("wolf")) {
            int amount = 0;
            for(LivingEntity entity : player.getWorld().getLivingEntities()) {       
                if (entity instanceof Wolf) {
                    Wolf wolf = (Wolf) entity;
                    if (player.equals(wolf.getOwner())) {
                        amount++;
                    }
                }
            }
            // Only a count of exactly one takes the singular noun; zero gives "You own 0 wolves."
            // and three gives "You own 3 wolves."
            if (amount == 1) {
                player.sendMessage(ChatColor.GREEN + "[CallMyPets] You own " + amount + " wolf.");
            } else {
                player.sendMessage(ChatColor.GREEN + "[CallMyPets] You own " + amount + " wolves.");
            }
        }
        if (animal.equalsIgnoreCase("horse")) {
            int amount = 0;
            for(LivingEntity entity : player.getWorld().getLivingEntities()) {       
                if (entity instanceof Horse) {
                    Horse horse = (Horse) entity;
                    if (player.equals(horse.getOwner())) {
                        amount++;
                    }
                }
            }
            if (amount == 1) {
                player.sendMessage(ChatColor.GREEN + "[CallMyPets] You own " + amount + " horse.");
            } else {
                player.sendMessage(ChatColor.GREEN + "[CallMyPets] You own " + amount + " horses.");
            }
        }      
        if (animal.equalsIgnoreCase("cat")) {
            int amount = 0;
            for(LivingEntity entity : player.getWorld().getLivingEntities()) {       
                if (entity instanceof Ocelot) {
                    Ocelot cat = (Ocelot) entity;
                    if (player.equals(cat.getOwner())) {
                        amount++;
                    }
                }
            }
            if (amount == 1) {
                player.sendMessage(ChatColor.GREEN + "[CallMyPets] You own " + amount + " cat.");
            } else {
                player.sendMessage(ChatColor.GREEN + "[CallMyPets] You own " + amount + " cats.");
            }
        }
    }
    
    /**
     * Teleports the single entity whose UUID is stored under the player's name.
     */
    public void callLastPet(Player p) {
        // A missing or unreadable entry ends up in the catch block below
        try{
            // The key is the player's name string, matching what onPlayerInteractEntity writes,
            // not the player's UUID.
            UUID lastPet = UUID.fromString(getConfig().getString(p.getName()));
            // The scan covers the player's current world only; if the stored pet is elsewhere or
            // no longer exists, nothing moves and no message is sent.
            for(LivingEntity entity : p.getWorld().getLivingEntities()) {
                if (lastPet.equals(entity.getUniqueId())) {
                    entity.teleport(p.getLocation());
                }
            }
        }catch (Exception ex) {
            p.sendMessage(ChatColor.GREEN + "[CallMyPets] You did not use any pet already.");
        }
    }
    
    // Remembers the last own pet the player right-clicked, keyed by player name
    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent e) {
        // Each entity type is tested before its cast, so the cast matches the entity; a pet owned
        // by someone else leaves the stored entry unchanged.
        if(e.getRightClicked().getType() == EntityType.HORSE) {
            Player p = e.getPlayer();
            Horse horse = (Horse) e.getRightClicked();
            if(p.equals(horse.getOwner())) {
                // Replaces any earlier entry for this player, so only the most recently clicked
                // pet is kept, and writes the file on every such click.
                getConfig().set(p.getName(), horse.getUniqueId().toString());
                saveConfig();
            }
        }
        if (e.getRightClicked().getType() == EntityType.WOLF) {
            Player p = e.getPlayer();
            Wolf wolf = (Wolf) e.getRightClicked();
            if(p.equals(wolf.getOwner())) {
                getConfig().set(p.getName(), wolf.getUniqueId().toString());
                saveConfig();
            }
        }
        if (e.getRightClicked().getType() == EntityType.OCELOT) {
            Player p = e.getPlayer();
            Ocelot cat = (Ocelot) e.getRightClicked();
            if(p.equals(cat.getOwner())) {
                getConfig().set(p.getName(), cat.getUniqueId().toString());
                saveConfig();
            }
        }
    }
}
