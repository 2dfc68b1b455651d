/*
 * Runs a side-scrolling bird level. init builds the progress bar, three scrolling backgrounds, the
 * bird and two bubble-and-pipe obstacles, and start plays the instruction and enables input. Each
 * update moves backgrounds, pipes and bubbles by the negated horizontal velocity of the bird, and
 * recycles obstacles that pass the left edge with the next item name. After start, the same pass
 * also bounces the bird off edges and pipes and collects bubbles it touches. Each collected bubble
 * advances score and the progress bar until the argument count is reached and finish ends play.
 */
package com.obmebex.lms.course.object.collect.bird;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ScrollingEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.gdx.widget.ProgressBar;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.object.collect.bird.entity.ObjectCollectBirdBird;
import com.obmebex.lms.course.object.collect.bird.entity.ObjectCollectBirdBubble;

public class ObjectCollectBirdWorld extends BaseEnglishWorld implements TouchListener2 {

	public static final int FLAP_TYPE = 1;
	public static final int TOUCH_TYPE = 1 ;

	public static final int LAYER_ITEM = 10;
	public static final int LAYER_FLOOR = 20;
	public static final int LAYER_PROGRESS = 30;

	public static final int ITEMS_PER_ROW = 2;
	/**
	 * Range for a bubble's random center y; each pipe pair is placed around that center.
	 */
	public static final float MIN_ITEM_Y = 250;
	public static final float MAX_ITEM_Y = 450;

	/**
	 * Range for the random gap between a pair's pipes, split evenly above and below the bubble
	 * center.
	 */
	public static final float MIN_GAP = 250;
	public static final float MAX_GAP = 400;


	public static final int PIPE_WIDTH = 202;
	public static final int PIPE_OFFSET = 600;

	public static final int INITIAL_ITEM_INDEX = 1;

	public ProgressBar progressBar;
	public ScrollingEntity backgroundHill;
	public ScrollingEntity backgroundCurtain;
	public ScrollingEntity foregroundFloor;
	/**
	 * Bubbles collected so far; onItemCollected compares it with the argument count to decide when
	 * to finish.
	 */
	public int score;

	/**
	 * Gates all movement, recycling and collision work in update; super.update still runs when it
	 * is false.
	 */
	public boolean isScrolling;
	public boolean isStarted; // 是否点过开始

	public String[] itemNames;
	/**
	 * Next name to use: createItems takes the first ITEMS_PER_ROW names in order, then
	 * resetObstacle wraps it modulo the name count.
	 */
	public int itemIndex;


	// 玩家元素
	public ObjectCollectBirdBird bird;
	/**
	 * Index 2i holds pipe_up and 2i+1 holds pipe_down for bubble i.
	 */
	public SpineAnimationEntity[] pipes;
	public ObjectCollectBirdBubble[] bubbles;


	public ObjectCollectBirdWorld(JadeAsset asset) {
		super(asset);
	}

	@Override
	public void init() {
		super.init();
		score = 0;
		itemNames = englishGame.getArguments();
		itemIndex = 0;
		isScrolling = true;
		isStarted = false;


		progressBar = new ProgressBar(findEntity("progress_position").getX(), findEntity("progress_position").getY(),
				englishAsset.getTextureRegion("progress_container"), englishAsset.getTextureRegion("progress_bar"),
				englishAsset.getTextureRegion("progress_indicator"));
		progressBar.setZOrder(LAYER_PROGRESS);
		progressBar.setBarOffset(16);
		progressBar.setBarLength(304);
		progressBar.setIndicatorOffset(-20);
		addEntity(progressBar);

		// 三种背景
		backgroundHill = new ScrollingEntity(englishAsset.getTextureRegion("bg_hill"), 0);
		backgroundHill.setZOrder(1);
		backgroundHill.setBounds(0, findEntity("pos_hill").getY(), getWidth(), backgroundHill.getHeight());
		addEntity(backgroundHill);

		backgroundCurtain = new ScrollingEntity(englishAsset.getTextureRegion("bg_curtain"), 0);
		backgroundCurtain.setZOrder(1);
		backgroundCurtain.setBounds(0, 0, getWidth(), backgroundCurtain.getHeight());
		addEntity(backgroundCurtain);

		foregroundFloor = new ScrollingEntity(englishAsset.getTextureRegion("fg_floor"), 0);
		foregroundFloor.setZOrder(LAYER_FLOOR);
		foregroundFloor.setBounds(0, getHeight() - foregroundFloor.getHeight(), getWidth(), foregroundFloor.getHeight());
		addEntity(foregroundFloor);

		// The bird is built from the scene's "bird" entity, whose position and animation data it
		// takes over.
		bird = new ObjectCollectBirdBird((SpineAnimationEntity)findEntity("bird"));
		bird.setZOrder(LAYER_ITEM);
		bird.setToSetupPose();
		bird.setAnimation("fly", true);
		bird.setTimeScale(1);
		bird.play();

		createItems();


	}

