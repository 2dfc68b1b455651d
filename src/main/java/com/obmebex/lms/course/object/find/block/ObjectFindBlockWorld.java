/*
 * Runs one round of the block game: a 3-by-4 grid of item blocks, a callout bubble showing the
 * answer's picture, and a progress bar. init builds the grid from the item queue and wires one
 * shared touch listener, and start plays the instructions and reveals the bubble. A correct touch
 * breaks the block, and half a second later refillColumn drops the blocks above it by one row and
 * fades a new block into row 0. A wrong touch shakes the block. The sixth find calls finish, which
 * fades the bubble and ends the game.
 */
package com.obmebex.lms.course.object.find.block;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.effect.shake.ShakeEffect;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.touch.TouchListener;
import com.obmebex.gdx.widget.ProgressBar;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.word.WordLookup;
import com.obmebex.lms.course.object.find.block.entity.ObjectFindBlockEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectFindBlockWorld extends BaseEnglishWorld {

	public static final float SHOW_DELAY = 0.5f;
	public static final float HIDE_DELAY = 0.5f;

	public static final float FULL_SCALE = 1.0f;

	public static final float FADE_DURATION = 0.5f;
	public static final int COLUMN_COUNT = 4;
	public static final int ROW_COUNT = 3;
	public static final int ITEMS_TO_FIND = 6;

	public static final String[] COLORS = { "red", "rose", "yellow", "blue",
			"purple" };

	public SpriteEntity bubble;
	public SpriteEntity bubbleItem;
	public ProgressBar progressBar;
	public String answer;
	/**
	 * Indexed [row][column] with row 0 where new blocks enter; refillColumn keeps each entity's
	 * own row equal to its index here.
	 */
	public ObjectFindBlockEntity[][] blocks;
	public List<JadeItemInfo> itemQueue; // Item data for new blocks
	/**
	 * Next queue position to draw from; init uses the first 12 entries, one per cell.
	 */
	public int queueIndex;
	/**
	 * Number of correct touches so far; refills also use it to choose the color of each new block.
	 */
	public int foundCount;
	private TouchListener blockTouchListener;

	public ObjectFindBlockWorld(JadeAsset asset) {
		super(asset);
	}

	@Override
	public void init() {
		super.init();

		foundCount = 0;
		// The same first argument that ObjectFindBlockItem repeats when building the round's
		// items.
		answer = englishGame.getArguments()[0];

		progressBar = new ProgressBar(
				findEntity("progress_position").getX(),
				findEntity("progress_position").getY(),
				englishAsset.getTextureRegion("progress_container"), englishAsset
						.getTextureRegion("progress_bar"), englishAsset
						.getTextureRegion("progress_indicator"));
		progressBar.setBarOffset(16f);
		progressBar.setBarLength(304f);
		progressBar.setIndicatorOffset(-20f);
		addEntity(progressBar);

		// Prepare callout bubble
		bubble = (SpriteEntity) findEntity("bubble");
		bubble.setOrigin(0, bubble.getHeight());
		bubble.setAlpha(0);
		bubbleItem = new SpriteEntity(findEntity("bubble_item").getPosition().x,
				findEntity("bubble_item").getPosition().y, new Sprite());
		addEntity(bubbleItem);

		// Create blocks
		blockTouchListener = new TouchListener() {
			@Override
			public void onTouch(Entity entity, int type, float x, float y) {

				// Only touch events of type 1 are handled. The block is made untouchable at once:
				// a wrong block gets touch back after its shake, while a correct one keeps it off
				// until it is removed.
				if (type == 1) {
					stopIdleTimer();
					final ObjectFindBlockEntity itemEntity = (ObjectFindBlockEntity) entity;
					itemEntity.setTouchable(false);

					Gdx.app.log("ObjectFindBlockWorld", "the name contains:  "
							+ item.getItemInfo(answer).Attributes[1]);
					Gdx.app.log("ObjectFindBlockWorld", "the entity name is:  "
							+ itemEntity.getItemData().Name);

					// Correct when the item name equals the answer or is contained in the answer
					// item's second attribute.
					if (itemEntity.getItemData().Name.equals(answer)
							|| item.getItemInfo(answer).Attributes[1]
									.contains(itemEntity.getItemData().Name)) {
						onCorrectBlock(itemEntity);
					} else {
						onWrongBlock(itemEntity);
					}
				}
			}
		};

		itemQueue = new ArrayList<JadeItemInfo>();
		// Copied into a list of its own so refills can append to it.
		itemQueue.addAll(Arrays.asList(item.getItems()));
		queueIndex = 0;

		Vector2 posInitial = findEntity("block_initial").getPosition();
		Vector2 posOffset = findEntity("block_offset").getPosition();
		blocks = new ObjectFindBlockEntity[ROW_COUNT][COLUMN_COUNT];
		for (int i = 0; i < ROW_COUNT; i++) {
			for (int j = 0; j < COLUMN_COUNT; j++) {
				// Cells take queue entries in row-major order and sit one offset per row and
				// column from block_initial. For example, row 1, column 2 gets entry 6, color
				// COLORS[6 % 5], which is rose, and a position of two x-offsets and one y-offset.
				int index = i * COLUMN_COUNT + j;
				Vector2 pos = new Vector2(posInitial.x + posOffset.x * j,
						posInitial.y + posOffset.y * i);
				blocks[i][j] = new ObjectFindBlockEntity(pos,
						itemQueue.get(index), COLORS[index % COLORS.length],
						i, j);
				addEntity(blocks[i][j]);
				blocks[i][j].addTouchListener(blockTouchListener);
				queueIndex++;
			}
		}
	}

	@Override
	public void start() {
		playInstructions(new String[] { "i_a_1",
				WordLookup.getInstance().lookup(answer) });
		showAnswerItem();
	}

	private void showAnswerItem() {
		// A random key frame of the answer's animation, loaded from the asset directory under the
		// answer's name, becomes the bubble picture.
		TextureRegion[] trItems = englishAsset.getAnimation(
				englishAsset.getDirectory() + "/" + answer + ".txt", answer)
				.getKeyFrames();
		bubbleItem.setTextureRegion(GdxUtil.pickRandom(trItems));
		englishAsset.getSound("click").play();
		// Animate entities
		Tween.to(bubble, 8, 1f).target(1).start(getTweenManager());
		bubbleItem.setOrigin(bubbleItem.getWidth() / 2, bubbleItem.getHeight()
				/ 2);
		bubbleItem.setAlpha(0);
		// The one-second delay matches the bubble tween's one-second duration, so the picture's
		// tween follows the bubble's.
		Tween.to(bubbleItem, 8, .5f).target(.7f).delay(1f)
				.start(getTweenManager());
		// Stopped by the first handled touch; onIdle shows the hints.
		startIdleTimer();
	}

	@Override
	public void finish() {
		// Remove bubble
		Tween tween = Tween.to(bubbleItem, 7, .5f).target(0)
				.start(getTweenManager());
		// The steps run in sequence: the picture tween, then the bubble tween when it completes,
		// then englishGame.finish one second later.
		tween.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Tween.to(bubble, 7, .5f).target(0).start(getTweenManager());
				// Completing game
				schedule(new Timer.Task() {
					@Override
					public void run() {
						englishGame.finish();
					}
				}, 1f);
			}

		});
	}

	/**
	 * Records the success, plays the sounds and a crash animation chosen by the block's color at
	 * its position, then runs refillColumn 0.5 s later with the block's row and column.
	 */
	private void onCorrectBlock(final ObjectFindBlockEntity block) {
		recordResult(true);

		englishAsset.getSound("break").play(0.7f);
		playAudio(englishAsset.getMusic(answer));
		block.setStatus(1);
		SpineAnimationEntity crash = new SpineAnimationEntity(
				englishAsset.getSpineData(block.getColor()));
		crash.setPosition(block.getPosition());
		addEntity(crash);
		crash.setAnimation("drop", false);
		crash.play();

		// Remove block
		schedule(new Timer.Task() {
			@Override
			public void run() {
				refillColumn(block.getRow(), block.getColumn());
			}
		}, 0.5f);
	}

	/**
	 * Records a miss and shakes the block, and touch comes back only when the shake tween
	 * completes.
	 */
	private void onWrongBlock(final ObjectFindBlockEntity block) {
		recordResult(false);
		playFailInstructions();
		BaseTween<?> tween = block.addEffect(new ShakeEffect(1, 10f).setDuration(
				0.3f).setRepeatCount(2));
		tween.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				block.setTouchable(true);
			}
		});
	}

	/**
	 * Counts a find and collapses the found block's column: blocks above it slide down one row and
	 * a new block fills row 0.
	 */
	private void refillColumn(int row, int column) {
		foundCount++;
		// Copied into a final local because foundCount may grow again before the fade callback
		// below runs.
		final int found = foundCount;
		// The third find, for example, moves the bar to 3 of 6.
		progressBar.setProgress(foundCount, ITEMS_TO_FIND, FADE_DURATION);
		Vector2 posInitial = findEntity("block_initial").getPosition();
		Vector2 posOffset = findEntity("block_offset").getPosition();

		// The slide tweens are built from the array entries before they are shifted, so block k is
		// sent to the y of row k + 1.
		Timeline tween = Timeline.createParallel();

		// Scroll blocks in current column
		for (int k = row - 1; k >= 0; k--) {
			tween.push(Tween.to(blocks[k][column], 2, .5f).target(
					posInitial.y + posOffset.y * (k + 1)));
		}
		tween.start(getTweenManager());

		// Remove touched block
		removeEntity(blocks[row][column]);
		blocks[row][column] = null;

		// Shift blocks above it down one row
		for (int k = row - 1; k >= 0; k--) {
			blocks[k + 1][column] = blocks[k][column];
			blocks[k + 1][column].setRow(k + 1);
			blocks[k][column] = null;
		}

		JadeItemInfo newItemData;
		// Uses the next queue entry while one remains, otherwise draws a distractor for the
		// answer.
		if (queueIndex < itemQueue.size()) {
			newItemData = itemQueue.get(queueIndex);
			queueIndex++;
		} else {
			newItemData = ((ObjectFindBlockItem) item)
					.pickDistractor(answer);
		}
		itemQueue.add(newItemData);

		// Add new block at row 0
		Vector2 posItem = new Vector2(posInitial.x + posOffset.x * column,
				posInitial.y);
		// The color comes from foundCount, so the third find gives COLORS[3], which is blue; the
		// block starts invisible and fades in over FADE_DURATION.
		blocks[0][column] = new ObjectFindBlockEntity(posItem, newItemData,
				COLORS[foundCount % COLORS.length], 0, column);
		blocks[0][column].addTouchListener(blockTouchListener);
		addEntity(blocks[0][column]);
		blocks[0][column].setAlpha(0);
		Tween appearTween = Tween.to(blocks[0][column], 8, FADE_DURATION)
				.target(1).start(getTweenManager());
		appearTween.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Completion is checked only after the refilled block has faded in. The sixth find,
				// and no later one, therefore ends the game after both the refill delay and the fade.
				if (found == ITEMS_TO_FIND) {
					finish();
				}
			}
		});
	}

	@Override
	public void onIdle() {
		// Hint at the blocks holding the answer
		for (int i = 0; i < ROW_COUNT; i++) {
			for (int j = 0; j < COLUMN_COUNT; j++) {
				if (blocks[i][j].getItemData().Name.equals(answer)) {
					showClickHint(blocks[i][j].getCenterPosition());
					break;
				}
			}
		}
	}

}
