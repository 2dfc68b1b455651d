package com.obmebex.gdx.jade;

/**
 * One row of a game's item table.
 */
public class JadeItemInfo {

    public String Name;
    public String[] Attributes = new String[0];

    public JadeItemInfo() {
    }

    public JadeItemInfo(String name) {
        this.Name = name;
    }

    @Override
    public String toString() {
        return Name;
    }
}
