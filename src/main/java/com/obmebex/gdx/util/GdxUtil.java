package com.obmebex.gdx.util;

import com.badlogic.gdx.math.MathUtils;

import java.util.List;

/**
 * Random helpers over libGDX's {@link MathUtils#random} generator.
 */
public final class GdxUtil {

    private GdxUtil() {
    }

    /** A float between {@code min} and {@code max} (either order). */
    public static float random(float min, float max) {
        return min + MathUtils.random.nextFloat() * (max - min);
    }

    /** An int from {@code min} to {@code max} inclusive (either order). */
    public static int random(int min, int max) {
        return randomInt(Math.min(min, max), Math.max(min, max), true);
    }

    /** An int from 0 to {@code n} - 1. */
    public static int randomInt(int n) {
        return MathUtils.random.nextInt(n);
    }

    /** An int from {@code min} to {@code max}, {@code max} included when {@code inclusive}. */
    public static int randomInt(int min, int max, boolean inclusive) {
        return min + MathUtils.random.nextInt(max - min + (inclusive ? 1 : 0));
    }

    /** A float from 0 to {@code max}. */
    public static float randomFloat(float max) {
        return MathUtils.random.nextFloat() * max;
    }

    /** A double from 0 to {@code max}. */
    public static double randomDouble(double max) {
        return MathUtils.random.nextDouble() * max;
    }

    public static boolean randomBoolean() {
        return MathUtils.random.nextBoolean();
    }

    /** A random element of {@code items}, or null when there is none. */
    public static <T> T pickRandom(T[] items) {
        return items == null || items.length == 0 ? null : items[randomInt(items.length)];
    }

    /** A random element of {@code items}, or null when there is none. */
    public static <T> T pickRandom(List<T> items) {
        return items == null || items.isEmpty() ? null : items.get(randomInt(items.size()));
    }

    /** Shuffles {@code items} in place and returns it. */
    public static <T> T[] shuffle(T[] items) {
        for (int i = items.length - 1; i > 0; i--) {
            int j = randomInt(i + 1);
            T t = items[i];
            items[i] = items[j];
            items[j] = t;
        }
        return items;
    }

    /** Endless walk over {@code items} in order. */
    public static <T> Cycle<T> createCycle(T[] items) {
        return new Cycle<>(items);
    }

    /** Endless walk over {@code items} in random order; the array is shuffled in place. */
    public static <T> RandomCycle<T> randomCycle(T[] items) {
        return new RandomCycle<>(items);
    }

    /** Gives the items in order, starting again after the last. */
    public static class Cycle<T> {

        private final T[] items;
        private int index;

        Cycle(T[] items) {
            this.items = items;
        }

        /** The next item, or null when there is none. */
        public T next() {
            if (items.length == 0) {
                return null;
            }
            T item = items[index];
            index = (index + 1) % items.length;
            return item;
        }
    }

    /**
     * Gives every item once in random order, then again in a new order; an item is not given twice
     * in a row when there are several.
     */
    public static class RandomCycle<T> {

        private final T[] items;
        private int index;

        RandomCycle(T[] items) {
            this.items = shuffle(items);
        }

        /** The next item, or null when there is none. */
        public T next() {
            if (items.length == 0) {
                return null;
            }
            if (index == items.length) {
                T last = items[items.length - 1];
                shuffle(items);
                if (items.length > 1 && items[0] == last) {
                    int j = 1 + randomInt(items.length - 1);
                    items[0] = items[j];
                    items[j] = last;
                }
                index = 0;
            }
            return items[index++];
        }
    }
}
