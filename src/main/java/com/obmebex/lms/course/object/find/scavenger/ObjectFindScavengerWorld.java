/*
 * Runs a scavenger hunt where the player taps containers to open them. Each container is linked by
 * index to a placeholder through user data, and item names from the game arguments are shuffled
 * across those placeholders. Opening a container whose placeholder holds a name shows the item
 * image, speaks the name, then fades and spins the item away while a star shines, and counts it.
 * Containers with no name simply close again. The game finishes once the count reaches the smaller
 * of the number of names and the number of containers; the idle hint points at the first
 * placeholder still holding a name.
 */
package com.obmebex.lms.course.object.find.scavenger;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.BaseEnglishWorld;

import java.util.Arrays;

public class ObjectFindScavengerWorld extends BaseEnglishWorld {

    /**
     * Indices 0 to 9 are scanned; only those with both a container and an item count as targets.
     */
    public static final int CONTAINER_COUNT = 10;
    public static final int DECORATION_COUNT = 3;
    public static final float DURATION_SHORT = 1.0f;
    public static final float DURATION_LONG = 1.5f;
    /**
     * Item tilt is chosen at random between -5 and 5 degrees.
     */
    public static final float ITEM_JITTER = 5.0f;

    public SpineAnimationEntity star;

    public SpineAnimationEntity[] containers;
    public Entity[] containerItems;
    public String[] itemNames;
    public int collectedCount;
    /**
     * Containers and items are later read from indices 0 to targetCount-1, so the present pairs
     * are expected at the lowest indices.
     */
    public int targetCount;

