/*
 * Stand-in for the phone's camera: MicroEmulator's own Manager has none. This class stands before
 * MicroEmulator's on the classpath and is loaded in its place.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if ("capture://video".equals(locator)) {
			return new CameraPlayer();
		}
		throw new MediaException("no player for " + locator);
	}
}
