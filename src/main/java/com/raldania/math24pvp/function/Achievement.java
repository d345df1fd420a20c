/*
 * Reports game progress to the play-services object held by a Math24PvP instance, unlocking or
 * incrementing achievements named by the string constants below. Each method first checks that
 * playServices is non-null, so every call does nothing when it is absent. Callers choose when to
 * call, for example after a level change, after solved questions or after a win.
 */
package com.raldania.math24pvp.function;

import com.raldania.math24pvp.Math24PvP;

public class Achievement {

    // achievement
    public final static String ACH_BEGINNER= "CgkI1ZfPsrgNEAIQAg";
    public final static String ACH_ADVANCED= "CgkI1ZfPsrgNEAIQAw";
    public final static String ACH_MASTER= "CgkI1ZfPsrgNEAIQBA";
    public final static String ACH_GRAND_MASTER= "CgkI1ZfPsrgNEAIQBQ";
    public final static String ACH_24_SOLVER= "CgkI1ZfPsrgNEAIQBg";
    public final static String ACH_24_MAKER= "CgkI1ZfPsrgNEAIQBw";
    public final static String ACH_WINNER= "CgkI1ZfPsrgNEAIQCA";
    public final static String ACH_CHAMPION= "CgkI1ZfPsrgNEAIQCQ";
    public final static String ACH_TOP_SCORER= "CgkI1ZfPsrgNEAIQCg";
    public final static String ACH_UNSTOPPABLE= "CgkI1ZfPsrgNEAIQCw";

    // leaderboard
    public final static String LEAD_SINGLEPLAYER_HIGHSCORE = "CgkI1ZfPsrgNEAIQAQ";
    public final static String LEAD_MULTIPLAYER_HIGHSCORE = "CgkI1ZfPsrgNEAIQDA";

    // unlock achievement by level
    public static void unlockAchievementLv(Math24PvP math24PvP, int lv) {
        if (math24PvP.playServices !=  null) {
            // The thresholds are separate ifs, not else-ifs, so one call unlocks every tier
            // reached: level 20 unlocks beginner, advanced and master, while level 4 unlocks
            // nothing. Lower tiers are sent again on every call at or above them.
            if (lv >= 5) {
                math24PvP.playServices.unlockAchievement(ACH_BEGINNER);
            }
            if (lv >= 10) {
                math24PvP.playServices.unlockAchievement(ACH_ADVANCED);
            }
            if (lv >= 20) {
                math24PvP.playServices.unlockAchievement(ACH_MASTER);
            }
            if (lv >= 30) {
                math24PvP.playServices.unlockAchievement(ACH_GRAND_MASTER);
            }
        }
    }

    // increment achievement
    public static void incrementAchievementQuestionCount(Math24PvP math24PvP, int countSolved) {
        if (math24PvP.playServices != null) {
            // The same solved count advances both counters, so solving 3 questions adds 3 steps to
            // each of the two achievements.
            math24PvP.playServices.incrementAchievement(ACH_24_SOLVER, countSolved);
            math24PvP.playServices.incrementAchievement(ACH_24_MAKER, countSolved);
        }
    }

    public static void incrementAchievementWinningCount(Math24PvP math24PvP) {
        if (math24PvP.playServices != null) {
            // Each call adds exactly one step to both win counters.
            math24PvP.playServices.incrementAchievement(ACH_WINNER, 1);
            math24PvP.playServices.incrementAchievement(ACH_CHAMPION, 1);
        }
    }

    // unlock achievement single
    public static void unlockAchievementSPlus(Math24PvP math24PvP) {
        if (math24PvP.playServices != null) {
            // No condition is checked here beyond playServices; the caller decides when the score
            // qualifies.
            math24PvP.playServices.unlockAchievement(ACH_TOP_SCORER);
        }
    }

    public static void unlockAchievementUnstoppable(Math24PvP math24PvP) {
        if (math24PvP.playServices != null) {
            math24PvP.playServices.unlockAchievement(ACH_UNSTOPPABLE);
        }
    }
}
