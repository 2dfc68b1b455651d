package com.obmebex.gdx.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Random picks and shuffles over lists, using libGDX's random generator.
 */
public final class ListShuffler {

    private ListShuffler() {
    }

    /** Shuffles {@code list} in place and returns it. */
    public static <T> List<T> shuffle(List<T> list) {
        for (int i = list.size() - 1; i > 0; i--) {
            Collections.swap(list, i, GdxUtil.randomInt(i + 1));
        }
        return list;
    }

    /** {@code n} distinct random elements of {@code list} (fewer if it is shorter), in random order. */
    public static <T> List<T> pick(List<T> list, int n) {
        List<T> copy = shuffle(new ArrayList<>(list));
        return new ArrayList<>(copy.subList(0, Math.max(0, Math.min(n, copy.size()))));
    }

    /**
     * {@code n} random elements of {@code list} that include every element of {@code mustInclude},
     * in random order.
     */
    public static <T> List<T> pick(List<T> list, int n, List<T> mustInclude) {
        List<T> result = new ArrayList<>(mustInclude);
        List<T> rest = new ArrayList<>(list);
        rest.removeAll(mustInclude);
        result.addAll(pick(rest, n - result.size()));
        return shuffle(result);
    }

    /** {@code n} random elements of {@code list} that are not in {@code exclude}, in random order. */
    public static <T> List<T> pickRandomExcluding(List<T> list, int n, List<T> exclude) {
        List<T> rest = new ArrayList<>(list);
        rest.removeAll(exclude);
        return pick(rest, n);
    }

    /**
     * A random index other than {@code previousIndex} whose element equals {@code target}; if there
     * is none, a random index other than {@code previousIndex} (-1 when the list offers none).
     */
    public static <T> int pickIndex(List<T> list, T target, int previousIndex) {
        List<Integer> matches = new ArrayList<>();
        List<Integer> others = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i == previousIndex) {
                continue;
            }
            T item = list.get(i);
            boolean match = target == null ? item == null : target.equals(item);
            (match ? matches : others).add(i);
        }
        List<Integer> pool = matches.isEmpty() ? others : matches;
        return pool.isEmpty() ? -1 : pool.get(GdxUtil.randomInt(pool.size()));
    }
}
