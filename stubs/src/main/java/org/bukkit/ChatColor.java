// Stand-in for the Bukkit API: the colours a message is written in, each a colour code.
package org.bukkit;

public enum ChatColor {

	AQUA('b'), DARK_GRAY('8'), GREEN('a'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

}
