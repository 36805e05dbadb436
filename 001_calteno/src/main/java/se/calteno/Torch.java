package se.calteno;

import java.io.IOException;

import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.SnapshotControl;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Torch extends MIDlet implements CommandListener {

	private Form mainForm = new Form("Torch");
	private Display display;
	private Command exitCommand = new Command("Exit", Command.BACK, 0);
	private Player player;

	public Torch() {

		mainForm.setCommandListener(this);
		mainForm.addCommand(exitCommand);

		// Camera setup runs on its own thread so the constructor returns without waiting for
		// capture to open; any exception thrown during setup is dropped here.
		new Thread() {
			public void run() {
				try {
					startTorch();
				} catch (Exception e) {
				}
			}
		}.start();
	}

	final void startTorch() {
		try {
			// creates and starts video capture
			player = Manager.createPlayer("capture://video");
			player.realize();
			player.start();
		} catch (MediaException ex) {
			// the player could not be created or started
			return;
		} catch (IOException ex) {
			// the capture locator could not be opened
			return;
		}

		// set the flash mode if a flash control is found
		FlashControl flashControl = (FlashControl) player.getControl("FlashControl");
		// getControl returns null when the device has no such control, so the torch setup is
		// skipped rather than failing.
		if (flashControl != null) {
			try {
				// enable video light
				flashControl.setMode(FlashControl.FORCE);
			} catch (IllegalArgumentException ex) {
				// the requested flash mode is not available
			}
		}

		// set the focus to auto if supported
		FocusControl focusControl = (FocusControl) player.getControl("FocusControl");
		if (focusControl != null) {
			// Auto focus is requested only when the control reports support for it.
			if (focusControl.isAutoFocusSupported()) {
				try {
					focusControl.setFocus(FocusControl.AUTO);
				} catch (MediaException ex) {
					// the focus could not be set
				}
			}
		}

		// name snapshot files blank*.jpg and take one snapshot
		SnapshotControl snapshotControl = (SnapshotControl) player.getControl("SnapshotControl");
		if (snapshotControl != null) {
			snapshotControl.setFileSuffix(".jpg");
			snapshotControl.setFilePrefix("blank");
			snapshotControl.start(1);
		}
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// releases the camera
		if (player != null) {
			player.close();
		}
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {
		// startApp can run again after a pause, so the form is made current each time.
		display = Display.getDisplay(this);
		display.setCurrent(mainForm);
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			try {
				// The MIDlet is ending itself, so the platform will not call destroyApp; it is
				// called here before notifyDestroyed.
				destroyApp(true);
			} catch (MIDletStateChangeException ex) {}
			notifyDestroyed();
		}
	}

}
