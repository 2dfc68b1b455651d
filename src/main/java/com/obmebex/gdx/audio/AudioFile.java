/*
 * One audio file played through a libGDX Music that is created on the first successful play and
 * reused afterwards. play registers the file with AudioManager as started, and complete and stop
 * register it as ended. Completion comes from Music's completion callback, or from a runnable
 * posted for the next frame when the file is missing or cannot be opened. The playing flag and the
 * playId counter drop late completions after a stop or a newer play.
 */
package com.obmebex.gdx.audio;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/**
 * One sound or music file, played through a libGDX Music created on the first play. A missing
 * file does not throw: playing it completes at once (on the next frame), so sequences go on.
 */
public class AudioFile extends AudioTrack {

    private static final String TAG = "AudioFile";

    private final FileHandle file;
    private final List<AudioStartListener> startListeners = new ArrayList<>();

    private Music music;
    private boolean playing;
    private boolean looping;
    private float volume = 1f;
    private int playId;

    public AudioFile(FileHandle file) {
        this.file = file;
    }

    public FileHandle getFile() {
        return file;
    }

    public boolean exists() {
        return file != null && file.exists();
    }

    /** Whether the file can be played (it exists). */
    public boolean isLoaded() {
        return exists();
    }

    @Override
    public void play() {
        play(volume);
    }

    /** Plays at this volume (0..1); restarts the file if it is playing. */
    public void play(float volume) {
        this.volume = volume;
        // Each play gets a new id, so a posted completion from a superseded play is ignored. For
        // example, if play 1 posts its runnable and play 2 runs before the next frame, that
        // runnable sees playId 2 and does nothing.
        final int id = ++playId;
        // Restarting stops the sound without notifyStop, since playing stays true.
        if (playing && music != null) {
            music.stop();
        }
        playing = true;
        // Registered before the file check so that complete's ended call always pairs with this
        // one.
        AudioManager.getInstance().started(this);
        if (!exists() || !createMusic()) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (playing && playId == id) {
                        complete();
                    }
                }
            });
            return;
        }
        music.setLooping(looping);
        music.setVolume(volume);
        music.play();
        for (AudioStartListener listener : new ArrayList<>(startListeners)) {
            listener.onStart(this);
        }
    }

    /**
     * Returns false and leaves music null when creation throws, so the next play tries again.
     */
    private boolean createMusic() {
        if (music != null) {
            return true;
        }
        try {
            music = Gdx.audio.newMusic(file);
        } catch (RuntimeException e) {
            Gdx.app.error(TAG, "Cannot play " + file.path(), e);
            return false;
        }
        music.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music m) {
                // Skips looping playback and a file already stopped.
                if (playing && !looping) {
                    complete();
                }
            }
        });
        return true;
    }

    private void complete() {
        playing = false;
        AudioManager.getInstance().ended(this);
        notifyComplete();
    }

    @Override
    public void stop() {
        if (music != null) {
            music.stop();
        }
        // A second stop, or a stop after completion, reports nothing.
        if (playing) {
            playing = false;
            AudioManager.getInstance().ended(this);
            notifyStop();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (music != null) {
            music.setLooping(looping);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (music != null) {
            music.setVolume(volume);
        }
    }

    /** Playback position in seconds. */
    public float getPosition() {
        // 0 before the Music exists.
        return music == null ? 0 : music.getPosition();
    }

    public void addStartListener(AudioStartListener listener) {
        startListeners.add(listener);
    }
}
