/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api.screens;

import com.install4j.api.Util;

import java.util.ArrayList;
import java.util.List;

/** Console questions print their text and read the answer from standard input. */
public class Console {

    /**
     * The answer lists the values of the chosen entries, e.g. "2 3"; the indices of those
     * entries are returned. At the end of input the defaults are.
     */
    public int[] askMultipleSelection(String message, String[] keys, String[] values, int[] defaults, boolean allowEmpty) {
        System.out.println(message);
        for (int i = 0; i < keys.length; i++) {
            System.out.println("  " + values[i] + ": " + keys[i]);
        }
        String answer = Util.readAnswer();
        if (answer == null) {
            return defaults;
        }
        List<Integer> chosen = new ArrayList<Integer>();
        for (String token : answer.trim().split("[\\s,]+")) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(token)) {
                    chosen.add(i);
                }
            }
        }
        int[] selected = new int[chosen.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = chosen.get(i);
        }
        return selected;
    }

    /** y or n; an empty answer or the end of input gives the default. */
    public boolean askYesNo(String message, boolean defaultValue) {
        System.out.println(message + (defaultValue ? " [Y/n]" : " [y/N]"));
        String answer = Util.readAnswer();
        if (answer == null || answer.trim().isEmpty()) {
            return defaultValue;
        }
        return answer.trim().toLowerCase().startsWith("y");
    }
}
