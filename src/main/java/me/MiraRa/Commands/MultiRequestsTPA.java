/*
 * Records a teleport request from the sending player to a named online player. Both players are
 * told through config messages, and the pair is stored in the shared static map tpa, which the
 * accept and deny commands read and clear. Self-requests, offline names and wrong argument counts
 * each get their own config message instead.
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

public class MultiRequestsTPA implements CommandExecutor {

    private Teleport plugin;

    public MultiRequestsTPA(Teleport plugin){

        this.plugin = plugin;
    }

    /**
     * Keyed by the player who received the request and valued by the player who sent it; because
     * put replaces, a second /tpa to the same target from someone else overwrites the first
     * requester.
     */
    public static HashMap<Player, Player> tpa = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)){

            sender.sendMessage("[MultiRequests] Only players can use this command!");
            return true;

        }

        Player p = (Player) sender;

        if(p.hasPermission("MultiRequests.tpa_request")){

            if(args.length == 1){

                Player target = Bukkit.getPlayer(args[0]);

                if(target != null){

                    if(target != p){

                        target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Get_Teleport_request").replace("<Player>", p.getName())));
                        // The sender's confirmation uses the name as typed, not the target's own
                        // name.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Sends_Teleport_request").replace("<Player>", args[0])));

                        // The lookup uses the sender as key, so this drops a request the sender
                        // had received, not one they sent.
                        if(tpa.containsKey(p)){

                            tpa.remove(p);

                        }
                        tpa.put(target, p);

                    } else{

                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Request_to_Yourself")));
                    }

                } else{

                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Not_Online").replace("<Player>", args[0])));
                }


            } else{

                // Zero or two or more arguments are answered with the usage hint /tpa [name].
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Unknown_Command").replace("<Command>", "/tpa [name]")));
            }

        } else{

            p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Permission")));

        }

        return true;
    }
}
