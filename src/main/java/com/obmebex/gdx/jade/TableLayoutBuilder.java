/*
 * Builds a TableLayout with the given column count and spacing, then adds each of the cells to it
 * as a child, in list order.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.widget.TableLayout;

import java.util.List;

/**
 * Lays cells out in a table.
 */
public class TableLayoutBuilder {

    public TableLayout build(List<? extends Entity> cells, int columns, float horizontalSpacing, float verticalSpacing) {
        TableLayout table = new TableLayout(columns, horizontalSpacing, verticalSpacing);
        // An empty list adds nothing and returns an empty table.
        for (Entity cell : cells) {
            table.addChild(cell);
        }
        return table;
    }
}
