/*
 * Declares the multiplayer, score, achievement, invitation and ad operations that game code calls,
 * without tying it to an implementation. Move data and the lists of disconnected and departed
 * players come back as libGDX Arrays, and a cancelled-game flag has its own getter and setter.
 */
package com.raldania.math24pvp.model.interfaceModel;

import com.badlogic.gdx.utils.Array;

public interface MultiplayerService {
    void leaveRoom();
    void submitScore(int score);
    void saveAddedScore(int score);
    void quickGame();
    Array<Character> getMovedata();
    String getMyId();
    Array<String> getDisconnected();
    Array<String> getLeft();
    void unlockAchievement(int id);
    void showAchievements();
    void displayLeaderboard();
    void clearInvitation();
    void showAds(boolean toggle);
    void displayInterstitial();
    void setInvitationReceived(boolean received);
    boolean isGameCancelled();
    void setGameCancelled(boolean cancelled);
    int getScores();
}
