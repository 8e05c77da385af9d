/*
 * Records a request asking a named online player to come to the sender. Both players are told
 * through config messages, and the pair is stored in the shared static map tpahere, which the
 * accept and deny commands read and clear. It mirrors the tpa command, with its own permission and
 * its own message for the receiver.
 */
package me.MiraRa.Commands;

import java.util.HashMap;

import me.MiraRa.Teleport.Teleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MultiRequestsTPAHERE implements CommandExecutor {

    private Teleport plugin;

    public MultiRequestsTPAHERE(Teleport plugin) {

        this.plugin = plugin;

    }

    /**
     * Keyed by the invited player and valued by the sender; on acceptance the key player is moved
     * to the value player, and a later /tpahere to the same target replaces the stored sender.
     */
    public static HashMap<Player, Player> tpahere = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)){

            sender.sendMessage("[MultiRequests] Only players can use this command!");
            return true;

        }

        Player p = (Player) sender;

        if(p.hasPermission("MultiRequests.tpahere_request")){

            if(args.length == 1){

                Player target = Bukkit.getServer().getPlayer(args[0]);

                if(target != null){

                    if(target != p){

                        target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Get_Teleporthere_request").replace("<Player>", p.getName())));
                        // The confirmation reuses the tpa message key and fills in the target's
                        // own name rather than the typed argument.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Sends_Teleport_request").replace("<Player>", target.getName())));

                        // Clears a request addressed to the sender, since the map's keys are the
                        // receivers.
                        if(tpahere.containsKey(p)){
                            tpahere.remove(p);
                        }

                        tpahere.put(target, p);

                    } else{

                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Request_to_Yourself")));
                    }

                } else{

                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Not_Online").replace("<Player>", args[0])));
                }



            } else{

                // Zero or two or more arguments are answered with the usage hint /tpahere [name].
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Unknown_Command").replace("<Command>", "/tpahere [name]")));

            }

        } else{

            p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Permission")));

        }


        return true;
    }
}
