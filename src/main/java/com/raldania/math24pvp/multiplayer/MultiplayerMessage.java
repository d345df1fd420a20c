/*
 * Carries one multiplayer message in final fields: the sender's id, name and image URL, plus the
 * raw payload bytes. This is the form that MultiplayerCallback's tournament message hooks receive.
 */
package com.raldania.math24pvp.multiplayer;

public class MultiplayerMessage {
    public final String playerId;
    public final String playerName;
    public final String playerImageUrl;
    public final byte[] customMessage;
    public MultiplayerMessage(String playerId,String playerName,String playerImageUrl, byte[] customMessage){
        this.playerId = playerId;
        this.playerName = playerName;
        this.playerImageUrl = playerImageUrl;
        this.customMessage = customMessage;
    }
}
