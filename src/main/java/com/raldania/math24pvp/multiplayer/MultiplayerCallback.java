/*
 * Receives multiplayer events, and PlayServices holds one instance set through setCallback. Every
 * hook has an empty default body except onTournamentStart and onTournamentEnd. Subclasses must
 * implement those two and can override only the other events they handle.
 */
package com.raldania.math24pvp.multiplayer;

import com.raldania.math24pvp.model.Player;

public abstract class MultiplayerCallback {
    public void onHidePleaseWait(){
    }
    public void onShowPleaseWait(){
    }
    public void onInvitationReceived(String player_name, String invitation_id){
    }
    public abstract void onTournamentStart();
    public abstract void onTournamentEnd();
    public void onReceiveTournamentCustomMessage(MultiplayerMessage msg){
    }
    public void onReceiveUnreliableTournamentCustomMessage(MultiplayerMessage msg){
    }
    public void onReceiveSynchronizedEvent(){
    }
    public void onPlayerDisconnected(){
    }
    public void onOpponentPlayerRefresh(Player player){
    }
    public void playerLoaded(byte[] data){
    }
    public void rewardHeart(){
    }
    public void onOpponentPlayerDisconnected(){
    }
}
