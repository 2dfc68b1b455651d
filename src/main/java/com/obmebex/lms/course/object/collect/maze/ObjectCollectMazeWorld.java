/*
 * Runs a maze round: a companion is dragged through a randomly chosen maze image, collects item
 * sprites named by the launch arguments, and ends when it touches a bubble. init loads the maze
 * asynchronously and builds the scene in onLoaded, which sets up every field that update, input
 * and onIdle later read. Dragging only sets a target point. Each update moves the companion at
 * most ten units per axis toward it. Pixels sampled from the maze texture around the companion
 * decide whether it may step there.
 */
package com.obmebex.lms.course.object.collect.maze;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.graphics.PixelUtil;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.BaseEnglishWorld;

public class ObjectCollectMazeWorld extends BaseEnglishWorld implements DragListener, TouchListener2 {

    static final String TAG = ObjectCollectMazeWorld.class.getSimpleName();

    public static final float DEFAULT_SCALE = 0.5f;

    /**
     * This is the largest step per axis per frame. It keeps the companion from crossing a wall
     * thinner than one step.
     */
    public static final int ALLOWED_OFFSET = 10;

    public static final int YANGYANG_Y_OFFSET = -25;

    /**
     * Matches the scene's slots, item_a through item_m.
     */
    public static final int MAX_ITEMS = 13;

    /**
     * 边缘检测点X轴坐标与Y轴坐标<br> 实际检测时和当前移动中心坐标做叠加<br>
     */
    public static final Vector2[] CHECK_POINTS = new Vector2[]{new Vector2(-10, -40), new Vector2(-10, -20),
            new Vector2(-10, 0), new Vector2(-10, 20), new Vector2(10, -40), new Vector2(10, -20), new Vector2(10, 0),
            new Vector2(10, 20)};

    // 迷宫的名字
    public static final String[] MAZE_TYPES = new String[]{"maze_a", "maze_b", "maze_c", "maze_d"};

    /**
     * These bounds keep the companion's centre at least half its size inside the world. They are
     * set once in onLoaded.
     */
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;

    /**
     * This is the point the companion walks toward. It starts at the companion's own position, so
     * nothing moves before a drag.
     */
    private float desiredX;

    private float desiredY;

    public SpriteEntity mazeEntity;
    public SpineAnimationEntity yangyang;
    public SpriteEntity[] items;
    public SpriteEntity bubble;
    public SpriteEntity star;

    public Vector2 lastPosition;

    public boolean dragging;
    public int startPixel;

