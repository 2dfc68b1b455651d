package com.obmebex.gdx.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.jade.AssetRequest;
import com.obmebex.lib.gdx.core.CoreConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Brings content onto the device: single files as they are needed, and whole content packs (the
 * shared content, a lesson) listed by the server in {@code packs/<name>.list}.
 */
public class ContentLoader {

    public static final String TAG = "ContentLoader";

    /**
     * Fetches one file from the content server into {@code target}; does nothing without a server
     * or when the server does not have it.
     */
    public static synchronized boolean download(String path, FileHandle target) {
        if (CoreConfig.serverUrl == null || CoreConfig.serverUrl.isEmpty() || target.exists()) {
            return target.exists();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(CoreConfig.serverUrl + "/" + path).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                try (InputStream in = connection.getInputStream()) {
                    target.write(in, false);
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            if (Gdx.app != null) {
                Gdx.app.error(TAG, "cannot fetch " + path, e);
            }
            return false;
        }
    }

    /** Loads the files of a request into its game's asset, then tells the listener. */
    public void load(Object owner, AssetRequest request, boolean showProgress, LoadListener listener) {
        String[] paths = request.getPaths();
        for (int i = 0; i < paths.length; i++) {
            request.load(i);
            listener.onFileLoaded(paths[i]);
            listener.onProgress((i + 1f) / paths.length);
        }
        listener.onComplete();
    }

    /**
     * Fetches every file of a content pack that is not on the device yet; fails when there is no
     * such pack, or when one of its files cannot be fetched, leaving none of the files it fetched.
     */
    public void downloadPack(String pack) {
        FileHandle list = AssetLoaderConfig.local("packs/" + pack + ".list");
        list.delete();
        if (!download("packs/" + pack + ".list", list)) {
            throw new IllegalStateException("No content pack " + pack);
        }
        List<FileHandle> fetched = new ArrayList<>();
        boolean complete = true;
        for (String path : list.readString("UTF-8").split("\\s+")) {
            if (!path.isEmpty() && !AssetLoaderConfig.local(path).exists()) {
                FileHandle file = AssetLoaderConfig.resolve(path);
                fetched.add(file);
                complete &= file.exists();
            }
        }
        if (!complete) {
            for (FileHandle file : fetched) {
                file.delete();
            }
            throw new IllegalStateException("Content pack " + pack + " is not complete");
        }
    }
}
