// Stand-in for the Bukkit API: who sends a command and reads messages; they go to standard output.
package org.bukkit.command;

public class CommandSender {

	protected final String name;
	private boolean op = true;

	public CommandSender(String name) {
		this.name = name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	// Every permission that this plugin declares defaults to op.
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}

}
