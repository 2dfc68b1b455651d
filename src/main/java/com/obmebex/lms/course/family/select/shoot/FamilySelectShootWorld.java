/*
 * Runs a two-player round in which a parent side and a child side race to shoot each other's
 * plane. init takes the item names from the game arguments and draws two mirrored backgrounds.
 * After the intro, onIntroFinished builds one container per side and plays two instruction clips.
 * The containers call back into hasWinner, endWithWinner and getOpponentPlane, so those calls must
 * not come before the containers exist.
 */
package com.obmebex.lms.course.family.select.shoot;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.audio.AudioSequence;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.family.base.FamilyGameBaseWorld;
import com.obmebex.lms.course.family.select.shoot.container.FamilySelectShootContainer;

import java.util.Arrays;

public class FamilySelectShootWorld extends FamilyGameBaseWorld {

    private final static float PARENT_ROTATION = 90; // 父亲的飞机旋转角
    private final static float CHILD_ROTATION = -90; // 孩子的飞机旋转角
    private final static int BOARD_COUNT = 3; // 每个画面显示几块积木
    private final static int WIN_COUNT = 5; // 积木点到几个停止游戏

    private FamilySelectShootContainer parentContainer;
    private FamilySelectShootContainer childContainer;
    private String[] itemNames;
    private boolean finished;

    public FamilySelectShootWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        initItems();
        initBackgrounds();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化题目
     */
    private void initItems() {
        // Takes only the first BOARD_COUNT arguments. Both containers share this array as their
        // item pool.
        itemNames = Arrays.copyOfRange(englishGame.getArguments(), 0, BOARD_COUNT);
        // Reset on every entry so the ending in endWithWinner can run again in a new session.
        finished = false;
    }

    /**
     * 初始化系统元素
     */
    private void initBackgrounds() {
        // The same background spine is added twice. The second copy is turned 180 degrees around
        // the same center, so each player sees an upright half.
        SpineAnimationEntity backgroundLeft = new SpineAnimationEntity(englishAsset.getSpineData("background"));
        backgroundLeft.setCenterPosition(getWidth() / 2, getHeight() / 2);
        backgroundLeft.setAnimation("idle", true);
        backgroundLeft.play();
        addEntity(backgroundLeft);

        SpineAnimationEntity backgroundRight = new SpineAnimationEntity(englishAsset.getSpineData("background"));
        backgroundRight.setCenterPosition(getWidth() / 2, getHeight() / 2);
        backgroundRight.setRotation(180);
        backgroundRight.setAnimation("idle", true);
        backgroundRight.play();
        addEntity(backgroundRight);
    }

    /**
     * 初始化双方的容器
     */
    private void createContainers() {
        // The parent container is built before the child container. Both read the layout from
        // entities named in the scene.
        createParentContainer();
        createChildContainer();
    }

    /**
     * 初始化父亲一方的容器
     */
    private void createParentContainer() {
        Vector2[] boardPositions = new Vector2[BOARD_COUNT];
        for (int i = 0; i < boardPositions.length; i++) {
            // Board slot i is taken from the i-th "left_pos" entity, so the scene needs at least
            // BOARD_COUNT of them.
            boardPositions[i] = findEntityAt("left_pos", i).getPosition();
        }
        Vector2 planePosition = findEntity("left_plane_pos").getPosition();
        // The parent's bullet flies toward the child's plane position, and createChildContainer
        // mirrors this.
        Vector2 bulletTargetPosition = findEntity("right_plane_pos").getPosition();
        parentContainer = new FamilySelectShootContainer("parent", boardPositions, planePosition, bulletTargetPosition, PARENT_ROTATION, itemNames);
    }

    /**
     * 初始化孩子一方的容器
     */
    private void createChildContainer() {
        Vector2[] boardPositions = new Vector2[BOARD_COUNT];
        for (int i = 0; i < boardPositions.length; i++) {
            boardPositions[i] = findEntityAt("right_pos", i).getPosition();
        }
        Vector2 planePosition = findEntity("right_plane_pos").getPosition();
        Vector2 bulletTargetPosition = findEntity("left_plane_pos").getPosition();
        childContainer = new FamilySelectShootContainer("child", boardPositions, planePosition, bulletTargetPosition, CHILD_ROTATION, itemNames);
    }

    /**
     * 返回对方的飞机，便于动画让飞机摇晃
     */
    public SpineAnimationEntity getOpponentPlane(String character) {
        // Any character other than "parent" gets the parent's plane. For example, "child" returns
        // parentContainer.getPlane().
        return character.equals("parent") ? childContainer.getPlane() : parentContainer.getPlane();
    }

    /**
     * 判断胜利，进入结尾阶段
     */
    public boolean hasWinner() {
        // Either side reaching WIN_COUNT (5) hits ends the game. The check runs after every score
        // change in a container.
        return parentContainer.getScore() >= WIN_COUNT || childContainer.getScore() >= WIN_COUNT;
    }

    /**
     * 结束游戏
     */
    public void endWithWinner() {
        // The guard makes endGame and showWinner run at most once per session. If both sides are
        // at WIN_COUNT, "parent" is checked first and wins.
        if (!finished) {
            endGame();
            if (parentContainer.getScore() >= WIN_COUNT) {
                showWinner("parent");
            } else {
                showWinner("child");
            }
        }
        finished = true;
    }

    /**
     * The containers are created here rather than in init, because a container's constructor takes
     * the active world from the game.
     */
    @Override
    protected void onIntroFinished() {
        createContainers();
        AudioSequence sequence = new AudioSequence(
                englishAsset.getAudio("family.select.shoot"),
                englishAsset.getAudio("family.select.shoot_en")
        );
        playAudio(sequence);
    }
}
