package com.obmebex.lms.course.object.find.supermarket;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lms.course.BaseEnglishWorld;

import java.util.Arrays;

/**
 * The supermarket: the shopping list (one picture per launch argument, {@code <name>.txt} region
 * {@code item}, at {@code list_i}) and the shelves ({@code shelf_i}) holding the game's items
 * ({@code item_<Name>.png}). Tapping a listed item puts it on the list; any other item is a miss.
 * The game ends when every listed item is found.
 */
public class ObjectFindSupermarketWorld extends BaseEnglishWorld {

    /** Time a found item takes to reach the list. */
    public static final float DURATION_MOVE = 0.5f;

    /** Time from the last find to the end of the game. */
    public static final float DELAY_FINISH = 0.5f;

    /** Alpha of a list picture whose item is not found yet. */
    public static final float ALPHA_OPEN = 0.4f;

    /** The listed names, one per launch argument. */
    public String[] listNames;

    /** The list pictures, in the order of the names. */
    public SpriteEntity[] listItems;

    /** The items on the shelves, each named after its item. */
    public SpriteEntity[] shelfItems;

    /** Listed items found so far. */
    public int foundCount;

    public ObjectFindSupermarketWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        foundCount = 0;
        listNames = englishGame.getArguments();
        listItems = new SpriteEntity[listNames.length];
        for (int i = 0; i < listNames.length; i++) {
            listItems[i] = new SpriteEntity(englishAsset.getAtlasRegion(listNames[i] + ".txt", "item"));
            listItems[i].setCenterPosition(findEntityAt("list", i).getCenterPosition());
            listItems[i].setAlpha(ALPHA_OPEN);
            addEntity(listItems[i]);
        }

        ClickListener listener = new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                pick((SpriteEntity) entity);
            }
        };
        JadeItemInfo[] items = item.getItems();
        shelfItems = new SpriteEntity[items.length];
        for (int i = 0; i < items.length; i++) {
            shelfItems[i] = new SpriteEntity(englishAsset.getTextureRegion("item_" + items[i].Name + ".png"));
            shelfItems[i].setName(items[i].Name);
            shelfItems[i].setCenterPosition(findEntityAt("shelf", i).getCenterPosition());
            shelfItems[i].addTouchListener(listener);
            addEntity(shelfItems[i]);
        }
    }

    @Override
    public void start() {
        playInstructions("i_a");
    }

    /** A tap on a shelf item: a listed one goes onto the list, any other is a miss. */
    private void pick(final SpriteEntity shelfItem) {
        final int index = Arrays.asList(listNames).indexOf(shelfItem.getName());
        if (index < 0) {
            recordResult(false);
            playFailInstructions();
            return;
        }
        recordResult(true);
        shelfItem.setTouchable(false);
        playVoice(shelfItem.getName());
        final SpriteEntity listItem = listItems[index];
        Tween.to(shelfItem, 3, DURATION_MOVE)
                .target(listItem.getCenterX() - shelfItem.getWidth() / 2, listItem.getCenterY() - shelfItem.getHeight() / 2)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        removeEntity(shelfItem);
                        listItem.setAlpha(1);
                    }
                })
                .start(getTweenManager());
        foundCount += 1;
        if (foundCount >= listNames.length) {
            finish();
        }
    }

    @Override
    public void finish() {
        finishAfter(DELAY_FINISH);
    }

    @Override
    public void onIdle() {
        // 提示点击清单上还没找到的物品
        for (SpriteEntity shelfItem : shelfItems) {
            if (shelfItem.isTouchable() && Arrays.asList(listNames).contains(shelfItem.getName())) {
                showClickHint(shelfItem.getCenterPosition());
                return;
            }
        }
    }
}
