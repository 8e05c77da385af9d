/*
 * Sets up the teleport-request plugin when the server enables it. It writes default messages and
 * delay settings into the config, then binds five commands to their executors. It registers the
 * move and damage listener only when the config allows it. The config must load first, because the
 * listener check reads values that the defaults supply. Each executor and the listener get this
 * plugin instance so they read the same config.
 */
package me.MiraRa.Teleport;

import me.MiraRa.Commands.MultiRequestsHelp;
import me.MiraRa.Commands.MultiRequestsTPA;
import me.MiraRa.Commands.MultiRequestsTPACCEPT;
import me.MiraRa.Commands.MultiRequestsTPAHERE;
import me.MiraRa.Commands.MultiRequestsTPDENY;
import me.MiraRa.Listener.Action_listener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Teleport extends JavaPlugin {


    @Override
    public void onEnable() {
        System.out.println("[MultiRequests] This plugin was coded by ExampleDev");

        //Get config
        loadConfig();

        //Register commands
        registerCommands();

        //Register Listener
        if (getConfig().getBoolean("MultiRequests.teleport_delay.enable") && !getConfig().getBoolean("MultiRequests.teleport_delay.move_while_delay")) {
            // With the defaults (enable true, move_while_delay false) the listener is registered.
            // If either setting changes, moving or taking damage no longer cancels a delayed
            // teleport. The check runs once per enable, so a config edit needs a re-enable to take
            // effect.
            registerListener();
        }

    }

    @Override
    public void onDisable() {
    }

    /**
     * getCommand returns null for a name not declared in the plugin's plugin.yml, so each name
     * here must be declared there or setExecutor throws a NullPointerException.
     */
    public void registerCommands() {
        getCommand("multirequests").setExecutor(new MultiRequestsHelp(this));
        getCommand("tpa").setExecutor(new MultiRequestsTPA(this));
        getCommand("tpdeny").setExecutor(new MultiRequestsTPDENY(this));
        getCommand("tpaccept").setExecutor(new MultiRequestsTPACCEPT(this));
        getCommand("tpahere").setExecutor(new MultiRequestsTPAHERE(this));

    }

    public void registerListener() {
        // Passing this plugin as owner ties the listener's registration to the plugin's lifecycle.
        Bukkit.getPluginManager().registerEvents(new Action_listener(this), this);
    }

    public void loadConfig() {

        getConfig().options().header("Thanks for using this plugin. In this config you can edit the messages of this plugin. Have fun by using this plugin :) \n\n Use for colors the color codes on https://wiki.ess3.net/mc/\n\n");

        // Message values use & colour codes that callers translate at send time, and <Player>,
        // <Command> and <seconds> placeholders that callers replace. For example, Action_listener
        // replaces <Player> in Someone_cancel with the name of the player who cancelled.
        getConfig().addDefault("MultiRequests.Get_Teleport_request", "&8[&eMultiRequests&8]&3 You received a teleport request from &a<Player>&3. Use /tpaccept or /tpdeny.");
        getConfig().addDefault("MultiRequests.Get_Teleporthere_request", "&8[&eMultiRequests&8]&3 You received a teleport request to teleport yourself to &a<Player>&3. Use /tpaccept or /tpdeny.");
        getConfig().addDefault("MultiRequests.Sends_Teleport_request", "&8[&eMultiRequests&8]&3 You have successfully sent your teleport request to &a<Player>&3.");
        getConfig().addDefault("MultiRequests.You_Request_Accepted", "&8[&eMultiRequests&8]&3 You have successfully accepted the teleport request from &a<Player>&3 and will teleport him to yourself.");
        getConfig().addDefault("MultiRequests.You_Requesthere_Accepted", "&8[&eMultiRequests&8]&3 You have successfully accepted the teleport request from &a<Player>&3.");
        getConfig().addDefault("MultiRequests.Someone_Request_Accepted", "&8[&eMultiRequests&8]&3 The player &a<Player>&3 has successfully accepted your teleport request.");
        getConfig().addDefault("MultiRequests.Someone_Requesthere_Accepted", "&8[&eMultiRequests&8]&3 The player &a<Player>&3 has successfully accepted your teleport request and will teleport himself to you.");
        getConfig().addDefault("MultiRequests.You_Request_Denied", "&8[&eMultiRequests&8]&3 You have successfully denied the teleport request from &a<Player>&3.");
        getConfig().addDefault("MultiRequests.Someone_Request_Denied", "&8[&eMultiRequests&8]&3 The player &a<Player>&3 has denied your teleport request.");
        getConfig().addDefault("MultiRequests.Teleport_Yourself", "&8[&eMultiRequests&8]&3 You teleport yourself to &a<Player>&3.");
        getConfig().addDefault("MultiRequests.Teleport_Someone_to_Yourself", "&8[&eMultiRequests&8]&3 &a<Player>&3 teleport himself to you.");
        getConfig().addDefault("MultiRequests.Request_to_Yourself", "&8[&eMultiRequests&8]&3 You can not send a teleport request to yourself!");
        getConfig().addDefault("MultiRequests.Unknown_Command", "&8[&eMultiRequests&8]&3 Please use <Command>.");
        getConfig().addDefault("MultiRequests.Not_Online", "&8[&eMultiRequests&8]&3 The Player &a<Player> &3is not Online!");
        getConfig().addDefault("MultiRequests.No_Request", "&8[&eMultiRequests&8]&3 You have not received a teleport request!");
        getConfig().addDefault("MultiRequests.No_Permission", "&8[&eMultiRequests&8]&3 You have no permission for this command!");
        // onEnable reads enable and move_while_delay right after this method, so their defaults
        // decide listener registration on a fresh config.
        getConfig().addDefault("MultiRequests.teleport_delay.enable", true);
        getConfig().addDefault("MultiRequests.teleport_delay.Seconds", 3);
        getConfig().addDefault("MultiRequests.teleport_delay.move_while_delay", false);
        getConfig().addDefault("MultiRequests.teleport_delay.Message", "&8[&eMultiRequests&8]&3 You will teleport in <seconds> seconds.");
        getConfig().addDefault("MultiRequests.teleport_delay.Teleport", "&8[&eMultiRequests&8]&3 Teleport ...");
        getConfig().addDefault("MultiRequests.teleport_delay.You_cancel", "&8[&eMultiRequests&8]&3 You canceled the teleport.");
        getConfig().addDefault("MultiRequests.teleport_delay.Someone_cancel", "&8[&eMultiRequests&8]&3 The player &a<Player>&3 canceled the teleport.");

        // copyDefaults(true) fills in only the keys missing from the loaded config, so saveConfig
        // writes new defaults to the file but keeps values an admin has already edited.
        getConfig().options().copyDefaults(true);
        saveConfig();

    }
}
