/*
 * Stand-in for the JSR-234 (AMMS) interface of this name, which no registry serves. It declares
 * only what Torch calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

public interface FlashControl extends Control {

	int FORCE = 4;

	void setMode(int mode);
}
