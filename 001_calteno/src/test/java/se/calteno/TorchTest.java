/*
 * Launches the Torch MIDlet once in MicroEmulator's headless mode and checks what it shows and
 * what the camera player prints. Standard output is redirected into an in-memory buffer before the
 * launch, and the tests read the printed lines from it. The launch is asynchronous, so the tests
 * poll for output and for the current screen with two helpers. The static MIDlet and display are
 * shared by both tests.
 */
package se.calteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

// The MIDlet is started once: the launch is checked before the exit ends it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TorchTest {

	static final ByteArrayOutputStream device = new ByteArrayOutputStream();
	static Torch torch;
	static DisplayAccess display;

	@BeforeClass
	public static void start() throws Exception {
		// Autoflush makes each printed line reach the buffer at once, so waitFor sees it.
		System.setOut(new PrintStream(device, true));
		// The system class loader loads Torch here, so the cast to the test's Torch class on the
		// next line holds.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "se.calteno.Torch"});
		torch = (Torch) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(torch).getDisplayAccess();
	}

	/**
	 * Checks every 50 ms until the text appears or the time runs out. For example, 5000 ms gives
	 * at most 100 checks. On a timeout it returns silently, and the caller's assertions then print
	 * the whole buffer.
	 */
	static void waitFor(String what, long millis) throws InterruptedException {
		for (; millis > 0 && !device.toString().contains(what); millis -= 50) {
			Thread.sleep(50);
		}
	}

	/**
	 * Waits at most 100 × 50 ms = 5 s for a screen, and may still return null.
	 */
	static Displayable current() throws InterruptedException {
		for (int i = 0; i < 100 && display.getCurrent() == null; i++) {
			Thread.sleep(50);
		}
		return display.getCurrent();
	}

	@Test
	public void test1LaunchShowsTheFormAndLightsTheTorch() throws Exception {
		Form form = (Form) current();
		assertEquals("Torch", form.getTitle());
		assertEquals("Exit", exitCommand().getLabel());

		waitFor("snapshot", 5000);
		String out = device.toString();
		// 4 and -1000 are FlashControl.FORCE and FocusControl.AUTO.
		assertTrue(out, out.contains("flash mode 4"));
		assertTrue(out, out.contains("focus -1000"));
		// The camera player numbers files from the first free number, so a rerun may write
		// blank2.jpg; \d+ accepts any number.
		Matcher snapshot = Pattern.compile("snapshot (blank\\d+\\.jpg)").matcher(out);
		assertTrue(out, snapshot.find());
		assertTrue(new File(snapshot.group(1)).isFile());
	}

	static Command exitCommand() {
		// Takes the first command of the current UI to be Exit.
		return ((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
	}

	@Test
	public void test2ExitEndsTheMidlet() throws Exception {
		display.commandAction(exitCommand(), current());
		assertNotSame(torch, MIDletBridge.getCurrentMIDlet());
	}
}
