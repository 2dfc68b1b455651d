/*
 * Sets up and runs the mailbox round of the post game. init reads the mailbox count and letter
 * names from the game arguments, tags each mailbox, slot and door with a name, and shuffles the
 * letters. start then shows the first letter. Each showLetter places a hand holding one letter at
 * the top centre of the screen. After a correct drop the hand calls nextLetter, which moves on
 * until every letter has been used and then finishes the game.
 */
package com.obmebex.lms.course.animal.find.post;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.animal.find.post.entity.AnimalFindPostEntity;

import java.util.Arrays;

public class AnimalFindPostWorld extends BaseEnglishWorld {

    public SpriteEntity[] mailboxes;
    public SpriteEntity[] mailboxSlots;
    public LevelListEntity[] mailboxDoors;
    public AnimalFindPostEntity hand;
    public String[] letters;
    public int index;
    public int letterCount;
    public int mailboxCount;

    public AnimalFindPostWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        index = 0;
        // Arguments are the mailbox count followed by letter names. For example, {"3", "cat",
        // "dog", "fox"} gives letterCount 3 and mailboxCount 3.
        letterCount = englishGame.getArguments().length - 1;
        mailboxCount = Integer.parseInt(englishGame.getArguments()[0]);

        mailboxes = new SpriteEntity[mailboxCount];
        for (int i = 0; i < mailboxes.length; i++) {
            mailboxes[i] = (SpriteEntity) findEntityAt("mailbox", i);
            // Mailbox i, slot i and door i all take argument i + 1 as user data. This shared name
            // is how the hand later finds its mailbox, slot and door.
            mailboxes[i].setUserData(englishGame.getArguments()[i + 1]);
        }

        mailboxSlots = new SpriteEntity[mailboxCount];
        for (int i = 0; i < mailboxSlots.length; i++) {
            // (char)(i + 97) is 'a' for i = 0, so the names run mailbox_a_slot, mailbox_b_slot and
            // so on.
            mailboxSlots[i] = (SpriteEntity) findEntity("mailbox_" + (char) (i + 97) + "_slot");
            mailboxSlots[i].setUserData(englishGame.getArguments()[i + 1]);
        }

        mailboxDoors = new LevelListEntity[mailboxCount];
        for (int i = 0; i < mailboxDoors.length; i++) {
            mailboxDoors[i] = (LevelListEntity) findEntity("mailbox_" + (char) (i + 97) + "_door");
            mailboxDoors[i].setUserData(englishGame.getArguments()[i + 1]);
        }

        // Letters are a shuffled copy of every argument after the count, so the order of play
        // differs from the mailbox order.
        letters = Arrays.copyOfRange(englishGame.getArguments(), 1, englishGame.getArguments().length);
        GdxUtil.shuffle(letters);
    }

    @Override
    public void start() {
        super.start();

        showLetter();
    }

    public void showLetter() {
        // Only the first letter is preceded by "i_a". Later letters play just "v_a_1" and the
        // letter's voice.
        if (index == 0) {
            playInstructions(new String[]{"i_a", "v_a_1", letters[index]});
        }
        else {
            playInstructions(new String[]{"v_a_1", letters[index]});
        }

        hand = new AnimalFindPostEntity(englishAsset.getSpineData("hand"), letters[index]);
        hand.setPosition(getScreenWidth() / 2, getScreenHeight());
        addEntity(hand);

        // The matching door is stored as the hand's user data for onIdle's hint. If no door
        // carries the name, the user data stays unset.
        for (int i = 0; i < mailboxDoors.length; i++) {
            if (mailboxDoors[i].getUserData().equals(hand.getName())) {
                hand.setUserData(mailboxDoors[i]);
                break;
            }
        }

        TextureRegion trLetterIcon = englishAsset.getTextureRegion(englishAsset.getDirectory() + "/icon_" + letters[index] + ".png");
        hand.getEntity().setAttachment("letter_icon", "letter_icon", trLetterIcon);
        hand.getEntity().setAnimation("idle", true);
        hand.getEntity().play();

        // The listener reacts only to the Spine "wave" event, by playing a sound.
        hand.getEntity().setAnimationListener(new AnimationListener() {

            @Override
            public void onEvent(AnimationEntity animation, String animationName, String trackEventName) {
                if (trackEventName.equals("wave")) {
                    playSound("wave_1");
                }

            }

        });

        // Input is enabled once the new hand is ready. The hand disables it again when a drop
        // ends.
        enableInput();
    }

    public void nextLetter() {
        index++;
        // index counts finished letters. With 3 letters, the third correct drop makes index 3 and
        // ends the game.
        if (index >= letterCount) {
            finish();
        }
        else {
            showLetter();
        }
    }

    @Override
    public void finish() {
        disableInput();
        englishGame.finish();
    }

    @Override
    public void onIdle() {
        // The drag hint runs from 100 units below the hand to the center of the door stored in
        // showLetter.
        showDragHint(hand.getPosition().cpy().add(0, -100), ((Entity) hand.getUserData()).getCenterPosition());
    }
}
