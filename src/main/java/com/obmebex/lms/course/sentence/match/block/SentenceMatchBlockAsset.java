/*
 * Loads the font and the per-sentence assets for the sentence-block game, and hands out word
 * voices. Every game argument is a sentence of dash-separated words. For each one it adds the
 * sentence recording if that file exists, plus a music asset and "word" and "item" atlases for
 * each word. Word voices are cached, so each word always maps to the same AudioFile object, which
 * the world compares by identity.
 */
package com.obmebex.lms.course.sentence.match.block;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.FontGenerator;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;
import com.obmebex.lms.course.word.WordLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SentenceMatchBlockAsset extends BaseEnglishAsset {

    public FontGenerator fontGenerator;
    public BitmapFont font;

    /**
     * Cache that keeps the AudioFile returned for each word, filled on first request.
     */
    private final Map<String, AudioFile> wordVoices = new HashMap<String, AudioFile>();

    public SentenceMatchBlockAsset(JadeGame<?, ?> game) {
        super(game);
    }

    public final static String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ";

    @Override
    public void load() {
        super.load();
        fontGenerator = createFontGenerator("shared/font/default.ttf");
        // Generated at size 64 from ALPHABET only, so only those letters and the space can be
        // drawn; the world may dispose of it and replace it with a smaller size.
        font = fontGenerator.generateFont(ALPHABET, 64, Color.WHITE);
    }

    /** A word's voice, the same track each time, so the world can tell which word a playing track is. */
    @Override
    public AudioFile getWordVoice(String word) {
        // The first request stores whatever the base class returns; every later request for the
        // same word returns that stored object.
        if (!wordVoices.containsKey(word)) {
            wordVoices.put(word, super.getWordVoice(word));
        }
        return wordVoices.get(word);
    }

    @Override
    public String getResourceKey() {
        return buildResourceKey(true);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> jadeAssetInfoList = new ArrayList<JadeAssetInfo>();
        // Assets from all arguments are gathered into one array, one sentence at a time.
        for (int i = 0; i < getGame().getArguments().length; i++) {
            jadeAssetInfoList.addAll(collectAssets(getGame().getArguments()[i]));
        }

        return jadeAssetInfoList.toArray(new JadeAssetInfo[jadeAssetInfoList.size()]);
    }

    /**
     * Collects the assets of a sentence.
     */
    private List<JadeAssetInfo> collectAssets(String argument) {
        List<JadeAssetInfo> result = new ArrayList<JadeAssetInfo>();

        // The "-?-" row-break marker becomes a plain dash, so "I-am-?-a-boy" gives the file name
        // "I-am-a-boy" and the words I, am, a, boy.
        String fileName = argument.replace("-?-", "-");

        // 加入声音
        if (exists(getDirectory() + "/" + fileName + ".mp3")) {
            result.add(CourseAssetInfos.sound(fileName + ".mp3"));
        }

        // 加入单词资源
        String[] words = fileName.split("-");
        for (String word : words) {
            result.add(CourseAssetInfos.createWordMusicAsset(word));
            // The music asset uses the word as written, while both atlases use the name looked up
            // for it.
            word = WordLookup.getInstance().getItemName(word);
            result.add(CourseAssetInfos.atlas(word + ".txt", "word"));
            result.add(CourseAssetInfos.atlas(word + ".txt", "item"));
        }
        return result;
    }
}
