/*
 * Converts the client module's old XML log file into a database when upgrading from a version
 * below 1.5. install() returns true early unless a previous client install is recorded, a
 * preVersion is known and is older than 1.5, and etc/Client/logs.xml exists. It then passes that
 * file and the etc/Client/db/ppbe_130 target to MigrateXmlToDb.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.ppbe.core.MigrateXmlToDb;
import com.install4j.api.ApplicationRegistry;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class UpgradeXmlToDbAction implements InstallAction {

  @Override
  /** UpgradeAction:暂时通用于Client */
  public boolean install(InstallerContext ctx) throws UserCanceledException {
    boolean hasInstalled = (boolean) ctx.getVariable("hasInstalled");
    if (!hasInstalled) {
      return true;
    }
    boolean isClient = (boolean) ctx.getVariable("ppbe.client.module.name");
    if (!isClient) {
      return true;
    }
    ApplicationRegistry.ApplicationInfo[] appInfo =
        ApplicationRegistry.getApplicationInfoById(Common.APP_ID);
    String fileSeparator = System.getProperty("file.separator"); // / | \
    String dbDir = appInfo[0].getInstallationDirectory().getAbsolutePath();
    String preVersion = (String) ctx.getVariable("preVersion");
    // Without a recorded previous version the version check cannot be made, so the conversion is
    // skipped.
    if (preVersion == null) return true;
    // 如果预安装版本不小于1.5，就不需要进行老版本的相关升级操作了
    if (Common.compareVersions(preVersion, "1.5") >= 0) {
      return true;
    }
    String srcPath =
        dbDir
            + fileSeparator
            + "etc"
            + fileSeparator
            + "Client"
            + fileSeparator
            + "logs.xml";
    File src = new File(srcPath);
    if (!src.exists()) {
      // 日志文件不存在，无需转换，直接返回
      return true;
    }
    // Example: an installation at /opt/app gives the target /opt/app/etc/Client/db/ppbe_130.
    String destPath =
        dbDir
            + fileSeparator
            + "etc"
            + fileSeparator
            + "Client"
            + fileSeparator
            + "db"
            + fileSeparator
            + "ppbe_130";
    MigrateXmlToDb migrate = new MigrateXmlToDb();
    // The action returns true once this call completes, so the step counts as successful unless
    // the call throws.
    migrate.excute(srcPath, destPath);
    return true;
  }

  @Override
  public boolean isRollbackSupported() {
    return false;
  }

  @Override
  public void rollback(InstallerContext ctx) {}

  @Override
  public void init(Context ctx) {}
}
