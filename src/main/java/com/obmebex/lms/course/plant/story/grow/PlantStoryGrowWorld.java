package com.obmebex.lms.course.plant.story.grow;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.plant.story.grow.entity.PlantStoryGrowActionEntity;
import com.obmebex.lms.course.plant.story.grow.entity.PlantStoryGrowWateringCan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The growing story. The actions ({@code action_0..}) are shown one at a time; the player drags the
 * current one onto each of the three muds ({@code mud_0..2}), which then shows its next level. After
 * the last action a plant sprouts on each mud ({@code plant_0..2}) and the watering can
 * ({@code can}) comes; watering grows the plants, and three grown plants end the game.
 */
public class PlantStoryGrowWorld extends BaseEnglishWorld {

    public static final int MUD_COUNT = 3;

    /** Time an action takes to slide back after it was used. */
    public static final float DURATION_REVERT = 0.3f;

    /** Scale of a plant when it sprouts. */
    public static final float SPROUT_SCALE = 0.5f;

    public Mud[] muds;

    public SpriteEntity[] plants;

    public SpineData starSpine;

    public int grownCount;

    public List<PlantStoryGrowActionEntity> actions;

    /** The action now shown. */
    public int actionIndex;

    public PlantStoryGrowWateringCan can;

    /** Whether an action is being carried out (no idle hint then). */
    public boolean actionRunning;

    private final Map<String, AudioFile> sounds = new HashMap<String, AudioFile>();

    public PlantStoryGrowWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        grownCount = 0;
        actionIndex = 0;
        actionRunning = false;
        starSpine = englishAsset.getSpineData("star");
        muds = new Mud[MUD_COUNT];
        plants = new SpriteEntity[MUD_COUNT];
        for (int i = 0; i < MUD_COUNT; i++) {
            LevelListEntity scene = (LevelListEntity) findEntityAt("mud", i);
            muds[i] = new Mud(scene);
            removeEntity(scene);
            addEntity(muds[i]);
            plants[i] = (SpriteEntity) findEntityAt("plant", i);
            plants[i].setScale(SPROUT_SCALE);
            plants[i].setVisibility(1);
        }
        actions = new ArrayList<PlantStoryGrowActionEntity>();
        for (int i = 0; findEntityAt("action", i) != null; i++) {
            SpriteEntity scene = (SpriteEntity) findEntityAt("action", i);
            PlantStoryGrowActionEntity action = new PlantStoryGrowActionEntity(scene.getTextureRegion(), scene.getName());
            action.setPosition(scene.getX(), scene.getY());
            action.setVisibility(i == 0 ? 0 : 1);
            removeEntity(scene);
            addEntity(action);
            actions.add(action);
        }
        SpineAnimationEntity canScene = (SpineAnimationEntity) findEntity("can");
        can = new PlantStoryGrowWateringCan(canScene.getX(), canScene.getY(), canScene.getSpineData());
        can.getEntity().setAnimation("idle", true);
        can.setVisibility(1);
        removeEntity(canScene);
        addEntity(can);
    }

    @Override
    public void start() {
        super.start();
        playInstructions("i_a_1");
    }

    /** Stops what is going on (voices, the hint) before an action is carried out. */
    public void stopActions() {
        stopAll();
        hideHint();
    }

    public void setActionRunning(boolean running) {
        actionRunning = running;
    }

    /**
     * Carries out the current action on mud {@code mudIndex}: the mud shows its next level and takes
     * no more of this action; after the last action a plant sprouts there. The action then slides
     * back, touch comes back on, and when no mud is left the next action (or the can) is shown.
     */
    public void performAction(int mudIndex) {
        PlantStoryGrowActionEntity action = actions.get(actionIndex);
        recordResult(true);
        playSound(action.getName());
        muds[mudIndex].setActive(false);
        muds[mudIndex].setLevel(actionIndex + 2);
        if (actionIndex == actions.size() - 1) {
            plants[mudIndex].setVisibility(0);
        }
        action.revert(DURATION_REVERT, new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                setActionRunning(false);
                enableInput();
                for (Mud mud : muds) {
                    if (mud.isActive()) {
                        return;
                    }
                }
                nextAction();
            }
        });
    }

    /** Hides the finished action and shows the next one with every mud ready, or the can after the last. */
    private void nextAction() {
        actions.get(actionIndex).setVisibility(1);
        actionIndex++;
        if (actionIndex < actions.size()) {
            actions.get(actionIndex).setVisibility(0);
            for (Mud mud : muds) {
                mud.setActive(true);
            }
        } else {
            can.setVisibility(0);
        }
    }

    /** Ends the game a moment after the third plant has grown. */
    public void onAllPlantsGrown() {
        stopIdleTimer();
        stopSound("watering");
        schedule(new Runnable() {
            @Override
            public void run() {
                englishGame.finish();
            }
        }, 1);
    }

    /** Plays a sound, looping or not, at a volume; {@link #stopSound(String)} stops it by name. */
    public void startSound(String name, AudioListener listener, boolean loop, float volume) {
        AudioFile sound = englishAsset.getSound(name);
        sound.setLooping(loop);
        sound.setVolume(volume);
        sounds.put(name, sound);
        playAudio(sound, listener);
    }

    public void stopSound(String name) {
        AudioFile sound = sounds.remove(name);
        if (sound != null) {
            sound.stop();
        }
    }

    @Override
    public void onIdle() {
        if (actionRunning) {
            return;
        }
        for (int i = 0; i < MUD_COUNT; i++) {
            if (actionIndex < actions.size() && muds[i].isActive()) {
                showDragHint(actions.get(actionIndex).getCenterPosition(), muds[i].getCenterPosition());
                return;
            }
            if (actionIndex >= actions.size() && plants[i].getScale() < 1) {
                showDragHint(can.getCenterPosition(), muds[i].getCenterPosition());
                return;
            }
        }
    }

    /** A mud of the scene; an active mud takes the current action. */
    public static class Mud extends LevelListEntity {

        private boolean active = true;

        public Mud(LevelListEntity scene) {
            super(scene.getX(), scene.getY(), scene.getRegions());
            setZOrder(scene.getZOrder());
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
