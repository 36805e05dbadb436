/*
 * Stand-in for the JSR-234 (AMMS) interface of this name, which no registry serves. It declares
 * only what Torch calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface FocusControl extends Control {

	int AUTO = -1000;

	boolean isAutoFocusSupported();

	int setFocus(int distance) throws MediaException;
}
