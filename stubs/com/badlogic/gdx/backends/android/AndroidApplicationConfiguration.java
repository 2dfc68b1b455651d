// Stand-in for libGDX's Android backend (the real one needs a device): the configuration handed to
// AndroidApplication.initialize. The stand-in reads none of these; they are kept for the callers.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public boolean useAccelerometer = true;
	public boolean useCompass = true;
	public boolean useImmersiveMode = false;
	public boolean useWakelock = false;
}
