// Stand-in for the Bukkit server API: an online player of the stand-in server, which prints what
// the player receives and where the player is teleported.
package org.bukkit.entity;

import java.io.PrintStream;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final PrintStream out;
    private Location location;
    private boolean op;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // No plug-in declares permissions here, so only operators have them, as on a server.
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        out.println(name + ": " + ChatColor.stripColor(message));
    }

    public void teleport(Player other) {
        location = other.location;
        out.println(name + " teleported to " + location);
    }
}
