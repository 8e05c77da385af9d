/*
 * Accepts the pending request addressed to the sending player, checking the tpa map first and the
 * tpahere map second, so when both hold an entry the tpa request wins. For tpa the requester is
 * moved to the accepter; for tpahere the accepter is moved to the requester. When the config
 * enables a delay, the move is handed to a scheduled task and the accepter is tracked in tpaDelay
 * or tpahereDelay, which /tpdeny can clear to cancel it. Otherwise the move and the removal of
 * both map entries happen at once.
 */
package me.MiraRa.Commands;

import java.util.ArrayList;

import me.MiraRa.Teleport.Teleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MultiRequestsTPACCEPT implements CommandExecutor {

    private Teleport plugin;

    public MultiRequestsTPACCEPT(Teleport plugin) {

        this.plugin = plugin;

    }

    /**
     * Players who accepted a tpa and are waiting for the delayed teleport; the scheduled task only
     * acts while the accepter is still listed here.
     */
    public static ArrayList<Player> tpaDelay = new ArrayList<Player>();
    /**
     * Same as tpaDelay, for delayed /tpahere teleports.
     */
    public static ArrayList<Player> tpahereDelay = new ArrayList<Player>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)){

            sender.sendMessage("[MultiRequests] Only players can use this command!");
            return true;

        }

        Player p = (Player) sender;
        // Both lookups run before the permission check and may be null; each is only used inside
        // the branch whose map holds the sender as key.
        Player tpaPlayer = MultiRequestsTPA.tpa.get(p);
        Player tpaherePlayer = MultiRequestsTPAHERE.tpahere.get(p);


        if(p.hasPermission("MultiRequests.tpaccept")){

            if(args.length == 0){

                if(MultiRequestsTPA.tpa.containsKey(p)){

                    // Any exception thrown while messaging, scheduling or teleporting is caught
                    // and answered with the No_Request message.
                    try {

                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.You_Request_Accepted").replace("<Player>", tpaPlayer.getName())));
                        tpaPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Someone_Request_Accepted").replace("<Player>", p.getName())));


                        if(plugin.getConfig().getBoolean("MultiRequests.teleport_delay.enable")){
                            tpaPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.Message").replace("<seconds>", String.valueOf(plugin.getConfig().getInt("MultiRequests.teleport_delay.Seconds")))));
                            // A second /tpaccept during the delay must not list the accepter twice.
                            if(!tpaDelay.contains(p)){
                                tpaDelay.add(p);
                            }

                            // The delay is in ticks at 20 per second, so Seconds set to 5
                            // schedules the task 100 ticks later. The map entries stay until the
                            // task runs, so a repeated /tpaccept schedules a second task; the
                            // first to run teleports and removes the accepter from tpaDelay, and
                            // the second then finds it absent and does nothing.
                            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                @Override
                                public void run() {

                                    if(tpaDelay.contains(p)){
                                        tpaPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.Teleport")));
                                        tpaPlayer.teleport(p);
                                        tpaDelay.remove(p);
                                        // Removing the requester's key too clears any request that
                                        // was addressed to the requester.
                                        MultiRequestsTPA.tpa.remove(p);
                                        MultiRequestsTPA.tpa.remove(tpaPlayer);
                                    }

                                }
                            }, (20L * plugin.getConfig().getInt("MultiRequests.teleport_delay.Seconds")));

                        } else{
                            tpaPlayer.teleport(p);
                            MultiRequestsTPA.tpa.remove(p);
                            MultiRequestsTPA.tpa.remove(tpaPlayer);
                        }


                    } catch (Exception e){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Request")));
                    }




                } else if(MultiRequestsTPAHERE.tpahere.containsKey(p)){

                    try{

                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.You_Requesthere_Accepted").replace("<Player>", tpaherePlayer.getName())));
                        tpaherePlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Someone_Requesthere_Accepted").replace("<Player>", p.getName())));

                        if(plugin.getConfig().getBoolean("MultiRequests.teleport_delay.enable")){
                            // In the tpahere case the accepter is the one who moves, so the delay
                            // notice goes to p rather than to the requester.
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.Message").replace("<seconds>", String.valueOf(plugin.getConfig().getInt("MultiRequests.teleport_delay.Seconds")))));


                            if(!tpahereDelay.contains(p)){
                                tpahereDelay.add(p);
                            }

                            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                @Override
                                public void run() {

                                    // Fails once /tpdeny has removed the accepter from
                                    // tpahereDelay, which cancels the move.
                                    if(tpahereDelay.contains(p)){
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.Teleport")));
                                        p.teleport(tpaherePlayer);
                                        tpahereDelay.remove(p);
                                        MultiRequestsTPAHERE.tpahere.remove(tpaherePlayer);
                                        MultiRequestsTPAHERE.tpahere.remove(p);

                                    }


                                }
                            }, (20L * plugin.getConfig().getInt("MultiRequests.teleport_delay.Seconds")));


                        } else{
                            // Without a delay the accepter moves at once, and both the requester's
                            // and the accepter's keys are removed.
                            p.teleport(tpaherePlayer);
                            MultiRequestsTPAHERE.tpahere.remove(tpaherePlayer);
                            MultiRequestsTPAHERE.tpahere.remove(p);
                        }


                    } catch (Exception e){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Request")));
                    }


                } else{
                    // Reached when neither map has an entry keyed by the sender.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Request")));
                }



            } else{

                // Any argument at all is treated as misuse, since the command takes none.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Unknown_Command").replace("<Command>", "/tpaccept")));

            }

        } else{

            p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Permission")));

        }



        return true;
    }
}