    public ObjectFindScavengerWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }

    @Override
    public void init() {
        // 必须先调用
        super.init();

        // reset params
        collectedCount = 0;
        // The first argument is kept out of the names because it is used as the prefix of each
        // item image; arguments {"kitchen", "cup", "pan"} give itemNames {"cup", "pan"}.
        itemNames = Arrays.copyOfRange(englishGame.getArguments(), 1, englishGame.getArguments().length);

        // 相应container和item可能缺失
        targetCount = 0;
        for (int i = 0; i < CONTAINER_COUNT; i++) {
            if (findEntityAt("container", i) != null && findEntityAt("container_item", i) != null) {
                targetCount += 1;
            }
        }

        // 需要做动画
        star = (SpineAnimationEntity) findEntity("star");
        star.setSkin("silver_star");
        star.setAnimation("shine", false);
        star.setScale(0.3f);

        // 确保container和item是一对
        ClickListener listener = new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                entity.setTouchable(false);
                playSound("click_3");
                // container
                SpineAnimationEntity container = (SpineAnimationEntity) entity;
                container.setAnimation("open", false);
                container.play();
                // check item
                Entity containerItemPlaceholder = (Entity) container.getUserData();
                if (containerItemPlaceholder.getUserData() != null) {
                    revealItem(container);
                } else {
                    closeContainer(container);
                }
            }
        };

        containers = new SpineAnimationEntity[targetCount];
        containerItems = new Entity[targetCount];
        for (int i = 0; i < containers.length; i++) {
            containers[i] = (SpineAnimationEntity) findEntityAt("container", i);
            containers[i].setAnimation("idle", false);
            containerItems[i] = findEntityAt("container_item", i);
            // The container keeps a reference to its own placeholder, so shuffling the array later
            // only changes which placeholder receives which name.
            containers[i].setUserData(containerItems[i]);
            containers[i].addTouchListener(listener);
        }

        // Decorations are optional; a missing index is skipped, and a tapped decoration opens and
        // returns to idle after DURATION_LONG.
        for (int i = 0; i < DECORATION_COUNT; i++) {
            final SpineAnimationEntity decor = (SpineAnimationEntity) findEntityAt("decoration", i);
            if (decor != null) {
                decor.setAnimation("idle", false);
                decor.play();
                decor.addTouchListener(new ClickListener() {
                    @Override
                    public void onClick(Entity entity) {
                        decor.setTouchable(false);
                        decor.setAnimation("open", false);
                        decor.play();
                        // reset decoration
                        schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                decor.setAnimation("idle", false);
                                decor.play();
                                decor.setTouchable(true);
                            }
                        }, DURATION_LONG);
                    }
                });
            }
        }

        // 容器物体随机顺序
        containerItems = GdxUtil.shuffle(containerItems);

        // 把容器物体设置成已做好的图片名字
        for (int i = 0; i < itemNames.length; i++) {
            // Names beyond the number of placeholders are dropped, and placeholders beyond the
            // number of names keep null, so their containers only open and close.
            if (i < containerItems.length) {
                containerItems[i].setUserData(itemNames[i]);
            }
        }
    }

    /**
     * Reveal item in container
     */
    private void revealItem(final SpineAnimationEntity container) {
        stopIdleTimer();
        final Entity containerItemPlaceholder = (Entity) container.getUserData();
        String name = (String) containerItemPlaceholder.getUserData();
        final TextureRegion trItem = englishAsset.getTextureRegion(englishAsset.getDirectory() + "/" + englishGame.getArguments()[0] + "_" + name + ".png");
        // The item is centred on the placeholder using integer halves of the region size; a region
        // 101 wide is shifted left by 50.
        final SpriteEntity item = new SpriteEntity(containerItemPlaceholder.getX() - trItem.getRegionWidth() / 2,
                containerItemPlaceholder.getY() - trItem.getRegionHeight() / 2, trItem);
        // rotate
        item.setRotation(GdxUtil.random(-ITEM_JITTER, ITEM_JITTER));
        addEntity(item);
        playVoice(name);
        // remove from old tag
        containerItemPlaceholder.setUserData(null);
        // After DURATION_LONG the item fades to alpha 0 and turns to 360 degrees over
        // DURATION_SHORT, while the star plays at the item's position.
        schedule(new Timer.Task() {
            @Override
            public void run() {
                // tween type 8: alpha, tween type 4: rotation
                Timeline tween = Timeline.createParallel()
                        .push(Tween.to(item, 8, DURATION_SHORT).target(0))
                        .push(Tween.to(item, 4, DURATION_SHORT).target(360))
                        .start(getTweenManager());
                tween.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // reset container
                        container.stop();
                        container.setAnimation("idle", false);
                        container.play();
                        container.setTouchable(true);
                        // The container is idle and tappable again before the count is checked, so
                        // a finished game still leaves it open to taps.
                        collectedCount += 1;
                        // The game completes when the found count reaches the number of names
                        // placed, which is at most the number of containers.
                        if (collectedCount >= Math.min(itemNames.length, targetCount)) {
                            finish();
                        }
                    }
                });
                playSound("ding_1");
                star.setPosition(item.getPosition());
                star.setAnimation("shine", false);
                star.play();
            }
        }, DURATION_LONG);
    }

    /**
     * Close container
     */
    private void closeContainer(final SpineAnimationEntity container) {
        // An empty container plays its open animation, then returns to idle and becomes tappable
        // after DURATION_LONG.
        schedule(new Timer.Task() {
            @Override
            public void run() {
                // reset container
                container.stop();
                container.setAnimation("idle", false);
                container.play();
                container.setTouchable(true);
            }
        }, DURATION_LONG);
    }

    @Override
    public void start() {
        playInstructions(new String[]{"i_a"});
        startIdleTimer();
    }

    @Override
    public void finish() {
        showWin();
        // The half-second delay lets the praise begin before the game itself is finished.
        schedule(new Timer.Task() {
            @Override
            public void run() {
                englishGame.finish();
            }
        }, 0.5f);
    }

    /**
     * Praises the player once every name is found.
     */
    private void showWin() {
        playPraise();
    }

    @Override
    public void onIdle() {
        // Containers are checked in array order, and the hint goes only to the first one that
        // still holds a name; when all items have been collected, no hint is shown.
        for (int i = 0; i < containers.length; i++) {
            Entity containerItemPlaceHolder = (Entity) containers[i].getUserData();
            if (containerItemPlaceHolder.getUserData() != null) {
                showClickHint(containerItemPlaceHolder.getPosition());
                break;
            }
        }
    }
}
