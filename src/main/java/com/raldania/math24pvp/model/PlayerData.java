/*
 * Serializable snapshot of a player's name, id, level, experience and gold, built by
 * Player.serialize for play-services saves.
 */
package com.raldania.math24pvp.model;

import java.io.Serializable;

public class PlayerData implements Serializable {
    public String name, id;
    public int lv;
    public float gold;
    public float exp;

    public PlayerData(String name, String id, int lv, float exp, float gold) {
        this.name = name;
        this.id = id;
        this.lv = lv;
        this.exp = exp;
        this.gold = gold;
    }
}
