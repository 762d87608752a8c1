// Stand-in for the Bukkit API: a thing in the world, such as a hooked item.
package org.bukkit.entity;

public class Entity {

	private final EntityType type;

	public Entity(EntityType type) {
		this.type = type;
	}

	public EntityType getType() {
		return type;
	}

}
