/*
 * Stand-in for the phone's camera: MicroEmulator's own Manager has none. This class stands before
 * MicroEmulator's on the classpath and is loaded in its place.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

	// the phone has one camera: until its player is closed, no other is created
	private static Player camera;

	public static synchronized Player createPlayer(String locator) throws IOException, MediaException {
		if ("capture://video".equals(locator)) {
			if (camera != null && camera.getState() != Player.CLOSED) {
				throw new MediaException("camera in use");
			}
			camera = new CameraPlayer();
			return camera;
		}
		throw new MediaException("no player for " + locator);
	}
}
