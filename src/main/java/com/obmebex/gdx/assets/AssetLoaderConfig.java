package com.obmebex.gdx.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.loader.ContentLoader;

/**
 * Where asset files are found. Every asset load goes through {@link #getFileHandleResolver()}, which
 * fetches a file that is not on the device yet from the content server before handing it out.
 */
public class AssetLoaderConfig {

    private static FileHandleResolver resolver = new FileHandleResolver() {
        @Override
        public FileHandle resolve(String fileName) {
            return Gdx.files.external(fileName);
        }
    };

    private static final FileHandleResolver downloadingResolver = new FileHandleResolver() {
        @Override
        public FileHandle resolve(String fileName) {
            FileHandle file = resolver.resolve(fileName);
            if (!file.exists() && ContentLoader.download(fileName, file)) {
                fetchDependencies(fileName, file);
            }
            return file;
        }
    };

    /** Fetches the files a fetched atlas (its pages) or skeleton (its atlas) loads with it. */
    private static void fetchDependencies(String fileName, FileHandle file) {
        String folder = fileName.contains("/") ? fileName.substring(0, fileName.lastIndexOf('/') + 1) : "";
        if (fileName.endsWith(".skel")) {
            resolve(fileName.substring(0, fileName.length() - 5) + ".atlas");
        } else if (fileName.endsWith(".txt") || fileName.endsWith(".atlas")) {
            for (String line : file.readString("UTF-8").split("\\r?\\n")) {
                if (line.endsWith(".png") && !line.contains(":")) {
                    resolve(folder + line.trim());
                }
            }
        }
    }

    public static void setFileHandleResolver(FileHandleResolver fileHandleResolver) {
        resolver = fileHandleResolver;
    }

    public static FileHandleResolver getFileHandleResolver() {
        return downloadingResolver;
    }

    /** The file at a path from the asset root, fetched first if it is missing. */
    public static FileHandle resolve(String path) {
        return downloadingResolver.resolve(path);
    }

    /** The file at a path from the asset root as it is on the device, without fetching. */
    public static FileHandle local(String path) {
        return resolver.resolve(path);
    }
}
