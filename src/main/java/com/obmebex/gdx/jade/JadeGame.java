package com.obmebex.gdx.jade;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.game.BaseGame;
import com.obmebex.gdx.game.GameManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A game made of a world and its asset. Unless a game builds them itself, the world and asset are
 * the classes named by its type arguments, and its item provider is the class named like the game
 * with "Item" for "Game", when there is one.
 */
public abstract class JadeGame<U extends JadeWorld, V extends JadeAsset> extends BaseGame {

    protected V currentAsset;
    protected U currentWorld;
    private JadeItem item;

    /** The course the game belongs to, also the top asset folder. */
    public String getCourseName() {
        return GdxConfig.appType;
    }

    /** The game's folder from the asset root: the course, then the type's parts. */
    public String getDirectory() {
        return getCourseName() + "/" + getType().replace('.', '/');
    }

    public U getWorld() {
        return currentWorld;
    }

    public V getAsset() {
        return currentAsset;
    }

    public JadeItem getItem() {
        if (item == null) {
            item = createItem();
        }
        return item;
    }

    /** Called when the game (re)starts, before its asset list is read. */
    public void create() {
        item = null;
    }

    @SuppressWarnings("unchecked")
    public V createAsset() {
        return (V) construct(typeArgument(1), this);
    }

    @SuppressWarnings("unchecked")
    public U createWorld() {
        return (U) construct(typeArgument(0), currentAsset);
    }

    protected JadeItem createItem() {
        try {
            Class<?> itemClass = Class.forName(getClass().getName().replaceAll("Game$", "Item"));
            if (JadeItem.class.isAssignableFrom(itemClass)) {
                return (JadeItem) construct(itemClass, this);
            }
        } catch (ClassNotFoundException e) {
            // A game without an item class of its own uses the plain item table.
        }
        return new JadeItem(this);
    }

    /**
     * Builds the asset and world, loads the assets, and starts the world. The game manager calls
     * it on the game thread.
     */
    public void load() {
        resetFinished();
        create();
        currentAsset = createAsset();
        currentWorld = createWorld();
        currentAsset.load();
        currentAsset.finishLoading();
        currentWorld.init();
        currentWorld.start();
        currentWorld.starts++;
        currentWorld.running = true;
    }

    /** Disposes of the world and asset. */
    public void unload() {
        if (currentWorld != null) {
            currentWorld.dispose();
        }
        if (currentAsset != null) {
            currentAsset.dispose();
        }
        currentWorld = null;
        currentAsset = null;
    }

    /** Plays the game again from the start. */
    public void restart() {
        GameManager.getInstance().restartGame(this);
    }

    /** The game is ready for input. */
    public void ready() {
        if (currentWorld != null) {
            currentWorld.ready();
        }
    }

    /** Leaves the game for the one before it. */
    public void exit() {
        GameManager.getInstance().goBack();
    }

    /** Whether the game uses its alternate set of controls. */
    public boolean isAlternateUi() {
        return false;
    }

    private Class<?> typeArgument(int index) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
                if (arguments.length == 2 && arguments[index] instanceof Class) {
                    return (Class<?>) arguments[index];
                }
            }
        }
        throw new IllegalStateException(getClass().getName() + " names no world and asset classes");
    }

    private static Object construct(Class<?> type, Object argument) {
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 1 && parameters[0].isInstance(argument)) {
                    return constructor.newInstance(argument);
                }
            }
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
    }
}
