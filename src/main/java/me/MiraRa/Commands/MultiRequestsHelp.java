/*
 * Handles the help command for players: after a permission check it prints a fixed list of the
 * four teleport commands when given no argument or the single argument help. Otherwise it replies
 * with configurable messages from the plugin config. Every path returns true, so Bukkit treats the
 * command as handled.
 */
package me.MiraRa.Commands;

import me.MiraRa.Teleport.Teleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MultiRequestsHelp implements CommandExecutor {

    private Teleport plugin;

    public MultiRequestsHelp(Teleport plugin) {

        this.plugin = plugin;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)){

            sender.sendMessage("[MultiRequests] Only Players can use this Command!");
            return true;

        }

        Player p = (Player) sender;

        // Permission is checked before the arguments, so a player without MultiRequests.Help gets
        // No_Permission whatever they typed.
        if(p.hasPermission("MultiRequests.Help")){

            if(args.length == 0){

                // These lines carry their colour codes with the § sign directly, while the config
                // messages below use & and are translated at send time.
                p.sendMessage("§2------§eMultiRequests§2------");
                p.sendMessage("§3/tpa [Player] §a- Sends a Teleport request");
                p.sendMessage("§3/tpahere [Player] §a- Sends a Teleport request!");
                p.sendMessage("§3/tpdeny §a- Reject a Teleport request");
                p.sendMessage("§3/tpaccept §a- Accept a Teleport request");
                p.sendMessage("§2-----------------------");


            } else if(args.length == 1){

                // A single argument other than help matches no branch, and the player gets no
                // reply at all.
                if(args[0].equalsIgnoreCase("help")){

                    p.sendMessage("§2------§eMultiRequests§2------");
                    p.sendMessage("§3/tpa [Player] §a- Sends a Teleport request");
                    p.sendMessage("§3/tpahere [Player] §a- Sends a Teleport request!");
                    p.sendMessage("§3/tpdeny §a- Reject a Teleport request");
                    p.sendMessage("§3/tpaccept §a- Accept a Teleport request");
                    p.sendMessage("§2-----------------------");

                }

            } else{

                // Two or more arguments land here; the config text has its <Command> placeholder
                // filled with /MultiRequests and its & codes turned into colours.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.Unknown_Command").replace("<Command>", "/MultiRequests")));

            }



        } else{

            p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("MultiRequests.No_Permission")));

        }

        // Returning true stops Bukkit from also printing the usage text after the reply.
        return true;
    }
}
