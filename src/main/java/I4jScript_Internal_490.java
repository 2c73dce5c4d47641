/*
 * Decides whether the path in sys.installationDir has an existing ancestor directory, and returns
 * true when no path is set at all.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_490 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        Object parentDir = context.getVariable("sys.installationDir");
		boolean result = true;
		if (parentDir != null) {
			File file = new File(parentDir.toString());
			// A root path that does not exist yields false, while an existing root skips the loop
			// and keeps true.
			if (file.getParent() == null && !file.exists()) {
				result = false;
			} else {
				// walk up the ancestors until one of them exists
				while (file.getParent() != null) {
					// Only ancestors are tested, never the path itself: for /opt/app/sub it checks
					// /opt/app, then /opt, then /, and it stops at the first one that exists.
					file = new File(file.getParent());
					if (file.exists()) {
						result = true;
						break;
					}
					else {
						result = false;
					}
				}
			}
		}

        return result;
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
