// Stand-in for the Bukkit API: the kinds of potion effect, regeneration and one other.
package org.bukkit.potion;

public enum PotionEffectType {

	REGENERATION, SPEED;

	public String getName() {
		return name();
	}

}
