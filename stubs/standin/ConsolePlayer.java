// Stand-in for a Minecraft server's player, not one: a name typed into the ConsoleServer.
package standin;

import org.bukkit.entity.Player;

class ConsolePlayer implements Player {
	private final ConsoleServer server;
	private final String name;

	ConsolePlayer(ConsoleServer server, String name) {
		this.server = server;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public boolean isOnline() {
		return server.isOnline(this);
	}

	@Override
	public void kickPlayer(String message) {
		server.kick(this, message);
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Ignores the permission name, which Bukkit checks; only op status counts here.
		return server.ops.contains(name);
	}
}
