/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api.windows;

import java.io.File;
import java.io.IOException;

/** Prints the Start Menu entry it is asked to make; there is no Start Menu here. */
public class WinFileSystem {

    public static void createStartMenuEntry(String programGroup, String name, File target, boolean allUsers, File icon) throws IOException {
        System.out.println("Start Menu entry: " + programGroup + File.separator + name + " -> " + target + " (icon " + icon + ")");
    }
}
