package com.obmebex.lms.course.math.collect.star;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.math.collect.star.entity.MathCollectStarEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Star jar: the child drags each star (star_i) into the jar. Every star shows one more box
 * (item_i), one more star in the jar and the count; the game ends when all are in.
 */
public class MathCollectStarWorld extends BaseEnglishWorld {

    /** Delay between the last star and the end of the game. */
    public static final float DELAY_FINISH = 0.5f;

    /** The boxes, shown one per star in order. */
    public SpriteEntity[] itemEntities;

    /** The stars to drag. */
    public MathCollectStarEntity[] stars;

    /** Stars settled in the jar. */
    public int currentIndex;

    /** Stars still flying to the jar. */
    public int itemCount;

    /** Stars to collect, one per box. */
    public int totalCount;

    /** The stars inside the jar, hidden until the first one. */
    public Jar jar;

    /** The counter text that showCount sets; built on the first count. */
    private TextEntity countText;

    public MathCollectStarWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        List<SpriteEntity> boxes = new ArrayList<SpriteEntity>();
        for (int i = 0; findEntityAt("item", i) != null; i++) {
            SpriteEntity box = (SpriteEntity) findEntityAt("item", i);
            box.setVisibility(1);
            boxes.add(box);
        }
        itemEntities = boxes.toArray(new SpriteEntity[0]);
        totalCount = itemEntities.length;

        stars = new MathCollectStarEntity[totalCount];
        for (int i = 0; i < totalCount; i++) {
            SpriteEntity star = (SpriteEntity) findEntityAt("star", i);
            stars[i] = new MathCollectStarEntity(star);
            removeEntity(star);
            addEntity(stars[i]);
        }

        LevelListEntity jarLevels = (LevelListEntity) findEntity("jar");
        jar = new Jar(jarLevels.getX(), jarLevels.getY(), jarLevels.getRegions());
        removeEntity(jarLevels);
        addEntity(jar);
        jar.setVisibility(1);

        currentIndex = 0;
        itemCount = 0;
    }

    @Override
    public void start() {
        super.start();
        playInstructions("i_a");
    }

    /** The shift of the designed jar mouth on the screen. */
    public float getCenterOffset() {
        return getOffsetX();
    }

    /** Shows the running count in the counter text above the jar. */
    public void showCount(String count) {
        if (countText == null) {
            countText = new TextEntity(count, 64, Color.WHITE, Fonts.main);
            countText.setPosition(jar.getX(), jar.getY() - countText.getHeight());
            addEntity(countText);
        }
        countText.setText(count);
    }

    public void playSoundDelayed(final String name, float delay) {
        schedule(new Timer.Task() {
            @Override
            public void run() {
                playSound(name);
            }
        }, delay);
    }

    /** Every star is in the jar. */
    public void onAllCollected() {
        finishAfter(DELAY_FINISH);
    }

    @Override
    public void onIdle() {
        // 提示把下一颗星星拖进瓶子
        for (MathCollectStarEntity star : stars) {
            if (star.isDraggable()) {
                showDragHint(star.getCenterPosition(), new Vector2(getCenterOffset()
                        + (MathCollectStarEntity.JAR_MOUTH_X_MIN + MathCollectStarEntity.JAR_MOUTH_X_MAX) / 2,
                        MathCollectStarEntity.JAR_MOUTH_Y));
                return;
            }
        }
    }

    /** Levels of the jar: level n shows n stars in it. */
    public static class Jar extends LevelListEntity {

        public Jar(float x, float y, TextureRegion[] levels) {
            super(x, y, levels);
        }

        public void setValue(int value) {
            setLevel(value);
        }
    }
}
