package com.obmebex.lms.course.object.collect.basket;

import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.object.collect.basket.entity.ObjectCollectBasketYangyang;

/**
 * Basket: the items of the launch arguments lie at item_i. A tapped item is gathered by Yangyang
 * into the next place of his basket (bone "item" + n); input waits until the gather ends, and
 * the game ends once every item is in the basket.
 */
public class ObjectCollectBasketWorld extends BaseEnglishWorld {

    /** Delay between the last gather and the end of the game. */
    public static final float DELAY_FINISH = 0.5f;

    /** Yangyang with the basket; the entity registers itself. */
    public ObjectCollectBasketYangyang yangyang;

    /** The item being gathered, slid onto its basket bone by Yangyang. */
    public Entity gatherTarget;

    /** The items, one per launch argument; the user data is the item name. */
    public SpriteEntity[] items;

    /** Items in the basket. */
    public int gatheredCount;

    public ObjectCollectBasketWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        new ObjectCollectBasketYangyang((SpineAnimationEntity) findEntity("yangyang"));

        ClickListener listener = new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                gather(entity);
            }
        };
        String[] names = englishGame.getArguments();
        items = new SpriteEntity[names.length];
        for (int i = 0; i < names.length; i++) {
            items[i] = new SpriteEntity(englishAsset.getTextureRegion(names[i] + ".png"));
            items[i].setCenterPosition(findEntityAt("item", i).getCenterPosition());
            items[i].setUserData(names[i]);
            items[i].addTouchListener(listener);
            addEntity(items[i]);
        }
        gatheredCount = 0;
    }

    @Override
    public void start() {
        super.start();
        playInstructions("i_a");
    }

    public void setYangyang(ObjectCollectBasketYangyang yangyang) {
        this.yangyang = yangyang;
        addEntity(yangyang);
    }

    /** Yangyang gathers the item into the next place of the basket. */
    public void gather(Entity item) {
        disableInput();
        hideHint();
        item.setTouchable(false);
        gatherTarget = item;
        yangyang.gatherItem(gatheredCount);
    }

    /** The gathered item is in the basket: its word is spoken, then the next tap or the end. */
    public void onGatherComplete() {
        recordResult(true);
        gatheredCount++;
        playInstructions((String) gatherTarget.getUserData());

        if (gatheredCount >= items.length) {
            stopIdleTimer();
            schedule(new Timer.Task() {
                @Override
                public void run() {
                    englishGame.finish();
                }
            }, DELAY_FINISH);
        } else {
            enableInput();
        }
    }

    @Override
    public void onIdle() {
        // 提示点击下一个物体
        for (SpriteEntity item : items) {
            if (item.isTouchable()) {
                showClickHint(item.getCenterPosition());
                return;
            }
        }
    }
}
