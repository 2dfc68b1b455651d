package com.obmebex.gdx.jade;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.schedule.ScheduledTask;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.gdx.touch.TouchManager;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.touch.gesture.GestureListener;
import com.obmebex.gdx.widget.ButtonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A world of a game: the scene built from its asset's layout, its entities in two layers (the
 * scene, and the user interface above it), tweens, timed tasks, audio and touch input.
 * <p>
 * Coordinates are world units with (0, 0) at the screen's top-left corner and y growing downward; the screen is as high
 * as the designed world and the designed world is centred in it, so layout positions are shifted
 * by {@link #getOffsetX()} and {@link #getOffsetY()}.
 */
public abstract class JadeWorld extends GameWorld {

    private final JadeAsset jadeAsset;
    private final float width;
    private final float height;

    /** Vertical scale of the designed world on the screen: the world is fitted by height, so 1. */
    public final float scaleY = 1f;

    /** The game's item provider. */
    protected JadeItem item;

    /** The top-left user-centre button, if the world has one. */
    public SpriteEntity localeButton;

    /** An entity pinned to the top-right corner, if any. */
    public Entity topRightEntity;

    private final EntityLayer entityLayer = new EntityLayer(this);
    private final EntityLayer uiLayer = new EntityLayer(this);
    private final Map<String, Entity> sceneEntities = new HashMap<>();
    private final List<Entity> touchEntities = new ArrayList<>();
    private final Map<Integer, Entity> touchTargets = new HashMap<>();
    private final Map<Integer, float[]> dragStarts = new HashMap<>();
    private final List<Object> handlers = new ArrayList<>();
    private final List<GestureListener> gestureListeners = new ArrayList<>();
    private final List<AudioTrack> playing = new ArrayList<>();
    private final Map<String, AudioTrack> namedTracks = new HashMap<>();
    private final TweenManager tweenManager = new TweenManager();
    private final Timer timer = new Timer();
    private final InputManager inputManager = new InputManager();
    private final Hud hud = new Hud();
    private ShapeRenderer shapeRenderer;
    private boolean prepared;
    boolean running;
    int starts;
    private boolean inputEnabled = true;
    private String clickSound;
    private float elapsedTime;

    public JadeWorld(JadeAsset asset, float width, float height) {
        this.jadeAsset = asset;
        this.width = width;
        this.height = height;
        this.item = asset.getGame().getItem();
    }

    public JadeGame getGame() {
        return jadeAsset.getGame();
    }

    public JadeAsset getAsset() {
        return jadeAsset;
    }

    public JadeItem getItem() {
        return item;
    }

    /** The controls shown over the scene. */
    public Hud getHud() {
        return hud;
    }

    public GameManager getManager() {
        return GameManager.getInstance();
    }

    // ---- life cycle ----

    /** Builds the scene from the asset's layout. */
    public void prepare() {
        if (!prepared) {
            prepared = true;
            buildScene();
        }
    }

    /** Sets the world up once its assets are loaded. */
    public void init() {
        prepare();
        initLocaleButton();
        createBackButtons();
    }

    /** Starts the world once it is set up. */
    public void start() {
    }

    /** Whether the world is starting for the first time. */
    public boolean isFirstStart() {
        return starts == 0;
    }

    /** Ends the world's set-up. */
    public void completeInit() {
    }

    /** The game is ready for input. */
    public void ready() {
        enableInput();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void resize(int width, int height) {
    }

    /** Ends the activity of the world. */
    public void finish() {
    }

    /** The back key was pressed. */
    public void onBack() {
        if (allowBack()) {
            getGame().exit();
        }
    }

    public boolean allowPause() {
        return false;
    }

    public boolean allowBack() {
        return false;
    }

    public void dispose() {
        running = false;
        timer.clear();
        timer.stop();
        tweenManager.killAll();
        stopAll();
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** The entity shown while switching from one game to another, or null. */
    public SpineAnimationEntity getTransitionEntity(JadeGame fromGame, JadeGame toGame) {
        return null;
    }

    /** Builds the top-left user-centre button; worlds that have one override this. */
    protected void initLocaleButton() {
    }

    /** Builds the back button(s); worlds that have them override this. */
    protected void createBackButtons() {
    }

    /** Whether the world has the alternate set of controls the game may ask for. */
    protected boolean supportsAlternateUi() {
        return false;
    }

    /** Whether the world uses its alternate set of controls whatever the game asks. */
    protected boolean forceAlternateUi() {
        return false;
    }

    // ---- scene ----

    /** Replaces the scene's entities with those of the layout for the current arguments. */
    public void reloadScene() {
        for (Entity entity : sceneEntities.values()) {
            removeEntity(entity);
        }
        sceneEntities.clear();
        jadeAsset.load();
        jadeAsset.finishLoading();
        buildScene();
    }

    private void buildScene() {
        for (ResolvedAsset info : jadeAsset.getSceneInfos()) {
            Entity entity = createEntity(info);
            if (entity == null) {
                continue;
            }
            entity.setName(info.name);
            place(entity, info);
            sceneEntities.put(info.name, entity);
            addEntity(entity);
        }
    }

    private Entity createEntity(ResolvedAsset info) {
        switch (info.type) {
            case JadeAssetFactory.IMAGE:
                return new SpriteEntity(jadeAsset.getTextureRegion(info.name));
            case "BUTTON":
                TextureRegion[] states = jadeAsset.getAnimation(info.name).getKeyFrames();
                return new ButtonEntity(states[0], states[states.length > 1 ? 1 : 0]);
            case "LEVEL":
                return new LevelListEntity(jadeAsset.getAnimation(info.name));
            case "FRAMES":
                return new FrameAnimationEntity(jadeAsset.getAnimation(info.name));
            case JadeAssetFactory.SPINE:
                return new SpineAnimationEntity(jadeAsset.getSpineData(info.name));
            case "PLACEHOLDER":
                PlaceholderEntity placeholder = new PlaceholderEntity();
                placeholder.setBounds(0, 0, info.width, info.height);
                return placeholder;
            default:
                return null;
        }
    }

    private void place(Entity entity, JadeAssetInfo info) {
        boolean spine = entity instanceof SpineAnimationEntity;
        float x = Float.parseFloat(info.x.replace("c", "")) + getOffsetX();
        float y = Float.parseFloat(info.y.replace("c", "")) + getOffsetY();
        if (info.x.endsWith("c") && !spine) {
            entity.setCenterX(x);
        } else {
            entity.setX(x);
        }
        if (info.y.endsWith("c") && !spine) {
            entity.setCenterY(y);
        } else {
            entity.setY(y);
        }
    }

    /** The scene entity with that name, or null. */
    public Entity findEntity(String name) {
        return sceneEntities.get(name);
    }

    /** The scene entity {@code name_index}, or null; numbering runs from 0 with no gaps. */
    public Entity findEntityAt(String name, int index) {
        return sceneEntities.get(name + "_" + index);
    }

    @Override
    public void addEntity(Entity entity) {
        entityLayer.add(entity);
    }

    @Override
    public void removeEntity(Entity entity) {
        entityLayer.remove(entity);
        uiLayer.remove(entity);
        touchEntities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        List<Entity> all = entityLayer.getEntities();
        all.addAll(uiLayer.getEntities());
        return all;
    }

    public EntityLayer getEntityLayer() {
        return entityLayer;
    }

    public EntityLayer getUiLayer() {
        return uiLayer;
    }

    /** Brings the members that joined the world's groups after the groups themselves into the world. */
    public void refreshLayout() {
        for (Entity entity : entityLayer.getEntities()) {
            if (entity instanceof EntitySet) {
                entityLayer.add(entity);
            }
        }
    }

    /** Puts the entities in z order; the layers always draw in that order, so there is nothing left to do. */
    public void sortByZOrder() {
    }

    /** The highest z order of the scene. */
    public int getMaxDepth() {
        int max = 0;
        for (Entity entity : entityLayer.getEntities()) {
            max = Math.max(max, entity.getZOrder());
        }
        return max;
    }

    /** Scales an entity to cover the screen, centred on it. */
    public void fitToScreen(Entity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getWidth() > 0 && entity.getHeight() > 0) {
            entity.setScale(Math.max(getScreenWidth() / entity.getWidth(), getScreenHeight() / entity.getHeight()));
        }
        entity.setCenterPosition(getScreenWidth() / 2, getScreenHeight() / 2);
    }

    // ---- geometry ----

    /** Width of the designed world. */
    public float getWidth() {
        return width;
    }

    /** Height of the designed world. */
    public float getHeight() {
        return height;
    }

    /** Width of the visible area in world units. */
    public float getScreenWidth() {
        return Gdx.graphics.getWidth() * getScreenHeight() / Gdx.graphics.getHeight();
    }

    /** Height of the visible area in world units. */
    public float getScreenHeight() {
        return height;
    }

    /** How far the designed world is shifted right to be centred on the screen. */
    public float getOffsetX() {
        return (getScreenWidth() - width) / 2;
    }

    /** How far the designed world is shifted down to be centred on the screen. */
    public float getOffsetY() {
        return (getScreenHeight() - height) / 2;
    }

    public float getCenterY() {
        return getScreenHeight() / 2;
    }

    // ---- frame ----

    public void update(float delta) {
        elapsedTime += delta;
        tweenManager.update(delta);
        entityLayer.update(delta);
        uiLayer.update(delta);
    }

    /** Draws the scene, then the user interface; the batch is begun. */
    public void draw(Batch batch) {
        entityLayer.draw(batch);
        uiLayer.draw(batch);
    }

    /** Seconds since the world started. */
    public float getElapsedTime() {
        return elapsedTime;
    }

    @Override
    public TweenManager getTweenManager() {
        return tweenManager;
    }

    @Override
    public ShapeRenderer getShapeRenderer() {
        if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
        }
        shapeRenderer.setProjectionMatrix(GameManager.getInstance().getCamera().combined);
        return shapeRenderer;
    }

    /** Fills a rectangle, blended with its colour's alpha, over what the batch has drawn so far. */
    public void fillRect(Batch batch, Color color, float x, float y, float width, float height) {
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        ShapeRenderer shapes = getShapeRenderer();
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(color);
        shapes.rect(x, y, width, height);
        shapes.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.begin();
    }

    // ---- timing ----

    @Override
    public void schedule(Timer.Task task, float delaySeconds) {
        timer.scheduleTask(task, delaySeconds);
    }

    @Override
    public ScheduledTask schedule(final Runnable runnable, float delaySeconds) {
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        timer.scheduleTask(task, delaySeconds);
        return new ScheduledTask(task);
    }

    public void scheduleRepeating(Timer.Task task, float delaySeconds, float intervalSeconds, int repeatCount) {
        timer.scheduleTask(task, delaySeconds, intervalSeconds, repeatCount);
    }

    public ScheduledTask scheduleRepeating(final Runnable runnable, float delaySeconds, float intervalSeconds) {
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        timer.scheduleTask(task, delaySeconds, intervalSeconds);
        return new ScheduledTask(task);
    }

    // ---- audio ----

    @Override
    public void playSound(String name) {
        playAudio(jadeAsset.getSound(name));
    }

    public void playSound(String name, float volume) {
        AudioFile sound = jadeAsset.getSound(name);
        sound.setVolume(volume);
        playAudio(sound);
    }

    public void playSound(String name, AudioListener listener) {
        playAudio(jadeAsset.getSound(name), listener);
    }

    /** An audio file of the asset by name or path. */
    public AudioFile getAudio(String name) {
        return jadeAsset.getAudio(name);
    }

    /** Plays a sound by name, looping if asked, in place of the one of that name this started before. */
    public void playAudio(String name, AudioListener listener, boolean loop) {
        stopAudio(name);
        AudioFile sound = jadeAsset.getSound(name);
        sound.setLooping(loop);
        namedTracks.put(name, sound);
        playAudio(sound, listener);
    }

    /** Stops the sound this started by name. */
    public void stopAudio(String name) {
        AudioTrack track = namedTracks.remove(name);
        if (track != null) {
            track.stop();
        }
    }

    /** Makes sure a sound's file is on the device before it is played. */
    public void loadSound(String name) {
        jadeAsset.getSound(name);
    }

    public void playAudio(AudioTrack track) {
        playAudio(track, null);
    }

    public void playAudio(final AudioTrack track, final AudioListener listener) {
        playing.add(track);
        track.setListener(new AudioListener() {
            @Override
            public void onComplete(AudioTrack audio) {
                playing.remove(track);
                if (listener != null) {
                    listener.onComplete(audio);
                }
            }

            @Override
            public void onStop(AudioTrack audio) {
                playing.remove(track);
                if (listener != null) {
                    listener.onStop(audio);
                }
            }

            @Override
            public void onTrackStart(AudioTrack audio) {
                if (listener != null) {
                    listener.onTrackStart(audio);
                }
            }
        });
        track.play();
    }

    /** Stops every track this world started. */
    public void stopAll() {
        for (AudioTrack track : new ArrayList<>(playing)) {
            track.stop();
        }
        playing.clear();
    }

    // ---- input ----

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /** Touches on entities are taps. Every touched entity gets downs, moves and ups in either mode. */
    public void enableClickMode() {
    }

    /** Touched entities are dragged. Every touched entity gets downs, moves and ups in either mode. */
    public void enableDragMode() {
    }

    public boolean isTouchEnabled() {
        return inputEnabled;
    }

    /** The switches of touch input (e.g. multi-touch). */
    public TouchManager getTouchHandler() {
        return TouchManager.getInstance();
    }

    public InputManager getInputManager() {
        return inputManager;
    }

    /** The name of the sound buttons of this world click with. */
    public void setClickSound(String clickSound) {
        this.clickSound = clickSound;
    }

    /** Entities that take touches even when they are not among the drawn entities. */
    public void registerTouchEntities(Entity[] entities) {
        for (Entity entity : entities) {
            if (!touchEntities.contains(entity)) {
                touchEntities.add(entity);
            }
        }
    }

    /** Adds a handler; one that is an InputProcessor receives the world's key events. */
    public void addHandler(Object handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void addGestureListener(GestureListener listener) {
        gestureListeners.add(listener);
    }

    /** Hands a fling to the gesture listeners. */
    public boolean fling(float velocityX, float velocityY, int button) {
        boolean handled = false;
        for (GestureListener listener : new ArrayList<>(gestureListeners)) {
            handled |= listener.onFling(velocityX, velocityY, button);
        }
        return handled;
    }

    /** Hands a key to the handlers that take input. */
    public boolean keyDown(int keycode) {
        for (Object handler : new ArrayList<>(handlers)) {
            if (handler instanceof InputProcessor && ((InputProcessor) handler).keyDown(keycode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands a touch (1 down, 2 drag, 3 up) in world coordinates to the top-most entity under a
     * touch down, and to the world itself when it listens to touches or drags.
     */
    public void dispatchTouch(int type, float x, float y, int pointer) {
        inputManager.record(type, x, y);
        if (!inputEnabled) {
            touchTargets.remove(pointer);
            return;
        }
        Entity target = type == 1 ? pick(x, y) : touchTargets.get(pointer);
        if (type == 1 && target != null) {
            touchTargets.put(pointer, target);
        } else if (type == 3) {
            touchTargets.remove(pointer);
        }
        if (target != null) {
            target.fireTouch(type, x, y, pointer);
        }
        if (this instanceof TouchListener2) {
            ((TouchListener2) this).onTouch(type, x, y);
        }
        if (this instanceof DragListener) {
            if (type == 1) {
                dragStarts.put(pointer, new float[]{x, y});
            }
            float[] start = dragStarts.get(pointer);
            if (start != null && type == 2) {
                ((DragListener) this).onDrag(x, y, start[0], start[1], x - start[0], y - start[1]);
            } else if (start != null && type == 3) {
                dragStarts.remove(pointer);
                ((DragListener) this).onDragEnd(x, y, start[0], start[1], x - start[0], y - start[1]);
            }
        }
    }

    private Entity pick(float x, float y) {
        List<Entity> candidates = new ArrayList<>(touchEntities);
        candidates.addAll(entityLayer.getEntities());
        if (!hud.isDisabled()) {
            candidates.addAll(uiLayer.getEntities());
        }
        for (int i = candidates.size() - 1; i >= 0; i--) {
            if (candidates.get(i).hit(x, y)) {
                return candidates.get(i);
            }
        }
        return null;
    }
}
