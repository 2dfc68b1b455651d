package com.obmebex.lms.course.family;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.family.base.FamilyGameBaseWorld;
import com.obmebex.lms.course.family.base.entity.DimEntity;
import com.obmebex.lms.course.stage.LessonManager;
import com.obmebex.lms.course.ui.dialog.finish.UiDialogFinishGame;
import com.obmebex.lms.course.ui.map.outdoor.LessonMapTest;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorGame;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorWorld;
import com.obmebex.lms.english.android.AppRunner;

import java.lang.reflect.Field;

/**
 * Shared steps of the family game tests: a finished lesson's map and its family button, both
 * players' start buttons, taps on entities, the winner and the end.
 */
public final class FamilyGames {

    private FamilyGames() {
    }

    /** Marks the lesson finished, opens its map as its tile does and taps the family button. */
    public static <W extends FamilyGameBaseWorld> W open(AppRunner app, String lesson, JadeGame<?, ?> game) {
        app.onGame(() -> {
            UserDataManager.getInstance().getProgressData().setGameProgress(lesson, 17);
            if (!lesson.equals("a1")) {
                UiMapOutdoorGame.getInstance().setArguments(lesson);
                GameLauncher.getInstance().launch(UiMapOutdoorGame.getInstance());
            }
            return null;
        });
        if (lesson.equals("a1")) {
            LessonMapTest.openA1(app);
        }
        // The map's intro plays first the first time a lesson opens.
        app.waitUntil(() -> UserDataManager.getInstance().getProgressData().getIntroStatus(lesson)
                && GameManager.getInstance().getCurrentGame() == UiMapOutdoorGame.getInstance());
        UiMapOutdoorWorld map = app.waitForScreen(UiMapOutdoorGame.getInstance());
        tap(app, map.familyGameButton);
        return app.waitForScreen(game);
    }

    /** Launches a family game as the map's family button does (x5, g5 and u1 get family.click.jump). */
    public static <W extends FamilyGameBaseWorld> W launch(AppRunner app, String type, String... names) {
        JadeGame<?, ?> game = app.onGame(() -> {
            JadeGame<?, ?> family = LessonManager.getInstance().createGame(type);
            family.setArguments(names);
            GameLauncher.getInstance().launch(family);
            return family;
        });
        return app.waitForScreen(game);
    }

    /** Both players press their start buttons; waits until the counting has handed over to the game. */
    public static void start(AppRunner app, FamilyGameBaseWorld world) {
        Entity parent = field(world, "parentStartButton");
        app.waitUntil(() -> parent.getVisibility() == 0 && parent.hit(parent.getCenterX(), parent.getCenterY()));
        tap(app, parent);
        tap(app, field(world, "childStartButton"));
        app.waitUntil(() -> world.getAllEntities().stream().noneMatch(e -> e instanceof DimEntity));
    }

    public static void tap(AppRunner app, Entity entity) {
        Vector2 at = app.onGame(entity::getCenterPosition);
        app.tap(at.x, at.y);
    }

    /** Waits for the end: the game's finish reached and its dialog shown; gives the winner's x. */
    public static float end(AppRunner app, FamilyGameBaseWorld world) {
        app.waitUntil(() -> world.getGame().isFinished()
                && GameManager.getInstance().getGames().contains(UiDialogFinishGame.getInstance()));
        return app.onGame(() -> world.getAllEntities().stream()
                .filter(e -> e instanceof SpineAnimationEntity
                        && ((SpineAnimationEntity) e).getSpineData() == world.getEnglishAsset().getSpineData("winner"))
                .findFirst().get().getX());
    }

    public static void assertParentWon(AppRunner app, FamilyGameBaseWorld world) {
        assertEquals(world.getWidth() * 0.25f, end(app, world), 0.01f);
    }

    /** A private field of a game object (the sides' controllers are kept in private fields). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
