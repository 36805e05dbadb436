/*
 * Stand-in for the ad SDK's VservManager, which no registry serves. It shows no ad and does what
 * the SDK does once its ad is over: it hands control back to the Torch, or ends it.
 */
package se.calteno;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

	public static boolean startMainApp = false;

	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		Torch torch = (Torch) midlet;
		startMainApp = true;
		torch.constructorMainApp();
		torch.startApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
