/*
 * Starts the app and checks the screen it settles on. That screen is the lesson screen for the
 * letter a, with six lesson tiles, of which only a1 is available and paid. The test also checks
 * that the channel is "YIO" and that the shared pack list was requested from the content server.
 * The tile flags are private fields, so flag reads them by reflection.
 */
package com.obmebex.lms.english.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.course.ui.lesson.UiLessonWorld;
import com.obmebex.lms.course.ui.lesson.entity.UiLessonEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private AppRunner app;

    @After
    public void stopApp() {
        // app is still null when AppRunner.start threw, and then there is no app to stop.
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void startShowsTheLessonScreenOfTheFirstLetter() throws Exception {
        app = AppRunner.start();
        UiLessonWorld world = app.waitForScreen(UiLessonGame.getInstance());

        assertEquals("YIO", GdxConfig.channel);
        assertTrue(AppRunner.server().getRequests().contains("/packs/shared.list"));
        assertEquals("a", app.onGame(() -> world.currentLetter));
        // Tiles are collected on the game thread; their ids and flags are then read from the test
        // thread.
        List<UiLessonEntity> tiles = app.onGame(() -> {
            List<UiLessonEntity> found = new ArrayList<>();
            for (Entity entity : world.getAllEntities()) {
                if (entity instanceof UiLessonEntity) {
                    found.add((UiLessonEntity) entity);
                }
            }
            return found;
        });
        assertEquals(6, tiles.size());
        for (UiLessonEntity tile : tiles) {
            boolean open = tile.getLessonId().equals("a1");
            // The lesson id serves as the assert message, so a failure names the tile.
            assertEquals(tile.getLessonId(), open, flag(tile, "isAvailable"));
            assertEquals(tile.getLessonId(), open, flag(tile, "isPaid"));
        }
    }

    private static boolean flag(UiLessonEntity tile, String name) throws Exception {
        // getDeclaredField looks only at fields declared on UiLessonEntity itself and throws
        // NoSuchFieldException for a name it lacks; getBoolean needs a boolean field.
        Field field = UiLessonEntity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(tile);
    }
}
