/*
 * Detects whether the init process (PID 1) is systemd and stores the answer in the installer
 * variable usingSystemd as "yes" or "no". The same detection runs at install and at uninstall, and
 * each writes to its own context through a matching determineUsingSystemd overload. Any failure to
 * run the check counts as "no".
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UsingSystemd implements InstallAction, UninstallAction {

  @Override
  public void init(Context ctx) {
  }

  @Override
  public boolean install(InstallerContext ctx) throws UserCanceledException {
    int exitCode = detectUsingSystemdOrNot();
    determineUsingSystemd(ctx, exitCode);
    return true;
  }

  /**
   * pid为1的进程就是init程序，因此用以下方法检测是否使用systemd：ps -p1 | grep -i 'systemd'
   *
   * <p>执行上面命令并返回0，表示os使用systemd；出错时返回-99
   */
  private int detectUsingSystemdOrNot() {
    final int ERROR_CODE = -99;
    List<String> commands = new ArrayList<String>();
    commands.add("/bin/sh");
    commands.add("-c");
    // Run through /bin/sh so the pipe works; the shell's exit status is grep's, which is 0 when
    // the ps line for PID 1 mentions systemd and nonzero otherwise.
    commands.add("ps -p1 | grep -i 'systemd'");
    Process process;
    OutputStream os = null;
    InputStream is = null;
    try {
      ProcessBuilder processBuilder = new ProcessBuilder(commands);
      // Stderr is merged into stdout, so only one output stream needs closing.
      processBuilder.redirectErrorStream(true);
      process = processBuilder.start();
      os = process.getOutputStream();
      is = process.getInputStream();
      // Blocks until the shell exits, then returns its exit code unchanged.
      int exitCode = process.waitFor();
      return exitCode;
    } catch (InterruptedException e) {
      Util.logError(null,"detectUsingSystemdOrNot : exception of process wait for");
      return ERROR_CODE;
    } catch (Exception e) {
      Util.logError(null,"detectUsingSystemdOrNot : exception of execute command ps -p1 | grep -i 'systemd'");
      return ERROR_CODE;
    } finally {
      // Runs on every path; after a failed start both streams are still null and nothing is
      // closed.
      closeStream(os, is);
    }
  }

  private void determineUsingSystemd(InstallerContext ctx, int exitCode) {
    // Only 0 means systemd; grep's no-match status and the -99 error code both give "no".
    if (exitCode == 0) {
      ctx.setVariable("usingSystemd", "yes");
    } else {
      ctx.setVariable("usingSystemd", "no");
    }
  }

  private void determineUsingSystemd(UninstallerContext ctx, int exitCode) {
    if (exitCode == 0) {
      ctx.setVariable("usingSystemd", "yes");
    } else {
      ctx.setVariable("usingSystemd", "no");
    }
  }

  /**
   * Closes nothing unless both streams were obtained; the process's stdin is flushed and closed
   * before its stdout.
   */
  private void closeStream(OutputStream os, InputStream is) {
    if (os == null) return;
    if (is == null) return;
    try {
      os.flush();
      os.close();
      is.close();
    } catch (IOException e) {
      Util.logError(null,"close stream");
    }
  }

  @Override
  public boolean isRollbackSupported() {
    return false;
  }

  @Override
  public void rollback(InstallerContext ctx) {
  }

  @Override
  public boolean uninstall(UninstallerContext ctx) throws UserCanceledException {
    // Detection runs again at uninstall, so the variable reflects the system at that moment rather
    // than at install time.
    int exitCode = detectUsingSystemdOrNot();
    determineUsingSystemd(ctx, exitCode);
    return true;
  }
}