	@Override
	public void start() {
		// Set before beginPlay so that update starts bounce and bubble checks from the next frame.
		isStarted = true;
		playInstructions(new String[]{
           "i_a",
        });
		beginPlay();
	}

	private void createItems() {
		bubbles = new ObjectCollectBirdBubble[ITEMS_PER_ROW];
		pipes = new SpineAnimationEntity[ITEMS_PER_ROW * 2];

		for(int i = 0; i < ITEMS_PER_ROW; i++) {   // TODO 默认了ITEMS_PER_ROW = 2， 应该要清楚地做个循环
			// At least ITEMS_PER_ROW names are required here, since this loop does not wrap the
			// index.
			String itemName = itemNames[itemIndex];
			itemIndex++;
			bubbles[i] = new ObjectCollectBirdBubble(itemName, englishAsset.getTextureRegion(englishAsset.getDirectory() + "/" + itemName + ".png"));
			bubbles[i].setZOrder(LAYER_ITEM);

			pipes[i * 2] = new SpineAnimationEntity(englishAsset.getSpineData("pipe_up"));
			pipes[i * 2].setZOrder(LAYER_ITEM);
			pipes[i * 2 + 1] = new SpineAnimationEntity(englishAsset.getSpineData("pipe_down"));
			pipes[i * 2 + 1].setZOrder(LAYER_ITEM);

			addEntity(bubbles[i]);
			addEntity(pipes[i * 2]);
			addEntity(pipes[i * 2 + 1]);

			bubbles[i].setZOrder(1);
			pipes[i * 2].setZOrder(1);
			pipes[i * 2 + 1].setZOrder(1);

			// For a 1280-wide world and 202-wide pipes, bubble 0 starts at 640*2+101 = 1381 and
			// bubble 1 at 640*3+101 = 2021, both off screen to the right.
			float itemX = getWidth() / 2 * (i + 2) + pipes[0].getWidth() / 2; // 起点为画面宽度的1倍与1.5倍处
			float itemY = GdxUtil.random(MIN_ITEM_Y, MAX_ITEM_Y);
			float itemGap = GdxUtil.random(MIN_GAP, MAX_GAP);

			bubbles[i].setCenterPosition(itemX, itemY);
			// With itemY 300 and gap 300, pipe_up sits at 150+300+600 = 1050 and pipe_down at
			// 300-150-600 = -450.
			pipes[i * 2].setPosition(itemX, itemGap / 2 + itemY + PIPE_OFFSET);
			pipes[i * 2 + 1].setPosition(itemX, itemY - itemGap / 2 - PIPE_OFFSET);
		}
	}

	private void resetObstacle(ObjectCollectBirdBubble item, SpineAnimationEntity pipeUp, SpineAnimationEntity pipeDown) {
		// Places the recycled pair just past the right edge, for example at 1280+101 = 1381.
		float itemX = getWidth() + pipeDown.getWidth() / 2;
		float itemY = GdxUtil.random(MIN_ITEM_Y, MAX_ITEM_Y);
		float itemGap = GdxUtil.random(MIN_GAP, MAX_GAP);
		item.setCenterPosition(itemX, itemY);
		pipeUp.setPosition(itemX, itemGap / 2 + itemY + PIPE_OFFSET);
		pipeDown.setPosition(itemX, itemY - itemGap / 2 - PIPE_OFFSET);

		// Names cycle: with three names, if itemIndex is 2 the bubble shows the third name and
		// itemIndex returns to 0.
		String newItemName = itemNames[itemIndex % itemNames.length];
		itemIndex = (itemIndex + 1) % englishGame.getArguments().length;
		TextureRegion newRegion = englishAsset.getTextureRegion(englishAsset.getDirectory() + "/" + newItemName + ".png");

		item.reset(newItemName, newRegion);
		item.setAlpha(1);
		item.setVisible(true);
	}

	/**
	 * 全部气泡消完后 小鸟飞出画面，之后结束该世界
	 */
	@Override
	public void finish() {
		// Stopping input and the idle timer first means taps no longer flap the bird during the
		// exit delay.
		endPlay();
		isStarted = false;
		// After 1.2 s the bird is tweened to (width + 200, 200) over 1 s. finish() is called as
		// the tween starts, not when it ends.
		this.schedule(new Timer.Task() {
			@Override
			public void run() {
				Tween.to(bird, 3, 1F)
						.target(getWidth() + 200, 200).start(getTweenManager());
				englishGame.finish();
			}
		}, 1.2f);
	}

