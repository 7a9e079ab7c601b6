package com.jalrolix.mocha.database.model;


public class ContextMenuItem {

    private int end;
    private String tag;

    public int getEnd() {
        return end;
    }

    public String getTag() {
        return tag;
    }

}

