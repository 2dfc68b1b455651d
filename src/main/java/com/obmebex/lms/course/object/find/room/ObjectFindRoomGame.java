/*
 * Hands out the room game through a static getter that holds it only weakly, so a collected game
 * is replaced by a new one, and reports its asset type.
 */
package com.obmebex.lms.course.object.find.room;

import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ObjectFindRoomGame extends BaseEnglishGame<ObjectFindRoomWorld, BaseEnglishAsset> {

    /**
     * Only a weak reference is kept. Once the game is collected, getInstance creates a new one.
     */
    private static WeakReference<ObjectFindRoomGame> instance;

    public static ObjectFindRoomGame getInstance() {
        ObjectFindRoomGame game = null;
        if (instance != null) {
            game = instance.get();
        }
        // This covers both the first call and a game the collector has already cleared.
        if (game == null) {
            game = new ObjectFindRoomGame();
            instance = new WeakReference<ObjectFindRoomGame>(game);
        }
        return game;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
