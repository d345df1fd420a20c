package com.raldania.math24pvp.model;

/**
 * Names a TargetDrop by its id and its type, e.g. (2, "Number").
 */
public class Identity {
    private int id;
    private String type;

    public Identity(int id, String type) {
        this.id = id;
        this.type = type;
    }

    public int getId_int() {
        return id;
    }

    public String getId_str() {
        return type;
    }
}
