// Stand-in for the Bukkit server API: the kinds of entity; players are the only ones here.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
