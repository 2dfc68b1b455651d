/*
 * Runs the flashlight guessing rounds. init looks up the scene's sprites, and start enables input,
 * plays the opening instruction and shows the first round. showRound takes the round's
 * CHOICE_COUNT items, makes a clickable sprite for each plus the answer's picture, and animates
 * them in. Clicking the sprite named currentAnswer leads through onCorrectChoice and hideRound
 * back to showRound; any other click shakes the sprite. questionIndex rises with each correct
 * choice, picks both the answer and the item block, and triggers finish when it reaches the answer
 * count.
 */
package com.obmebex.lms.course.object.guess.flashlight;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.object.guess.flashlight.entity.ObjectGuessFlashlightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏世界
 */
public class ObjectGuessFlashlightWorld extends BaseEnglishWorld {
	public static final float TWEEN_DURATION = 1.5f;
	public static final int CHOICE_COUNT = 3;
	public static final int LAYER_DEFAULT=1;
	public static final int LAYER_MIDDLE=2;
	public static final int LAYER_CHECK=3;
	public static final int LAYER_BLACKBOARD=11;
	public static final int LAYER_LIGHT=10;
	public static final float SHAKE_DURATION = 0.15f;

	public static final String TAG="ObjectGuessFlashlightWorld";
	
	/**
	 * One slot for each choice in the current round; hideRound nulls each slot as its sprite is
	 * removed, and showRound fills them again.
	 */
	public SpriteEntity choiceEntities[] = new SpriteEntity[CHOICE_COUNT];
	public SpriteEntity pictureEntity;
	public SpriteEntity flashlightA;
	public SpriteEntity flashlightB;
	public SpriteEntity checkMark;
	public SpriteEntity lightEntity;
	public SpriteEntity blackboard;
	public ObjectGuessFlashlightEntity flashlightEntity;
	/**
	 * Round number counting from 0; after every round is solved it points past the last answer.
	 */
	public int questionIndex;
	/**
	 * Name a clicked choice must equal to count as correct; set from answers[questionIndex] in
	 * showRound.
	 */
	public String currentAnswer;
	public String[] answers;

	public ObjectGuessFlashlightWorld(JadeAsset asset) {
		super(asset);

	}

	/**
	 * Touch stays disabled until start; the HUD stays disabled.
	 */
	@Override
	public void init() {
		super.init();
		
		questionIndex=0;
		
		 disableInput();
		 getHud().setDisabled(true);

		 // The game arguments are the answers, one per round.
		 answers=englishGame.getArguments();
		 
		 flashlightA=(SpriteEntity) findEntity("flashlight_a");
         flashlightB=(SpriteEntity) findEntity("flashlight_b");
		 flashlightB.setVisibility(1);
		 checkMark=(SpriteEntity) findEntity("check");
		 checkMark.setZOrder(LAYER_CHECK);
		 checkMark.setVisibility(1);
		 blackboard=(SpriteEntity) findEntity("blackboard");
		 lightEntity=(SpriteEntity) findEntity("light");
		 // The light is centred at (600, 400) at half alpha, and this class does not move it
		 // again.
		 lightEntity.setCenterPosition(600, 400);
		 lightEntity.setAlpha(0.5f);
		 
		 blackboard.setZOrder(LAYER_BLACKBOARD);
		 blackboard.setScale(1);
		 lightEntity.setZOrder(LAYER_LIGHT);
		 lightEntity.setScale(1);
		 lightEntity.setVisibility(1);

		for (int i=0;i<CHOICE_COUNT;i++) {
			// Rescales each board's y relative to the offset. With y=500, offsetY=100 and scaleY
			// 1.2, the result is 480.
			findEntityAt("board", i).setY((findEntityAt("board", i).getY() - getOffsetY()) * scaleY);
		}

	}

	/**
	 * 正确选择的处理
	 */
	public void onCorrectChoice(Entity entity) {

		if(GdxConfig.DEBUG) Gdx.app.log(TAG,"right");

		// The click handler has already disabled input, so no further click lands during the
		// delays below.
		recordResult(true);

		 playSound("ding_1");

		englishAsset.getMusic(currentAnswer).play();

		checkMark.setCenterPosition(entity.getCenterX(),entity.getCenterY());
		checkMark.setVisibility(0);

		// This is incremented before the delayed check, so with 3 answers the third correct choice
		// makes it 3 and the game finishes.
		questionIndex++;

		schedule(new Timer.Task() {
			@Override
			public void run() {

				if(questionIndex>=answers.length){
					finish();
				}
				else{
					schedule(new Timer.Task() {
						@Override
						public void run() {

							// The round is torn down only after this instruction finishes: about
							// 0.9 s after the click, plus the length of the instruction.
							playInstruction("i_a_2", new AudioListener() {
								@Override
								public void onComplete(AudioTrack music) {
									hideRound();
								}
							});
						}
					},0.1f);

				}


			}
		}, 0.8f);
	}

	/**
	 * 错误选择的处理
	 */
	public void onWrongChoice(Entity entity) {
		
		if(GdxConfig.DEBUG) Gdx.app.log(TAG,"wrong");

		recordResult(false);
		
		playFailInstructions();
    	// Tweens type 4 on the clicked entity to -15, then 15, then 0, over 0.15 s, 0.3 s and 0.15
    	// s (0.6 s in all); input stays enabled so another choice can be tried.
    	Timeline.createSequence().push(Tween.to(entity, 4,SHAKE_DURATION).target(-15))
    		  .push(Tween.to(entity, 4,2*SHAKE_DURATION).target(15))
    		  .push(Tween.to(entity, 4,SHAKE_DURATION).target(0))
    		  .start(getTweenManager());
	}

