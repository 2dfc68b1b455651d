/*
 * Runs the stocking scene: ten socks carry letter labels, and the player taps the socks whose item
 * is an answer. init shuffles the items from LetterFindStockingItem and binds sock i to item i
 * through its tag. For each item matching the target, it also prepares a matched-sock image. A
 * correct tap plays a star burst and the word, and slides the matched sock. The sock then fades
 * while a card flies to the next slot, and finish runs after CARD_COUNT cards land. A wrong tap
 * shakes the sock and its label and locks that sock until the shake ends.
 */
package com.obmebex.lms.course.letter.find.stocking;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.locale.Language;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.effect.shake.ShakeEffect;
import com.obmebex.gdx.util.ListShuffler;
import com.obmebex.lms.course.BaseEnglishWorld;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LetterFindStockingWorld extends BaseEnglishWorld {

    /** 袜子的数量 */
    public static final int SOCK_COUNT = 10;
    /** 卡片的数量 */
    public static final int CARD_COUNT = 4;

    /**
     * Used for the matched-sock slide, the wrong-tap shake and the pause before ending.
     */
    public static final float DELAY_SHORT = 0.5f;
    /**
     * Used for the sock fade and the card flight.
     */
    public static final float DELAY_LONG = 1.0f;

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    /**
     * The count the item list is padded to, equal to SOCK_COUNT. init reads one item per sock, so
     * the list needs at least that many entries.
     */
    public static final int SOCK_LIMIT = 10;

    /** 已完成对数 */
    public int correctCount;
    /**
     * Shuffled in init. The index stored in each sock's tag points into this list.
     */
    private List<JadeItemInfo> itemInfos;
    /**
     * All arguments after the first. A tap is correct when the item name is in this list.
     */
    private List<String> answers;
    public String targetLetter;

    /** 袜子 */
    public SpriteEntity[] socks;
    /**
     * Entry i stays null unless item i matches the target letter.
     */
    public SpriteEntity[] matchedSocks;
    public TextEntity[] socksLabels;

    /** 卡槽 */
    public LevelListEntity[] cardSlots;

    public SpineAnimationEntity lightAnimation;
    public SpineAnimationEntity fireAnimation;
    public SpineAnimationEntity starAnimation;

    /** 下一张卡片所用卡槽的索引 */
    public int cardIndex;

    public LetterFindStockingWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        correctCount = 0;
        cardIndex = 0;

        // initSocks
        answers = Arrays.asList(englishGame.getArguments());
        answers = answers.subList(1, answers.size());
        targetLetter = englishGame.getArguments()[0];

        itemInfos = Arrays.asList(item.getItems());
        ListShuffler.shuffle(itemInfos);

        // 初始化灯光和火焰动画
        lightAnimation = (SpineAnimationEntity) findEntity("light");
        lightAnimation.setAnimation("light", true);
        lightAnimation.play();

        fireAnimation = (SpineAnimationEntity) findEntity("fire");
        fireAnimation.setAnimation("fire", true);
        fireAnimation.play();

        // 构建袜子
        ClickListener click = new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // The tag set in init is the sock index, which is also the index into itemInfos.
                int index = (Integer) entity.getTag();
                String name = itemInfos.get(index).Name;
                // 如果是正确的袜子
                if (answers.contains(name)) {
                    // A correct sock is locked for good, while a wrong sock unlocks when its shake
                    // ends.
                    entity.setTouchable(false);
                    onSockCorrect(entity);
                } else {
                    onSockWrong(entity);
                }
            }

        };

        // 初始化袜子
        socks = new SpriteEntity[LetterFindStockingWorld.SOCK_COUNT];
        matchedSocks = new SpriteEntity[LetterFindStockingWorld.SOCK_COUNT];
        socksLabels = new TextEntity[LetterFindStockingWorld.SOCK_COUNT];
        for (int i = 0; i < socks.length; i++) {
            socks[i] = (SpriteEntity) findEntityAt("sock", i);
            // Origin at the sock's right edge and bottom. The matched sock and the label take
            // their origin from the sock's pivot.
            socks[i].setOrigin(socks[i].getWidth(), 0);
            socks[i].setOffsetY(-40);
            socks[i].addTouchListener(click);
            // 点击区域加宽为两倍
            socks[i].setTouchBounds(new Rectangle(socks[i].getX(), socks[i].getY(), socks[i].getWidth() * 2,
                    socks[i].getHeight()));
            // Z orders: matched sock 1 behind the sock at 2, label 3, star 10.
            socks[i].setZOrder(2);
            socks[i].setTag(i);
            // 创建匹配袜子
            if (itemInfos.get(i).Name.startsWith(targetLetter) || (targetLetter.equals("x") && containsChar(itemInfos.get(i).Name, 'x'))) {
                // A matched sock is made for names that start with the target or, when the target
                // is x, contain x. onSockCorrect reads matchedSocks[index] without a null check,
                // so every answer must pass this test.
                TextureRegion trItem = englishAsset.getTextureRegion(englishAsset.getDirectory() + "/" + itemInfos.get(i).Name + ".png");
                matchedSocks[i] = new SpriteEntity(socks[i].getX(), socks[i].getY(), trItem);
                matchedSocks[i].setOrigin(socks[i].getPivot().x, socks[i].getPivot().y);
                matchedSocks[i].setOffsetY(socks[i].getOffsetY());
                matchedSocks[i].setVisibility(1);
                matchedSocks[i].setZOrder(1);
                addEntity(matchedSocks[i]);
            }

            // 袜子上的字母标签
            String sockTextString = new String();
            // The label is the first letter in upper then lower case, e.g. apple gives Aa. When
            // the target is x, any name containing x shows Xx instead.
            if(!targetLetter.equals("x")) {
                sockTextString = itemInfos.get(i).Name.substring(0,1).toUpperCase() + itemInfos.get(i).Name.substring(0,1);
            } else if(containsChar(itemInfos.get(i).Name,'x')) {
                 sockTextString = "Xx";
            } else {
                sockTextString = itemInfos.get(i).Name.substring(0,1).toUpperCase() + itemInfos.get(i).Name.substring(0,1);
            }
            // 新建标签
            socksLabels[i] = new TextEntity(sockTextString, 42, Color.WHITE, ((LetterFindStockingAsset) englishAsset).font);
            // Placed 80 right of and 20 above the sock's lower-left corner.
            socksLabels[i].setPosition(socks[i].getLeft() + 80, socks[i].getBottom() + 20);
            socksLabels[i].setZOrder(3);
            // Sets the origin so that it lands on the sock's pivot in world space. For example,
            // pivot (100,0), sock at (300,500) and label at (380,520) give origin (20,-20).
            Vector2 labelPivot = socks[i].getPivot().cpy().add(socks[i].getPosition()).sub(socksLabels[i].getPosition());
            socksLabels[i].setOrigin(labelPivot.x, labelPivot.y);
            addEntity(socksLabels[i]);
        }

        // 构建卡槽
        cardSlots = new LevelListEntity[LetterFindStockingWorld.CARD_COUNT];
        for (int i = 0; i < cardSlots.length; i++) {
            // cardIndex fills these slots in order, one card per slot.
            cardSlots[i] = (LevelListEntity) findEntityAt("card", i);
        }

        // 构建星星
        starAnimation = (SpineAnimationEntity) findEntity("star");
        // The star stays at visibility 1 until a correct tap moves it and plays explode.
        starAnimation.setSkin("silver_star");
        starAnimation.setScale(0.5f);
        starAnimation.setZOrder(10);
        starAnimation.setVisibility(1);
        refreshLayout();
    }

    /**
     * 点中正确的袜子：播放星星动画，然后把袜子变成卡片
     */
    private void onSockCorrect(Entity sock) {
        // Stops the idle hint. nextRound runs after the card lands.
        stopIdleTimer();
        recordResult(true);

        // Kept final so the tween callback can read it.
        final int index = (Integer) sock.getTag();
        String name = itemInfos.get(index).Name;

        // 特效音效
        playSound("click_3");

        // 显示并移动匹配的袜子
        matchedSocks[index].setVisibility(0);
        // Over DELAY_SHORT the matched sock moves left by half its width and down by 30% of its
        // height, e.g. width 120 and height 200 move it 60 left and 60 down.
        Tween sockTween = Tween.to(matchedSocks[index], 3, DELAY_SHORT).target(
                matchedSocks[index].getX() - matchedSocks[index].getWidth() * 0.5f,
                matchedSocks[index].getY() - matchedSocks[index].getHeight() * 0.3f).
                start(getTweenManager());

        // 单词发音
        playVoice(name);

        // 播放爆炸动画
        starAnimation.setPosition(sock.getLeft() + sock.getWidth() / 2, sock.getBottom());
        // The star sits at the bottom centre of the tapped sock.
        starAnimation.setVisibility(0);
        starAnimation.setAnimation("explode", false);
        starAnimation.play();

        sockTween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> tween) {
                // Returns the matched sock to visibility 1, as init created it, before the card
                // takes over.
                matchedSocks[index].setVisibility(1);
                // 卡片出现
                moveSockToCard(sock);
            }
        });
    }

    /**
     * 点错袜子：暂时禁用并抖动
     */
    private void onSockWrong(Entity entity) {
        // Each wrong tap records a failure. Locking the sock keeps a quick second tap from
        // counting again during the shake.
        recordResult(false);
        entity.setTouchable(false);

        // 抖动
        playSound("shake_1");
        int index = (Integer) entity.getTag();
        entity.addEffect(new ShakeEffect(-1, 15).setDuration(DELAY_SHORT).setRepeatCount(1));
        // Only the label's shake carries the callback. Both shakes have the same duration, so the
        // sock unlocks when both end.
        socksLabels[index].addEffect(new ShakeEffect(-1, 15).setDuration(DELAY_SHORT).setRepeatCount(1)).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                entity.setTouchable(true);
            }
        });
    }

    /**
     * 淡出袜子，并把新卡片移到卡槽
     */
    private void moveSockToCard(Entity sock) {
        // The tag and name are read again from the sock, so this works for whichever sock the
        // callback passes in.
        int index = (Integer) sock.getTag();
        String name = itemInfos.get(index).Name;

        // 淡出袜子、匹配袜子和标签
        Tween.to(new EntitySet(socks[index], matchedSocks[index], socksLabels[index]), 8, DELAY_LONG).target(0).
                start(getTweenManager());

        // 创建新的卡片
        cardSlots[cardIndex].setLevel(2);
        // The card image is card_ plus the item name, matching the card_ images
        // LetterFindStockingAsset lists for every item.
        TextureRegion trItem = englishAsset.getTextureRegion(englishAsset.getDirectory() + "/card_" + name + ".png");
        SpriteEntity card = new SpriteEntity(trItem);
        addEntity(card);
        // The card starts at the sock's bottom centre, where the star burst played.
        card.setPosition(sock.getLeft() + sock.getWidth() / 2, sock.getBottom());

        // 卡片移动到卡槽
        Timeline tween = Timeline.createParallel().
                push(Tween.to(card, 3, DELAY_LONG).target(
                        cardSlots[cardIndex].getX(), cardSlots[cardIndex].getY())).
                push(Tween.to(card, 4, DELAY_LONG).target(720)).
                start(getTweenManager());

        // Incremented at once rather than on landing, so a card started during another flight
        // takes the next slot.
        cardIndex++;
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> tween) {
                correctCount++;
                // The game ends only after CARD_COUNT cards have landed, so exactly that many
                // answers must appear among the socks. Until then the idle hint comes back.
                if (correctCount >= CARD_COUNT) {
                    finish();
                } else {
                    nextRound();
                }
            }
        });

    }

    @Override
    public void start() {
        // Here English plays the short form and other locales add i_a_2, the reverse of the robot
        // game.
        if (Language.getLocale().equals(Locale.ENGLISH)) {
            playInstructions(new String[]{"i_a_1", targetLetter});
        } else {
            playInstructions(new String[]{"i_a_1", targetLetter, "i_a_2"});
        }
        refreshLayout();
    }

    @Override
    public void finish() {
        // Input stays off from the last landing, and the game ends DELAY_SHORT later.
        disableInput();
        schedule(new Timer.Task() {
            @Override
            public void run() {
                englishGame.finish();
            }
        }, DELAY_SHORT);
    }

    @Override
    public void onIdle() {
        // Hints at the first touchable sock whose name starts with the target, so socks locked by
        // a wrong-tap shake are skipped. The centre comes from the doubled touch bounds, e.g. x
        // 300 with sock width 120 gives bounds width 240 and a hint at x 420, the sock's right
        // edge.
        for (int i = 0; i < socks.length; i++) {
            if (socks[i].isTouchable() && itemInfos.get((Integer) socks[i].getTag()).Name.startsWith(targetLetter)) {
                Vector2 target = new Vector2();
                ((Rectangle) socks[i].getTouchBounds()).getCenter(target);
                showClickHint(target);
                break;
            }
        }
    }

    /**
     * The same scan as in LetterFindStockingItem, used here for the x case in init.
     */
    public boolean containsChar(String string, char letter) {
        boolean isContain = false;
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == letter) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }
}
