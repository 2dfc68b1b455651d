package com.obmebex.lms.course.ui.lesson;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.lesson.entity.UiLessonEntity;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UiLessonWorldTest {

    private AppRunner app;
    private UiLessonWorld world;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    private void start() {
        app = AppRunner.start();
        world = app.waitForScreen(UiLessonGame.getInstance());
        app.waitUntil(() -> world.isTouchEnabled());
    }

    private void restart() {
        app.stop();
        start();
    }

    @Test
    public void rightArrowGoesToTheNextLetterWhichComesBackOnTheNextStart() throws Exception {
        start();
        System.out.println("T " + System.currentTimeMillis() % 100000);
        tap(world.rightButton);
        System.out.println("T " + System.currentTimeMillis() % 100000);
        app.waitUntil(() -> world.currentLetter.equals("b") && world.isTouchEnabled());
        System.out.println("T " + System.currentTimeMillis() % 100000);

        assertEquals("[b1, b2, b3, b4, b5, b6]", String.valueOf(app.onGame(() -> tileIds())));
        System.out.println("T " + System.currentTimeMillis() % 100000);
        assertEquals("letter_b", app.onGame(() -> region(world.findEntity("letter"))));
        System.out.println("T " + System.currentTimeMillis() % 100000);
        assertEquals("number_b", app.onGame(() -> region(world.findEntity("number"))));
        System.out.println("T " + System.currentTimeMillis() % 100000);
        assertEquals(0, (int) app.onGame(() -> world.leftButton.getState()));
        System.out.println("T " + System.currentTimeMillis() % 100000);
        assertFalse(app.onGame(() -> assetManager().isLoaded("english/ui/lesson/a.txt")));
        System.out.println("T " + System.currentTimeMillis() % 100000);

        restart();
        System.out.println("T " + System.currentTimeMillis() % 100000);
        assertEquals("b", world.currentLetter);
        System.out.println("T " + System.currentTimeMillis() % 100000);
    }

    private void tap(Entity entity) {
        float[] at = app.onGame(() -> new float[]{entity.getCenterX(), entity.getCenterY()});
        app.tap(at[0], at[1]);
    }

    private List<String> tileIds() {
        List<String> ids = new ArrayList<>();
        for (Entity entity : world.getAllEntities()) {
            if (entity instanceof UiLessonEntity) {
                ids.add(((UiLessonEntity) entity).getLessonId());
            }
        }
        return ids;
    }

    private static String region(Entity entity) {
        return ((TextureAtlas.AtlasRegion) ((com.obmebex.gdx.entity.SpriteEntity) entity).getTextureRegion()).name;
    }

    private AssetManager assetManager() throws Exception {
        return (AssetManager) field(JadeAsset.class, world.getAsset(), "assetManager");
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
