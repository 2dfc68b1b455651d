package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The line a finger traces: paths of points in world units, drawn as round dots from the entity's
 * position at its scale (the pivot is the top-left corner). Draw mode 0 draws every path; replay
 * switches to mode 1, which draws the paths bit by bit over the replay time.
 */
public class TraceDrawEntity extends Entity {

    public static final float LINE_WIDTH = 24;
    private static final Color LINE_COLOR = Color.valueOf("ff7043");
    private static Texture dot;

    private final List<List<Vector2>> paths = new ArrayList<List<Vector2>>();
    private List<Vector2> currentPath;
    private int drawMode;
    private float replayTime;
    private float replayDuration;

    /** The paths drawn so far (the current one included). */
    public List<List<Vector2>> getPaths() {
        return paths;
    }

    /** Adds a point to the current path, starting one if there is none. */
    public void addPoint(Vector2 point) {
        if (currentPath == null) {
            currentPath = new ArrayList<Vector2>();
            paths.add(currentPath);
        }
        currentPath.add(point.cpy());
    }

    /** Ends the current path; the next point starts a new one. */
    public void finishPath() {
        currentPath = null;
    }

    /** Erases every path. */
    public void clearPath() {
        paths.clear();
        currentPath = null;
    }

    /** Draws the paths again from their start, over this many seconds. */
    public void replay(float duration) {
        replayTime = 0;
        replayDuration = duration;
        drawMode = 1;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    @Override
    public void update(float delta) {
        replayTime += delta;
    }

    @Override
    public void draw(Batch batch) {
        if (dot == null) {
            Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fillCircle(16, 16, 15);
            dot = new Texture(pixmap);
            pixmap.dispose();
        }
        int total = 0;
        for (List<Vector2> path : paths) {
            total += path.size();
        }
        int shown = drawMode == 1 && replayDuration > 0 ? (int) (total * Math.min(1f, replayTime / replayDuration)) : total;
        Color old = batch.getColor().cpy();
        batch.setColor(LINE_COLOR.r, LINE_COLOR.g, LINE_COLOR.b, getAlpha());
        float size = LINE_WIDTH * getScale();
        for (List<Vector2> path : paths) {
            for (int i = 0; i < path.size() && shown > 0; i++, shown--) {
                // Dots every half line width join a point to the one before it.
                Vector2 from = path.get(i > 0 ? i - 1 : i);
                Vector2 to = path.get(i);
                int steps = Math.max(1, (int) (from.dst(to) * 2 / LINE_WIDTH));
                for (int s = 1; s <= steps; s++) {
                    float x = from.x + (to.x - from.x) * s / steps;
                    float y = from.y + (to.y - from.y) * s / steps;
                    batch.draw(dot, getX() + x * getScale() - size / 2, getY() + y * getScale() - size / 2, size, size);
                }
            }
        }
        batch.setColor(old);
    }
}