	@Override
	public void update(float delta) {
		if (isScrolling) {
			// The world moves opposite to the bird's horizontal velocity, so a bird moving right
			// makes everything drift left.
			float scrollingSpeed = -bird.getVelocity().x; // 模拟小鸟飞行时，背景移动的视觉欺骗

			backgroundHill.scroll(delta * scrollingSpeed, 0);
			backgroundCurtain.scroll(delta * scrollingSpeed, 0);
			foregroundFloor.scroll(delta * scrollingSpeed, 0);

			int i;
			for (i = 0; i < pipes.length; i++) {
				// Pipes and bubbles shift by the same amount, so each bubble stays centered in its
				// pipe gap.
				pipes[i].setX(pipes[i].getX() + (delta * scrollingSpeed));
			}

			for (i = 0; i < bubbles.length; i++){
				bubbles[i].setX(bubbles[i].getX() + (delta * scrollingSpeed));
			}

			// A pair is recycled once it is fully past the left edge. Both pipes of a pair share
			// the same x, so only pipe_up (the lower one) is checked.
			if (pipes[0].getX() < pipes[0].getWidth() * -1) {
				resetObstacle(bubbles[0], pipes[0], pipes[1]);
			}
			if (pipes[2].getX() < pipes[2].getWidth() * -1) {
				resetObstacle(bubbles[1], pipes[2], pipes[3]);
			}

			if (isStarted) {
				// Fetched once per frame and reused for the edge and pipe tests below.
				Rectangle bbBird = (Rectangle) bird.getBounds();

				// 检查小鸟是否撞击陆地天花板
				if (bbBird.y < 0) {
					bird.bounceOffGround();
				}
				if (bbBird.y + bbBird.height > getHeight() - foregroundFloor.getHeight()) {
					bird.bounce();
				}

				// Because of the break, only the first overlapping pipe is handled each frame.
				for (i = 0 ; i < pipes.length; i++) {
					if (bird.overlaps(pipes[i]) == false) {
						continue;
					} else {
						// Three 10-pixel strips are tested; for a pipe at (1000, 0) sized 202x800,
						// they are the wall strip (1000, 20, 10, 760), the bottom strip (1000, 0,
						// 202, 10) and the top strip (1000, 790, 202, 10), and more than one can
						// fire in the same frame.
						Rectangle bbPipe = (Rectangle) pipes[i].getBounds();
						// 检查小鸟是否撞击管道墙+
						if (Intersector.overlaps(bbBird, new Rectangle(bbPipe.x, bbPipe.y + 20, 10, bbPipe.height - 40))) {
							bird.bounceOffWall();
						}
						if (Intersector.overlaps(bbBird, new Rectangle(bbPipe.x, bbPipe.y, bbPipe.width, 10))) {
							bird.bounce();
						}
						if (Intersector.overlaps(bbBird, new Rectangle(bbPipe.x, bbPipe.y + bbPipe.height -10, bbPipe.width, 10))) {
							bird.bounceOffGround();
						}

						// The pipe plays its animation on any overlap, even when none of the three
						// strips was hit.
						pipes[i].setAnimation("animation");
						pipes[i].play();
						break;
					}
				}

				for (i = 0 ; i < bubbles.length; i++) {
					// 检查小鸟是否吃到气泡
					if  (bubbles[i].isVisible() && bird.overlaps(bubbles[i])) {
						// Hiding the bubble before it pops makes the isVisible test skip it on
						// later frames, so each bubble counts once until resetObstacle shows it
						// again.
						bubbles[i].setVisible(false);
						bubbles[i].pop();
						playVoice(bubbles[i].getName());
						onItemCollected();
					}
				}


			}
		}
		// Runs after the moves above, and runs even when isScrolling is false.
		super.update(delta);
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);
	}

	@Override
	public void onIdle() {
		// The hint stays at a fixed point shifted only by the world's x offset.
		Vector2 hintPosition = new Vector2(600 + getOffsetX(), 400);
		showClickHint(hintPosition);
	}


	@Override
	public void onTouch(int type, float x, float y) {
		// Touches of any other type are ignored.
		if (type == FLAP_TYPE) {
			bird.flap();
		}
	}

	/**
	 * Play begins: touches flap the bird and the idle hint is armed.
	 */
	private void beginPlay() {
		enableInput();
		startIdleTimer();
	}

	/**
	 * Play ends: touches and the idle hint stop.
	 */
	private void endPlay() {
		disableInput();
		stopIdleTimer();
	}

	public void onItemCollected() {
		score++;
		// The bar shows score out of the argument count; with three names and score 1 it shows 1
		// of 3.
		progressBar.setProgress(score, englishGame.getArguments().length, 1f / 2);

		// Recycled bubbles repeat names, so finish follows after as many collections as there are
		// names, whichever names they were; finish clears isStarted, so later frames collect
		// nothing more.
		if (score >= englishGame.getArguments().length) {
			finish();
		}
	}
}
