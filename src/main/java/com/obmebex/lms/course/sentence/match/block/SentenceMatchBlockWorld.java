/*
 * Runs rounds in which each game argument, a dash-separated sentence with an optional "?" marking
 * the row break, becomes a set of word frames and matching draggable blocks. setupSentence works
 * out the row split, shrinks the font to fit, lays the frames out in one or two centred rows, and
 * flies the blocks in from shuffled scatter points. playSentenceAudio plays each word's voice,
 * bouncing the block in turn, and then the sentence recordings; after that nextSentence slides the
 * pieces away and sets up the next sentence, or ends the game after the last one. sentenceIndex,
 * words, blocks, frames and currentWordIndex are shared state across these calls.
 */
package com.obmebex.lms.course.sentence.match.block;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.locale.Language;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.audio.AudioDelay;
import com.obmebex.gdx.audio.AudioSequence;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.util.ListShuffler;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.word.WordLookup;
import com.obmebex.lms.course.sentence.match.block.entity.SentenceMatchBlockEntity;
import com.obmebex.lms.course.sentence.match.block.entity.SentenceMatchBlockFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SentenceMatchBlockWorld extends BaseEnglishWorld {

    static final String TAG = "SentenceMatchBlockWorld";

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    public static final float DURATION_SHORT = 0.3f;
    public static final float DURATION_LONG = 1f;
    public static final float DURATION_MEDIUM = 0.5f;

    public String[] sentences;

    // 出现的方格或者连词成句的位置
    public Vector2 itemInitialPosition;
    // 每个方格之间的 X 与 Y 轴的偏移量
    public Vector2 itemOffset;
    // 当前句子的索引值
    public int sentenceIndex;

    // block entities
    public SentenceMatchBlockEntity[] blocks;
    // frame
    public SentenceMatchBlockFrame[] frames;

    // 单词散开的位置
    public List<Vector2> awayPositions;
    // 响应词框的位置
    public List<Vector2> framePositions;

    /**
     * Reset to zero on each init and each sentence setup.
     */
    public int settledCount;
    // 第一行的单词数
    public int firstRowCount;
    // 需要放置的所有单词
    public String[] words;
    // 当前的单词索引
    public int currentWordIndex;
    // 散开点的数量
    public static final int AWAY_POSITION_COUNT = 10;
    // 单个英文单词的最大宽度
    public static final int MAX_WIDTH = 210;

    public SentenceMatchBlockWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        sentenceIndex = 0;
        settledCount = 0;

        // 所有要播放的句子
        sentences = englishGame.getArguments();

        // The layout origin and spacing come from the positions of named scene entities.
        itemInitialPosition = findEntity("item_initial").getPosition();
        itemOffset = findEntity("item_offset").getPosition();

        // 获取所有的离散点
        awayPositions = new ArrayList<Vector2>();
        // Reads the AWAY_POSITION_COUNT points named away_a onward. Each block i takes
        // awayPositions.get(i), so a sentence can have at most that many words. The list is
        // shuffled only here, so every sentence uses the same scattered order.
        for (int i = 0; i < AWAY_POSITION_COUNT; i++) {
            awayPositions.add(findEntity("away_" + (char) ('a' + i)).getPosition());
        }

        // 打乱散开点集合
        ListShuffler.shuffle(awayPositions);

    }

    @Override
    public void start() {
        // 播放说明
        playInstructions(new String[]{"i_a"});

        setupSentence();
    }

    @Override
    public void finish() {
        englishGame.finish();
    }

    /**
     * go to the next sentence
     */
    public void nextSentence() {

        // The index is advanced before the check, so after the last sentence it equals
        // sentences.length.
        sentenceIndex++;
        if (sentenceIndex >= sentences.length) {
            finish();
        }
        else {
            Timeline tween = Timeline.createParallel();
            for (int i = 0; i < blocks.length; i++) {
                // Even-indexed pieces move down by their frame's top edge plus one line height,
                // and odd-indexed pieces move up by the screen height minus their frame's y; all
                // move together over DURATION_MEDIUM.
                if (i % 2 == 0) {
                    float targetY = frames[i].getY() + frames[i].getHeight()
                            + SentenceMatchBlockGame.getInstance().getAsset().font.getLineHeight();
                    tween.push(Tween.to(blocks[i], 2, DURATION_MEDIUM).target(blocks[i].getY() - targetY));
                    tween.push(Tween.to(frames[i], 2, DURATION_MEDIUM).target(frames[i].getY() - targetY));
                } else {
                    float targetY = getScreenHeight() - frames[i].getY();
                    tween.push(Tween.to(blocks[i], 2, DURATION_MEDIUM).target(blocks[i].getY() + targetY));
                    tween.push(Tween.to(frames[i], 2, DURATION_MEDIUM).target(frames[i].getY() + targetY));
                }
            }

            tween.start(getTweenManager());
            // The next sentence is set up half a second after the whole parallel timeline ends.
            tween.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    // animate to the next sentence
                    schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            // setup World
                            setupSentence();
                        }
                    }, 0.5f);
                }
            });
        }

    }

    /**
     * setup sentence
     */
    public void setupSentence() {

        // Input stays off until animateBlocksIn re-enables it after the blocks land.
        disableInput();

        settledCount = 0;
        currentWordIndex = 0;

        // This first split keeps the "?" token so findFirstRowSize can find the row break; for
        // example "I-am-?-a-boy" gives firstRowCount 2.
        words = sentences[sentenceIndex].split("-");

        if (GdxConfig.DEBUG) {
            Gdx.app.log(TAG, "the sentence is:   " + sentences[sentenceIndex]);
        }

        findFirstRowSize();

        String newStr = sentences[sentenceIndex].replace("-?-", "-");
        if (GdxConfig.DEBUG) {
            Gdx.app.log(TAG, "the converted sentence is:   " + newStr);
        }

        // The second split drops the marker, so the same example gives four words, and count,
        // frames and blocks follow this list.
        words = newStr.split("-");

        for(int i = 0 ; i < words.length;i++){
            if (GdxConfig.DEBUG) {
                Gdx.app.log(TAG, "the word is: " + words[i]);
            }
        }

        int count = words.length;

        // The previous sentence's pieces are removed; both arrays are null only before the first
        // sentence.
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                removeEntity(frames[i]);
            }
        }

        if (blocks != null) {
            for (int i = 0; i < blocks.length; i++) {
                removeEntity(blocks[i]);
            }
        }

        // The font must be fitted before frames and blocks are created from these words.
        fitFontToWidth();

        // 预计算此句子的所有的位置 ---- positions
        framePositions = computePositions(count);

        Random random = new Random();

        blocks = new SentenceMatchBlockEntity[count];
        frames = new SentenceMatchBlockFrame[count];

        // Frame i and block i share the same word and the same row position; block i also gets
        // scatter point i and a random angle from -45 to 44.
        for (int i = 0; i < count; i++) {
            String item = WordLookup.getInstance().getItemName(words[i]);
            frames[i] = new SentenceMatchBlockFrame(words[i], item, framePositions.get(i));
            frames[i].setPosition(framePositions.get(i));
            frames[i].setZOrder(1);
            addEntity(frames[i]);
            // 正确的位置, 随机的角度
            blocks[i] = new SentenceMatchBlockEntity(words[i], item, framePositions.get(i), awayPositions.get(i),
                    random.nextInt(90) - 45);
            blocks[i].setPosition(framePositions.get(i));
            if (GdxConfig.DEBUG) {
                Gdx.app.log(TAG, "the frame position is: " + frames[i].getPosition());
            }
            blocks[i].setZOrder(3);
            addEntity(blocks[i]);
        }

        // Frames use z-order 1 and blocks 3, so after sorting the blocks draw above the frames.
        sortByZOrder();

        // animate item
        schedule(new Timer.Task() {
            @Override
            public void run() {
                animateBlocksIn();
            }
        }, 0.5f);

    }

    /**
     * animate block in table
     */
    public void animateBlocksIn() {

        englishAsset.getSound("block").play(0.5f);

        // All blocks animate in parallel for DURATION_LONG, and input is re-enabled by a timer of
        // that same length rather than by a tween callback.
        for (int i = 0; i < blocks.length; i++) {

            Vector2 pos = blocks[i].getTargetPosition();

            Timeline.createParallel()
                            // move tween
                    .push(Tween.to(blocks[i], 3, DURATION_LONG).target(pos.x, pos.y))
                            // rotation tween
                    .push(Tween.to(blocks[i], 4, DURATION_LONG)
                            .target(360 + blocks[i].getRotation()))
                            // scaling tween
                    .push(Tween.to(blocks[i], 7, DURATION_LONG).target(0.9f)).start(getTweenManager());
        }

        // unlock the touch
        schedule(new Timer.Task() {
            @Override
            public void run() {
                enableInput();
            }
        }, DURATION_LONG);
    }

    /**
     * play the words one by one, then the whole sentence
     */
    public void playSentenceAudio() {
        // The voices are queued in sentence order, one per word.
        AudioSequence wordsOneByOne = new AudioSequence();

        for (int i = 0; i < words.length; i++) {
            wordsOneByOne.add(englishAsset.getWordVoice(words[i]));
        }

        playAudio(wordsOneByOne, new AudioListener() {

            @Override
            public void onStop(AudioTrack music) {

            }

            @Override
            public void onComplete(AudioTrack music) {
                // The recording key swaps "*" for "_" and drops the row marker; for example
                // "I-am-?-a-boy" looks up "I-am-a-boy".
                String newSentence = sentences[sentenceIndex].replace("*", "_").replace("-?-", "-");
                if (GdxConfig.DEBUG) {
                    Gdx.app.log(TAG, "the new Sentence is: " + newSentence);
                }

                AudioFile audioFileOne = englishAsset.getAudio(newSentence);
                // The language-prefixed recording follows after a 0.5 s gap, but only if the plain
                // one exists; with no plain recording the game goes straight to the next sentence.
                AudioFile audioFileTwo = englishAsset.getAudio(Language.getCode() + "_" + newSentence);
                if (audioFileOne.exists()) {
                    AudioSequence audio = audioFileTwo.exists()
                            ? new AudioSequence(audioFileOne, new AudioDelay(0.5f), audioFileTwo)
                            : new AudioSequence(audioFileOne);

                    playAudio(audio, new AudioListener() {

                        @Override
                        public void onComplete(AudioTrack music) {
                            nextSentence();
                        }
                    });
                } else {
                    nextSentence();
                }
            }

            @Override
            public void onTrackStart(AudioTrack music) {
                // match the correct animation;
                for (int i = 0; i < blocks.length; i++) {
                    if (GdxConfig.DEBUG) {
                        Gdx.app.log(TAG, "the item number is : " + blocks[i].getUserData());
                    }
                    // The identity test works because the asset returns the same AudioFile for a
                    // word every time. The user-data check, compared with the count of tracks
                    // started so far, keeps repeated words from bouncing at the wrong time.
                    if (englishAsset.getWordVoice(blocks[i].getWord()) == music &&
                            (Integer) blocks[i].getUserData() == currentWordIndex) {
                        playSound("jump_2");
                        Tween.to(blocks[i], 2, DURATION_SHORT)
                                .target(blocks[i].getY() - blocks[i].getHeight() / 3).repeatYoyo(1, 0)
                                .start(getTweenManager());
                    }
                }

                // 切换word
                currentWordIndex++;
            }
        });
    }

    /**
     * compute the positions
     *
     * @param size
     *            number of words
     * @return the frame positions
     */
    private List<Vector2> computePositions(int size) {

        List<Vector2> sentencePositions = new ArrayList<Vector2>();

        // One row is used only when there is no "?" and at most five words. It is centred on the
        // origin; for example, with 3 words, origin x 500 and offset x 200, the start is 500 - 2 *
        // 200 / 2 = 300, giving 300, 500 and 700.
        if (size <= 5 && firstRowCount == 5) {
            // 只有一行 居中显示
            float x = itemInitialPosition.x - (size - 1) * itemOffset.x / 2;
            float y = itemInitialPosition.y;
            for (int i = 0; i < size; i++) {
                sentencePositions.add(new Vector2(i * itemOffset.x + x, y));
            }
        } else {
            // 两行显示 居中显示
            for (int i = 0; i < size; i++) {
                // The first row sits half an offset above the origin's y and the second half an
                // offset below in y, each centred on its own word count.
                if (i < firstRowCount) {
                    // 第一行
                    float x = itemInitialPosition.x - (firstRowCount - 1) * itemOffset.x / 2;
                    float y = itemInitialPosition.y - itemOffset.y / 2;
                    sentencePositions.add(new Vector2(i * itemOffset.x + x, y));
                } else {
                    // 第二行
                    float x = itemInitialPosition.x - (size - 5 + 5 - firstRowCount - 1) * itemOffset.x / 2;
                    float y = itemInitialPosition.y + itemOffset.y / 2;
                    sentencePositions.add(new Vector2((i + 5 - firstRowCount) % 5 * itemOffset.x + x, y));
                }
            }
        }


        return sentencePositions;
    }

    /**
     * find the row size
     */
    public void findFirstRowSize() {
        // default value
        firstRowCount = 5;
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals("?")) {
                firstRowCount = i;
                break;
            }
        }
        if (GdxConfig.DEBUG) {
            Gdx.app.log(TAG, "the number of the first row is: " + firstRowCount);
        }
    }

    /**
     * 缩放字体
     */
    public void fitFontToWidth() {


        SentenceMatchBlockAsset asset = SentenceMatchBlockGame.getInstance().getAsset();
        // Each pass that finds a word wider than MAX_WIDTH lowers t by 0.1 and regenerates the
        // font at (int)(64 * t), for example 57 at t = 0.9. The loop ends once the widest word
        // fits. The font left behind stays in use for later sentences.
        float t = 1f;
        while (true) {
            // Float.MIN_VALUE is the smallest positive float, so any word's measured width
            // replaces it.
            float maxWidth = Float.MIN_VALUE;

            for (int i = 0; i < words.length; i++) {
                GlyphLayout g = new GlyphLayout();
                g.setText(asset.font, words[i]);

                if (maxWidth < g.width) {
                    maxWidth = g.width;
                }
            }

            if (maxWidth > MAX_WIDTH) {
                t = (float) (t - 0.1);
                // The old font is disposed of before its replacement is assigned to the asset.
                asset.font.dispose();
                asset.font = asset.fontGenerator.generateFont(SentenceMatchBlockAsset.ALPHABET, (int) (64 * t), Color.WHITE);
            } else {
                break;
            }
        }
    }


    @Override
    public void onIdle() {
        // idle action of block
        showDragHint(blocks[0].getCenterPosition(), frames[0].getCenterPosition());
    }

}
