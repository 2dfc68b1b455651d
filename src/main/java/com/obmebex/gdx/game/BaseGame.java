package com.obmebex.gdx.game;

/**
 * Root of all games: a screen or dialog with launch arguments that reports its end to a listener.
 */
public abstract class BaseGame {

    private String[] arguments = new String[0];
    private int mode;
    private GameFinishListener finishListener;
    private boolean finished;

    /** The game's type, the key of its assets and folder (e.g. "ui.lesson"). */
    public abstract String getType();

    public String[] getArguments() {
        return arguments;
    }

    /** Sets the launch arguments, read when the game (re)starts. */
    public void setArguments(String... arguments) {
        this.arguments = arguments == null ? new String[0] : arguments;
    }

    /** The first launch argument, or null. */
    public String getPrimaryArgument() {
        return arguments.length > 0 ? arguments[0] : null;
    }

    /** 0 for a menu screen, 1 for a playable activity. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setFinishListener(GameFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /** Ends the activity: the score is worked out and handed to the finish listener. */
    public void finish() {
        submitScore();
    }

    /** Hands the result to the finish listener. */
    public void finish(Object response) {
        finished = true;
        if (finishListener != null) {
            finishListener.onFinish(this, response);
        }
    }

    /** Whether the game has ended since it was last started. */
    public boolean isFinished() {
        return finished;
    }

    /** Starts the game afresh. */
    protected void resetFinished() {
        finished = false;
    }

    /** Works out the result of the activity; without a score the result is empty. */
    public void submitScore() {
        finish(null);
    }
}
