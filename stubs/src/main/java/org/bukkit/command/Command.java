// Stand-in for the Bukkit API: a command that was typed; the plugin reads nothing of it.
package org.bukkit.command;

public class Command {
}
