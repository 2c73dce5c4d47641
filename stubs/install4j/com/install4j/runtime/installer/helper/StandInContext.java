/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.runtime.installer.helper;

import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.WizardContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * The context of one installer run: installer variables in a map, compiler variables from
 * compiler.properties (a system property of the same name overrides one), messages from the
 * project's messages bundle, progress messages printed.
 */
public class StandInContext implements InstallerContext, UninstallerContext, ProgressInterface, WizardContext {

    private Map<String, Object> variables = new TreeMap<String, Object>();
    private Properties compilerVariables = new Properties();
    private List<InstallationComponentSetup> components = new ArrayList<InstallationComponentSetup>();
    private List<String> responseFileVariables = new ArrayList<String>();
    boolean unattended;
    boolean console;

    public StandInContext() throws IOException {
        InputStream input = StandInContext.class.getResourceAsStream("/compiler.properties");
        compilerVariables.load(input);
        input.close();
        // The installer's own folder: the one the command is run from.
        setVariable("sys.installerDir", System.getProperty("user.dir"));
        components.add(new InstallationComponentSetup(getCompilerVariable("ppbe.agent.module.name")));
        components.add(new InstallationComponentSetup("Client"));
        components.add(new InstallationComponentSetup("Center"));
    }

    /** A variable in response-file syntax: name=value, name$Boolean=true, name$Integer=2. */
    public void setVariable(String spec) {
        String name = spec.substring(0, spec.indexOf('='));
        String value = spec.substring(spec.indexOf('=') + 1);
        if (name.endsWith("$Boolean")) {
            setVariable(name.substring(0, name.length() - 8), Boolean.valueOf(value.trim()));
        } else if (name.endsWith("$Integer")) {
            setVariable(name.substring(0, name.length() - 8), Integer.valueOf(value.trim()));
        } else {
            setVariable(name, value);
        }
    }

    public File getInstallationDirectory() {
        Object dir = getVariable("sys.installationDir");
        return dir == null ? null : new File(dir.toString());
    }

    public String getMessage(String key) {
        return ResourceBundle.getBundle("messages").getString(key);
    }

    public String getCompilerVariable(String name) {
        return System.getProperty(name, compilerVariables.getProperty(name));
    }

    public Object getVariable(String name) {
        return variables.get(name);
    }

    public boolean getBooleanVariable(String name) {
        Object value = variables.get(name);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    public boolean isUnattended() {
        return unattended;
    }

    public boolean isConsole() {
        return console;
    }

    public ProgressInterface getProgressInterface() {
        return this;
    }

    public void setDetailMessage(String message) {
        System.out.println("progress: " + message);
    }

    public Collection<InstallationComponentSetup> getInstallationComponents() {
        return components;
    }

    public WizardContext getWizardContext() {
        return unattended || console ? null : this;
    }

    public void setCancelButtonEnabled(boolean enabled) {
        System.out.println("wizard: cancel button enabled=" + enabled);
    }

    public void registerResponseFileVariable(String name) {
        responseFileVariables.add(name);
    }

    /** Every installer variable, the components and the response file variables. */
    void print() {
        for (InstallationComponentSetup component : components) {
            System.out.println(component);
        }
        System.out.println("response file variables: " + responseFileVariables);
        for (Map.Entry<String, Object> entry : variables.entrySet()) {
            System.out.println(entry.getKey() + "=" + entry.getValue());
        }
    }
}