	@Override
	public void start() {
		enableInput();

		// showRound runs at once and does not wait for the instruction to end.
		playInstructions(new String[]{"i_a_1"});


		showRound();
	}
	public void hideRound() {

		checkMark.setVisibility(1);
		playSound("disappear_1");

		// Every choice but the last is removed by its own timeline; the last one's callback also
		// clears the picture and flashlight and starts the next round, so it is handled
		// separately.
		for (int i = 0; i < CHOICE_COUNT-1; i++) {
			final int index = i;
			Timeline tl = Timeline.createParallel()
					.push(Tween.to(choiceEntities[i], 4, TWEEN_DURATION).target(720))
					.push(Tween.to(choiceEntities[i], 7, TWEEN_DURATION).target(0))
					.start(getTweenManager());
			tl.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// index is a per-iteration copy, because the callback cannot use the loop
					// variable i.
					removeEntity(choiceEntities[index]);
					choiceEntities[index]=null;
				}
			});
		}
		Timeline tl = Timeline.createParallel()
				.push(Tween.to(choiceEntities[CHOICE_COUNT-1], 4, TWEEN_DURATION).target(720))
				.push(Tween.to(choiceEntities[CHOICE_COUNT-1], 7, TWEEN_DURATION).target(0))
				.start(getTweenManager());
		tl.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				removeEntity(choiceEntities[CHOICE_COUNT-1]);
				choiceEntities[CHOICE_COUNT-1]=null;
				removeEntity(pictureEntity);
				pictureEntity = null;
				removeEntity(flashlightEntity);
				flashlightEntity = null;
				showRound();
			}
		});
	}

	public void showRound(){
		// Items come in blocks of CHOICE_COUNT per round: with CHOICE_COUNT 3 and questionIndex 1,
		// the choices are items 3, 4 and 5.
		currentAnswer = answers[questionIndex];
		List<JadeItemInfo> choices = new ArrayList<JadeItemInfo>();
		for(int i=0;i<CHOICE_COUNT;i++){
			choices.add((item.getItems())[CHOICE_COUNT*questionIndex+i]);
		}

		for(int i=0;i<choices.size();i++){
			TextureRegion choiceImage = englishAsset.getTextureRegion(englishAsset.getDirectory() +"/select_"+ choices.get(i).Name +".png");
			choiceEntities[i]=new SpriteEntity(choiceImage);
			choiceEntities[i].setZOrder(LAYER_MIDDLE);
			choiceEntities[i].setName(choices.get(i).Name);
			// Choice i is placed at marker pos_select_ plus the letter 'a' + i, so the choices go
			// to markers a, b and c.
			choiceEntities[i].setPosition(findEntity("pos_select_" + (char) ('a' + i)).getPosition());
			// The same y rescale that init applies to the boards.
			choiceEntities[i].setY((choiceEntities[i].getY() - getOffsetY()) * scaleY);
			addEntity(choiceEntities[i]);
			// Alpha starts at 0 before the entry timelines run.
			choiceEntities[i].setAlpha(0);
			choiceEntities[i].addTouchListener(new ClickListener() {
				@Override
				public void onClick(Entity entity) {
					// Judged by name only, so a correct click needs the sprite name set from the
					// item to equal currentAnswer.
					if(entity.getName().equals(currentAnswer)){
						disableInput();
						onCorrectChoice(entity);
					}else{
						onWrongChoice(entity);
					}
				}
			});
		}

		playSound("appear_4");
		for (int i = 0; i < CHOICE_COUNT-1; i++) {
			final int index = i;

			Timeline tl = Timeline.createParallel()
				.push(Tween.to(choiceEntities[i], 4, TWEEN_DURATION).target(720))
				.push(Tween.to(choiceEntities[i], 8, TWEEN_DURATION).target(1))
					.start(getTweenManager());
				// Rotation is reset to 0 when each entry timeline ends.
				tl.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						choiceEntities[index].setRotation(0);
					}
				});
		}
		Timeline tl = Timeline.createParallel()
				.push(Tween.to(choiceEntities[CHOICE_COUNT-1], 4, TWEEN_DURATION).target(720))
				.push(Tween.to(choiceEntities[CHOICE_COUNT-1], 8, TWEEN_DURATION).target(1))
				.start(getTweenManager());
		tl.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				choiceEntities[CHOICE_COUNT-1].setRotation(0);
				// Input comes back when the last choice's entry finishes; after a correct answer,
				// this is when clicks become possible again.
				enableInput();
			}
		});

		//load picture
		TextureRegion pictureRegion = englishAsset.getAtlasRegion(englishAsset.getDirectory() +"/"+ currentAnswer+".txt", "picture");
		pictureEntity = new SpriteEntity(pictureRegion);
		pictureEntity.setPosition(findEntity("pos_picture").getPosition());
		addEntity(pictureEntity);
		pictureEntity.setVisibility(1);

		// The flashlight takes flashlightB's texture as its alternate; hideRound removes it at the
		// end of the round.
		flashlightEntity=new ObjectGuessFlashlightEntity(flashlightA,-1);
		flashlightEntity.setAlternateTexture(flashlightB.getTextureRegion());

	}

	@Override
	public void onIdle() {
	}

	@Override
	public void finish() {

		// Input is turned off at once; the game itself finishes 0.8 s later.
		disableInput();

		schedule(new Timer.Task() {
			@Override
			public void run() {
				englishGame.finish();
			}
		}, 0.8f);
	}
}
