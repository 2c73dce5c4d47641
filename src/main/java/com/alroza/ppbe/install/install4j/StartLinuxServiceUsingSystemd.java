/*
 * Starts the pmasterd systemd service during installation by running systemctl start through
 * /bin/sh -c; install returns true whatever the command does.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StartLinuxServiceUsingSystemd implements InstallAction {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean install(InstallerContext ic) throws UserCanceledException {
        startPPBEDService();
        return true;
    }

    @Override
    public boolean isRollbackSupported() {
        return false;
    }

    @Override
    public void rollback(InstallerContext ic) {
    }

    private void startPPBEDService(){
        final List<String> enablePPBEDService = new ArrayList<String>();
        enablePPBEDService.add("/bin/sh");
        enablePPBEDService.add("-c");
        enablePPBEDService.add("systemctl start pmasterd");
        executeCommand(enablePPBEDService);
    }

    /**
     * Launches the command with stderr merged into stdout and returns right after the launch.
     * There is no waitFor, so the exit status is never read and failures after startup go
     * unreported. Launch exceptions are only logged.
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
        }catch( final Exception e ){
            Util.logError(null, "exception of execute command");
        }finally{
            closeStream(out, in);
        }
    }

    /**
     * Both pipes are closed only when both are non-null.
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

}
