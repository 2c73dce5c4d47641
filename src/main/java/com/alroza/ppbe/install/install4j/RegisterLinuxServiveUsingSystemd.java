/*
 * Installs the daemon as a systemd service. install writes a unit file under /etc/systemd/system
 * that points at the pmasterd executable in the installation directory, then asks systemctl to
 * enable it. Only the file write decides the result: a failed write returns false before enable
 * runs, and the enable command's outcome never changes the return value. Each shell command goes
 * through executeCommand, which launches /bin/sh -c, waits for it and then closes its pipes.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RegisterLinuxServiveUsingSystemd implements InstallAction {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean install(InstallerContext ic) throws UserCanceledException {
        // The path is absolute so ExecStart in the unit holds a full path; for example /opt/app
        // gives ExecStart=/opt/app/pmasterd start.
        String baseDir = ic.getInstallationDirectory().getAbsolutePath();
        if( !writePPBEDServiceUnit(baseDir) ){
            return false;
        }
        // Enabling comes only after the unit file exists, since systemctl enable needs the unit to
        // be present.
        enablePPBEDService();
        return true;
    }

    @Override
    public boolean isRollbackSupported() {
        return false;
    }

    @Override
    public void rollback(InstallerContext ic) {
    }

    private void reloadSystemdDaemon(){
        final List<String> reloadSysD = new ArrayList<String>();
        reloadSysD.add("/bin/sh");
        reloadSysD.add("-c");
        reloadSysD.add("systemctl daemon-reload");
        executeCommand(reloadSysD);
    }

    private void enablePPBEDService(){
        final List<String> enablePPBEDService = new ArrayList<String>();
        enablePPBEDService.add("/bin/sh");
        enablePPBEDService.add("-c");
        enablePPBEDService.add("systemctl enable pmasterd");
        executeCommand(enablePPBEDService);
    }

    /**
     * Runs the argument list as one process with stderr merged into stdout, and waits for it to
     * exit; the exit code is not checked. Any exception, interruption included, is only logged and
     * never reaches the caller.
     */
    private void executeCommand( final List<String> commands ){
        OutputStream out = null;
        InputStream in = null;

        try{
            final ProcessBuilder pb = new ProcessBuilder(commands);
            pb.redirectErrorStream(true);

            final Process process = pb.start();
            out = process.getOutputStream();
            in = process.getInputStream();

            process.waitFor();
        }catch( final Exception e ){
            Util.logError(null, "exception of execute command");
        }finally{
            closeStream(out, in);
        }
    }

    /**
     * Closes the pipes only when both are non-null; if start failed before either was obtained,
     * there is nothing to close.
     */
    private void closeStream( OutputStream out, InputStream in ){
        if( out == null ){
            return;
        }
        if( in == null ){
            return;
        }

        try{
            out.flush();
            out.close();
            in.close();
        }catch( final IOException e ){
            Util.logError(null, "exception of close stream");
        }
    }

    private boolean writePPBEDServiceUnit( final String baseDir ){
        // The unit goes to /etc/systemd/system, which needs root. A failed write is logged with
        // its cause and returns false.
        final String filepath = "/etc/systemd/system"+File.separatorChar+"pmasterd.service";

        final String exe = baseDir+File.separator+"pmasterd";

        final StringBuilder start = new StringBuilder();
        // Type=forking, written below, means systemd expects this start command to fork and exit,
        // and treats the service as up once the parent exits.
        start.append("ExecStart=").append(exe).append(" ").append("start");
        final StringBuilder stop = new StringBuilder();
        stop.append("ExecStop=").append(exe).append(" ").append("stop");

        BufferedWriter writer = null;
        try{
            // The false flag means overwrite, so a reinstall replaces any existing unit instead of
            // appending to it.
            writer = new BufferedWriter(new FileWriter(filepath, false));
            writer.write("[Unit]");
            writer.newLine();
            writer.write("Description=PowerMaster");
            writer.newLine();
            writer.write("After=network.target");
            writer.newLine();
            writer.newLine();
            writer.write("[Service]");
            writer.newLine();
            writer.write("Type=forking");
            writer.newLine();
            writer.write(start.toString());
            writer.newLine();
            writer.write(stop.toString());
            writer.newLine();
            // Restart=always has systemd restart the daemon whenever it exits, and the User and
            // Group lines run it as root.
            writer.write("Restart=always");
            writer.newLine();
            writer.write("User=root");
            writer.newLine();
            writer.write("Group=root");
            writer.newLine();
            writer.newLine();
            writer.write("[Install]");
            writer.newLine();
            writer.write("WantedBy=multi-user.target");
            writer.newLine();
            // Flushing inside the try makes a late write error surface here as an IOException and
            // return false; the finally block closes the writer on both paths.
            writer.flush();
        }catch( final IOException e ){
            Util.logError(null, "exception of writing line into file: " + e.getMessage());
            return false;
        }finally{
            closeBufferedWriter( writer );
        }
        return true;
    }

    /**
     * The null check covers a FileWriter constructor failure, where writer was never assigned;
     * close errors are logged, not returned.
     */
    private void closeBufferedWriter( final BufferedWriter writer ){
        if( writer == null ){
            return;
        }
        try{
            writer.close();
        }catch( final IOException e ){
            Util.logError(null, "exception of closing writer");
        }
    }
}
