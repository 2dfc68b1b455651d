/*
 * Loads SpineData for libGDX's AssetManager in two phases. getDependencies first queues the
 * skeleton's texture atlas, so by loadSync that atlas is loaded and manager.get can return it.
 * loadSync then parses the skeleton against it: the JSON reader for names ending in ".json", the
 * binary reader otherwise. loadAsync does nothing, so all parsing happens in loadSync. Both phases
 * derive the atlas path through atlasPath, so they always ask for the same asset.
 */
package com.obmebex.gdx.animation;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a Spine 3.6 binary skeleton ("x.skel"), or a JSON one ("x.json"), with its atlas "x.atlas" beside it.
 */
public class SpineDataLoader extends AsynchronousAssetLoader<SpineData, SpineDataLoader.Parameters> {

    /** Optional atlas path; by default the skeleton path with ".atlas". */
    public static class Parameters extends AssetLoaderParameters<SpineData> {
        public String atlasPath;
    }

    public SpineDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
    }

    @Override
    public SpineData loadSync(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
        // This lookup works only because getDependencies queued the same path, so the manager
        // loads the atlas before it calls loadSync.
        TextureAtlas atlas = manager.get(atlasPath(fileName, parameter), TextureAtlas.class);
        if (fileName.endsWith(".json")) {
            return new SpineData(new SkeletonJson(atlas).readSkeletonData(file));
        }
        return new SpineData(new SkeletonBinary(atlas).readSkeletonData(file));
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameter) {
        // The atlas is the only dependency.
        Array<AssetDescriptor> dependencies = new Array<>();
        // Unflipped: the skeleton itself is flipped to stand upright in the y-down world.
        dependencies.add(new AssetDescriptor<>(atlasPath(fileName, parameter), TextureAtlas.class,
                new TextureAtlasLoader.TextureAtlasParameter(false)));
        return dependencies;
    }

    /**
     * The parameter's atlasPath wins when set. Otherwise the extension is replaced, but only if
     * its dot follows the last slash: "spine/hero.skel" gives "spine/hero.atlas", while "a.b/hero"
     * keeps its dot and gives "a.b/hero.atlas".
     */
    private static String atlasPath(String fileName, Parameters parameter) {
        if (parameter != null && parameter.atlasPath != null) {
            return parameter.atlasPath;
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return (dot > slash ? fileName.substring(0, dot) : fileName) + ".atlas";
    }
}
