package me.MiraRa.Listener;

import me.MiraRa.Commands.MultiRequestsTPA;
import me.MiraRa.Commands.MultiRequestsTPACCEPT;
import me.MiraRa.Commands.MultiRequestsTPAHERE;
import me.MiraRa.Teleport.Teleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Cancels a pending delayed teleport when the waiting player moves to another block or takes
 * damage; registered only when moving during the delay is not allowed.
 */
public class Action_listener implements Listener {

    private Teleport plugin;

    public Action_listener(Teleport plugin) {
        this.plugin = plugin;
    }

    //Listener to stop the delay and cancel teleport if the player move.
    @EventHandler
    public void onmove(PlayerMoveEvent e) {

        Player p = e.getPlayer();

        if (MultiRequestsTPACCEPT.tpaDelay.contains(p)) {


            // Compares block coordinates, so turning the head or shifting inside the same block
            // does not cancel; only crossing a block boundary does.
            if (e.getFrom().getBlockX() != e.getTo().getBlockX() || e.getFrom().getBlockY() != e.getTo().getBlockY() || e.getFrom().getBlockZ() != e.getTo().getBlockZ()) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.You_cancel")));
                // A player in tpaDelay is looked up in the tpa map to find the other player to
                // notify.
                MultiRequestsTPA.tpa.get(p).sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.Someone_cancel").replace("<Player>", p.getName())));
                MultiRequestsTPACCEPT.tpaDelay.remove(p);
            }

        } else if (MultiRequestsTPACCEPT.tpahereDelay.contains(p)) {

            if (e.getFrom().getBlockX() != e.getTo().getBlockX() || e.getFrom().getBlockY() != e.getTo().getBlockY() || e.getFrom().getBlockZ() != e.getTo().getBlockZ()) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.You_cancel")));
                // A player in tpahereDelay pairs with the tpahere map instead.
                MultiRequestsTPAHERE.tpahere.get(p).sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.Someone_cancel").replace("<Player>", p.getName())));
                MultiRequestsTPACCEPT.tpahereDelay.remove(p);
            }
        }

    }

    //Listener to cancel the teleport delay if the player get dmg.
    @EventHandler
    public void playerdmg(EntityDamageEvent e) {

        // The cast below is only valid after this type check.
        if (e.getEntityType() == EntityType.PLAYER) {

            Player p = (Player) e.getEntity();

            // Any damage cancels, with no threshold; tpaDelay is checked first, so a player in both
            // sets is handled only as tpaDelay.
            if (MultiRequestsTPACCEPT.tpaDelay.contains(p)) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.You_cancel")));
                MultiRequestsTPA.tpa.get(p).sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.Someone_cancel").replace("<Player>", p.getName())));
                MultiRequestsTPACCEPT.tpaDelay.remove(p);

            } else if (MultiRequestsTPACCEPT.tpahereDelay.contains(p)) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.You_cancel")));
                MultiRequestsTPAHERE.tpahere.get(p).sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.teleport_delay.Someone_cancel").replace("<Player>", p.getName())));
                MultiRequestsTPACCEPT.tpahereDelay.remove(p);
            }

        }
    }


}
