/*
 * Provides the whale letter-puzzle game as a lazily created singleton held through a
 * WeakReference. getInstance builds a new game whenever none exists or the old one has been
 * garbage collected. getType reports AssetInfo.TYPE.
 */
package com.obmebex.lms.course.letter.puzzle.whale;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class LetterPuzzleWhaleGame  extends BaseEnglishGame<LetterPuzzleWhaleWorld, LetterPuzzleWhaleAsset> {

        private static WeakReference<LetterPuzzleWhaleGame> instance;

        public static LetterPuzzleWhaleGame getInstance() {
            LetterPuzzleWhaleGame game = null;

            if (instance == null) {
                game = null;
            } else {
                game = instance.get();
            }

            if (game == null) {
                game = new LetterPuzzleWhaleGame();
                instance = new WeakReference<>(game);
            }

            return game;
        }

        @Override
        public String getType() {
            return AssetInfo.TYPE;
        }


    }
