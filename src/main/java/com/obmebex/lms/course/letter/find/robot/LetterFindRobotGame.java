/*
 * Keeps the robot letter game as a lazily created singleton and prepares the letters for its
 * rounds. create runs the base setup and then fills roundValues with four lists. Each list is
 * picked by ListShuffler from LETTERS or LETTER_TAGS, asking for LETTERS_PER_ROUND values and
 * passing the first argument as a one-item list. LetterFindRobotAsset and LetterFindRobotWorld
 * read these lists by round index.
 */
package com.obmebex.lms.course.letter.find.robot;

import com.obmebex.gdx.util.ListShuffler;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LetterFindRobotGame extends BaseEnglishGame<LetterFindRobotWorld, LetterFindRobotAsset> {

    private static WeakReference<LetterFindRobotGame> instanceRef;

    /**
     * Returns the game still held by the weak reference. If the reference is missing or cleared,
     * it builds a new game and registers it, so callers that need one game throughout must keep
     * their own strong reference.
     */
    public static LetterFindRobotGame getInstance() {
        LetterFindRobotGame ret = null;
        if (instanceRef == null) {
            ret = null;
        } else {
            ret = instanceRef.get();
        }

        if (ret == null) {
            ret = new LetterFindRobotGame();
            instanceRef = new WeakReference<LetterFindRobotGame>(ret);
        }
        return ret;
    }

    private List<List<String>> roundValues = new ArrayList<List<String>>();

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

    @Override
    public void create() {
        super.create();
        initRounds();
    }

    public List<List<String>> getRoundValues() {
        return roundValues;
    }

    /**
     * Clears first so that a repeated create does not append to the earlier rounds. The four calls
     * match ROUND_COUNT, which the asset and world loop over.
     */
    private void initRounds() {
        roundValues.clear();

        addRound(getArguments()[0]);
        addRound(getArguments()[0]);
        addRound(getArguments()[0]);
        addRound(getArguments()[0]);
    }

    private void addRound(String argument) {
        List<String> oneRoundValue;
        // A leading brace selects the brace pool, e.g. "{a}" picks from LETTER_TAGS and "a" picks
        // from LETTERS, so the pool has the same form as the argument.
        if(argument.startsWith("{")){
            oneRoundValue = ListShuffler.pick(Arrays.asList(LetterFindRobotWorld.LETTER_TAGS), LetterFindRobotWorld.LETTERS_PER_ROUND, Collections.singletonList(argument));
        }
        else{
            oneRoundValue = ListShuffler.pick(Arrays.asList(LetterFindRobotWorld.LETTERS), LetterFindRobotWorld.LETTERS_PER_ROUND, Collections.singletonList(argument));
        }
        roundValues.add(oneRoundValue);
    }

    /**
     * Puts two spaces after every value, e.g. [a, b] gives "a  b  ".
     */
    private String joinValues(List<String> value) {
        String valueToString = "";
        for (int i = 0; i < value.size(); i++) {
            valueToString = valueToString + value.get(i) + "  ";
        }
        return valueToString;
    }
}
