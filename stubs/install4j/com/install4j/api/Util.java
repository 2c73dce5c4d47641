/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Dialogs print their text and read the answer from standard input. The platform checks read the
 * os.name system property at each call, so -Dos.name="Windows 10" runs the Windows branches.
 */
public class Util {

    private static InputStream source;
    private static BufferedReader reader;

    public static void showMessage(String message) {
        System.out.println(message);
    }

    public static void showErrorMessage(String message) {
        System.out.println("ERROR: " + message);
    }

    /** The index of the chosen option, or -1 at the end of input or for an answer that is none. */
    public static int showOptionDialog(String message, String[] options, int messageType) {
        System.out.println(message);
        for (int i = 0; i < options.length; i++) {
            System.out.println("  [" + i + "] " + options[i]);
        }
        String answer = readAnswer();
        try {
            int choice = Integer.parseInt(answer.trim());
            return choice >= 0 && choice < options.length ? choice : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static void logError(Object source, String message) {
        System.err.println(message);
    }

    /** Stand-in's own: the next line of standard input, null at its end. */
    public static synchronized String readAnswer() {
        if (System.in != source) {
            source = System.in;
            reader = new BufferedReader(new InputStreamReader(source));
        }
        try {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    private static String osName() {
        return System.getProperty("os.name");
    }

    public static boolean isWindows() {
        return osName().startsWith("Windows");
    }

    public static boolean isWindows9X() {
        return osName().equals("Windows 95") || osName().equals("Windows 98") || osName().equals("Windows Me");
    }

    public static boolean isWindows2003() {
        return osName().equals("Windows 2003");
    }

    public static boolean isWindowsVista() {
        return osName().equals("Windows Vista");
    }

    public static boolean isLinux() {
        return osName().startsWith("Linux");
    }

    public static boolean isMacOS() {
        return osName().startsWith("Mac OS");
    }
}
