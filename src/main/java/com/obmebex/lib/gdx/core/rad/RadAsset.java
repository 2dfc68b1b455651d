package com.obmebex.lib.gdx.core.rad;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.lang.WordUtils;

/**
 * The asset of a course game, with the course's shared folders.
 */
public class RadAsset extends JadeAsset {

    /** The course's shared user interface. */
    public final String uiPath;
    /** The course's skeletons. */
    public final String spinePath;
    /** Skeletons shared by all courses. */
    public final String sharedSpinePath = "shared/spine";
    /** The course's voices. */
    public final String voicePath;
    /** The folder of the usual controls (the back button's regions). */
    public final String defaultPath;
    /** The folder of the alternate controls. */
    public final String alternatePath;

    public RadAsset(JadeGame<?, ?> game, Files.FileType fileType) {
        super(game, fileType);
        uiPath = game.getCourseName() + "/ui/base";
        spinePath = game.getCourseName() + "/spine";
        voicePath = game.getCourseName() + "/voice";
        defaultPath = uiPath;
        alternatePath = uiPath + "/alternate";
    }

    /** The spoken word ({@code <voice folder>/en/<word>.mp3}). */
    public AudioFile getWordVoice(String word) {
        return new AudioFile(AssetLoaderConfig.resolve(voicePath + "/en/" + WordUtils.normalize(word).toLowerCase() + ".mp3"));
    }

    /** The spoken name of a letter: its word voice. */
    public AudioFile getLetterSound(String letter) {
        return getWordVoice(letter);
    }
}
