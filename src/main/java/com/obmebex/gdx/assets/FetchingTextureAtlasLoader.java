package com.obmebex.gdx.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a texture atlas, first fetching its page images that are not on the device yet: the pages
 * are found beside the atlas file and so do not pass through the asset manager's resolver.
 */
public class FetchingTextureAtlasLoader extends TextureAtlasLoader {

    public FetchingTextureAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
        Array<AssetDescriptor> pages = super.getDependencies(fileName, atlasFile, parameter);
        String folder = fileName.substring(0, fileName.lastIndexOf('/') + 1);
        for (AssetDescriptor page : pages) {
            AssetLoaderConfig.resolve(folder + page.file.name());
        }
        return pages;
    }
}
