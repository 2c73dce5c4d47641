/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api.actions;

import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

public interface InstallAction {

    void init(Context context);

    boolean install(InstallerContext context) throws UserCanceledException;

    boolean isRollbackSupported();

    void rollback(InstallerContext context);
}
