package com.obmebex.gdx.animation;

import java.util.HashSet;
import java.util.Set;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.Timeline;
import com.esotericsoftware.spine.Animation.TranslateTimeline;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.VertexAttachment;

/**
 * A Spine skeleton with its animation state. The entity's position is the skeleton's root
 * position; its bounds (getLeft/getBottom/width/height) are the skeleton's setup-pose bounds
 * around it. The skeleton itself stays at the origin and is drawn moved to the entity's position,
 * so bone world positions are relative to the entity. Scale and rotation are applied to the root bone, alpha to the skeleton colour.
 * The animation plays from setAnimation on; stop() freezes it and play() resumes it (or restarts
 * a finished one-shot animation).
 */
public class SpineAnimationEntity extends AnimationEntity {

    private static final String TAG = "SpineAnimationEntity";

    private static SkeletonRenderer renderer;

    private final SpineData spineData;
    private final Skeleton skeleton;
    private final AnimationState state;
    private final Set<String> hiddenSlots = new HashSet<>();

    private float boundsOffsetX;
    private float boundsOffsetY;
    private boolean playing = true;
    private float delay;
    private boolean transformed;
    private String animationName;
    private boolean looping;

    public SpineAnimationEntity(SpineData spineData) {
        this.spineData = spineData;
        skeleton = new Skeleton(spineData.getSkeletonData());
        // Spine's y grows upward: flipped, the skeleton stands upright in the y-down world.
        skeleton.setFlipY(true);
        state = new AnimationState(new AnimationStateData(spineData.getSkeletonData()));
        state.addListener(new AnimationStateAdapter() {
            @Override
            public void complete(TrackEntry entry) {
                if (!entry.getLoop()) {
                    fireComplete();
                }
            }

            @Override
            public void event(TrackEntry entry, Event event) {
                fireEvent(entry.getAnimation().getName(), event.getData().getName());
            }
        });
        skeleton.updateWorldTransform();
        Vector2 offset = new Vector2();
        Vector2 size = new Vector2();
        skeleton.getBounds(offset, size, new FloatArray());
        if (!Float.isInfinite(offset.x) && !Float.isInfinite(size.x)) {
            boundsOffsetX = offset.x - skeleton.getX();
            boundsOffsetY = offset.y - skeleton.getY();
            setWidth(size.x);
            setHeight(size.y);
        }
    }

    public SpineAnimationEntity(SpineDrawable drawable) {
        this(drawable.getSpineData());
    }

    /** Placed with its root at x, y. */
    public SpineAnimationEntity(float x, float y, SpineData spineData) {
        this(spineData);
        setPosition(x, y);
    }

    /** A new skeleton on the same data, at the same place and with the same display state. */
    public SpineAnimationEntity(SpineAnimationEntity other) {
        this(other.getX(), other.getY(), other.getSpineData());
        setZOrder(other.getZOrder());
        setVisibility(other.getVisibility());
        setName(other.getName());
        setScale(other.getScale());
        setAlpha(other.getAlpha());
        setOffsetY(other.getOffsetY());
        skeleton.setFlipX(other.skeleton.getFlipX());
    }

    // ---- data

