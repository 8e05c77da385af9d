// Stand-in for the Bukkit server API: a command that senders can type.
package org.bukkit.command;

public abstract class Command {
}
