/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed applications, read from the plain text file named by the system property
 * install4j.registry: one installation a line, "id;version;directory".
 */
public class ApplicationRegistry {

    public static class ApplicationInfo {

        private String id;
        private String version;
        private File installationDirectory;

        ApplicationInfo(String id, String version, File installationDirectory) {
            this.id = id;
            this.version = version;
            this.installationDirectory = installationDirectory;
        }

        public String getVersion() {
            return version;
        }

        public File getInstallationDirectory() {
            return installationDirectory;
        }
    }

    /** Empty, never null, when nothing is registered under the id. */
    public static ApplicationInfo[] getApplicationInfoById(String id) {
        List<ApplicationInfo> found = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : read()) {
            if (info.id.equals(id)) {
                found.add(info);
            }
        }
        return found.toArray(new ApplicationInfo[found.size()]);
    }

    /** True where an installation is registered in the directory. */
    public static boolean isUpdateDirectory(File dir) {
        for (ApplicationInfo info : read()) {
            if (info.installationDirectory.getAbsoluteFile().equals(dir.getAbsoluteFile())) {
                return true;
            }
        }
        return false;
    }

    private static List<ApplicationInfo> read() {
        List<ApplicationInfo> infos = new ArrayList<ApplicationInfo>();
        String registry = System.getProperty("install4j.registry");
        if (registry == null || !new File(registry).exists()) {
            return infos;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(registry));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(";", 3);
                if (fields.length == 3) {
                    infos.add(new ApplicationInfo(fields[0].trim(), fields[1].trim(), new File(fields[2].trim())));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return infos;
    }
}
