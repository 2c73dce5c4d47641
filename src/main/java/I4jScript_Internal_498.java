/*
 * Checks whether a logo.gif file sits directly in the installer's directory.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_498 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // toString is called on the value, so sys.installerDir must be set or this throws
        // NullPointerException.
        String installerDir = context.getVariable("sys.installerDir").toString();
        // With an installer dir of /tmp/setup on Unix this builds /tmp/setup/logo.gif.
        String file = installerDir+File.separatorChar+"logo.gif";
        return new File(file).exists();
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
