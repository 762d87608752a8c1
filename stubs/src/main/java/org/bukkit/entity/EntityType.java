// Stand-in for the Bukkit API: the kinds of entity, an item on the ground and one animal.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM, PIG
}
