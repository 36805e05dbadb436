package se.calteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

// The MIDlet is started once, its start sequence with it: the launch is checked before the exit
// ends it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TorchTest {

	static final ByteArrayOutputStream device = new ByteArrayOutputStream();
	static Torch torch;
	static MIDletAccess access;
	static DisplayAccess display;

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(device, true));
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "se.calteno.Torch"});
		torch = (Torch) MIDletBridge.getCurrentMIDlet();
		access = MIDletBridge.getMIDletAccess(torch);
		display = access.getDisplayAccess();
	}

	static void waitFor(String what, long millis) throws InterruptedException {
		for (; millis > 0 && !device.toString().contains(what); millis -= 50) {
			Thread.sleep(50);
		}
	}

	/**
	 * Waits until the display shows a screen that is neither null nor other, for at most 5 s.
	 * Passing null just waits for any screen.
	 */
	static Displayable current(Displayable other) throws InterruptedException {
		for (int i = 0; i < 100 && (display.getCurrent() == null || display.getCurrent() == other); i++) {
			Thread.sleep(50);
		}
		return display.getCurrent();
	}

	static Command exitCommand() {
		return ((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
	}

	@Test
	public void test1LaunchGoesThroughTheStartAdOnce() throws Exception {
		Form form = (Form) current(null);
		assertEquals("Torch", form.getTitle());
		assertEquals("Exit", exitCommand().getLabel());
		// The template names the ad sequence that built the current table.
		assertEquals("staticAd_start.txt", Torch.configHashTable.get("staticAdTemplate"));

		waitFor("snapshot", 5000);
		String out = device.toString();
		assertTrue(out, out.contains("flash mode 4"));
		assertTrue(out, out.contains("focus -1000"));
		Matcher snapshot = Pattern.compile("snapshot (blank\\d+\\.jpg)").matcher(out);
		assertTrue(out, snapshot.find());
		assertTrue(new File(snapshot.group(1)).isFile());

		// a resume after a pause shows the form again, with no second start sequence
		Hashtable startTable = Torch.configHashTable;
		// Switching to a new form first means the later return to form can only come from
		// startApp.
		Form other = new Form("other");
		display.setCurrent(other);
		assertSame(other, current(form));
		// Pauses and then starts again, as a resume does.
		access.pauseApp();
		access.startApp();
		assertSame(form, current(other));
		assertSame(startTable, Torch.configHashTable);
	}

	@Test
	public void test2ExitGoesThroughTheEndAdOnce() throws Exception {
		Command exit = exitCommand();
		// After test1 this is the Torch form again.
		Displayable form = current(null);
		display.commandAction(exit, form);
		assertNotSame(torch, MIDletBridge.getCurrentMIDlet());
		Hashtable endTable = Torch.configHashTable;
		assertEquals("staticAd_end.txt", endTable.get("staticAdTemplate"));

		// A second exit on the ended MIDlet must not build another end table.
		torch.commandAction(exit, form);
		assertSame(endTable, Torch.configHashTable);
	}

	@Test
	public void test3SetupGivesUpWhenTheCameraIsInUse() throws Exception {
		// This holds the only camera: Manager refuses a second capture player until this one is
		// closed. The test passes if startTorch lets no exception escape.
		Player other = Manager.createPlayer("capture://video");
		new Torch().startTorch();
		other.close();
	}
}
