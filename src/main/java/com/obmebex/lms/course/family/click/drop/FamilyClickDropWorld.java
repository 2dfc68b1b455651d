package com.obmebex.lms.course.family.click.drop;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.audio.AudioSequence;
import com.obmebex.lms.course.family.base.FamilyGameBaseWorld;
import com.obmebex.lms.course.family.click.drop.controller.ShadowDropController;
import com.obmebex.lms.course.family.click.drop.shadow.ShadowItemSet;

public class FamilyClickDropWorld extends FamilyGameBaseWorld {

    private static final float LEFT_ROTATION = -90;

    public static final int STATE_NONE = 0;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;

    // same as STATE_THREE
    public static final int STATE_EMPTY = 3;

    public static final int SLOT_COUNT_MAX = 4;

    public static final int TIME_LIMIT = 10;

    /**
     * Seconds that must pass after the last touch before a container is checked
     */
    private static final float TIME_THRESHOLD = .5f;

    private static final float RIGHT_ROTATION = 90;

    /**
     * The left player's container
     */
    private ShadowDropController parentContainer;

    /**
     * The right player's container
     */
    private ShadowDropController childContainer;

    /**
     * Set to true once a character has been chosen; the containers are no
     * longer checked after that.
     */
    private boolean paused;

    /**
     * The words which can be matched in this game.
     */
    public String[] words;

    /**
     * position of the "shadow_offset_x" entity
     */
    public Vector2 itemSpacing;

   

    public FamilyClickDropWorld(JadeAsset asset) {
        super(asset);
    }

    /**
     * Sets up the world
     */
    @Override
    public void init() {
        super.init();

        initWords();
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
     * Reads the words and the shadow offset and resets the containers.
     */
    private void initWords() {
        words = englishGame.getArguments();

        itemSpacing = findEntity("shadow_offset_x").getPosition();

        // prepare the controller
        paused = false;
        parentContainer = null;
        childContainer = null;
    }

  

    /**
     * Creates the containers of both players.
     */
    private void createContainers() {

        createParentContainer();
        createChildContainer();

    }

    /**
     * creates the left player's container
     */
    private void createParentContainer() {

        // Exactly three positions, left_pos 0 to 2, are used; resolveContainer reads only sets 0
        // to 2.
        Vector2[] arr = new Vector2[3];

        for (int i = 0; i < arr.length; i++) {
            arr[i] = findEntityAt("left_pos", i).getCenterPosition();
        }

        parentContainer = new ShadowDropController("parent", 90, arr);
     
    }

    /**
     * creates the right player's container
     */
    private void createChildContainer() {

        Vector2[] arr = new Vector2[3];

        for (int i = 0; i < arr.length; i++) {
            arr[i] = findEntityAt("right_pos", i).getCenterPosition();
        }

        childContainer = new ShadowDropController("child", -90, arr);
     
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // No checks run until both containers exist, or after a role is chosen.
        if (!(parentContainer != null && childContainer != null) || paused)
            return;

        // A transitioning container is skipped and is checked again on a later frame.
        if (!parentContainer.isTransitioning())
            resolveContainer(parentContainer);

        if (!childContainer.isTransitioning())
            resolveContainer(childContainer);

    }

    /**
     * Checks the states of the container's sets and reports a right or wrong
     * answer to the container when the states decide it.
     * 
     * @param container the container to check
     */
    private void resolveContainer(ShadowDropController container) {
        ShadowItemSet[] sets = container.getSets();

        if (sets == null)
            return;

        // Any set in STATE_EMPTY is a wrong answer.
        if (sets[0].getState() == STATE_EMPTY || sets[1].getState() == STATE_EMPTY
                || sets[2].getState() == STATE_EMPTY) {
            container.onAnswer(false);
            return;
        }
        // Wait until enough time has passed since the last touch.
        if (TimeUtils.timeSinceMillis(container.getLastTouchTime()) / 1000f <= TIME_THRESHOLD)
            return;

        // All sets in STATE_ONE: right answer
        if (sets[0].getState() == sets[1].getState() && sets[1].getState() == sets[2].getState()
                && sets[0].getState() == STATE_ONE)
            container.onAnswer(true);
        else {
            // undecided while a set is in STATE_NONE and no other set is in
            // STATE_TWO
            if (sets[0].getState() == STATE_NONE && (sets[1].getState() != STATE_TWO && sets[2].getState() != STATE_TWO))
                return;

            if (sets[1].getState() == STATE_NONE && (sets[0].getState() != STATE_TWO && sets[2].getState() != STATE_TWO))
                return;

            if (sets[2].getState() == STATE_NONE && (sets[0].getState() != STATE_TWO && sets[1].getState() != STATE_TWO))
                return;

            container.onAnswer(false);
        }

    }

    /**
     * Stops the container checks and shows the winning character.
     * 
     * @param character The player character
     */
    public void onWin(String character) {
        // Set first so that update stops resolving containers before the winner shows.
        paused = true;

        endGame();

        showWinner(character);

  
    }

    @Override
    protected void onIntroFinished() {

        // Containers are created only after the intro, so answer checks begin from this point.
        createContainers();
        AudioSequence sequence = new AudioSequence(englishAsset.getAudio("family.click.drop"),
                englishAsset.getAudio("family.click.drop_en"));
        playAudio(sequence);
    }
}
