package com.obmebex.lms.course.object.align.marble;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.gdx.util.ListShuffler;
import com.obmebex.lms.course.BaseEnglishWorld;

import java.util.ArrayList;
import java.util.List;

/**
 * Marble row: the marbles of the launch arguments 1.. lie shuffled in the tray (marble_i), and the
 * child drags them into the row (slot_i) in the order of the arguments. A faint copy in each slot
 * shows which marble goes there; only the next slot takes a marble.
 */
public class ObjectAlignMarbleWorld extends BaseEnglishWorld {

    /** Time a marble takes to settle on its slot or to go back. */
    public static final float DURATION_MOVE = 0.3f;

    /** Alpha of the faint copy of the marble that goes into a slot. */
    public static final float SHADOW_ALPHA = 0.3f;

    /** The marbles, in the order of the arguments. */
    public Marble[] marbles;

    /** The places of the row, filled from the first. */
    public Entity[] slots;

    /** Marbles in the row; the next one goes into slots[placedCount]. */
    public int placedCount;

    public ObjectAlignMarbleWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        String[] names = englishGame.getArguments();
        int count = names.length - 1;
        marbles = new Marble[count];
        slots = new Entity[count];
        List<Entity> places = new ArrayList<Entity>();
        for (int i = 0; i < count; i++) {
            slots[i] = findEntityAt("slot", i);
            places.add(findEntityAt("marble", i));
        }
        ListShuffler.shuffle(places);

        for (int i = 0; i < count; i++) {
            MarbleItemData data = new MarbleItemData(names[i + 1]);
            TextureRegion region = ((ObjectAlignMarbleAsset) englishAsset).getItemRegion(data);

            SpriteEntity shadow = new SpriteEntity(region);
            shadow.setCenterPosition(slots[i].getCenterPosition());
            shadow.setAlpha(SHADOW_ALPHA);
            addEntity(shadow);

            SpriteEntity sprite = new SpriteEntity(region);
            sprite.setCenterPosition(places.get(i).getCenterPosition());
            marbles[i] = new Marble(sprite, data.name);
            addEntity(marbles[i]);
        }
        placedCount = 0;
    }

    @Override
    public void start() {
        super.start();
        playInstructions("i_a");
    }

    /**
     * A marble dropped with its centre on the next slot settles there when it is the one the row
     * asks for there, and goes back as a miss when it is not; dropped anywhere else it just goes
     * back.
     */
    public void onMarbleDropped(final Marble marble) {
        Entity slot = slots[placedCount];
        if (!slot.contains(marble.getCenterX(), marble.getCenterY())) {
            marble.revert(DURATION_MOVE);
            return;
        }
        if (!marble.name.equals(marbles[placedCount].name)) {
            recordResult(false);
            playFailInstructions();
            marble.revert(DURATION_MOVE);
            return;
        }

        recordResult(true);
        placedCount++;
        marble.setDraggable(false);
        marble.setTouchable(false);
        marble.moveTo(slot.getCenterPosition().sub(marble.getWidth() / 2, marble.getHeight() / 2), DURATION_MOVE,
                new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        marble.setStatus(4);
                    }
                });
        playInstructions(marble.name.replaceAll("_1$", ""));

        if (placedCount >= slots.length) {
            stopIdleTimer();
            disableInput();
            schedule(new Timer.Task() {
                @Override
                public void run() {
                    englishGame.finish();
                }
            }, 0.5f);
        }
    }

    @Override
    public void onIdle() {
        // 提示把下一个弹珠拖到下一个位置
        String next = marbles[placedCount].name;
        for (Marble marble : marbles) {
            if (marble.isDraggable() && marble.name.equals(next)) {
                showDragHint(marble.getCenterPosition(), slots[placedCount].getCenterPosition());
                return;
            }
        }
    }

    /** A marble of the tray; a drop hands it to the world. */
    public class Marble extends DragAndDropEntityContainer<SpriteEntity> {

        public final String name;

        public Marble(SpriteEntity sprite, String name) {
            super(sprite);
            this.name = name;
        }

        @Override
        public void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY) {
            if (getStatus() == 1) {
                onMarbleDropped(this);
            }
        }
    }
}
