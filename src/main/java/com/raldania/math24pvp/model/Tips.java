/*
 * Keeps a static list of gameplay hints and hands out a random one; fillTips must run before
 * getRandomTips.
 */
package com.raldania.math24pvp.model;

import java.util.ArrayList;
import java.util.List;

public class Tips {
    public static List<String> list = new ArrayList<>();

    /**
     * Appends without clearing, so each extra call repeats every tip once more.
     */
    public static void fillTips(){
        list.add("You can tap the number or operator in panel answer to remove from panel.");
        list.add("You need to use all of the number to make 24.");
        list.add("You can insert the number or operator by tapping it or drag and drop.");
        list.add("The faster you make 24, the more point you will get.");
        list.add("Sometime using pass is wiser decision than trying to solve it.");
        list.add("You get double bonus point if you win in multiplayer mode.");
        list.add("Practice makes you better.");
        list.add("There is probability the question is cannot be solved in multiplayer mode.");
        list.add("Question in singleplayer mode always solvable.");
        list.add("You get bonus time every time you make 24, and get penalty every time you pass. This is only happen in single player mode");
        list.add("You can tap the ad to support me.");
        list.add("Expert Mode have 3 pauses chance, use it wisely.");
    }

    public static String getRandomTips(){
        // Math.random stays below 1, so the index runs from 0 to size minus 1, e.g. 0.99 times 12
        // floors to 11; an empty list makes get throw IndexOutOfBoundsException.
        int index = (int) Math.floor(Math.random()*list.size());
        return list.get(index);
    }
}
