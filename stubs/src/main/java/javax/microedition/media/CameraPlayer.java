/*
 * Stand-in for the phone's camera: the player of capture://video, with its flash, focus and
 * snapshot controls. What the device does is printed, a line each; having no picture, it writes
 * each snapshot as a blank JPEG.
 */
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.SnapshotControl;

import org.microemu.midp.media.BasicPlayer;

class CameraPlayer extends BasicPlayer implements FlashControl, FocusControl, SnapshotControl {

	private static final String CAMERA_PACKAGE = "javax.microedition.amms.control.camera.";

	private String filePrefix = "";
	private String fileSuffix = "";

	public void close() {
		setState(CLOSED);
	}

	public String getContentType() {
		return "video/jpeg";
	}

	public Control[] getControls() {
		// one object serves as all three controls
		return new Control[] { this };
	}

	public Control getControl(String controlType) {
		String name = controlType;
		if (name.startsWith(CAMERA_PACKAGE)) {
			name = name.substring(CAMERA_PACKAGE.length());
		}
		if (name.equals("FlashControl") || name.equals("FocusControl") || name.equals("SnapshotControl")) {
			return this;
		}
		return null;
	}

	public void setMode(int mode) {
		System.out.println("flash mode " + mode);
	}

	public boolean isAutoFocusSupported() {
		return true;
	}

	public int setFocus(int distance) throws MediaException {
		System.out.println("focus " + distance);
		return distance;
	}

	public void setFilePrefix(String prefix) {
		filePrefix = prefix;
	}

	public void setFileSuffix(String suffix) {
		fileSuffix = suffix;
	}

	public void start(int maxShots) {
		int number = 1;
		for (int shot = 0; shot < maxShots; shot++) {
			File file = new File(filePrefix + number + fileSuffix);
			// numbered from the first free number, so earlier snapshots stay
			while (file.exists()) {
				number++;
				file = new File(filePrefix + number + fileSuffix);
			}
			try {
				ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "jpg", file);
				System.out.println("snapshot " + file.getName());
			} catch (IOException ex) {
				System.out.println("snapshot failed: " + ex.getMessage());
			}
		}
	}
}
