/*
 * Runs a torch by opening the camera as a video player, forcing its flash on, setting autofocus
 * where supported and starting a one-shot snapshot. startApp either shows the main form, when
 * VservManager.startMainApp is set, or hands this MIDlet and a config table to
 * VservManager.showAtStart. constructorMainApp builds the form and Exit command and starts the
 * torch on a background thread, so it must run before startMainApp shows the form. Exit releases
 * the camera, then passes a similar table to showAtEnd.
 */
package se.calteno;

import java.io.IOException;
import java.util.Hashtable;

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

public class Torch extends MIDlet implements CommandListener   {

    private Form mainForm;
    private Display display;
    private Command exitCommand;
    private Player player;
	/**
	 * Shared by both ad paths and replaced with a fresh table each time one of them runs.
	 */
	static Hashtable configHashTable;
    static MIDlet vservMidlet;
    /**
     * These flags are only ever set to true here, so each ad path builds a VservManager at most
     * once per load of this class.
     */
    static boolean isStartInstanceRunning = false, isEndInstanceRunning = false;

    /**
     * If creating, realizing or starting the player fails, it returns before touching any control,
     * and the field keeps any player already created so destroyApp can still close it.
     */
    final void startTorch() {
        // Start camera
        try {
            this.player = Manager.createPlayer("capture://video");
            // getControl below needs a realized player, so realize must come before the control
            // lookups.
            this.player.realize();
            this.player.start();
        } catch (MediaException e) {
            return;
        } catch (IOException e) {
            return;
        }


        // Turn on flash light
        FlashControl flashControl = (FlashControl) player.getControl("FlashControl");
        if (flashControl != null) {
            try {
                // An unsupported mode throws IllegalArgumentException, which is swallowed, so the
                // torch then stays dark without any error.
                flashControl.setMode(FlashControl.FORCE);
            } catch (IllegalArgumentException iae) {
                // Not necessary to do anything here
            }
        }

        // Set focus
        FocusControl focusControl = (FocusControl) player.getControl("FocusControl");
        // Autofocus is only requested when reported as supported, and a MediaException from it is
        // ignored.
        if( (focusControl != null) && (focusControl.isAutoFocusSupported() == true) ){
            try {
                focusControl.setFocus(FocusControl.AUTO);
            } catch (MediaException e) {
                // Not necessary to do anything here
            }
        }


        // Make snapshot
        SnapshotControl snapshotControl = (SnapshotControl) player.getControl("SnapshotControl");
        if (snapshotControl != null) {
            snapshotControl.setFileSuffix(".jpg");
            snapshotControl.setFilePrefix("blank");
            // Requests a single snapshot, with the file named from the prefix and suffix set
            // above.
            snapshotControl.start(1);
        }
    }

    protected void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
        // Release camera
        if (this.player != null) {
            // The null check covers exit before startTorch ran or when createPlayer failed.
            this.player.close();
        }
    }

    protected void pauseMainApp() {

    }

    protected void startMainApp() throws MIDletStateChangeException {
        this.display = Display.getDisplay(this);
        // mainForm is null unless constructorMainApp has already run.
        this.display.setCurrent(mainForm);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == this.exitCommand) {
            try {
                // The camera is released before the end ad is shown.
                this.destroyApp(true);
            } catch (MIDletStateChangeException ex) {
            }
            vservMidlet=this;
            // A second Exit press returns here, so only one end VservManager is created.
            if(isEndInstanceRunning){
            	return;
            }
            isEndInstanceRunning=true;
    		configHashTable = new Hashtable();
    		configHashTable.put("staticAdOnlyOnFailure", "false");
    		configHashTable.put("zoneId", "YOUR_ZONE_ID");
    		configHashTable.put("viewMandatory", "true");
    		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
    		// Sizes are width x height pairs separated by '|', e.g. 352x288 first.
    		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
    		configHashTable.put("staticAdPosition", "0");
    		configHashTable.put("staticAdTemplate", "staticAd_end.txt");
    		configHashTable.put("showAds", "true"); // Whether to actually fetch the ads or not

    		// Create Instance of VservManager class and Load Ads
    		new VservManager(vservMidlet,configHashTable).showAtEnd();
        }

    }
    protected void pauseApp() {
        // pauseMainApp is only forwarded once VservManager.startMainApp is set.
        if(!VservManager.startMainApp)
              return;

          this.pauseMainApp();
    }
    public void constructorMainApp(){
        this.mainForm = new Form("Torch");

        // Main exit command
        this.exitCommand = new Command("Exit", Command.BACK, 0);
        this.mainForm.setCommandListener(this);
        this.mainForm.addCommand(this.exitCommand);

        // Camera setup can block, so it runs off the thread that built the form.
        new Thread() {
            public void run() {
                startTorch();
            }
        }.start();
    }
    protected void startApp() {
    	 if(VservManager.startMainApp) {
             try {
                 this.startMainApp();
             } catch (MIDletStateChangeException ex) {
             }
         }
         else {
        	 // Guards against a repeated startApp call creating a second start VservManager while
        	 // the flag is still unset.
        	 if(isStartInstanceRunning){
         		return;
         	}

        	isStartInstanceRunning = true;
    		configHashTable = new Hashtable();
    		configHashTable.put("staticAdOnlyOnFailure", "false");
    		// This table holds the same keys as the Exit one; only the template,
    		// staticAd_start.txt instead of staticAd_end.txt, differs.
    		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
    		configHashTable.put("zoneId", "YOUR_ZONE_ID");
    		configHashTable.put("viewMandatory", "true");
    		configHashTable.put("staticAdPosition", "0");
    		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
    		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
    		configHashTable.put("showAds", "true"); // Whether to actually fetch the ads or not

    		// Create Instance of VservManager class and Load Ads
    		new VservManager(this,configHashTable).showAtStart();
         }
    }
}
