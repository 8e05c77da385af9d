// Stand-in for the Bukkit server API: fired when an entity, here always a player, takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class EntityDamageEvent {

    private final Player entity;

    public EntityDamageEvent(Player entity) {
        this.entity = entity;
    }

    public EntityType getEntityType() {
        return EntityType.PLAYER;
    }

    public Player getEntity() {
        return entity;
    }
}
