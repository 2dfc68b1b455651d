package com.obmebex.gdx.jade;

import java.util.ArrayList;
import java.util.List;

/**
 * Files to load into a game's asset.
 */
public class AssetRequest {

    private final JadeGame<?, ?> game;
    private final List<String> paths = new ArrayList<>();
    private final List<String> types = new ArrayList<>();

    public AssetRequest(JadeGame<?, ?> game) {
        this.game = game;
    }

    public AssetRequest add(String path, String type) {
        paths.add(path);
        types.add(type);
        return this;
    }

    public String[] getPaths() {
        return paths.toArray(new String[0]);
    }

    /** Loads the file at that place of the request, if it is not loaded yet. */
    public void load(int index) {
        game.getAsset().loadFile(paths.get(index), types.get(index));
    }
}
