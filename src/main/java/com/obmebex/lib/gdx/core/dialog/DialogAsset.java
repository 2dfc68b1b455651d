package com.obmebex.lib.gdx.core.dialog;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;

/**
 * The asset of a dialog; {@link #commonPath} holds what all dialogs share.
 */
public class DialogAsset extends JadeAsset {

    /** The folder shared by all dialogs. */
    public final String commonPath = "core/ui/dialog";

    public DialogAsset(DialogGame<?, ?> game) {
        this(game, Files.FileType.External);
    }

    public DialogAsset(DialogGame<?, ?> game, Files.FileType fileType) {
        super(game, fileType);
    }
}