    public SpineData getSpineData() {
        return spineData;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    /** The named animation, or null. */
    public Animation findAnimation(String name) {
        return spineData.getSkeletonData().findAnimation(name);
    }

    /** Length of the current animation in seconds at the current time scale (0 if none). */
    public float getDuration() {
        TrackEntry entry = state.getCurrent(0);
        if (entry == null) {
            return 0;
        }
        float timeScale = state.getTimeScale() * entry.getTimeScale();
        float length = entry.getAnimation().getDuration();
        return timeScale > 0 ? length / timeScale : length;
    }

    /** Sets the time scale so that the current animation lasts this many seconds. */
    public void setDuration(float seconds) {
        TrackEntry entry = state.getCurrent(0);
        if (entry != null && seconds > 0) {
            entry.setTimeScale(entry.getAnimation().getDuration() / seconds);
        }
    }

    // ---- playback

    /** Plays the animation once. */
    public void setAnimation(String name) {
        setAnimation(name, false);
    }

    public void setAnimation(String name, boolean loop) {
        if (findAnimation(name) == null) {
            Gdx.app.error(TAG, "No animation '" + name + "' in " + spineData.getSkeletonData().getName());
            return;
        }
        animationName = name;
        looping = loop;
        state.setAnimation(0, name, loop);
        applyPose();
    }

    /** Queues an animation after the current one. */
    public void addAnimation(String name, boolean loop) {
        if (findAnimation(name) == null) {
            Gdx.app.error(TAG, "No animation '" + name + "' in " + spineData.getSkeletonData().getName());
            return;
        }
        state.addAnimation(0, name, loop, 0);
    }

    @Override
    public void play() {
        TrackEntry entry = state.getCurrent(0);
        boolean finished = entry == null
                || (!entry.getLoop() && entry.getTrackTime() >= entry.getAnimationEnd() && entry.getNext() == null);
        if (finished && animationName != null) {
            state.setAnimation(0, animationName, looping);
        }
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLooping(boolean loop) {
        looping = loop;
        TrackEntry entry = state.getCurrent(0);
        if (entry != null) {
            entry.setLoop(loop);
        }
    }

    /** Any non-zero count (Integer.MAX_VALUE, -1) loops the animation; 0 plays it once. */
    public void setRepeatCount(int count) {
        setLooping(count != 0);
    }

    public void setSkin(String skin) {
        skeleton.setSkin(skin);
        skeleton.setSlotsToSetupPose();
        applyPose();
    }

    /** Default mix time between animations, in seconds. */
    public void setMix(float seconds) {
        state.getData().setDefaultMix(seconds);
    }

    public void setTimeScale(float timeScale) {
        state.setTimeScale(timeScale);
    }

    /** Waits this many seconds before the animation advances. */
    public void setDelay(float seconds) {
        delay = seconds;
    }

    public void setToSetupPose() {
        skeleton.setToSetupPose();
        applyPose();
    }

    /** Clears the animation state and returns to the setup pose with every slot shown. */
    public void reset() {
        state.clearTracks();
        hiddenSlots.clear();
        animationName = null;
        delay = 0;
        playing = true;
        skeleton.setToSetupPose();
        applyPose();
    }

    public void setFlip(boolean flipX) {
        skeleton.setFlipX(flipX);
        applyPose();
    }

    /** Kills the tweens running on this entity. */
    public void stopTweens() {
        if (getWorld() != null) {
            getWorld().getTweenManager().killTarget(this);
        }
    }

    // ---- slots and bones

    /** Shows the named attachment in the slot; null empties the slot. */
    public void setAttachment(String slotName, String attachmentName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) {
            return;
        }
        if (attachmentName == null) {
            slot.setAttachment(null);
        } else {
            skeleton.setAttachment(slotName, attachmentName);
        }
    }

    /** Shows a texture region in the slot, in place of (and placed like) its current attachment. */
    public void setAttachment(String slotName, String attachmentName, TextureRegion region) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null || region == null) {
            return;
        }
        RegionAttachment attachment = new RegionAttachment(attachmentName);
        if (slot.getAttachment() instanceof RegionAttachment) {
            RegionAttachment old = (RegionAttachment) slot.getAttachment();
            attachment.setX(old.getX());
            attachment.setY(old.getY());
            attachment.setRotation(old.getRotation());
            attachment.setScaleX(old.getScaleX());
            attachment.setScaleY(old.getScaleY());
        }
        if (region.isFlipY()) {
            region = new TextureRegion(region);
            region.flip(false, true);
        }
        attachment.setRegion(region);
        attachment.setWidth(region.getRegionWidth());
        attachment.setHeight(region.getRegionHeight());
        attachment.updateOffset();
        slot.setAttachment(attachment);
    }

    /** The named slot, or null. */
    public SpineSlot findSlot(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        return slot == null ? null : new SpineSlot(slot);
    }

    /** Whether x, y (world) is inside the slot's current attachment. */
    public boolean hitSlot(String slotName, float x, float y) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null || hiddenSlots.contains(slotName)) {
            return false;
        }
        applyPose();
        Attachment attachment = slot.getAttachment();
        float[] vertices;
        if (attachment instanceof RegionAttachment) {
            vertices = new float[8];
            ((RegionAttachment) attachment).computeWorldVertices(slot.getBone(), vertices, 0, 2);
        } else if (attachment instanceof VertexAttachment) {
            VertexAttachment va = (VertexAttachment) attachment;
            vertices = new float[va.getWorldVerticesLength()];
            va.computeWorldVertices(slot, 0, vertices.length, vertices, 0, 2);
        } else {
            return false;
        }
        return vertices.length >= 6 && Intersector.isPointInPolygon(vertices, 0, vertices.length, x - getX(), y - getY());
    }

    /**
     * Sets key frame `frame` of the bone's translate timeline in the named animation to x, y
     * (bone-local offsets); without such a timeline the bone itself is moved.
     */
    public void setBonePosition(String animationName, String boneName, int frame, float x, float y) {
        Animation animation = findAnimation(animationName);
        BoneData boneData = spineData.getSkeletonData().findBone(boneName);
        if (boneData == null) {
            return;
        }
        if (animation != null) {
            for (Timeline timeline : animation.getTimelines()) {
                if (timeline instanceof TranslateTimeline
                        && ((TranslateTimeline) timeline).getBoneIndex() == boneData.getIndex()) {
                    TranslateTimeline translate = (TranslateTimeline) timeline;
                    int index = frame * TranslateTimeline.ENTRIES;
                    if (index < translate.getFrames().length) {
                        translate.setFrame(frame, translate.getFrames()[index], x, y);
                        return;
                    }
                }
            }
        }
        Bone bone = skeleton.findBone(boneName);
        bone.setPosition(x, y);
        skeleton.updateWorldTransform();
    }

    // ---- entity

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.setPosition(0, getOffsetY());
        skeleton.updateWorldTransform();
    }

    @Override
    public float getLeft() {
        return skeleton.getFlipX() ? getX() - boundsOffsetX - getWidth() : getX() + boundsOffsetX;
    }

    @Override
    public float getBottom() {
        return getY() + boundsOffsetY;
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        transformed = true;
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        transformed = true;
    }

    @Override
    public void update(float delta) {
        float step = 0;
        if (playing) {
            if (delay > 0) {
                delay -= delta;
            } else {
                step = delta;
            }
        }
        // A zero step still advances the state's "last time", so a paused animation does not
        // report its events again.
        state.update(step);
        state.apply(skeleton);
        applyPose();
    }

    @Override
    public void draw(Batch batch) {
        skeleton.setPosition(0, getOffsetY());
        skeleton.updateWorldTransform();
        skeleton.getColor().a = Math.max(0f, Math.min(1f, getAlpha()));
        if (renderer == null) {
            renderer = new SkeletonRenderer();
        }
        Matrix4 transform = batch.getTransformMatrix().cpy();
        batch.setTransformMatrix(transform.cpy().translate(getX(), getY(), 0));
        if (batch instanceof PolygonSpriteBatch) {
            renderer.draw((PolygonSpriteBatch) batch, skeleton);
        } else {
            renderer.draw(batch, skeleton);
        }
        batch.setTransformMatrix(transform);
    }

    /**
     * Applies the entity transform and hidden slots to the skeleton and updates its world
     * transform. The animation state is applied only in update (applying it twice in a frame
     * would fire its events twice).
     */
    private void applyPose() {
        if (transformed) {
            Bone root = skeleton.getRootBone();
            BoneData data = root.getData();
            root.setScale(data.getScaleX() * getScale(), data.getScaleY() * getScale());
            // The flip turns Spine's angles around: a positive rotation turns clockwise, as for sprites.
            root.setRotation(data.getRotation() - getRotation());
        }
        for (String name : hiddenSlots) {
            Slot slot = skeleton.findSlot(name);
            if (slot != null) {
                slot.setAttachment(null);
            }
        }
        skeleton.setPosition(0, getOffsetY());
        skeleton.updateWorldTransform();
    }

    /**
     * A slot of this skeleton: its bone, and a visibility switch (a hidden slot draws nothing,
     * whatever the animation keys).
     */
    public class SpineSlot {

        private final Slot slot;

        SpineSlot(Slot slot) {
            this.slot = slot;
        }

        public Slot getSlot() {
            return slot;
        }

        public Bone getBone() {
            return slot.getBone();
        }

        public boolean isVisible() {
            return !hiddenSlots.contains(slot.getData().getName());
        }

        public void setVisible(boolean visible) {
            String name = slot.getData().getName();
            if (visible) {
                if (hiddenSlots.remove(name)) {
                    String setup = slot.getData().getAttachmentName();
                    slot.setAttachment(setup == null ? null : skeleton.getAttachment(slot.getData().getIndex(), setup));
                }
            } else {
                hiddenSlots.add(name);
                slot.setAttachment(null);
            }
        }
    }
}
