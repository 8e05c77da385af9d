/*
 * Rejects the pending request addressed to the sending player, checking the tpa map before the
 * tpahere map just as the accept command does. Both players are told, the map entries are removed,
 * and the accepter is taken off the matching delay list. An already scheduled delayed teleport
 * then finds nothing to do when it runs. With no pending request, with arguments, or without
 * permission, the player gets a config message instead.
 */
package me.MiraRa.Commands;

import me.MiraRa.Teleport.Teleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MultiRequestsTPDENY implements CommandExecutor {

    private Teleport plugin;

    public MultiRequestsTPDENY(Teleport plugin){

        this.plugin = plugin;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)){

            sender.sendMessage("[MultiRequests] Only players can use this command!");
            return true;

        }

        Player p = (Player) sender;
        // Looked up before the permission check; a value is only dereferenced in a branch whose
        // map contains the sender.
        Player tpaPlayer = MultiRequestsTPA.tpa.get(p);
        Player tpaherePlayer = MultiRequestsTPAHERE.tpahere.get(p);

        if(p.hasPermission("MultiRequests.tpdeny")){

            if(args.length == 0){

                if(MultiRequestsTPA.tpa.containsKey(p)){

                    try {
                        // Both request kinds use the same denied messages, with <Player> filled by
                        // the other player's name.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.You_Request_Denied").replace("<Player>", tpaPlayer.getName())));
                        tpaPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Someone_Request_Denied").replace("<Player>", p.getName())));

                        // Removes the sender's entry and also any request addressed to the
                        // requester, and cancels a delayed teleport already accepted.
                        MultiRequestsTPA.tpa.remove(p);
                        MultiRequestsTPA.tpa.remove(tpaPlayer);
                        // The delayed task in the accept command checks this list before moving
                        // anyone, so removing the sender here stops a pending teleport.
                        MultiRequestsTPACCEPT.tpaDelay.remove(p);

                    } catch (Exception e){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Request")));
                    }

                } else if(MultiRequestsTPAHERE.tpahere.containsKey(p)){

                    try {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.You_Request_Denied").replace("<Player>", tpaherePlayer.getName())));
                        tpaherePlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Someone_Request_Denied").replace("<Player>", p.getName())));

                        // Also drops any tpahere request addressed to the requester before
                        // removing the sender's own entry.
                        MultiRequestsTPAHERE.tpahere.remove(tpaherePlayer);
                        MultiRequestsTPAHERE.tpahere.remove(p);
                        MultiRequestsTPACCEPT.tpahereDelay.remove(p);

                    } catch (Exception e){
                        // The removals come after the messages, so if a message throws, the map
                        // entries are left in place and the sender gets No_Request.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Request")));
                    }

                } else{
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Request")));
                }


            } else{

                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Unknown_Command").replace("<Command>", "/tpdeny")));

            }

        } else{

            p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Permission")));
        }


        // Returning true stops Bukkit from also printing the usage text after the reply.
        return true;
    }
}
