/*
 * Runs the plugin end to end inside StubServer: each test feeds scripted join, move, say and quit
 * lines on standard input and compares the captured standard output. Before each start, run
 * deletes the data-folder config and optionally writes its own, so a test gets either the bundled
 * default or its own settings. A regex cuts notices sent to players down to two words, and the
 * HELD, FREED and NO constants expect that shortened form.
 */
package sr.finspambots;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.junit.Test;

import stub.StubServer;

public class PLTest
{
	/**
	 * Must match the folder StubServer derives: the parent of target/classes joined with the
	 * plugin.yml name.
	 */
	static final Path CONFIG = Paths.get("target/FinSpamBots/config.yml");
	static final String HELD = "[to bob] \u00a7c cannot speak\n", FREED = "[to bob] \u00a7a can now\n", NO = "[to bob] \u00a7c cannot issue\n";
	static String run(String config, String lines)
	{
		try
		{
			Files.deleteIfExists(CONFIG);
			if(config != null)
			{
				Files.createDirectories(CONFIG.getParent());
				Files.write(CONFIG, config.getBytes());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			PrintStream stdout = System.out;
			System.setIn(new ByteArrayInputStream(lines.getBytes()));
			System.setOut(new PrintStream(out, true, "UTF-8"));
			StubServer.main(new String[] {"target/classes"});
			System.setOut(stdout);
			// Example: "[to bob] §c[FSB] You cannot speak ..." becomes "[to bob] §c cannot speak";
			// .* stops at each newline, so every line is cut on its own.
			return out.toString("UTF-8").replaceAll("\\[FSB\\] You (\\w+ \\w+).*", " $1");
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	@Test
	public void startSavesDefaultConfigAndRegistersListener() throws IOException
	{
		assertEquals(HELD, run(null, "join bob\nsay bob hi\n"));
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(CONFIG));
	}
	@Test
	public void joinAndQuitMessagesAreHidden()
	{
		assertEquals("", run(null, "join bob\nquit bob\n"));
	}
	@Test
	public void chatWaitsForMoveOrWorldChange()
	{
		// (3,0,4) lies exactly 5 from the origin and chat stays held; z=4.1 gives about 5.08 and
		// frees it.
		assertEquals(HELD + FREED + "<bob> hi\n", run(null, "join bob\nmove bob 3 0 4\nsay bob hi\nmove bob 3 0 4.1\nsay bob hi\n"));
		assertEquals(FREED + "<bob> hi\n", run(null, "join bob\nmove bob 0 0 0 nether\nsay bob hi\n"));
	}
	@Test
	public void newPlayerMayRunOnlyListedCommands()
	{
		assertEquals("<bob> /spawn\n<bob> /kill\n" + NO + FREED + "<bob> /me\n", run(null, "join bob\nsay bob /spawn\nsay bob /kill\nsay bob /me\nmove bob 9 0 0\nsay bob /me\n"));
	}
	@Test
	public void pluginListIsRefusedReleasedOrNot()
	{
		String see = "[to bob] \u00a7c cannot see\n";
		assertEquals(see + NO + FREED + see, run(null, "join bob\nsay bob /pl\nmove bob 9 0 0\nsay bob /version\n"));
	}
	@Test
	public void opsAndBypassHoldersAreNeverHeld()
	{
		assertEquals("<op> /pl\n<by> hi\n", run(null, "join op op\nsay op /pl\njoin by fsb.bypass\nsay by hi\n"));
	}
	@Test
	public void quittingForgetsThePlayer()
	{
		assertEquals(FREED + HELD, run(null, "join bob\nmove bob 9 0 0\nquit bob\njoin bob\nsay bob hi\n"));
	}
	@Test
	public void settingsFromTheDataFolderApply()
	{
		assertEquals("bob joined the game\n" + NO + NO + FREED + "<bob> /pl\nbob left the game\n", run("BlockLoginMessages: false\nBlockLogoutMessages: false\nBlockPluginList: false\nAllowSuicide: false\nDistance: 2\n", "join bob\nsay bob /kill\nsay bob /pl\nmove bob 3 0 0\nsay bob /pl\nquit bob\n"));
		// Leaves the default config on disk instead of these settings.
		run(null, "");
	}
}
