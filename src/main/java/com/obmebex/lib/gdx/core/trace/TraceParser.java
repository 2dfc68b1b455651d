package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a letter's trace file: one stroke per non-empty line, its points in drawing order as
 * "x,y" pairs separated by spaces, e.g. "100,450 100,250 100,50".
 */
public class TraceParser {

    private final List<float[]> strokes = new ArrayList<float[]>();

    public TraceParser(String traceText) {
        for (String line : traceText.split("\\r?\\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] pairs = line.trim().split("\\s+");
            float[] values = new float[pairs.length * 2];
            for (int i = 0; i < pairs.length; i++) {
                String[] xy = pairs[i].split(",");
                values[i * 2] = Float.parseFloat(xy[0].trim());
                values[i * 2 + 1] = Float.parseFloat(xy[1].trim());
            }
            strokes.add(values);
        }
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    /** The points of a stroke, as new vectors on each call (callers move them). */
    public Vector2[] getStrokePoints(int stroke) {
        float[] values = strokes.get(stroke);
        Vector2[] points = new Vector2[values.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vector2(values[i * 2], values[i * 2 + 1]);
        }
        return points;
    }
}
