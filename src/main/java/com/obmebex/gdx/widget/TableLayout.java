/*
 * Lays children out row by row in a grid of equal cells, each as wide as the widest child and as
 * tall as the tallest. Size and positions are recomputed from the child count, columns and
 * spacings.
 */
package com.obmebex.gdx.widget;

import java.util.List;

import com.obmebex.gdx.entity.Entity;

/**
 * A grid: children fill rows of `columns` cells from the top left; every cell is as large as the
 * largest child, cells are separated by the spacings, and each child is centred in its cell.
 * Its size is the grid's.
 */
public class TableLayout extends AbsoluteLayout {

    private final int columns;
    private final float horizontalSpacing;
    private final float verticalSpacing;

    public TableLayout(int columns, float horizontalSpacing, float verticalSpacing) {
        // Clamped to at least one so the divisions in rows() and layout() never divide by zero;
        // zero or a negative count gives a single column.
        this.columns = Math.max(1, columns);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    private float cellWidth() {
        float width = 0;
        for (Entity child : getEntities()) {
            width = Math.max(width, child.getWidth());
        }
        return width;
    }

    private float cellHeight() {
        float height = 0;
        for (Entity child : getEntities()) {
            height = Math.max(height, child.getHeight());
        }
        return height;
    }

    private int rows() {
        // Ceiling division: 7 children in 3 columns give (7 + 2) / 3 = 3 rows; no children give 0.
        return (getEntities().size() + columns - 1) / columns;
    }

    @Override
    public float getWidth() {
        // With 2 children in 3 columns, 40-wide cells and spacing 10: 2 * 40 + 10 = 90; no
        // children keep the set width.
        int n = Math.min(columns, getEntities().size());
        return n == 0 ? mWidth : n * cellWidth() + (n - 1) * horizontalSpacing;
    }

    @Override
    public float getHeight() {
        int rows = rows();
        return rows == 0 ? mHeight : rows * cellHeight() + (rows - 1) * verticalSpacing;
    }

    @Override
    protected void layout() {
        if (columns <= 0) {
            return;
        }
        List<Entity> children = getEntities();
        float cw = cellWidth();
        float ch = cellHeight();
        float top = getY();
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            // Row-major order: with 3 columns, index 4 lands in row 1, column 1.
            int row = i / columns;
            int column = i % columns;
            float cellLeft = getX() + column * (cw + horizontalSpacing);
            float cellTop = top + row * (ch + verticalSpacing);
            place(child, cellLeft + (cw - child.getWidth()) / 2f, cellTop + (ch - child.getHeight()) / 2f);
        }
    }
}
