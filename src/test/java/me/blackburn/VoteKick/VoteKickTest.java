/*
 * Runs the VoteKick plug-in end to end inside a ConsoleServer, which loads and enables it from
 * plugin.yml, then checks what it prints, logs and writes under plugins/VoteKick. Each test starts
 * with the plug-in folder cleared and a handler on the "Minecraft" logger, so log messages can be
 * asserted. Tests type console lines such as "join NAME", "op NAME" and "NAME /votekick ..." into
 * ConsoleServer.handle, and compare the captured output with the expected text. Timed behaviour is
 * checked with await, which polls a condition that may also call runTasks to play the server's
 * main-thread ticks.
 */
package me.blackburn.VoteKick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ConsoleServer;

/** VoteKick loaded by the console server, as on a real server; runs in target/test-run. */
class VoteKickTest {
	/**
	 * Relative, so it resolves against the working directory, the same base ConsoleServer uses for
	 * plugins/NAME; the tests assume the plug-in's name there is VoteKick.
	 */
	static final File DIR = new File("plugins/VoteKick");
	static final File JAIL = new File(DIR, "jailfile.txt");
	static final File CONFIG = new File(DIR, "config.yml");

	/**
	 * Every server started in a test prints here through an autoflushing PrintStream, so the
	 * buffer holds all lines printed so far, in order.
	 */
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * A thread-safe list, because a logging handler is called on whichever thread logs.
	 */
	final List<String> log = new CopyOnWriteArrayList<>();
	final Handler logHandler = new Handler() {
		public void publish(LogRecord record) {
			// Only the raw message is kept, before any formatting or parameter substitution, so
			// the assertions compare exact message text.
			log.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	@BeforeEach
	void freshFolder() {
		// This removes only plain files one level deep, since File.delete removes a folder only
		// once it is empty.
		if (DIR.exists()) {
			for (File file : DIR.listFiles()) {
				file.delete();
			}
			DIR.delete();
		}
		// JUnit makes a new test instance per test, each with its own list and handler; detachLog
		// removes this one, or handlers from earlier tests would pile up on the shared logger.
		Logger.getLogger("Minecraft").addHandler(logHandler);
	}

	@AfterEach
	void detachLog() {
		Logger.getLogger("Minecraft").removeHandler(logHandler);
	}

	static ConsoleServer start(ByteArrayOutputStream out, String... lines) throws Exception {
		// Each call builds a fresh server and plug-in instance, which reads and writes the same
		// plugins/VoteKick folder; the lines run one by one, in order, on the calling thread.
		ConsoleServer server = new ConsoleServer(new PrintStream(out, true));
		for (String line : lines) {
			server.handle(line);
		}
		return server;
	}

	static List<String> lines(ByteArrayOutputStream out) {
		// String.split drops trailing empty strings, so the final newline gives no empty last
		// element.
		return List.of(out.toString().split("\n"));
	}

	static String read(File file) {
		try {
			return Files.readString(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 700 polls 100 ms apart, about 70 seconds, long enough to outlast a 60-second vote;
		// the condition is checked once more for the assertion, so the test fails if it never
		// became true.
		for (int i = 0; i < 700 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void enableWritesItsFilesAndReadsKickDuration() throws Exception {
		// On an empty folder the first enable creates the jail file and writes a config with the
		// default kick duration of 15.
		start(printed);
		assertTrue(JAIL.exists());
		assertEquals("#VoteKick is created by Avery\n#Please set the played kick duration in MINUTES!!!\nkickDuration: 15\n", read(CONFIG));
		assertTrue(log.contains("**   [VoteKick] Ver: [1.0] was enabled successfully!   **"));
		assertTrue(log.contains(">>>>>> There was an error connecting to the server <<<<<<"));

		Files.writeString(CONFIG.toPath(), "kickDuration: 1\n");
		// A new server reads the edited config: 1 minute gives 1 × 60 × 1000 = 60000 ms.
		assertEquals(60000, ((Main) start(printed).plugin).jailTime);
	}

	@Test
	void votekickNeedsAnOpAndAPlayerWhoCanBeKicked() throws Exception {
		// Traced in order: bob is not an op and is refused; a bare /votekick prints the usage
		// line; alice cannot vote herself out, nor "car", which names no online player even though
		// it begins "carol"; the vote on carol starts; the vote on bob is refused while it runs.
		// Only the first seven lines are checked.
		start(printed, "join alice", "join bob", "join carol", "op alice", "bob /votekick carol", "alice /votekick",
				"alice /votekick alice", "alice /votekick car", "alice /votekick bob");
		assertEquals(List.of("alice is now an op",
				"[bob] You do not have permission to VoteKick!",
				"[alice] /votekick <player> | /votekick unjail <player>",
				"[alice] That player cannot be kicked!",
				"[broadcast] A vote has commenced to kick player [carol]. Type /vy for yes, or /vn for no",
				"[broadcast] Vote will last 60 seconds...",
				"[alice] Only 1 vote may be cast at a time!"), lines(printed).subList(0, 7));
	}

	@Test
	void voteIsOnThePlayerAsOnlineNow() throws Exception {
		ConsoleServer server = start(printed, "join alice", "join carol", "op alice", "alice /votekick nobody", "join bob",
				"quit bob", "join bob", "alice /votekick bob");
		// ConsoleServer.isOnline compares the player object with the one currently in its map, so
		// this holds only if the vote targets the bob who joined last, not the one who quit.
		assertTrue(((Main) server.plugin).vote.getPlayer().isOnline());
	}

	@Test
	void eachPlayerVotesOnce() throws Exception {
		start(printed, "join alice", "join bob", "op alice", "alice /votekick bob", "bob /vn", "alice /vy", "alice /vn");
		// alice may vote after bob, but her second vote is refused even though it differs from her
		// first.
		assertTrue(printed.toString().contains(
				"[bob] You have voted NO\n[alice] You have voted YES\n[alice] You may only vote ONE time!\n"));
	}

	@Test
	void voteEndsAfterSixtySecondsKickingOnlyOnEnoughYes() throws Exception {
		ByteArrayOutputStream other = new ByteArrayOutputStream();
		// Two servers run side by side on the same jail file: three online with 2 yes and 1 no
		// succeeds; five online with 1 yes and 0 no fails.
		ConsoleServer kicking = start(printed, "join alice", "join bob", "join carol", "op alice", "alice /votekick bob",
				"alice /vy", "carol /vy", "bob /vn");
		// more yes than no, but fewer yes than half of the five online
		ConsoleServer failing = start(other, "join dave", "join erin", "join frank", "join gina", "join hal", "op dave",
				"dave /votekick erin", "dave /vy");

		await(() -> {
			// The test thread built both servers, so these calls act as their main threads and run
			// the scheduled vote tasks, including the kick; the loop ends once bob alone is in the
			// jail file and the second vote has failed.
			kicking.runTasks();
			failing.runTasks();
			return read(JAIL).equals("bob\r\n") && other.toString().contains("unsuccessful");
		});
		assertTrue(printed.toString().contains("[broadcast] [VoteKick] bob Time Remaining : 30  VoteYes:2 VoteNo:1\n"));
		assertTrue(printed.toString().contains("[broadcast] The vote to kick player [bob] was successful\n"
				+ "bob was kicked: You were voted to be kicked from the server.\n"));
		assertTrue(((Main) kicking.plugin).vote.wasPlayerKicked());
		assertTrue(other.toString().contains("[broadcast] The vote to kick player [erin] was unsuccessful\n"));
		assertFalse(other.toString().contains("kicked:"));
	}

	@Test
	void jailedPlayerIsKickedOnJoiningUntilTheJailTimeEnds() throws Exception {
		ConsoleServer server = start(printed, "join bob");
		// An existing entry, bobby, must survive bob being added and later removed; the Jail gets
		// the bob object that then quits.
		Files.writeString(JAIL.toPath(), "bobby\r\n");
		Jail jail = new Jail(server.getOnlinePlayers()[0]);
		server.handle("quit bob");
		jail.setJailTime(2000);
		jail.start();
		await(() -> read(JAIL).equals("bobby\r\nbob\r\n"));
		// "bo" joins unharmed; bob is kicked at once, and that kick line is the only output so
		// far, so joins print nothing.
		server.handle("join bo");
		server.handle("join bob");
		assertEquals("bob was kicked: You have recently been kicked from this server, try again later...\n", printed.toString());

		// Waits for the jail thread to end after its 2000 ms; afterwards only bob's entry is gone,
		// and bob's rejoin makes two online players, bo and bob.
		jail.t.join();
		assertEquals("bobby\r\n", read(JAIL));
		server.handle("join bob");
		assertEquals(2, server.getOnlinePlayers().length);
	}

	@Test
	void unjailFreesThePlayer() throws Exception {
		ConsoleServer server = start(printed);
		Files.writeString(JAIL.toPath(), "bob\r\ncarol\r\n");
		for (String line : List.of("join dave", "dave /votekick unjail carol", "join alice", "op alice",
				"alice /votekick unjail bob", "join bob")) {
			server.handle(line);
		}
		// Joins print nothing, so the refusal to the non-op dave is the first line of output.
		assertTrue(printed.toString().startsWith("[dave] You do not have permission to VoteKick!\n"));
		assertTrue(printed.toString().contains("[alice] bob was unjailed!\n"));
		assertEquals("carol\r\n", read(JAIL));
		// dave, alice and bob are online: bob was not kicked on joining after being unjailed.
		assertEquals(3, server.getOnlinePlayers().length);
	}

	@Test
	void stopDisablesThePlugin() throws Exception {
		// handle returns false on "stop", after the plug-in has been disabled.
		assertFalse(start(printed).handle("stop"));
		assertTrue(log.contains("[VoteKick] was disabled successfully!"));
	}

	@Test
	void commandsListAndRemoveOffenders() throws Exception {
		ConsoleServer server = start(printed, "join alice");
		File offences = new File(DIR, "offences.txt");
		Files.writeString(offences.toPath(), "bob\r\ncarol\r\ndave\r\n");
		// Commands is driven directly, with alice receiving its messages; the file's entries are
		// CRLF-terminated, and removing carol keeps the others in their order.
		Commands commands = new Commands(server.getOnlinePlayers()[0]);
		commands.showList(offences);
		commands.removeOffence("carol", offences);
		assertEquals("bob\r\ndave\r\n", read(offences));
		commands.removeAllOffenders(offences);
		assertEquals("", read(offences));
		assertEquals(List.of("[alice] ===Current List of Offenders===", "[alice] bob", "[alice] carol", "[alice] dave",
				"[alice] ============================", "[alice] Executing...",
				"[alice] carol was removed from the Offencelist!",
				"[alice] All players have been removed from the Offencelist!"), lines(printed));
	}
}
