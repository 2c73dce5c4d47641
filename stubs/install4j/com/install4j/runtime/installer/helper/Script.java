/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.runtime.installer.helper;

import java.io.Serializable;

/** A script of the installer; Launcher hands it the arguments its eval method declares. */
public abstract class Script implements Serializable {

    protected abstract Object evaluate(Object[] arguments) throws Exception;
}
