/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api.context;

import java.io.File;

public interface Context {

    /** The directory in the installer variable sys.installationDir. */
    File getInstallationDirectory();

    /** Throws MissingResourceException for a key the message bundle lacks. */
    String getMessage(String key);

    String getCompilerVariable(String name);

    Object getVariable(String name);

    /** True for Boolean.TRUE or the text "true"; false when unset. */
    boolean getBooleanVariable(String name);

    void setVariable(String name, Object value);

    boolean isUnattended();

    boolean isConsole();

    ProgressInterface getProgressInterface();
}
