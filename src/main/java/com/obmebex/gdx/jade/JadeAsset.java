package com.obmebex.gdx.jade;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.animation.SpineDataLoader;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.audio.GameMusic;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.text.FontGenerator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The files of one game: the asset list the game declares plus the entries of its layout
 * ({@code <game folder>/layout.json}), loaded through libGDX's AssetManager. Files that are not on
 * the device are fetched from the content server as they are loaded.
 */
public class JadeAsset extends GameAsset {

    /** Frame time of animations made from atlas regions. */
    public static final float FRAME_DURATION = 0.1f;

    private final JadeGame<?, ?> game;
    protected final AssetManager assetManager;

    /** The game's folder from the asset root. */
    public final String directory;

    /** Folder of the base user interface shared by all games. */
    public String basePath = "core/ui/base";

    private final Map<String, ResolvedAsset> named = new LinkedHashMap<>();
    private final List<ResolvedAsset> sceneInfos = new ArrayList<>();
    private final Map<String, String> properties = new LinkedHashMap<>();

    /** Told when {@link #load(String[], LoadCallback)} has finished. */
    public interface LoadCallback {
        void onLoaded();

        void onFailed();
    }

    public JadeAsset(JadeGame<?, ?> game, Files.FileType fileType) {
        this.game = game;
        this.directory = game.getDirectory();
        assetManager = new AssetManager(AssetLoaderConfig.getFileHandleResolver());
        assetManager.setLoader(SpineData.class, new SpineDataLoader(AssetLoaderConfig.getFileHandleResolver()));
        assetManager.setLoader(TextureAtlas.class, new FlippedAtlasLoader(AssetLoaderConfig.getFileHandleResolver()));
    }

    /** Loads atlases with their regions flipped, upright in the y-down world, unless the parameters say otherwise. */
    private static class FlippedAtlasLoader extends TextureAtlasLoader {

        FlippedAtlasLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
            return super.getDependencies(fileName, atlasFile, parameter != null ? parameter : new TextureAtlasParameter(true));
        }
    }

    public JadeGame<?, ?> getGame() {
        return game;
    }

    public String getDirectory() {
        return directory;
    }

    public String getBasePath() {
        return directory;
    }

    /** The key of this asset's set of files; by default the game's folder. */
    public String getResourceKey() {
        return buildResourceKey(false);
    }

    /** The game's folder, followed by its launch arguments when asked. */
    public String buildResourceKey(boolean withArguments) {
        return withArguments ? directory + "/" + String.join("-", game.getArguments()) : directory;
    }

    /** The game's own asset list; the layout's entries come on top of it. */
    public JadeAssetInfo[] getAssetInfos() {
        return new JadeAssetInfo[0];
    }

    public static JadeAssetInfo[] concat(JadeAssetInfo[] first, JadeAssetInfo[] second) {
        JadeAssetInfo[] all = new JadeAssetInfo[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /** Queues the assets of the current launch arguments. */
    public void load() {
        named.clear();
        sceneInfos.clear();
        properties.clear();
        AssetResolver resolver = new AssetResolver(game);
        for (JadeAssetInfo entry : concat(getAssetInfos(), readLayout())) {
            if ("PROPERTY".equals(entry.type)) {
                properties.put(entry.name, entry.path);
                continue;
            }
            ResolvedAsset info = new ResolvedAsset(entry, resolver.resolvePath(entry.path));
            named.put(info.name, info);
            if (info.hasPosition()) {
                sceneInfos.add(info);
            }
            queue(info);
        }
    }

    /** Loads the assets for other launch arguments (a new letter or round), then calls back. */
    public void load(String[] arguments, LoadCallback callback) {
        String[] current = game.getArguments();
        game.setArguments(arguments);
        try {
            load();
            finishLoading();
        } catch (RuntimeException e) {
            game.setArguments(current);
            callback.onFailed();
            return;
        }
        game.setArguments(current);
        callback.onLoaded();
    }

    /** Blocks until every queued asset is loaded. */
    public void finishLoading() {
        assetManager.finishLoading();
    }

    /** The entries placed in the scene, in list order. */
    public List<ResolvedAsset> getSceneInfos() {
        return sceneInfos;
    }

    /** Reads {@code layout_<primary argument>.json} when the game has one, else {@code layout.json}. */
    private JadeAssetInfo[] readLayout() {
        FileHandle file = game.getPrimaryArgument() == null ? null
                : AssetLoaderConfig.resolve(directory + "/layout_" + game.getPrimaryArgument() + ".json");
        if (file == null || !file.exists()) {
            file = AssetLoaderConfig.resolve(directory + "/layout.json");
        }
        if (!file.exists()) {
            return new JadeAssetInfo[0];
        }
        String argument = game.getPrimaryArgument() == null ? "" : game.getPrimaryArgument();
        List<JadeAssetInfo> infos = new ArrayList<>();
        for (JsonValue entry = new JsonReader().parse(file).child; entry != null; entry = entry.next) {
            JadeAssetInfo info = new JadeAssetInfo(entry.getString("name"), entry.getString("type"),
                    entry.getString("path", "").replace("{0}", argument), entry.getString("x", ""), entry.getString("y", ""));
            info.width = entry.getFloat("w", 0);
            info.height = entry.getFloat("h", 0);
            infos.add(info);
        }
        return infos.toArray(new JadeAssetInfo[0]);
    }

    private void queue(ResolvedAsset info) {
        String path = rootPath(info.path);
        switch (info.type) {
            case JadeAssetFactory.SPINE:
                assetManager.load(path, SpineData.class);
                break;
            case JadeAssetFactory.ATLAS:
                assetManager.load(path, TextureAtlas.class);
                break;
            case JadeAssetFactory.IMAGE:
            case "BUTTON":
            case "LEVEL":
            case "FRAMES":
                String atlas = atlasOf(path);
                if (atlas != null) {
                    assetManager.load(atlas, TextureAtlas.class);
                } else {
                    assetManager.load(path, Texture.class);
                }
                break;
            case JadeAssetFactory.SOUND:
            case JadeAssetFactory.MUSIC:
            case JadeAssetFactory.FONT:
                AssetLoaderConfig.resolve(path);
                break;
            default:
                break;
        }
    }

    /** The path from the asset root of a path a getter is given: "//x" and paths with folders are from the root, "/x" is in the course folder, a bare name is in the game folder. */
    protected String pathFromRoot(String path) {
        if (path.startsWith("//")) {
            return path.substring(2);
        }
        if (path.startsWith("/")) {
            return game.getCourseName() + path;
        }
        return path.contains("/") ? path : directory + "/" + path;
    }

    private static String rootPath(String resolvedPath) {
        return resolvedPath.startsWith("//") ? resolvedPath.substring(2) : resolvedPath;
    }

    private static String atlasOf(String path) {
        int index = path.indexOf(".txt/");
        return index < 0 ? null : path.substring(0, index + 4);
    }

    /** Loads one file of a request (an image, or the atlas of a ".txt" path) unless it is loaded. */
    void loadFile(String path, String type) {
        String rootPath = pathFromRoot(path);
        if (JadeAssetFactory.SPINE.equals(type)) {
            get(rootPath, SpineData.class);
        } else if (rootPath.endsWith(".txt")) {
            get(rootPath, TextureAtlas.class);
        } else {
            get(rootPath, Texture.class);
        }
    }

    private <T> T get(String path, Class<T> type) {
        if (!assetManager.isLoaded(path, type)) {
            assetManager.load(path, type);
            assetManager.finishLoadingAsset(path);
        }
        return assetManager.get(path, type);
    }

    private String pathOf(String nameOrPath) {
        ResolvedAsset info = named.get(nameOrPath);
        return info != null ? rootPath(info.path) : pathFromRoot(nameOrPath);
    }

    /** A region by asset name, by path ("x.png", "a.txt/region"), or by region name in the loaded atlases. */
    public TextureRegion getTextureRegion(String nameOrPath) {
        String path = pathOf(nameOrPath);
        String atlas = atlasOf(path);
        if (atlas != null) {
            return getAtlasRegion(atlas, path.substring(atlas.length() + 1));
        }
        if (named.containsKey(nameOrPath) || nameOrPath.contains(".")) {
            TextureRegion region = new TextureRegion(get(path, Texture.class));
            region.flip(false, true);
            return region;
        }
        Array<TextureAtlas> atlases = assetManager.getAll(TextureAtlas.class, new Array<TextureAtlas>());
        for (TextureAtlas loaded : atlases) {
            TextureRegion region = loaded.findRegion(nameOrPath);
            if (region != null) {
                return region;
            }
        }
        throw new IllegalArgumentException("No region " + nameOrPath + " in " + directory);
    }

    public TextureRegion getAtlasRegion(String atlasPath, String region) {
        TextureRegion found = get(pathFromRoot(atlasPath), TextureAtlas.class).findRegion(region);
        if (found == null) {
            throw new IllegalArgumentException("No region " + region + " in " + atlasPath);
        }
        return found;
    }

    /** The regions named {@code name} (indexed 0..n) of the loaded atlases, as an animation. */
    public Animation<TextureRegion> getAnimation(String name) {
        ResolvedAsset info = named.get(name);
        if (info != null && atlasOf(rootPath(info.path)) != null) {
            String path = rootPath(info.path);
            String atlas = atlasOf(path);
            return getAnimation(atlas, path.substring(atlas.length() + 1));
        }
        for (TextureAtlas loaded : assetManager.getAll(TextureAtlas.class, new Array<TextureAtlas>())) {
            Array<TextureAtlas.AtlasRegion> regions = loaded.findRegions(name);
            if (regions.size > 0) {
                return new Animation<TextureRegion>(FRAME_DURATION, regions);
            }
        }
        throw new IllegalArgumentException("No animation " + name + " in " + directory);
    }

    public Animation<TextureRegion> getAnimation(String atlasPath, String name) {
        Array<TextureAtlas.AtlasRegion> regions = get(pathFromRoot(atlasPath), TextureAtlas.class).findRegions(name);
        if (regions.size == 0) {
            throw new IllegalArgumentException("No animation " + name + " in " + atlasPath);
        }
        return new Animation<TextureRegion>(FRAME_DURATION, regions);
    }

    public SpineData getSpineData(String nameOrPath) {
        return get(pathOf(nameOrPath), SpineData.class);
    }

    /** A sound by sound entry name or path; any other bare name is looked for in the game folder, then in the shared effects. */
    public AudioFile getSound(String nameOrPath) {
        ResolvedAsset info = named.get(nameOrPath);
        boolean sound = info != null && (JadeAssetFactory.SOUND.equals(info.type) || JadeAssetFactory.MUSIC.equals(info.type));
        if (sound || nameOrPath.contains(".")) {
            return new AudioFile(AssetLoaderConfig.resolve(pathOf(nameOrPath)));
        }
        FileHandle file = AssetLoaderConfig.resolve(directory + "/" + nameOrPath + ".mp3");
        if (!file.exists()) {
            file = AssetLoaderConfig.resolve("core/effect/" + nameOrPath + ".mp3");
        }
        return new AudioFile(file);
    }

    public AudioFile getAudio(String nameOrPath) {
        return getSound(nameOrPath);
    }

    /** A music file by asset name or path, found as {@link #getSound(String)} finds sounds. */
    public AudioFile getMusic(String name) {
        return new GameMusic(getSound(name).getFile());
    }

    public AudioFile loadMusic(String path) {
        return new AudioFile(AssetLoaderConfig.resolve(pathFromRoot(path)));
    }

    /** A voice of this game ({@code <game folder>/voice/<name>.mp3}). */
    public AudioFile getVoice(String name) {
        return new AudioFile(AssetLoaderConfig.resolve(directory + "/voice/" + name + ".mp3"));
    }

    public FontGenerator createFontGenerator(String ttfPath) {
        return new FontGenerator(AssetLoaderConfig.resolve(pathFromRoot(ttfPath)));
    }

    /** A property of the game's layout (an entry of type PROPERTY), or null. */
    public String getProperty(String key) {
        return properties.get(key);
    }

    public String readText(String path) {
        return AssetLoaderConfig.resolve(pathFromRoot(path)).readString("UTF-8");
    }

    public boolean exists(String path) {
        return AssetLoaderConfig.resolve(pathFromRoot(path)).exists();
    }

    public void unload(String path) {
        String rootPath = pathFromRoot(path);
        if (assetManager.isLoaded(rootPath)) {
            assetManager.unload(rootPath);
        }
    }

    public void dispose() {
        assetManager.dispose();
    }
}
