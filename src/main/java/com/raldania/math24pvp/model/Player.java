/*
 * Holds one player's profile and progress and pushes level, experience and gold to a remote
 * service. updateLvExpGold first saves a serialized PlayerData snapshot through the application's
 * play services when those exist, then sends a GET request signed with getKeypass. Every response
 * path records the outcome in the sync flag and stores the player through PlayerDB. The static
 * currPlayer slot is shared across the program and is not assigned here.
 */
package com.raldania.math24pvp.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;
import com.raldania.math24pvp.Math24PvP;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.db.PlayerDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Player {
    private String name, id, image, os, date_join, last_login;
    private int lv;
    private float exp;
    private float gold;
    private TextureRegion textureRegion;
    /**
     * True only after the last update request got a 2xx response whose JSON result was true; every
     * other outcome sets it false before the record is saved locally.
     */
    private boolean sync;

    public static Player currPlayer;

    /**
     * lv, exp and gold start at zero, sync starts false and the two dates stay null until their
     * setters run.
     */
    public Player(String name, String id, String image, TextureRegion textureRegion, String os) {
        this.name = name;
        this.id = id;
        this.image = image;
        this.textureRegion = textureRegion;
        this.os = os;
    }

    public Player() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }

    public void setTextureRegion(TextureRegion textureRegion) {
        this.textureRegion = textureRegion;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public String getDate_join() {
        return date_join;
    }

    public void setDate_join(String date_join) {
        this.date_join = date_join;
    }

    public String getLast_login() {
        return last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public String getKeypass() {
        // MD5 hex of the player id plus a salt, sent to the server as passkey
        String generatedKey = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The id is joined to a fixed suffix and encoded with the platform default charset; a
            // null id becomes the text "null" before hashing.
            byte[] digest = md.digest((this.id + "SALT_PLACEHOLDER").getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255 so it prints as
                // "ff"; the 16 MD5 bytes give a 32-character lowercase key.
                sb.append(String.format("%02x", b & 0xff));
            }
            generatedKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return generatedKey;

    }

    public void updateLvExpGold() {
        // Players without an id are neither saved nor sent, so nothing is written to PlayerDB in
        // that case.
        if (this.getId() != null && !this.getId().isEmpty()) {
            // The play services save happens before and apart from the HTTP request, so it still
            // takes place if the request later fails.
            if(((Math24PvP) Gdx.app.getApplicationListener()).playServices != null){
                ((Math24PvP) Gdx.app.getApplicationListener()).playServices.save(this.serialize());
            }
            // Values are appended with default string conversion, so lv 3, exp 12.5 and gold 100.0
            // give "&lv=3&exp=12.5&gold=100.0".
            String api = Const.service_url + "update_exp.php?id=" + this.getId()
                    + "&lv=" + this.getLv() + "&exp=" + this.getExp() + "&gold=" + this.getGold()
                    + "&passkey=" + this.getKeypass() + "&os=" + this.getOs();
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            Net.HttpRequest httpRequest = requestBuilder.newRequest().method("GET").url(api).build();
            httpRequest.setTimeOut(Const.wsTimeout);
            // The listener methods run after this method has returned, so callers cannot read the
            // new sync value right away.
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    HttpStatus status = httpResponse.getStatus();
                    if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
                        String json_string = httpResponse.getResultAsString();
                        Result result = GlobalFunc.json().fromJson(Result.class, json_string);
                        // The server's boolean decides the sync state, and the player is stored
                        // locally whatever it says.
                        Player.this.setSync(result.result);
                        PlayerDB.insertPlayer(Player.this);
                    } else {
                        Player.this.setSync(false);
                        PlayerDB.insertPlayer(Player.this);
                    }
                }

                @Override
                public void failed(Throwable t) {
                    GlobalFunc.print(t.getMessage());
                    Player.this.setSync(false);
                    PlayerDB.insertPlayer(Player.this);
                }

                @Override
                public void cancelled() {
                    Player.this.setSync(false);
                    PlayerDB.insertPlayer(Player.this);

                }
            });
        }
    }

    public byte[] serialize() {
        // Only name, id, level, experience and gold go into the snapshot; image, OS, dates,
        // texture and sync are left out.
        PlayerData playerData = new PlayerData(name, id, lv, exp, gold);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ObjectOutputStream o = null;
        try {
            o = new ObjectOutputStream(b);
            o.writeObject(playerData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b.toByteArray();
    }
}
