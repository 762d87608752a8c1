// Stand-in for the Bukkit API: a player casts or reels in a fishing rod.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerFishEvent {

	private final Player player;
	private final Entity caught;

	public PlayerFishEvent(Player player, Entity caught) {
		this.player = player;
		this.caught = caught;
	}

	public Player getPlayer() {
		return player;
	}

	// Null on a plain cast, when nothing is hooked.
	public Entity getCaught() {
		return caught;
	}

}
