/*
 * Holds every piece of user-facing text as public static final String constants, so screens and
 * dialogs refer to fields instead of literals. The constants fall into groups: menu and button
 * labels, dialog title and content pairs, twelve numbered loading tips, and eighteen tutorial step
 * messages. The class has no methods or state. Changing a value changes the text wherever the
 * field is used, and the numbering of the tips and tutorial steps is part of each name.
 */
package com.raldania.math24pvp.function;

public class StringValue {
    public static final String resume = "Resume";
    public static final String pause = "Pause";
    /**
     * Some labels are upper case and others title case. The case is stored in the value itself.
     */
    public static final String mainMenu = "MAIN MENU";
    public static final String invitationBox = "Invitation Box";
    public static final String yes = "YES";
    public static final String no = "NO";
    public static final String cancel = "Cancel";
    public static final String singlePlayer = "Single Player";
    public static final String normalMode = "Normal Mode";
    public static final String expertMode = "Expert Mode";
    public static final String disconnectedTitle = "Disconnected";
    public static final String multiPlayer = "Multiplayer";
    public static final String quickPlay = "Quick Play";
    public static final String inviteFriend = "Invite Friend";
    /**
     * The skip, tutorial start and tutorial finish constants each come as a Title and Content pair
     * for one dialog.
     */
    public static final String skipContent = "Do you want to skip tutorial?";
    public static final String skipTitle = "Skip";
    public static final String tutorialStartContent = "Let's learn how to make 24. Start tutorial mode?";
    public static final String tutorialStartTitle = "Tutorial";
    public static final String tutorialFinishTitle = "Finished Tutorial";
    public static final String tutorialFinishContent = "Now you are ready to make another 24 in this game. Let's go back to main menu.";
    /**
     * The value ends in a space so an answer can be appended directly.
     */
    public static final String theAnswerIs = "The answer is ";
    /**
     * The tips are numbered 1 to 12 with no gaps.
     */
    public static final String tips_1 = "You can tap the number or operator in panel answer to remove from panel.";
    public static final String tips_2 = "You need to use all of the number to make 24.";
    public static final String tips_3 = "You can insert the number or operator by tapping it or drag and drop.";
    public static final String tips_4 = "The faster you make 24, the more point you will get.";
    public static final String tips_5 = "Sometime using pass is wiser decision than trying to solve it.";
    public static final String tips_6 = "You get double bonus point if you win in multiplayer mode.";
    public static final String tips_7 = "Practice makes you better.";
    public static final String tips_8 = "There is probability the question is cannot be solved in multiplayer mode.";
    public static final String tips_9 = "Question in singleplayer mode always solvable.";
    public static final String tips_10 = "You get bonus time every time you make 24, and get penalty every time you pass. This is only happen in single player mode";
    public static final String tips_11 = "You can tap the ad to support me.";
    public static final String tips_12 = "Expert Mode have 3 pauses chance, use it wisely.";
    /**
     * The tutorial steps are numbered 1 to 18 in the order they appear in their names.
     */
    public static final String tutorial_step_1 = "The goal of this game is to make 24 using this 4 number and available operator below";
    public static final String tutorial_step_2 = "First, try tap the number below to move it to the panel answer";
    public static final String tutorial_step_3 = "You can tap the operator to move it to the panel answer too";
    public static final String tutorial_step_4 = "Now tap this number";
    public static final String tutorial_step_5 = "Then this operator";
    public static final String tutorial_step_6 = "Then this number";
    public static final String tutorial_step_7 = "You can see from calculation panel, the multiply operation is have priority order operation than addition operation";
    public static final String tutorial_step_8 = "You can use brackets to make addition operation is done first than multiply operation";
    public static final String tutorial_step_9 = "Now, try to drag and drop this left bracket to here";
    public static final String tutorial_step_10 = "Then drag and drop this right bracket to here";
    public static final String tutorial_step_11 = "Now you can see the calculation answer is different from before";
    public static final String tutorial_step_12 = "You can drag and drop number or operator too, not just only brackets";
    public static final String tutorial_step_13 = "This is timer to notify the game is end if the timer is reaching 00:00, normally you will given 3 minutes to solve 24 as many as possible";
    public static final String tutorial_step_14 = "This is the time limit to solve one question shown in this current screen, if you cannot answer it within time, the question are gonna changing";
    public static final String tutorial_step_15 = "If you make mistake in answer panel, you can tap the number/operator again to throw it away";
    public static final String tutorial_step_16 = "You can use button clear to remove all answer in panel";
    public static final String tutorial_step_17 = "Now try to solve this question within time limit";
    /**
     * The "\n" starts a second line holding a sample answer that equals 24, since (7 + 1) x (8 -
     * 5) = 8 × 3. It uses "x" for multiplication, the same symbol the solver uses.
     */
    public static final String tutorial_step_18 = "You can use this formula or another formula to create 24.\n(7 + 1) x (8 - 5)";
    public static final String back = "Back";
    public static final String score = "Score";
    public static final String clear = "Clear";
    /**
     * pass and pass2 differ only by the exclamation mark.
     */
    public static final String pass = "Pass!";
    public static final String pass2 = "Pass";
    public static final String playAgain = "PLAY AGAIN";
    public static final String oppDisconnectedContent = "Ooops... your opponent is disconnected. The game cannot continue.";
    public static final String playerDisconnectedContent = "You are disconnected from the game. The game cannot continue.";
    public static final String chat = "Chat";
    /**
     * The field named denied holds the label "DECLINE".
     */
    public static final String accept = "ACCEPT";
    public static final String denied = "DECLINE";
    public static final String ready = "Ready";
    public static final String quitGameTitle = "Quit Game";
    public static final String quitGameContent = "Want to quit the game?";
    public static final String forfeitGameTitle = "Forfeit Game";
    public static final String forfeitGameContent = "Forfeit the game and go back to main menu?";
    public static final String exitGameTitle = "Exit Game";
    public static final String exitGameContent = "Go back to main menu?";
    public static final String invitationGameTitle = "Invitation Game";
    /**
     * The value ends right after "by", with no trailing space or punctuation.
     */
    public static final String invitationGameContent = "You got invited to play together by";
    public static final String heartsRunOutTitle = "Hearts run out";
    public static final String heartsRunOutContent = "Oh no... you don't have any hearts left. Multiplayer mode doesn't need heart, go ask your friend to play together.";
    public static final String ok = "OK";


}
