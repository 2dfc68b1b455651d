// Stand-in for libGDX's Android backend (the real one needs a device with OpenGL ES). The listener
// runs on libGDX's headless backend, with a GL20 that answers defaults, a fixed 1280 x 800 landscape
// screen, touches delivered by the run, files under the activity's storage, SharedPreferences,
// music that completes 0.2 s after play(), a clipboard over ClipboardManager, and URIs opened with
// a view intent, as on Android.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class AndroidApplication extends Activity {
	public static final int SCREEN_WIDTH = 1280, SCREEN_HEIGHT = 800;
	/** Seconds a stand-in Music plays before it reports completion. */
	public static volatile float musicSeconds = 0.2f;

	private static volatile Loop running;
	private static volatile Throwable failure;
	private Loop loop;

	public void initialize (ApplicationListener listener, AndroidApplicationConfiguration config) {
		Loop old = running;
		if (old != null) stop(old);
		failure = null;
		Device device = new Device(this, listener);
		HeadlessApplicationConfiguration headless = new HeadlessApplicationConfiguration();
		headless.updatesPerSecond = 60;
		loop = new Loop(device, headless); // starts the loop thread, whose first act is device.create()
		running = loop;
		device.install(); // so that Gdx.* are the stand-ins on this thread too once initialize returns
	}

	/** The running libGDX loop (a HeadlessApplication, also Gdx.app), or null. */
	public static HeadlessApplication headless () {
		return running;
	}

	/** The stand-in Input of the running loop (also Gdx.input), or null. */
	public static DeviceInput deviceInput () {
		Loop l = running;
		return l == null ? null : l.device().input;
	}

	/** What the listener threw on the loop thread (which then ended), or null. */
	public static Throwable loopFailure () {
		return failure;
	}

	@Override
	protected void onPause () {
		super.onPause();
		Loop l = loop;
		if (l != null) l.postRunnable(l.device()::pause);
	}

	@Override
	protected void onResume () {
		super.onResume();
		Loop l = loop;
		if (l != null) l.postRunnable(l.device()::resume);
	}

	@Override
	protected void onDestroy () {
		if (loop != null) stop(loop);
		loop = null;
		super.onDestroy();
	}

	private static void stop (Loop l) {
		l.exit();
		try {
			l.thread().join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (running == l) running = null;
	}

	/** The headless application; its stand-ins live in the listener wrapper, set before the loop thread starts. */
	static final class Loop extends HeadlessApplication {
		Loop (Device device, HeadlessApplicationConfiguration config) {
			super(device, config);
		}

		Device device () {
			return (Device)listener;
		}

		Thread thread () {
			return mainLoopThread;
		}

		@Override public Graphics getGraphics () { return device().graphics; }
		@Override public Input getInput () { return device().input; }
		@Override public Files getFiles () { return device().files; }
		@Override public Audio getAudio () { return device().audio; }
		@Override public Net getNet () { return device().net; }
		@Override public ApplicationType getType () { return ApplicationType.Android; }
		@Override public int getVersion () { return Build.VERSION.SDK_INT; }
		@Override public Clipboard getClipboard () { return device().clipboard; }

		@Override
		public Preferences getPreferences (String name) {
			Device d = device();
			synchronized (d.preferences) {
				// The Preferences for a name is made once and kept, so every call for that name
				// shares one unflushed editor. libGDX's Android backend builds a new
				// AndroidPreferences over SharedPreferences on each call.
				return d.preferences.computeIfAbsent(name, n -> new DevicePreferences(d.activity.getSharedPreferences(n, 0)));
			}
		}
	}

	/** Wraps the game's listener: installs the stand-ins, then runs the game as an Android device would. */
	static final class Device implements ApplicationListener {
		final Activity activity;
		final ApplicationListener listener;
		final GL20 gl = newGL20();
		final DeviceGraphics graphics = new DeviceGraphics(gl);
		final DeviceInput input = new DeviceInput();
		final DeviceFiles files;
		final DeviceAudio audio = new DeviceAudio();
		final DeviceNet net;
		final Map<String, Preferences> preferences = new HashMap<>();
		final DeviceClipboard clipboard;
		private volatile boolean paused;

		Device (Activity activity, ApplicationListener listener) {
			this.activity = activity;
			this.listener = listener;
			this.clipboard = new DeviceClipboard((ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE));
			this.files = new DeviceFiles(activity);
			this.net = new DeviceNet(activity);
		}

		void install () {
			Gdx.gl = gl;
			Gdx.gl20 = gl;
			Gdx.graphics = graphics;
			Gdx.input = input;
			Gdx.files = files;
			Gdx.audio = audio;
			Gdx.net = net;
		}

		@Override
		public void create () {
			install();
			try {
				listener.create();
				listener.resize(SCREEN_WIDTH, SCREEN_HEIGHT);
			} catch (RuntimeException | Error t) {
				failure = t;
				throw t;
			}
			graphics.updateTime();
		}

		@Override
		public void render () {
			if (paused) return;
			graphics.incrementFrameId();
			graphics.updateTime();
			try {
				audio.update();
				listener.render();
			} catch (RuntimeException | Error t) {
				failure = t;
				throw t;
			}
		}

		@Override public void resize (int width, int height) { listener.resize(width, height); }

		@Override
		public void pause () {
			if (paused) return;
			paused = true;
			listener.pause();
		}

		@Override
		public void resume () {
			if (!paused) return;
			paused = false;
			listener.resume();
		}

		@Override public void dispose () { listener.dispose(); }
	}

	/** A GL20 that does nothing: handles for glCreate and glGen, success for compile and link, "" for strings. */
	static GL20 newGL20 () {
		AtomicInteger handles = new AtomicInteger();
		return (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			switch (name) {
			case "glGetShaderiv":
			case "glGetProgramiv": {
				int pname = (Integer)args[1];
				IntBuffer params = (IntBuffer)args[2];
				params.put(params.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			case "glCheckFramebufferStatus":
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			case "toString":
				return "GL20 stand-in";
			}
			if (name.startsWith("glGen") || name.startsWith("glCreate")) {
				if (type == int.class) return handles.incrementAndGet();
				if (args != null && args.length == 2 && args[1] instanceof IntBuffer) { // glGenTextures(n, buffer) and the like
					IntBuffer buffer = (IntBuffer)args[1];
					for (int i = 0, n = (Integer)args[0]; i < n; i++)
						buffer.put(buffer.position() + i, handles.incrementAndGet());
					return null;
				}
			}
			if (type == String.class) return "";
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			if (type == long.class) return 0L;
			return null;
		});
	}

	/** A fixed landscape screen; time and frame id are kept by the loop wrapper. */
	public static final class DeviceGraphics extends MockGraphics {
		private final GL20 gl;

		DeviceGraphics (GL20 gl) {
			this.gl = gl;
		}

		@Override public GL20 getGL20 () { return gl; }
		@Override public int getWidth () { return SCREEN_WIDTH; }
		@Override public int getHeight () { return SCREEN_HEIGHT; }
		@Override public int getBackBufferWidth () { return SCREEN_WIDTH; }
		@Override public int getBackBufferHeight () { return SCREEN_HEIGHT; }
		@Override public GraphicsType getType () { return GraphicsType.AndroidGL; }
		/**
		 * Pixel density is fixed at 160 per inch with a density of 1, whereas libGDX's Android
		 * graphics read these from the display metrics.
		 */
		@Override public float getPpiX () { return 160; }
		@Override public float getPpiY () { return 160; }
		@Override public float getPpcX () { return 160 / 2.54f; }
		@Override public float getPpcY () { return 160 / 2.54f; }
		@Override public float getDensity () { return 1; }
		@Override public boolean isContinuousRendering () { return true; }
	}

	/** Keeps the input processor; the run's touches (screen pixels, y down) reach it on the loop thread. */
	public static final class DeviceInput extends MockInput {
		private volatile InputProcessor processor;
		private volatile int x, y, deltaX, deltaY;
		private volatile boolean touched;
		private volatile long eventTime, touchDownFrame = Long.MIN_VALUE;

		@Override public void setInputProcessor (InputProcessor processor) { this.processor = processor; }
		@Override public InputProcessor getInputProcessor () { return processor; }

		/** Posts a finger down at (x, y) to the loop thread. */
		public void touchDown (int x, int y) { touch(x, y, 0); }

		/** Posts a finger move to (x, y) to the loop thread. */
		public void touchDragged (int x, int y) { touch(x, y, 1); }

		/** Posts a finger up at (x, y) to the loop thread. */
		public void touchUp (int x, int y) { touch(x, y, 2); }

		/** Posts a key press (e.g. Input.Keys.BACK) to the loop thread. */
		public void keyDown (int keycode) { key(keycode, true); }

		public void keyUp (int keycode) { key(keycode, false); }

		private void touch (int px, int py, int kind) {
			long time = TimeUtils.nanoTime();
			Gdx.app.postRunnable(() -> {
				deltaX = kind == 0 ? 0 : px - x;
				deltaY = kind == 0 ? 0 : py - y;
				x = px;
				y = py;
				eventTime = time;
				touched = kind != 2;
				if (kind == 0) touchDownFrame = Gdx.graphics.getFrameId() + 1;
				InputProcessor p = processor;
				if (p == null) return;
				if (kind == 0) p.touchDown(px, py, 0, Input.Buttons.LEFT);
				else if (kind == 1) p.touchDragged(px, py, 0);
				else p.touchUp(px, py, 0, Input.Buttons.LEFT);
			});
		}

		private void key (int keycode, boolean down) {
			long time = TimeUtils.nanoTime();
			Gdx.app.postRunnable(() -> {
				eventTime = time;
				InputProcessor p = processor;
				if (p == null) return;
				// Only keyDown and keyUp reach the processor; unlike libGDX's Android input, no
				// keyTyped is sent for a key that types a character.
				if (down) p.keyDown(keycode);
				else p.keyUp(keycode);
			});
		}

		@Override public int getMaxPointers () { return 20; }
		@Override public int getX () { return x; }
		/**
		 * Only pointer 0 is tracked, and other pointers read as untouched at 0, 0; libGDX's
		 * Android input keeps the state of up to 20 fingers.
		 */
		@Override public int getX (int pointer) { return pointer == 0 ? x : 0; }
		@Override public int getY () { return y; }
		@Override public int getY (int pointer) { return pointer == 0 ? y : 0; }
		@Override public int getDeltaX () { return deltaX; }
		@Override public int getDeltaX (int pointer) { return pointer == 0 ? deltaX : 0; }
		@Override public int getDeltaY () { return deltaY; }
		@Override public int getDeltaY (int pointer) { return pointer == 0 ? deltaY : 0; }
		@Override public boolean isTouched () { return touched; }
		@Override public boolean isTouched (int pointer) { return pointer == 0 && touched; }
		@Override public boolean justTouched () { return touchDownFrame == Gdx.graphics.getFrameId(); }
		@Override public float getPressure () { return touched ? 1 : 0; }
		@Override public float getPressure (int pointer) { return pointer == 0 && touched ? 1 : 0; }
		@Override public boolean isButtonPressed (int button) { return touched && button == Input.Buttons.LEFT; }
		@Override public long getCurrentEventTime () { return eventTime; }
		@Override public Orientation getNativeOrientation () { return Orientation.Landscape; }
	}

	/** External under the app's external files dir, Local under its files dir, Internal and Classpath from the class path. */
	static final class DeviceFiles implements Files {
		private final String external, local;

		DeviceFiles (Activity activity) {
			File dir = activity.getExternalFilesDir(null);
			if (dir == null) dir = Environment.getExternalStorageDirectory();
			dir.mkdirs();
			external = dir.getAbsolutePath() + "/";
			local = activity.getFilesDir().getAbsolutePath() + "/";
		}

		@Override public FileHandle getFileHandle (String path, FileType type) { return new Handle(path, type); }
		@Override public FileHandle classpath (String path) { return new Handle(path, FileType.Classpath); }
		/**
		 * Internal files resolve through the class path here, while libGDX's Android backend reads
		 * them from the app's assets.
		 */
		@Override public FileHandle internal (String path) { return new Handle(path, FileType.Internal); }
		@Override public FileHandle external (String path) { return new Handle(path, FileType.External); }
		@Override public FileHandle absolute (String path) { return new Handle(path, FileType.Absolute); }
		@Override public FileHandle local (String path) { return new Handle(path, FileType.Local); }
		@Override public String getExternalStoragePath () { return external; }
		@Override public boolean isExternalStorageAvailable () { return true; }
		@Override public String getLocalStoragePath () { return local; }
		@Override public boolean isLocalStorageAvailable () { return true; }
	}

	/** The base FileHandle resolves External and Local through Gdx.files, so it serves as is. */
	static final class Handle extends FileHandle {
		Handle (String path, Files.FileType type) {
			super(path, type);
		}
	}

	/** Preferences over SharedPreferences; as on Android, puts show after flush(). */
	static final class DevicePreferences implements Preferences {
		private final SharedPreferences shared;
		private SharedPreferences.Editor editor;

		DevicePreferences (SharedPreferences shared) {
			this.shared = shared;
		}

		private SharedPreferences.Editor edit () {
			if (editor == null) editor = shared.edit();
			return editor;
		}

		@Override public synchronized Preferences putBoolean (String key, boolean val) { edit().putBoolean(key, val); return this; }
		@Override public synchronized Preferences putInteger (String key, int val) { edit().putInt(key, val); return this; }
		@Override public synchronized Preferences putLong (String key, long val) { edit().putLong(key, val); return this; }
		@Override public synchronized Preferences putFloat (String key, float val) { edit().putFloat(key, val); return this; }
		@Override public synchronized Preferences putString (String key, String val) { edit().putString(key, val); return this; }

		@Override
		public synchronized Preferences put (Map<String, ?> vals) {
			for (Map.Entry<String, ?> e : vals.entrySet()) {
				Object v = e.getValue();
				if (v instanceof Boolean) putBoolean(e.getKey(), (Boolean)v);
				else if (v instanceof Integer) putInteger(e.getKey(), (Integer)v);
				else if (v instanceof Long) putLong(e.getKey(), (Long)v);
				else if (v instanceof Float) putFloat(e.getKey(), (Float)v);
				else if (v instanceof String) putString(e.getKey(), (String)v);
			}
			return this;
		}

		@Override public boolean getBoolean (String key) { return shared.getBoolean(key, false); }
		@Override public int getInteger (String key) { return shared.getInt(key, 0); }
		@Override public long getLong (String key) { return shared.getLong(key, 0); }
		@Override public float getFloat (String key) { return shared.getFloat(key, 0); }
		@Override public String getString (String key) { return shared.getString(key, ""); }
		@Override public boolean getBoolean (String key, boolean defValue) { return shared.getBoolean(key, defValue); }
		@Override public int getInteger (String key, int defValue) { return shared.getInt(key, defValue); }
		@Override public long getLong (String key, long defValue) { return shared.getLong(key, defValue); }
		@Override public float getFloat (String key, float defValue) { return shared.getFloat(key, defValue); }
		@Override public String getString (String key, String defValue) { return shared.getString(key, defValue); }
		@Override public Map<String, ?> get () { return shared.getAll(); }
		@Override public boolean contains (String key) { return shared.contains(key); }
		@Override public synchronized void clear () { edit().clear(); }
		@Override public synchronized void remove (String key) { edit().remove(key); }

		@Override
		public synchronized void flush () {
			if (editor == null) return;
			editor.commit();
			editor = null;
		}
	}

	static final class DeviceAudio implements Audio {
		final CopyOnWriteArrayList<DeviceMusic> playing = new CopyOnWriteArrayList<>();

		/** On the loop thread, each frame: completes the musics that have played long enough. */
		void update () {
			for (DeviceMusic music : playing)
				music.update();
		}

		/**
		 * Both throw here, whereas libGDX's Android audio gives a device over AudioTrack and a
		 * recorder over AudioRecord.
		 */
		@Override public AudioDevice newAudioDevice (int samplingRate, boolean isMono) { throw new UnsupportedOperationException("no audio device in the stand-in"); }
		@Override public AudioRecorder newAudioRecorder (int samplingRate, boolean isMono) { throw new UnsupportedOperationException("no audio recorder in the stand-in"); }
		/**
		 * The file is never read, so a missing or unreadable file still gives a Sound or Music
		 * here, where libGDX's Android audio fails to load it.
		 */
		@Override public Sound newSound (FileHandle file) { return new DeviceSound(); }
		@Override public Music newMusic (FileHandle file) { return new DeviceMusic(this); }
		@Override public boolean switchOutputDevice (String deviceIdentifier) { return true; }
		@Override public String[] getAvailableOutputDevices () { return new String[0]; }
	}

	/** The clipboard over Android's ClipboardManager, as the real backend gives it. */
	static final class DeviceClipboard implements Clipboard {
		final ClipboardManager manager;

		DeviceClipboard (ClipboardManager manager) {
			this.manager = manager;
		}

		@Override public boolean hasContents () { return manager.hasPrimaryClip(); }

		@Override
		public String getContents () {
			ClipData clip = manager.getPrimaryClip();
			return clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
		}

		@Override public void setContents (String contents) { manager.setPrimaryClip(ClipData.newPlainText(contents, contents)); }
	}

	/** The headless backend's network, except that a URI opens as on Android: a view intent the activity starts. */
	static final class DeviceNet extends HeadlessNet {
		private final Activity activity;

		DeviceNet (Activity activity) {
			super(new HeadlessApplicationConfiguration());
			this.activity = activity;
		}

		@Override
		public boolean openURI (String uri) {
			activity.runOnUiThread(() -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))));
			return true;
		}
	}

	static final class DeviceSound implements Sound {
		private static final AtomicLong ids = new AtomicLong();

		/**
		 * Nothing is played: each play or loop only hands out the next id from a counter shared by
		 * all sounds, and the other methods do nothing.
		 */
		@Override public long play () { return ids.incrementAndGet(); }
		@Override public long play (float volume) { return ids.incrementAndGet(); }
		@Override public long play (float volume, float pitch, float pan) { return ids.incrementAndGet(); }
		@Override public long loop () { return ids.incrementAndGet(); }
		@Override public long loop (float volume) { return ids.incrementAndGet(); }
		@Override public long loop (float volume, float pitch, float pan) { return ids.incrementAndGet(); }
		@Override public void stop () {}
		@Override public void pause () {}
		@Override public void resume () {}
		@Override public void dispose () {}
		@Override public void stop (long soundId) {}
		@Override public void pause (long soundId) {}
		@Override public void resume (long soundId) {}
		@Override public void setLooping (long soundId, boolean looping) {}
		@Override public void setPitch (long soundId, float pitch) {}
		@Override public void setVolume (long soundId, float volume) {}
		@Override public void setPan (long soundId, float pan, float volume) {}
	}

	/** Plays for musicSeconds, then reports completion on the loop thread; looping music never completes. */
	static final class DeviceMusic implements Music {
		private final DeviceAudio audio;
		private boolean playing, looping;
		private float volume = 1, offset;
		private long startedAt;
		private OnCompletionListener onCompletion;

		DeviceMusic (DeviceAudio audio) {
			this.audio = audio;
		}

		@Override
		public synchronized void play () {
			if (playing) return;
			playing = true;
			startedAt = System.nanoTime();
			audio.playing.addIfAbsent(this);
		}

		@Override
		public synchronized void pause () {
			if (!playing) return;
			offset = getPosition();
			playing = false;
			audio.playing.remove(this);
		}

		@Override
		public synchronized void stop () {
			playing = false;
			offset = 0;
			audio.playing.remove(this);
		}

		@Override public synchronized boolean isPlaying () { return playing; }
		@Override public synchronized void setLooping (boolean looping) { this.looping = looping; }
		@Override public synchronized boolean isLooping () { return looping; }
		@Override public synchronized void setVolume (float volume) { this.volume = volume; }
		@Override public synchronized float getVolume () { return volume; }
		/**
		 * The pan is ignored and only the volume is set, while libGDX's Android music splits the
		 * volume between the left and right channels by the pan.
		 */
		@Override public void setPan (float pan, float volume) { setVolume(volume); }

		@Override
		public synchronized void setPosition (float position) {
			offset = position;
			startedAt = System.nanoTime();
		}

		@Override
		public synchronized float getPosition () {
			return playing ? offset + (System.nanoTime() - startedAt) / 1e9f : offset;
		}

		@Override public void dispose () { stop(); }
		@Override public synchronized void setOnCompletionListener (OnCompletionListener listener) { onCompletion = listener; }

		void update () {
			OnCompletionListener listener;
			synchronized (this) {
				if (!playing || looping || getPosition() < musicSeconds) return;
				stop();
				listener = onCompletion;
			}
			if (listener != null) listener.onCompletion(this);
		}
	}
}
