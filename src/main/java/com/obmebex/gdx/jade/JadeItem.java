package com.obmebex.gdx.jade;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.util.ListShuffler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A game's item provider: the rows of its item table ({@code <game folder>/item.json}) and the
 * selection of them the game plays with.
 */
public class JadeItem {

    private final JadeGame<?, ?> game;
    private List<JadeItemInfo> allItemInfos;
    private JadeItemInfo[] items;

    public JadeItem(JadeGame<?, ?> game) {
        this.game = game;
    }

    public JadeGame<?, ?> getGame() {
        return game;
    }

    public JadeAsset getAsset() {
        return game.getAsset();
    }

    /** The whole item table. */
    @SuppressWarnings("unchecked")
    public List<JadeItemInfo> getAllItemInfos() {
        if (allItemInfos == null) {
            FileHandle file = AssetLoaderConfig.resolve(game.getDirectory() + "/item.json");
            allItemInfos = new ArrayList<>();
            if (file.exists()) {
                JadeItemInfo[] rows = new Json().fromJson(JadeItemInfo[].class, file);
                allItemInfos.addAll(Arrays.asList(rows));
            }
        }
        return allItemInfos;
    }

    /** The selection a game plays with; all rows unless a game picks its own. */
    public JadeItemInfo[] getItemInfos() {
        return getAllItemInfos().toArray(new JadeItemInfo[0]);
    }

    /** The selection in use, picked once. */
    public JadeItemInfo[] getItems() {
        if (items == null) {
            items = getItemInfos();
        }
        return items;
    }

    public JadeItemInfo[] getItemInfos(int from, int to) {
        return Arrays.copyOfRange(getItems(), from, to);
    }

    public JadeItemInfo getItemInfo(String name) {
        for (JadeItemInfo info : getAllItemInfos()) {
            if (info.Name.equals(name)) {
                return info;
            }
        }
        return null;
    }

    public JadeItemInfo randomItemInfo() {
        List<JadeItemInfo> all = getAllItemInfos();
        return all.get((int) (Math.random() * all.size()));
    }

    /** {@code count} rows in random order, the target among them. */
    public List<JadeItemInfo> selectItems(String target, int count) {
        List<JadeItemInfo> others = new ArrayList<>();
        JadeItemInfo targetInfo = null;
        for (JadeItemInfo info : getAllItemInfos()) {
            if (info.Name.equals(target)) {
                targetInfo = info;
            } else {
                others.add(info);
            }
        }
        List<JadeItemInfo> selected = new ArrayList<>(ListShuffler.pick(others, targetInfo == null ? count : count - 1));
        if (targetInfo != null) {
            selected.add(targetInfo);
        }
        return ListShuffler.shuffle(selected);
    }

    /** The named rows, then random others up to {@code count}, shuffled. */
    public List<JadeItemInfo> generateItems(String[] names, int count) {
        List<JadeItemInfo> selected = new ArrayList<>();
        for (String name : names) {
            JadeItemInfo info = getItemInfo(name);
            if (info != null) {
                selected.add(info);
            }
        }
        List<JadeItemInfo> others = new ArrayList<>(getAllItemInfos());
        others.removeAll(selected);
        selected.addAll(ListShuffler.pick(others, Math.max(0, count - selected.size())));
        return ListShuffler.shuffle(selected);
    }

    public List<JadeItemInfo> generateRandomItems(int count) {
        return ListShuffler.pick(new ArrayList<>(getAllItemInfos()), count);
    }
}
