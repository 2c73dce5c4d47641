/*
 * On Linux, rewrites the pmasterd script in the installation directory so that an init header
 * suited to the detected distribution follows its shebang line. install reads /proc/version and
 * uname -a through executeCmds and maps the text to one of the OS_ constants. It then copies the
 * script line by line into a temp file, inserting the header, and replaces the original with the
 * temp file. On other systems nothing changes, and for an unrecognized distribution the script is
 * copied unchanged. install returns true after both success and I/O errors, which are only
 * printed.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Updates the startup script depending on the distribution.
 * Linux systems only.
 */
public class UpdateServiceScript implements InstallAction {
    /**
     * These are the distribution codes chosen in install; the value -1 means unknown and adds no
     * header.
     */
    public static final int OS_ESX = 0;
    public static final int OS_ESXI = 1;
    public static final int OS_UBUNTU = 2;
    public static final int OS_FEDORA = 3;
    public static final int OS_REDHAT = 4;

    /**
     * Updates the startup script 
     *
     * @param context - the installer context
     * @return true
     */

    public boolean install(InstallerContext context) throws UserCanceledException {
        String os = System.getProperty("os.name");
        String platform = os.toLowerCase();
        // os.name is lowercased first, so a value such as "Linux" matches.
        if (!platform.startsWith("linux")) {
            return true;
        }

        String linux_ver = readLinuxVersion();
        // Lowercased so the substring checks below ignore case; executeCmds returns an empty
        // string rather than null on failure, so no null reaches this call.
        linux_ver = linux_ver.toLowerCase();

        String uname_ver = readLinuxUnameVersion();
        uname_ver = uname_ver.toLowerCase();

        // The checks below run in order and the first match wins. Text with "esx" but not "esxi"
        // is ESX; otherwise "ubuntu", then "fedora", then "red hat" are tried. For example,
        // /proc/version text holding "ubuntu" yields OS_UBUNTU, while text with only "esxi" stays
        // -1.
        int osNo = -1; // default, unknown

        // check for os version from /proc/version
        if (linux_ver.indexOf("esx") != -1 && linux_ver.indexOf("esxi") == -1)
            osNo = OS_ESX;
        else if (linux_ver.indexOf("ubuntu") != -1)
            osNo = OS_UBUNTU;
        else if (linux_ver.indexOf("fedora") != -1)
            osNo = OS_FEDORA;
        else if (linux_ver.indexOf("red hat") != -1) {
            // A Red Hat kernel whose uname output contains "vma" is classed as ESXI instead of
            // REDHAT.
            if (uname_ver.indexOf("vma") == -1)
                osNo = OS_REDHAT;
            else
                osNo = OS_ESXI;
        }


        /**
         * Retrieve installation directory
         */
        String install_dir = context.getInstallationDirectory().getAbsolutePath();
        String separator = System.getProperty("file.separator");

        // The script is <installdir>/pmasterd, and the rewrite goes to pmasterd-tmp beside it.
        String filename = install_dir + separator + "pmasterd";
        String tmpfilename = filename + "-tmp";
        File scriptFile = new File(filename);
        File tmpFile = new File(tmpfilename);

        try{
            BufferedReader reader = new BufferedReader(new FileReader(scriptFile));
            BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));
            String line = "";
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.newLine();
                // The header is written right after each line exactly equal to "#!/bin/sh", so it
                // lands after the shebang. A script without that exact line, for example one
                // starting "#!/bin/bash", is copied with no header.
                if (line.equals("#!/bin/sh")) {
                    // ESX, Red Hat, ESXi and Fedora share the chkconfig header and Ubuntu gets the
                    // LSB header; the unknown value matches no case and adds nothing.
                    switch (osNo) {
                        case OS_ESX:
                        case OS_REDHAT:
                        case OS_ESXI:
                        case OS_FEDORA:
                            writeRedHatStartup(writer);
                            break;
                        case OS_UBUNTU:
                            writeDebianStartup(writer);
                            break;
                    } // switch
                }
            }
            reader.close();
            writer.flush();
            writer.close();

            // The original is deleted before the temp file is renamed onto its name; the boolean
            // results of both calls are not checked.
            scriptFile.delete();
            tmpFile.renameTo(new File(filename));
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }

        // Returns true even when the copy failed, so these errors never stop the installer.
        return true;
    }

    /**
     * Determine whether this action supports rolling back after it has been executed.
     *
     * @return <code>false</code> as rollbacks are not supported
     */
    public boolean isRollbackSupported() {
        return false;
    }

    /**
     * A rollback operation. This is not used because isRollbackSupported()
     * returns false. This method is therefore not called at all.
     *
     * @param context - the installer context
     */
    public void rollback(InstallerContext context) {
        // no-op
    }

    /**
     * Initializes this action.
     *
     * @param context the Context instance that exposes the properties that are used for variable resolving
     */
    public void init(Context context) {
    }

    /**
     * Writes a chkconfig header: the service is enabled in runlevels 2 to 5, with start and stop
     * priority 99.
     */
    private void writeRedHatStartup( BufferedWriter bw ) throws IOException
    {
        bw.write("#");
        bw.newLine();
        bw.write("# chkconfig: 2345 99 99");
        bw.newLine();
        bw.write("#");
        bw.newLine();
        bw.write("# description: PowerMaster Service monitors and controls the UPS.");
        bw.newLine();
        bw.write("#");
        bw.newLine();

    }

    /**
     * Writes an LSB init info block for Debian-style tools: the service starts in runlevels 2 to
     * 5, stops in 0, 1 and 6, and has no required dependencies.
     */
    private void writeDebianStartup( BufferedWriter bw) throws IOException
    {
        bw.write("#");
        bw.newLine();
        bw.write("# Copyright (C) 2006-2018 All Rights Reserved.");
        bw.newLine();
        bw.write("#");
        bw.newLine();
        bw.write("### BEGIN INIT INFO");
        bw.newLine();
        bw.write("# Provides: pmasterd");
        bw.newLine();
        bw.write("# Required-Start:");
        bw.newLine();
        bw.write("# Required-Stop:");
        bw.newLine();
        bw.write("# Default-Start: 2 3 4 5");
        bw.newLine();
        bw.write("# Default-Stop: 0 1 6");
        bw.newLine();
        bw.write("# Short-Description: PowerMaster service");
        bw.newLine();
        bw.write("# Description: PowerMaster Service monitors and controls the UPS.");
        bw.newLine();
        bw.write("### END INIT INFO");
        bw.newLine();
    }

     private String readLinuxVersion(){
        return executeCmds("/bin/cat /proc/version");
    }

     private String readLinuxUnameVersion(){
         return executeCmds("/bin/uname -a");
     }

     /**
      * Runs the command through Runtime.exec, which splits it on whitespace, and collects stdout
      * byte by byte, casting each byte to a char. It then waits for the process to exit. On
      * IOException it returns an empty string; on interruption it returns whatever was read.
      */
     private String executeCmds( String command )
     {
        String results="";
        try{
            Process p = Runtime.getRuntime().exec(command);

            BufferedInputStream in = new BufferedInputStream(p.getInputStream());
            int c;
            StringBuffer sb = new StringBuffer();
            while((c= in.read()) !=-1)
                sb.append((char)c);
            results= sb.toString();
            in.close();
            p.getOutputStream().close();
            p.getErrorStream().close();
            p.waitFor();
        }catch(IOException e){
            e.printStackTrace();
            results = "";
        }catch(InterruptedException e){
            e.printStackTrace();
        }
        return results;
    }

}
