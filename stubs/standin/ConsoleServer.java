// Stand-in for a Minecraft server, not one: a plain console host that loads the plug-in named
// by plugin.yml as Bukkit does, and lets players be typed in. Started by `mvn -q compile exec:java`.
// Its main thread takes one console line at a time and, every 50 ms tick, runs the tasks handed to it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager, BukkitScheduler {
	static final String HELP = "Type: join NAME | quit NAME | op NAME | NAME /COMMAND ARGS... | NAME TEXT... | stop";

	public final JavaPlugin plugin;
	private final PrintStream out;
	private final Map<String, Map<String, Object>> commands;
	private final Map<Event.Type, List<PlayerListener>> listeners = new EnumMap<>(Event.Type.class);
	private final Map<String, ConsolePlayer> online = new LinkedHashMap<>();
	final Set<String> ops = new HashSet<>();
	private final Thread mainThread = Thread.currentThread();
	private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
	private int taskCount;

	/** Loads the plug-in that plugin.yml names, hands it this server and plugins/NAME, and enables it. */
	public ConsoleServer(PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		File dataFolder = new File("plugins", (String) description.get("name"));
		dataFolder.getParentFile().mkdirs();
		plugin.initialize(this, dataFolder);
		plugin.onEnable();
	}

	/** Carries out one console line; false once the server has stopped. */
	public synchronized boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		}
		if (words.length < 2) {
			out.println(HELP);
		} else if (words[0].equals("join")) {
			ConsolePlayer player = new ConsolePlayer(this, words[1]);
			online.put(words[1], player);
			deliver(Event.Type.PLAYER_JOIN, player, null);
		} else if (words[0].equals("quit")) {
			leave(online.get(words[1]));
		} else if (words[0].equals("op")) {
			ops.add(words[1]);
			out.println(words[1] + " is now an op");
		} else if (!online.containsKey(words[0])) {
			out.println(words[0] + " is not online");
		} else if (words[1].startsWith("/")) {
			command(online.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else {
			String text = line.trim().substring(words[0].length()).trim();
			deliver(Event.Type.PLAYER_CHAT, online.get(words[0]), text);
			broadcastMessage("<" + words[0] + "> " + text);
		}
		return true;
	}

	private void command(ConsolePlayer player, String label, String[] args) {
		Map<String, Object> command = commands.get(label);
		if (command == null) {
			player.sendMessage("Unknown command");
		} else if (!plugin.onCommand(player, new Command(label), label, args) && command.get("usage") != null) {
			player.sendMessage(command.get("usage").toString().replace("<command>", label));
		}
	}

	private void deliver(Event.Type type, Player player, String message) {
		for (PlayerListener listener : listeners.getOrDefault(type, List.of())) {
			if (type == Event.Type.PLAYER_JOIN) {
				listener.onPlayerJoin(new PlayerJoinEvent(player));
			} else if (type == Event.Type.PLAYER_QUIT) {
				listener.onPlayerQuit(new PlayerQuitEvent(player));
			} else {
				listener.onPlayerChat(new PlayerChatEvent(player, message));
			}
		}
	}

	private void leave(ConsolePlayer player) {
		if (player != null && player.isOnline()) {
			deliver(Event.Type.PLAYER_QUIT, player, null);
			online.remove(player.getName());
		}
	}

	synchronized void kick(ConsolePlayer player, String reason) {
		if (Thread.currentThread() != mainThread) {
			throw new IllegalStateException("Asynchronous player kick!");
		}
		print(player.getName() + " was kicked: " + reason);
		// Only a quit event reaches listeners here; Bukkit fires a kick event before the player
		// leaves.
		leave(player);
	}

	synchronized boolean isOnline(ConsolePlayer player) {
		return online.get(player.getName()) == player;
	}

	/** Prints a line as a player reads it, without the colour codes. */
	void print(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public synchronized Player[] getOnlinePlayers() {
		return online.values().toArray(new Player[0]);
	}

	@Override
	public void broadcastMessage(String message) {
		print("[broadcast] " + message);
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		tasks.add(task);
		return ++taskCount;
	}

	/** One tick: runs on the calling thread, the server's main thread, the tasks handed to it so far. */
	public void runTasks() {
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
			task.run();
		}
	}

	@Override
	public synchronized void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		// The priority argument is ignored and listeners run in the order they were registered,
		// unlike Bukkit, which calls them by priority.
		listeners.computeIfAbsent(type, t -> new ArrayList<>()).add((PlayerListener) listener);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%n");
		ConsoleServer server = new ConsoleServer(System.out);
		System.out.println(HELP);
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread console = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
			lines.add("stop");
		}, "Console");
		console.setDaemon(true);
		console.start();
		String line;
		do {
			server.runTasks();
			line = lines.poll(50, TimeUnit.MILLISECONDS);
		} while (line == null || server.handle(line));
		System.exit(0);
	}
}
