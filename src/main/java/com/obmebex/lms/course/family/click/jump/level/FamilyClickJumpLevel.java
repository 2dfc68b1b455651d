/*
 * Runs one round of a click-to-jump game for the given character, built from picture buttons, a
 * start terminal, twenty randomly pictured blocks stacked along the rotated axis, an end terminal
 * and a Spine character. Button presses are queued, and update takes them one at a time. Each jump
 * slides the whole block set by one step instead of moving the player along it. Landing on a block
 * whose name matches the pressed button advances the round, and reaching the last block wins. A
 * mismatch drops the block and the player off screen, then resetPlayer restores the start state.
 * The value rotation/90 is used throughout as a direction factor, so positive and negative
 * rotations mirror every offset.
 */
package com.obmebex.lms.course.family.click.jump.level;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineDrawable;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.TouchListener;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.family.base.score.ScoreTracker;
import com.obmebex.lms.course.family.click.jump.FamilyClickJumpGame;
import com.obmebex.lms.course.family.click.jump.FamilyClickJumpWorld;
import com.obmebex.lms.course.family.click.jump.entity.FamilyClickJumpBlock;
import com.obmebex.lms.course.family.click.jump.entity.FamilyClickJumpTerminal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FamilyClickJumpLevel extends ScoreTracker {

    // ------------------------------ 配置参数 ------------------------------
    private static final int BLOCK_COUNT = 20; // 方块数

    private static final int START_INDEX = 1;
    private static final float JUMP_DISTANCE = 185; // 每次跳跃整体移动的距离
    private static final float BLOCK_GAP = 30; // 方块之间的间隔
    private static final float PLAYER_OFFSET_X = 5; // 角色相对楼梯的偏移量

    /**
     * The jump world, through which its level-specific assets and sounds are reachable.
     */
    private FamilyClickJumpWorld world = FamilyClickJumpGame.getInstance().getWorld();

    /**
     * Ordered outward from the start terminal, so index i is the block reached on the (i+1)-th
     * successful jump.
     */
    private FamilyClickJumpBlock[] blocks;
    private SpineAnimationEntity[] buttons;
    private SpineAnimationEntity player;

    private FamilyClickJumpTerminal startTerminal;
    private FamilyClickJumpTerminal endTerminal;

    /**
     * This is -1 while the player stands on the start terminal, and it is incremented before it is
     * used as an index into blocks.
     */
    private int currentIndex; // 当前位置
    /**
     * Works first in, first out. It is created in createPlayer, so the button touch listeners
     * depend on that step having run.
     */
    private List<SpineAnimationEntity> clickQueue; // 缓存按钮点击，用于连续点击
    /**
     * Holds the block landed on by the latest jump and is null after a reset. resetPlayer tweens
     * it back into place.
     */
    private SpriteEntity currentBlock;
    /**
     * Set while a jump is running. It is cleared by the success callback or by resetPlayer, and it
     * stays set after the final block, so no later click is handled.
     */
    private boolean jumping;


    /**
     * Holds the terminals and blocks so they move as one unit, because jumps scroll this set
     * rather than the player.
     */
    private EntitySet blockSet;
    private Vector2 blockSetOrigin;

    private String[] buttonNames;

    private Vector2[] buttonPositions;
    private Vector2 startPosition;
    private float rotation;

    /**
     * The order of the create calls matters. Blocks are placed from the start terminal, the end
     * terminal from the last block, and the player from the start terminal. The block set needs
     * all of them, and createPlayer also builds the click queue that the button listeners write
     * to.
     */
    public FamilyClickJumpLevel(String character, String[] buttonNames, Vector2[] buttonPositions, Vector2 startPosition, float rotation) {
        // 积分追踪初始化
        super(FamilyClickJumpGame.getInstance().getWorld(), character);
        this.buttonNames = buttonNames;
        this.buttonPositions = buttonPositions;
        this.startPosition = startPosition;
        this.rotation = rotation;
        removeScoreEntity();
        // 生成各个元素
        createButtons();
        createStartTerminal();
        createBlocks();
        createEndTerminal();
        createPlayer();
        createBlockSet();

    }

    /**
     * 左 中 右三个按钮
     */
    private void createButtons() {
        // buttonNames and buttonPositions must hold at least BUTTON_COUNT entries, or the loop
        // throws an index error.
        buttons = new SpineAnimationEntity[FamilyClickJumpWorld.BUTTON_COUNT];

        for (int i = 0; i < buttons.length; i++) {
            String buttonName = buttonNames[i];
            SpineDrawable buttonDrawable = new SpineDrawable(world.getEnglishAsset().getSpineData("button"));
            final SpineAnimationEntity button = new SpineAnimationEntity(buttonDrawable);
            // Each position is shifted along x by the world offset times the rotation factor. The
            // vector is copied first, so the caller's position is left unchanged.
            button.setCenterPosition(buttonPositions[i].cpy().sub(world.getOffsetX() * (rotation / 90), 0));
            button.setRotation(rotation);
            button.setZOrder(1);

            for (int j = 1; j <= 4; j++) {
                // Each button gets its own attachment set: button 0 maps att1 to att4 onto att1_1
                // to att1_4, and button 1 maps them onto att2_1 to att2_4.
                button.setAttachment("att" + j, "att" + (i + 1) + "_" + j);
            }
            button.setLooping(false);
            button.setAttachment("pic", "pic", world.getEnglishAsset().getTextureRegion(buttonName));
            button.addTouchListener(new TouchListener() {
                @Override
                public void onTouchDown(Entity entity, int pointer, float x, float y) {
                    // A touch only queues the button, and update performs the jump later, so rapid
                    // presses play out in order.
                    clickQueue.add(button);
                    world.playSound("click");
                    button.setAnimation("effect2");
                }

                @Override
                public void onTouchUp(Entity entity, int pointer, float x, float y) {
                    button.setAnimation("effect1");
                }
            });
            // A landed block's name is compared against this name to decide whether a jump is
            // correct.
            button.setName(buttonName);

            world.addEntity(button);
            buttons[i] = button;
        }
    }

    /*
       开始楼梯
     */
    private void createStartTerminal() {
        startTerminal = new FamilyClickJumpTerminal(world.getEnglishAsset().getTextureRegion("terminal"), rotation);
        startTerminal.setPosition(startPosition);
        startTerminal.setRotation(rotation);
        world.addEntity(startTerminal);
    }

    /*
       生成图层
       正面图片图层 + 反面图标图层
     */
    private void createBlocks() {
        blocks = new FamilyClickJumpBlock[BLOCK_COUNT];
        for (int i = 0; i < blocks.length; i++) {
            // 随机获取从哪个按钮拿图片生成的小方块图片
            int index = GdxUtil.randomInt(0, 2, true);
            String blockName = buttonNames[index];

            TextureRegion blockRegion = world.getEnglishAsset().getAnimation("block").getKeyFrames()[index];
            TextureRegion blockImageRegion = world.getEnglishAsset().getTextureRegion(blockName);
            final FamilyClickJumpBlock block = new FamilyClickJumpBlock(blockRegion, blockImageRegion, rotation);
            if (i == 0) {
                // Each block sits one height plus BLOCK_GAP past the previous piece along y,
                // scaled by the rotation factor. Example: with rotation 90, a terminal at y 100
                // with height 150 puts block 0 at y 280, and rotation -90 puts it at y -80.
                block.setPosition(startTerminal.getX(), startTerminal.getY() + rotation / 90 * (startTerminal.getHeight() + BLOCK_GAP));
            } else {
                block.setPosition(blocks[i - 1].getX(), blocks[i - 1].getY() + rotation / 90 * (blocks[i - 1].getHeight() + BLOCK_GAP));
            }
            block.setRotation(rotation);
            block.setName(blockName);

            world.addEntity(block);
            blocks[i] = block;

            // 显示动画
            block.setVisibility(1);
            // Entry animations are staggered by 0.05 s per block, so block 19 starts at 0.95 s.
            // Each block slides in over 0.5 s from its x shifted by half the world width times the
            // rotation factor.
            world.schedule(new Runnable() {
                @Override
                public void run() {
                    block.setVisibility(0);
                    Tween.from(block, 1, 0.5f)
                            .target(block.getX() - rotation / 90 * world.getWidth() / 2)
                            .ease(Back.OUT)
                            .start(world.getTweenManager());
                }
            }, i * 0.05f);

            // Only the first three blocks play the slide sound, at 0, 0.05 and 0.1 s.
            if (i < 3) world.schedule(new Runnable() {
                @Override
                public void run() {
                    world.playSound("object_slide_in");
                }
            }, i * 0.05f);
        }
    }

    /**
     * 结束楼梯
     */
    private void createEndTerminal() {
        endTerminal = new FamilyClickJumpTerminal(world.getEnglishAsset().getTextureRegion("terminal"), rotation);
        // Placed one step past the last block, using the same height-plus-gap spacing.
        endTerminal.setPosition(blocks[blocks.length - 1].getX(), blocks[blocks.length - 1].getY() + rotation / 90 * (blocks[blocks.length - 1].getHeight() + BLOCK_GAP));
        endTerminal.setRotation(rotation);
        world.addEntity(endTerminal);
    }

    /**
     * 生成角色
     */
    private void createPlayer() {
        player = new SpineAnimationEntity(world.getEnglishAsset().getSpineData("boy"));
        // The x offset is half the player width less PLAYER_OFFSET_X and the y offset is half the
        // terminal height, both scaled by the rotation factor from the start terminal's corner.
        player.setPosition(startTerminal.getX() + rotation / 90 * (player.getWidth() / 2 - PLAYER_OFFSET_X), startTerminal.getY() + rotation / 90 * startTerminal.getHeight() / 2);
        player.setRotation(rotation);
        player.setUserData(startTerminal);
        player.setAnimation("idle", true);
        player.play();
        world.addEntity(player);

        // Starts at -1 so the first landing increments it to blocks[0].
        currentIndex = -1;
        clickQueue = new ArrayList<>();
        jumping = false;
    }


    /**
     * 创建方块和楼梯的集合
     */
    private void createBlockSet() {
        // The list holds the start terminal, then the blocks in order, then the end terminal.
        List<Entity> list = new ArrayList<>();
        list.add(startTerminal);
        list.addAll(Arrays.asList(blocks));
        list.add(endTerminal);
        blockSet = new EntitySet(list);
        blockSetOrigin = blockSet.getPosition();
    }

    /*
    更新
     */
    public void update(float delta) {
        // 跳跃结束前不处理下一次点击
        if (delta != 0.0F) {
            // A zero delta skips this step. Only the oldest queued click is taken per call, and
            // only when no jump is running.
            if (!jumping && clickQueue.size() > 0) {
                SpineAnimationEntity button;
                jumping = true;
                button = clickQueue.get(0);
                clickQueue.remove(0);
                jumpToButton(button, new Runnable() {
                    @Override
                    public void run() {
                        jumping = false;
                    }
                });
            }
        }
    }


    private void jumpToButton(final SpineAnimationEntity button, final Runnable runnable) {
        player.setAnimation("jump2");
        player.play();

        // 主角一跳一跳的效果
        float playerCurrentX = player.getX();
        // The hop goes 60 units out over 1/6 s and back over 1/7.5 s, 0.3 s in total, which
        // matches the 0.3 s scroll of the block set.
        Timeline.createSequence()
                .push(Tween.to(player, 1, 1f / 6)
                        .target(rotation / 90 * 60 + playerCurrentX)
                        .ease(Quad.OUT))
                .push(Tween.to(player, 1, 1f / 7.5f)
                        .target(playerCurrentX)
                        .ease(Quad.IN))
                .start(world.getTweenManager());
        world.playSound("jump");

        // The block set moves instead of the player: with rotation 90, a set at y 0 moves to -185.
        // The callback fires when this tween completes.
        Tween.to(blockSet, 2, 0.3f)
                .target(blockSet.getY() - (rotation / 90) * JUMP_DISTANCE) // 往下移动JUMP_DISTANCE距离
                .ease(Linear.INOUT)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // The index advances before the block is read. With 20 blocks it runs from
                        // 0 to 19, and nothing is dequeued after 19 because jumping stays set.
                        currentIndex++;
                        currentBlock = blocks[currentIndex];
                        // 最后一次点击控制角色回到idle状态
                        if (clickQueue.size() == 0) {
                            player.setAnimation("idle", true);
                            player.play();
                        }
                        // The jump is correct when the landed block's name equals the pressed
                        // button's name.
                        if (currentBlock.getName().equals(button.getName())) {
                            world.playVoice(currentBlock.getName());
                            // On the final block the player hops onto the end terminal with the
                            // same 0.3 s hop along x. It also makes a 0.3 s move along y to half
                            // the terminal's height past its corner.
                            if (currentIndex == blocks.length - 1) {
                                player.setAnimation("jump");
                                player.play();

                                float playerCurrentX = player.getX();
                                Timeline.createSequence()
                                        .push(Tween.to(player, 1, 1f / 6)
                                                .target(rotation / 90 * 60 + playerCurrentX)
                                                .ease(Cubic.OUT))
                                        .push(Tween.to(player, 1, 1f / 7.5f)
                                                .target(playerCurrentX)
                                                .ease(Cubic.IN))
                                        .start(world.getTweenManager());
                                Tween.to(player, 2, 0.3f)
                                        .target(endTerminal.getY() + rotation / 90 * endTerminal.getHeight() / 2)
                                        .setCallback(new TweenCallback() {
                                            @Override
                                            public void onEvent(int type, BaseTween<?> source) {
                                                player.setAnimation("win", true);
                                                player.play();
                                                world.playSound("victory");
                                            }
                                        })
                                        .start(world.getTweenManager());
                                // onWin runs at once, before the landing tween's callback starts
                                // the win animation.
                                world.onWin(character);
                            } else if (runnable != null) {
                                // Clearing jumping here lets the next update dequeue another
                                // click.
                                runnable.run();
                            }
                        } else {
							/*
							用户点错，方块下落
							 */
                            disableButtons();
                            // 角色下落
                            player.setAnimation("fall", true);
                            player.play();
                            world.playSound("kid_fall");

                            // Buttons were disabled first, so no clicks queue during the fall. The
                            // block and the player both slide off by half the world width plus 100
                            // over 1 s, and only the player's tween triggers the reset.
                            Tween.to(currentBlock, 1, 1)
                                    .target(currentBlock.getX() - rotation / 90 * (world.getWidth() / 2 + 100))
                                    .start(world.getTweenManager());

                            Tween.to(player, 1, 1)
                                    .target(player.getX() - (rotation / 90) * (world.getWidth() / 2 + 100))
                                    .setCallback(new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {
                                            resetPlayer();
                                        }
                                    })
                                    .start(world.getTweenManager());
                        }

                    }
                })
                .start(world.getTweenManager());
    }

    /**
     * 重置主角的位置，块的位置
     */
    private void resetPlayer() {
        // The x position adds 27 to the offset used in createPlayer, also scaled by the rotation
        // factor, and y is then tweened back to the start height over 1 s.
        player.setPosition(startTerminal.getX() + rotation / 90 * (player.getWidth() / 2 - PLAYER_OFFSET_X + 27), startTerminal.getY() + rotation / 90 * startTerminal.getHeight() / 2);
        player.setAnimation("idle", true);
        player.play();
        world.playSound("restart");

        // 左右移动归位
        Tween.to(player, 2, 1)
                .target(startPosition.y + rotation / 90 * startTerminal.getHeight() / 2)
                .start(world.getTweenManager());
        // The fallen block returns to startPosition.x with an overshooting ease.
        Tween.to(currentBlock, 1, 1)
                .target(startPosition.x)
                .ease(Back.OUT)
                .start(world.getTweenManager());
        // 整体往上归位
        if (character.equals("child")) {
            // For the "child" character, the set goes to startPosition.y minus the end terminal
            // height, twenty block heights and 630. Any other character returns it to
            // startPosition.y.
            Tween.to(blockSet, 2, 1)
                    .target(startPosition.y - endTerminal.getHeight() - blocks[0].getHeight() * 20 - 630)
                    .start(world.getTweenManager());
        } else {
            Tween.to(blockSet, 2, 1)
                    .target(startPosition.y)
                    .start(world.getTweenManager());
        }
        // 重置数据
        currentIndex = -1;
        currentBlock = null;
        // Clicks queued before the fall are dropped.
        clickQueue.clear();
        jumping = false;
        // Buttons come back after 1 s, when the 1 s return tweens end.
        world.schedule(new Runnable() {
            @Override
            public void run() {
                enableButtons();
            }
        }, 1f);
    }

    /**
     * 所有按钮不可用
     */
    private void disableButtons() {
        // Called on a wrong landing, and touches are ignored until enableButtons runs.
        for (SpineAnimationEntity button : buttons) {
            button.setTouchable(false);
        }
    }

    /**
     * 所有按钮可用
     */
    private void enableButtons() {
        for (SpineAnimationEntity button : buttons) {
            button.setTouchable(true);
        }
    }

    /**
     * Returns the live array, not a copy.
     */
    public FamilyClickJumpBlock[] getBlocks() {
        return blocks;
    }

    /**
     * Returns the live array, so changes made by callers affect the level.
     */
    public SpineAnimationEntity[] getButtons() {
        return buttons;
    }
}
