/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api.actions;

import com.install4j.api.context.Context;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

public interface UninstallAction {

    void init(Context context);

    boolean uninstall(UninstallerContext context) throws UserCanceledException;
}
