/*
 * Manages one player's side of the shooting game. It owns a plane that carries a target item, plus
 * BOARD_COUNT touchable boards, one of which shows that target. On a correct tap, the boards lock,
 * the item flies into the plane's wing slot, the plane fires, and the bullet's arrival makes the
 * world flash the opponent's plane and adds a point. The world then either ends the game or starts
 * the next round, which slides the old boards out, advances itemQueue and builds new boards.
 * currentItem, the plane's name and the board names must stay in step, because a hit is decided by
 * comparing the plane's name with the board's name.
 */
package com.obmebex.lms.course.family.select.shoot.container;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Expo;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineDrawable;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.touch.TouchListener;
import com.obmebex.gdx.util.ListShuffler;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.family.base.FamilyGameBaseGame;
import com.obmebex.lms.course.family.base.entity.ScoreEntity;
import com.obmebex.lms.course.family.base.score.ScoreTracker;
import com.obmebex.lms.course.family.select.shoot.FamilySelectShootGame;
import com.obmebex.lms.course.family.select.shoot.FamilySelectShootWorld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FamilySelectShootContainer extends ScoreTracker {

    /**
     * Boards are indexed 0..BOARD_COUNT-1 in boardPositions and in the shuffled name list, so both
     * need at least this many entries.
     */
    private static final int BOARD_COUNT = 3;

    // Entity z 轴 等级
    private static final int SELECT_STATE = 1;
    private static final int HIT_STATE = 2;

    // 打击相关
    private Board[] boards;
    private SpineAnimationEntity plane; // 飞机
    private String currentItem; // 目标积木块
    /**
     * The same world object that ScoreTracker holds, kept with its concrete type so its
     * game-specific methods can be called.
     */
    private FamilySelectShootWorld shootWorld;
    private Vector2[] boardPositions; // 所有积木块的坐标
    private Vector2 planePosition; // 飞机的坐标
    private Vector2 bulletTargetPosition; // 炮弹到达的位置
    /**
     * Set to 90 for the parent and -90 for the child. rotation / 90 gives a sign of +1 or -1 that
     * mirrors every horizontal offset below.
     */
    private float rotation; // 移动的方向角度
    private String[] itemNames; // 相关积木块名字列表
    /**
     * Each round advances this cycle to pick the next target item.
     */
    private GdxUtil.Cycle<String> itemQueue; // 积木块名字的队列

    public FamilySelectShootContainer(String character, Vector2[] boardPositions, Vector2 planePosition, Vector2 bulletTargetPosition, float rotation, String[] itemNames) {
        // The game's current world must be a FamilySelectShootWorld. The constructor
        // must therefore run only after that world is active.
        super(FamilySelectShootGame.getInstance().getWorld(), character);
        shootWorld = FamilySelectShootGame.getInstance().getWorld();
        this.boardPositions = boardPositions;
        this.planePosition = planePosition;
        this.bulletTargetPosition = bulletTargetPosition;
        this.rotation = rotation;
        this.itemNames = itemNames;
        // The cycle gets its own copy, so the itemNames array used for shuffling boards is left as
        // given.
        itemQueue = GdxUtil.createCycle(Arrays.copyOf(this.itemNames, this.itemNames.length)); // 复制初始数组避免打乱
        // The steps run in this order because createPlane and createBoards both read currentItem.
        pickItem(); // 先选中初始图标，便于后面生成飞机
        createPlane(); // 生成飞机
        createBoards(); // 生产积木块
    }

    @Override
    protected void init() {
        // The parent's score display sits near the top-left at (250, height - 150). The child's
        // sits near the bottom-right at (width - 250, 150). The two rotations face opposite ways,
        // to suit players on opposite sides of the screen.
        score = 0;
        if (character.equals("parent")) {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame)world.getGame(), 90, new Vector2(250, world.getHeight() - 150));
            scoreEntity.setRotation(-90); // 旋转不同
        } else {
            scoreEntity = new ScoreEntity((FamilyGameBaseGame)world.getGame(), -90, new Vector2(world.getWidth() - 250, 150));
            scoreEntity.setRotation(90); // 旋转不同
        }
        world.addEntity(scoreEntity);
    }

    /**
     * 选中目标积木块
     */
    private void pickItem() {
        currentItem = itemQueue.next();
    }

    private void createPlane() {
        // The plane's wing first shows the target's "shadow" region as a hint of which board to
        // tap.
        TextureRegion shadowTextureRegion = shootWorld.getAsset().getAtlasRegion(shootWorld.getAsset().getDirectory() + "/" + currentItem + ".txt", "shadow");
        // 从模板挂载上影子
        SpineDrawable drawable = new SpineDrawable(shootWorld.getAsset().getSpineData("plane"));
        plane = new SpineAnimationEntity(drawable);
        // The plane is shifted against its facing by the world's x offset. For the parent, 90/90 =
        // 1 gives planePosition.x - offsetX; for the child, it gives planePosition.x + offsetX.
        plane.setCenterX(planePosition.x - rotation / 90 * shootWorld.getOffsetX());
        plane.setCenterY(planePosition.y);
        plane.setRotation(rotation);
        plane.setZOrder(1);
        // The name holds the current target; onTouchUp compares it with a board's name to decide a
        // hit.
        plane.setName(currentItem);
        plane.setFlip(false);
        plane.setAttachment("att", "att", shadowTextureRegion);
        shootWorld.addEntity(plane);

        // 生成时上下移动
        Timeline.createSequence()
                .push(Tween.to(plane, 1, 1f).target(plane.getX() + rotation / 90 * 10).ease(Linear.INOUT))
                .push(Tween.to(plane, 1, 1f).target(plane.getX()).ease(Linear.INOUT))
                .push(Tween.to(plane, 1, 1f).target(plane.getX() - rotation / 90 * 10).ease(Linear.INOUT))
                .push(Tween.to(plane, 1, 1f).target(plane.getX()).ease(Linear.INOUT))
                .repeat(-1, 0f)
                .start(shootWorld.getTweenManager());
        plane.setAnimation("idle", true);
        plane.play();
    }

    /**
     * 创建积木
     */
    private void createBoards() {
        // 打乱题目顺序
        List<String> boardNames = new ArrayList<>(ListShuffler.shuffle(Arrays.asList(itemNames)));
        // The target takes a random board's place when the shuffle left it out of the first three.
        if (boardNames.indexOf(currentItem) >= BOARD_COUNT) {
            Collections.swap(boardNames, boardNames.indexOf(currentItem), GdxUtil.randomInt(BOARD_COUNT));
        }

        boards = new Board[BOARD_COUNT];

        for (int i = 0; i < boards.length; i++) {
            // 挂载积木
            String boardName = boardNames.get(i);
            TextureRegion boardTextureRegion = shootWorld.getAsset().getTextureRegion("board");
            TextureRegion itemTextureRegion = shootWorld.getAsset().getAtlasRegion(shootWorld.getAsset().getDirectory() + "/" + boardName + ".txt", "item");
            Board board = new Board(boardTextureRegion, itemTextureRegion);
            // The same mirrored x offset as the plane, so the boards line up with it on each side.
            board.setX(boardPositions[i].x - rotation / 90 * shootWorld.getOffsetX());
            board.setY(boardPositions[i].y);
            board.setRotation(rotation);
            board.setZOrder(2);
            board.setName(boardName);
            // The scale effect and the tap logic below are separate listeners on the same board.
            board.addTouchListener(new ScaleTouchEffect(board, 1.1f, 0.75f));

            board.addTouchListener(new TouchListener() {
                @Override
                public void onTouchUp(Entity entity, int pointer, float x, float y) {
                    // 播放点击音效，并恢复积木角度
                    shootWorld.playSound("click");
                    // The resting angle is restored first, so a tap during a wobble doesn't make
                    // the next wobble start from a tilted angle.
                    board.setRotation(rotation);

                    // 如果点中了目标，则发射炮弹
                    if (plane.getName().equals(board.getName())) {
                        shootWorld.playSound("correct");
                        shootWorld.playVoice(board.getName());
                        // Touch stays off for every board of this round. nextRound replaces them
                        // with new, untouched boards.
                        disableBoards(); // 此时不能点击其他积木

                        // 1. 隐藏积木，掉出绘制
                        board.isDrawing = false;
                        SpriteEntity newSprite = new SpriteEntity(itemTextureRegion);
                        newSprite.setPosition(board.getPosition());
                        newSprite.setRotation(rotation);
                        newSprite.setZOrder(1);
                        shootWorld.addEntity(newSprite);
                        // 2. 新生积木飞入飞机的机翼
                        Vector2 tweenTargetPosition = new Vector2();
                        // The target is the "att" bone's world position, offset by the plane's
                        // position, minus half the item region's size. This centers the flying
                        // item on the wing slot.
                        tweenTargetPosition.x = plane.findSlot("att").getBone().getWorldX() + plane.getX()
                                - itemTextureRegion.getRegionWidth() / 2;
                        tweenTargetPosition.y = plane.findSlot("att").getBone().getWorldY() + plane.getY()
                                - itemTextureRegion.getRegionHeight() / 2;
                        // Both tweens last 0.2 s, but only the second one, which eases with
                        // Back.OUT, carries the callback that continues the sequence.
                        Tween.to(newSprite, 2, .2f).target(tweenTargetPosition.y).ease(Linear.INOUT).start(shootWorld.getTweenManager());
                        Tween.to(newSprite, 1, .2f).target(tweenTargetPosition.x).ease(Back.OUT)
                                .setCallback(new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        // 3. 积木掉入机翼后隐藏这个可移动积木
                                        shootWorld.removeEntity(newSprite);

                                        // 4. 更换飞机积木
                                        plane.setAttachment("att", (String)null); // 先移除机翼里积木
                                        plane.setAttachment("att", "att", itemTextureRegion);

                                        // 5. 播放攻击动画
                                        plane.setAnimation("fire", false);
                                        // When the one-shot "fire" animation ends, this listener
                                        // returns the plane to its looping idle.
                                        plane.setAnimationListener(new AnimationListener() {
                                            @Override
                                            public void onComplete(AnimationEntity self) {
                                                plane.stop();
                                                plane.setAnimation("idle", true);
                                                plane.play();
                                            }
                                        });
                                        plane.play();

                                        // 6. 发射炮弹
                                        shootWorld.schedule(new Runnable() {
                                            @Override
                                            public void run() {
                                                fireBullet();
                                            }
                                        }, 10.0f / 60.0f);
                                    }
                                })
                                .start(shootWorld.getTweenManager());
                    } else { // 未选中目标，就抖动
                        // A wrong tap tilts the board +20 degrees (0.125 s), then -20 (0.25 s),
                        // then back (0.125 s), for 0.5 s in all. The angles are read once, when
                        // the tweens are built.
                        shootWorld.playSound("wrong_s");
                        Timeline.createSequence()
                                .push(Tween.to(board, 4, .125f).target(board.getRotation() + 20).ease(Linear.INOUT))
                                .push(Tween.to(board, 4, .25f).target(board.getRotation() + -20).ease(Linear.INOUT))
                                .push(Tween.to(board, 4, .125f).target(board.getRotation()).ease(Linear.INOUT))
                                .start(shootWorld.getTweenManager());
                    }
                }

                @Override
                public void onTouchDown(Entity entity, int pointer, float x, float y) {
                }

            });
            shootWorld.addEntity(board);
            boards[i] = board;

            // 隐藏积木
            board.setVisibility(1);
            // 依次延迟滑入
            shootWorld.schedule(new Runnable() {
                @Override
                public void run() {
                    board.setVisibility(0);
                    // Tween.from makes the board slide in from 300 units behind its slot, against
                    // its facing, to its set x.
                    Tween.from(board, 1, .2f).target(board.getX() - rotation / 90 * 300).ease(Back.OUT).start(shootWorld.getTweenManager());
                    shootWorld.playSound("object_slide_in");
                }
            }, i * .1f);
        }
    }

    /**
     * 发射炮弹
     */
    private void fireBullet() {
        SpriteEntity bullet = new SpriteEntity(shootWorld.getAsset().getTextureRegion("bullet"));
        // The bullet starts at the plane's center and travels only along x toward the opponent's
        // plane, speeding up (Expo.IN) over 0.8 s.
        bullet.setPosition(plane.getCenterPosition());
        bullet.setRotation(rotation);
        bullet.setName("bullet");
        shootWorld.addEntity(bullet);
        shootWorld.playSound("fire");

        Tween.to(bullet, 1, .8f)
                .target(bulletTargetPosition.x).ease(Expo.IN)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // Clearing the wing slot leaves it empty until nextRound attaches the next
                        // shadow.
                        plane.setAttachment("att", (String)null); // 先移除机翼里积木
                        shootWorld.removeEntity(bullet);
                        explodeOpponent();

                        // 进度 +1
                        score += 1;
                        scoreEntity.setScore(score);

                        // 判断是否胜利，决定是否进入下一个循环
                        if (shootWorld.hasWinner()) {
                            shootWorld.endWithWinner(); // 结束游戏
                        } else {
                            nextRound();
                        }
                    }
                })
                .start(shootWorld.getTweenManager());
    }

    /**
     * 攻击对方飞机
     */
    private void explodeOpponent() {
        // The world picks the other side's plane from this container's character.
        SpineAnimationEntity opponentPlane = shootWorld.getOpponentPlane(character);
        shootWorld.playSound("explosion");

        // 在对方飞机上播放爆炸动画
        final SpineAnimationEntity boom = new SpineAnimationEntity(shootWorld.getAsset().getSpineData("boom"));
        // The explosion is placed at a copy of the plane's center, and its entity is removed once
        // its one-shot animation completes.
        boom.setCenterPosition(opponentPlane.getCenterPosition().cpy());
        boom.setZOrder(1);
        shootWorld.addEntity(boom);
        boom.setAnimation("boom", false);
        boom.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity self) {
                shootWorld.removeEntity(boom);
            }
        });
        boom.play();
        // 飞机闪啊闪
        Timeline.createSequence()
                .push(Tween.to(opponentPlane, 8, .1f).target(.5f))
                .push(Tween.to(opponentPlane, 8, .1f).target(1f))
                .push(Tween.to(opponentPlane, 8, .1f).target(.5f))
                .push(Tween.to(opponentPlane, 8, .1f).target(1f))
                .start(shootWorld.getTweenManager());

        // The one-shot "shake" hands back to looping idle through this listener, the same way the
        // fire animation does.
        opponentPlane.setAnimation("shake", false);
        opponentPlane.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity self) {
                opponentPlane.stop();
                opponentPlane.setAnimation("idle", true);
                opponentPlane.play();
            }
        });
        opponentPlane.play();
    }

    /**
     * 进入下一轮
     */
    private void nextRound() {
        for(final Board board: boards) {
            // Each old board slides 300 units back, against its facing, in 0.2 s and removes
            // itself when the slide finishes.
            Tween.to(board, 1, .2f)
                    .target(board.getX() - rotation / 90 * 300)
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            shootWorld.removeEntity(board);
                        }
                    })
                    .start(shootWorld.getTweenManager());
        }

        // The 0.3 s delay lets the 0.2 s slide-out finish before new boards appear.
        shootWorld.schedule(new Runnable() {
            @Override
            public void run() {
                // currentItem has to change before createBoards so the new target is placed among
                // the boards. The plane's shadow and name then follow, to keep the hit test in
                // step.
                currentItem = itemQueue.next();
                createBoards();
                TextureRegion shadowTextureRegion = shootWorld.getAsset().getAtlasRegion(shootWorld.getAsset().getDirectory() + "/" + currentItem + ".txt", "shadow");
                plane.setAttachment("att", "att", shadowTextureRegion);
                plane.setName(currentItem);
            }
        }, .3f);
    }

    /**
     * 点中目标后，将积木全部禁用
     */
    private void disableBoards() {
        for (Board board: boards) {
            board.setTouchable(false); // 不可触摸
        }
    }

    /**
     * 该积木点完后就不可见了，就不可点了
     */
    private class Board extends SpriteEntity {
        private boolean isDrawing = true;

        // 积木上的图案
        private Sprite itemSprite;

        Board(TextureRegion board, TextureRegion item) {
            super(board);
            itemSprite = new Sprite(item);
        }

        @Override
        public void update(float delta) {
            super.update(delta);
            // The item picture copies the board's rotation, center and scale every frame, so it
            // follows the slide, wobble and touch-scale tweens.
            itemSprite.setRotation(getRotation());
            itemSprite.setCenterX(getCenterX());
            itemSprite.setCenterY(getCenterY());
            itemSprite.setScale(getScale());
        }

        @Override
        public void draw(Batch batch) {
            super.draw(batch);
            // The picture is drawn after the board so it shows on top, unless a correct tap has
            // cleared isDrawing.
            if (isDrawing) {
                itemSprite.draw(batch);
            }
        }
    }

    // Getter

    public SpineAnimationEntity getPlane() {
        // The world reads this through getOpponentPlane to flash and shake this side's plane when
        // the other side hits it.
        return plane;
    }

    public String getCurrentItem() {
        return currentItem;
    }

    public Board[] getBoards() {
        // Returns the live array, which createBoards replaces each round.
        return boards;
    }
}