    public ObjectCollectMazeWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }

    @Override
    public void init() {
        super.init();

        // 记录原始参数
        ((ObjectCollectMazeGame) englishGame).setLayoutArguments(englishGame.getArguments());

        // 随机选择迷宫
        String mazeType = GdxUtil.pickRandom(MAZE_TYPES);
        // 加载迷宫资源
        englishAsset.load(new String[]{mazeType}, new JadeAsset.LoadCallback() {
            @Override
            public void onLoaded() {
                String[] orgArguments = englishGame.getArguments();

                // reloadScene reads the layout named by the game's own arguments, so the maze type
                // must be set first. The originals are restored afterwards; the item loop reads the
                // launch arguments.
                ((ObjectCollectMazeGame) englishGame).setLayoutArguments(mazeType);

                reloadScene();

                // 还原原始参数
                ((ObjectCollectMazeGame) englishGame).setLayoutArguments(orgArguments);

                // 初始化资源
                int size = englishGame.getArguments().length;

                // 边界判断
                if (size > MAX_ITEMS) {
                    size = MAX_ITEMS;
                }

                items = new SpriteEntity[size];
                for (int i = 0; i < items.length; i++) {
                    String name = englishGame.getArguments()[i];

                    TextureRegion trItem = englishAsset.getTextureRegion(englishAsset.getBasePath() + "/" + name
                            + ".png");
                    // The item texture is sampled without smoothing when it is scaled.
                    trItem.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                    items[i] = new SpriteEntity(trItem);
                    // Item 0 goes to "item_a" and item 12 to "item_m".
                    Vector2 pos = findEntity("item_" + (char) ('a' + i)).getPosition();
                    items[i].setPosition(pos.x, pos.y);
                    // The name is kept on the sprite so collectItem can look up the sound with the
                    // same name.
                    items[i].setUserData(name);
                    addEntity(items[i]);
                }

                mazeEntity = (SpriteEntity) findEntity("maze");
                startPixel = PixelUtil.getPixel(mazeEntity.getTexture(), 0, 0);

                // 陪伴
                yangyang = (SpineAnimationEntity) findEntity("yangyang");
                yangyang.setOffsetY(YANGYANG_Y_OFFSET);
                desiredX = yangyang.getX();
                desiredY = yangyang.getY();
                bubble = (SpriteEntity) findEntity("bubble");
                star = (SpriteEntity) findEntity("star");

                // These limits assume the world's coordinates start at 0. For example, a companion
                // 80 wide in a world 1024 wide gives an x range of 40 to 984.
                minX = yangyang.getWidth() / 2;
                maxX = getWidth() - yangyang.getWidth() / 2;
                minY = yangyang.getHeight() / 2;
                maxY = getHeight() - yangyang.getHeight() / 2;
            }

            @Override
            public void onFailed() {
            }

        });
    }

    @Override
    public void start() {
        playInstructions(new String[]{"i_a"});
        enableInput();
    }

    @Override
    public void onTouch(int pointer, float x, float y) {
        // Only pointer index 1 starts a drag, and only when it lands on the companion.
        if (pointer == 1 && yangyang.contains(x, y)) {
            dragging = true;
            lastPosition = yangyang.getPosition().cpy();

            yangyang.setAnimation("walk", true);
            yangyang.play();
        }
    }

    // The finger's point comes first, then where the drag began.
    @Override
    public void onDrag(float endX, float endY, float startX, float startY, float offsetX, float offsetY) {
        if (dragging) {
            desiredX = endX;
            desiredY = endY;
            if (GdxConfig.DEBUG) {
                Gdx.app.log(TAG, "drag, desired x:" + desiredX + ", current x:" + yangyang.getX() + ", desired y:"
                        + desiredY + ", current y:" + yangyang.getY());
            }
        }
    }

    @Override
    public void onDragEnd(float endX, float endY, float startX, float startY, float offsetX, float offsetY) {
        if (dragging) {
            desiredX = endX;
            desiredY = endY;

            if (GdxConfig.DEBUG) {
                Gdx.app.log(TAG, "drop, desired x:" + desiredX + ", current x:" + yangyang.getX() + ", desired y:"
                        + desiredY + ", current y:" + yangyang.getY());
            }

            // Only the animation stops here. The target stays at the drop point, so update keeps
            // walking the companion toward it.
            dragging = false;

            yangyang.stop();
        }
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // While the target differs from the position, one step is taken each frame. If the target
        // cannot be reached, the check repeats every frame.
        if (yangyang.getX() != desiredX || yangyang.getY() != desiredY) {
            moveYangYang();
        }
    }

    private void moveYangYang() {
        float moveX = desiredX;
        float moveY = desiredY;

        // Clamps to the world bounds first. The step limit is then applied to the result.
        if (moveX > maxX) {
            moveX = maxX;
        } else if (moveX < minX) {
            moveX = minX;
        }

        if (moveY > maxY) {
            moveY = maxY;
        } else if (moveY < minY) {
            moveY = minY;
        }

        // 防止拖动过快跳过检测
        if (moveX > yangyang.getCenterPosition().x + ALLOWED_OFFSET) {

            moveX = yangyang.getCenterPosition().x + ALLOWED_OFFSET;
        } else if (moveX < yangyang.getCenterPosition().x - ALLOWED_OFFSET) {
            moveX = yangyang.getCenterPosition().x - ALLOWED_OFFSET;
        }

        if (moveY > yangyang.getCenterPosition().y + ALLOWED_OFFSET) {
            moveY = yangyang.getCenterPosition().y + ALLOWED_OFFSET;
        } else if (moveY < yangyang.getCenterPosition().y - ALLOWED_OFFSET) {
            moveY = yangyang.getCenterPosition().y - ALLOWED_OFFSET;
        }

        Float newYangYangX = null;
        Float newYangYangY = null;

        // Tries the full diagonal step first. If that fails, it tries a step on one axis at a
        // time, so the companion slides along walls. If all three fail, it stays put.
        if (isWalkable(moveX, moveY)) {
            newYangYangX = moveX;
            newYangYangY = moveY;
        } else if (isWalkable(yangyang.getCenterPosition().x, moveY)) {
            newYangYangX = yangyang.getCenterPosition().x;
            newYangYangY = moveY;
        } else if (isWalkable(moveX, yangyang.getCenterPosition().y)) {
            newYangYangX = moveX;
            newYangYangY = yangyang.getCenterPosition().y;
        }

        if (newYangYangX != null && newYangYangY != null) {
            // The facing changes only when x changes. A purely vertical move keeps the current
            // facing.
            if (newYangYangX > yangyang.getCenterX()) {
                yangyang.getSkeleton().setFlipX(false);
            } else if (newYangYangX < yangyang.getCenterX()) {
                yangyang.getSkeleton().setFlipX(true);
            }
            yangyang.setPosition(newYangYangX, newYangYangY);

            for (int i = 0; i < items.length; ++i) {
                // collectItem clears touchable, so each item is collected at most once.
                if (items[i].isTouchable() && yangyang.overlaps(items[i])) {
                    collectItem(items[i]);
                }
            }
            // Setting the visibility to 1 makes this branch run only once. Input is disabled and
            // dragging is cleared so no further drag changes the target. The level finishes 0.3 s
            // later, and finish itself waits another 0.5 s.
            if (bubble.getVisibility() == 0 && yangyang.overlaps(bubble)) {
                disableInput();
                dragging = false;
                playSound("burst");
                bubble.setVisibility(1);
                collectItem(star);
                schedule(new Timer.Task() {

                    @Override
                    public void run() {

                        finish();
                    }

                }, 0.3f);
            }
        }
    }

    private void collectItem(SpriteEntity item) {
        hideHint();
        item.setTouchable(false);

        // The star has no user data name, so it plays no name-based sound.
        if (item != star) {

            String name = (String) item.getUserData();

            englishAsset.getSound(name).play();
        }

        // Three 0.5 s tweens run in parallel. The third one's targets centre the item on the
        // companion's centre at the moment of collection.
        Timeline tween = Timeline.createParallel().push(Tween.to(item, 7, 0.5f).target(0))
                .push(Tween.from(item, 4, 0.5f).target(360))
                .push(
                        Tween.to(item, 3, 0.5f).target(yangyang.getCenterX() - item.getWidth() / 2,
                                yangyang.getCenterY() - item.getHeight() / 2)).start(getTweenManager());

        // The engine's default trigger fires this when the timeline completes, so the bag
        // animation follows the item's flight.
        tween.setCallback(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (item != star) {
                    yangyang.setAnimation("bag", false);
                    yangyang.play();
                }
            }

        });

        playSound("appear_2");
    }

    private boolean isWalkable(float checkX, float checkY) {

        // A centre point outside the maze sprite always counts as walkable.
        if (mazeEntity.contains(checkX, checkY)) {
            for (int i = 0; i < CHECK_POINTS.length; ++i) {
                float internalCheckPointX, internalCheckPointY;
                // Each probe is offset from the centre. For example, a check at (200, 300) with
                // offset (-10, -40) samples (190, 260), minus the maze position to get texture
                // coordinates.
                internalCheckPointX = checkX + CHECK_POINTS[i].x;
                internalCheckPointY = checkY + CHECK_POINTS[i].y;

                int pixel = PixelUtil.getPixel(mazeEntity.getTexture(), internalCheckPointX - mazeEntity.getX(),
                        internalCheckPointY - mazeEntity.getY());

                // 通过像素判断是否可行走
                if ((pixel & 0x000000ff) != 0) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public void finish() {

        // The animation loops because the game closes 0.5 s later, before it would need to stop.
        yangyang.setAnimation("finish", true);
        yangyang.play();
        playSound("ding_1");
        schedule(new Timer.Task() {

            @Override
            public void run() {

                englishGame.finish();
            }

        }, 0.5f);

    }

    @Override
    public void onIdle() {
        // The hint always points at the first item, whether or not it has been collected. It needs
        // at least one launch argument.
        showDragHint(yangyang.getCenterPosition(), items[0].getCenterPosition());

    }

}
