package com.obmebex.gdx.manager;

import com.badlogic.gdx.Gdx;
import com.obmebex.lib.gdx.core.ServerPaths;

/**
 * Opens the app's documents, pages of the server.
 */
public class DocumentManager {

    public void showPrivacyPolicy() {
        Gdx.net.openURI(ServerPaths.root + "/documents/privacy.html");
    }

    public void showTermsOfService() {
        Gdx.net.openURI(ServerPaths.root + "/documents/terms.html");
    }
}
