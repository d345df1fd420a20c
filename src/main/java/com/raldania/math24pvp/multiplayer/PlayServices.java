/*
 * Wraps platform player services so shared game code can sign in, post scores and achievements,
 * run rooms and invitations, show ads, send message bytes, and save or load data. Concrete
 * subclasses implement every abstract method. The only state here is the callback field, which
 * subclass code can use to pass events such as received messages or loaded data back to the
 * registered MultiplayerCallback.
 */
package com.raldania.math24pvp.multiplayer;

import com.raldania.math24pvp.model.Player;

import java.io.File;

public abstract class PlayServices {
    /**
     * Public and unguarded, and null until setCallback runs, so it must be set before anything
     * dispatches to it.
     */
    public MultiplayerCallback callback;

    public abstract void signIn();
    public abstract void signOut();
    public abstract boolean isSignedIn();
    public abstract void rateGame();
    public abstract void shareIntent();
    public abstract void submitScore(String leaderboardId, int score);
    public abstract void unlockAchievement(String achievementId);
    public abstract void incrementAchievement(String achievementId, int steps);
    public abstract void showAchievement();
    public abstract void showScore(String leaderboardId);
    public abstract void quickPlayRoom(int lv_player);
    public abstract void inviteReceiveRoom();
    public abstract void invitePlayerRoom();
    public abstract void checkInvitation();
    public abstract void acceptInvitation(String invitation_id);
    public abstract void leaveRoom();
    public abstract void showBannerAd();
    public abstract void hideBannerAd();
    public abstract void watchAd();
    public abstract void sendMessageData(byte[] data);
    public abstract void save(byte[] data);
    public abstract Player getOpponentPlayer();
    public abstract File getDefaultProfile();
    public abstract void load();
    public void setCallback(MultiplayerCallback callback) {
        this.callback = callback;
    }
}
