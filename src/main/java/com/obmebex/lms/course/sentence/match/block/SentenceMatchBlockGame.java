/*
 * Holds the sentence-block game as a singleton kept through a weak reference, giving the type
 * string and an empty extra string. Its test run builds every remaining sentence in turn without
 * playing it.
 */
package com.obmebex.lms.course.sentence.match.block;

import com.obmebex.gdx.game.GameConfig;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class SentenceMatchBlockGame extends BaseEnglishGame<SentenceMatchBlockWorld, SentenceMatchBlockAsset> implements GameConfig{

    private static WeakReference<SentenceMatchBlockGame> instanceRef;

    /**
     * If the weakly held game has been collected, or was never made, a new one is created and
     * stored, so callers may get a different instance over time.
     */
    public static SentenceMatchBlockGame getInstance() {
        SentenceMatchBlockGame game = instanceRef == null ? null : instanceRef.get();
        if (game == null) {
            game = new SentenceMatchBlockGame();
            instanceRef = new WeakReference<SentenceMatchBlockGame>(game);
        }
        return game;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public void runTest() throws Exception {
        SentenceMatchBlockWorld world = (SentenceMatchBlockWorld) getWorld();
        for (; world.sentenceIndex < world.sentences.length;) {
            world.setupSentence();
            world.sentenceIndex++;
        }
    }

}
