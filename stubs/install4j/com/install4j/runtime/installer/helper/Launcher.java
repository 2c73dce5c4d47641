/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.runtime.installer.helper;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Plays the installer: [-q|-c] [-u] [-varfile FILE] [-Vname=value]... [-dir DIR] [-checked] CLASS...
 * Each class runs in order on one context: an install action gets init and install, an uninstall
 * action (or any action under -u) init and uninstall, a script the arguments its eval method
 * declares. An action that returns false ends the run with exit status 1.
 */
public class Launcher {

    static {
        // The JDK picks its way of starting processes from os.name the first time one starts:
        // pick it under the machine's own platform, so that a run playing another platform
        // (-Dos.name="Windows 10") still runs the commands the code gives.
        String osName = System.getProperty("os.name");
        String library = System.mapLibraryName("x");
        System.setProperty("os.name", library.endsWith(".dll") ? "Windows" : library.endsWith(".dylib") ? "Mac OS X" : "Linux");
        try {
            Class.forName("java.lang.ProcessImpl");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        System.setProperty("os.name", osName);
    }

    public static void main(String[] args) throws Exception {
        System.exit(run(args, new StandInContext()));
    }

    public static int run(String[] args, StandInContext context) throws Exception {
        boolean uninstall = false;
        boolean checked = false;
        List<String> classes = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-q")) {
                context.unattended = true;
            } else if (args[i].equals("-c")) {
                context.console = true;
            } else if (args[i].equals("-u")) {
                uninstall = true;
            } else if (args[i].equals("-checked")) {
                checked = true;
            } else if (args[i].equals("-dir")) {
                context.setVariable("sys.installationDir", args[++i]);
            } else if (args[i].equals("-varfile")) {
                BufferedReader reader = new BufferedReader(new FileReader(args[++i]));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("=") && !line.trim().startsWith("#")) {
                        context.setVariable(line.trim());
                    }
                }
                reader.close();
            } else if (args[i].startsWith("-V")) {
                context.setVariable(args[i].substring(2));
            } else {
                classes.add(args[i]);
            }
        }

        int status = 0;
        for (String name : classes) {
            Object instance = Class.forName(name).getDeclaredConstructor().newInstance();
            if (instance instanceof Script) {
                runScript((Script) instance, context, checked);
                continue;
            }
            boolean result;
            if (instance instanceof UninstallAction && (uninstall || !(instance instanceof InstallAction))) {
                ((UninstallAction) instance).init(context);
                result = ((UninstallAction) instance).uninstall(context);
            } else {
                ((InstallAction) instance).init(context);
                result = ((InstallAction) instance).install(context);
            }
            System.out.println(name + " -> " + result);
            if (!result) {
                status = 1;
                break;
            }
        }
        context.print();
        return status;
    }

    private static void runScript(Script script, StandInContext context, boolean checked) throws Exception {
        Method eval = null;
        for (Method method : script.getClass().getDeclaredMethods()) {
            if (method.getName().equals("eval")) {
                eval = method;
            }
        }
        Class<?>[] types = eval.getParameterTypes();
        Object[] arguments = new Object[types.length];
        FormEnvironment environment = new FormEnvironment();
        for (int i = 0; i < types.length; i++) {
            if (Context.class.isAssignableFrom(types[i])) {
                arguments[i] = context;
            } else if (JComponent.class.isAssignableFrom(types[i])) {
                arguments[i] = types[i].getDeclaredConstructor().newInstance();
            } else if (types[i] == FormComponent.class) {
                arguments[i] = new FormComponent("component");
            } else if (types[i] == FormEnvironment.class) {
                arguments[i] = environment;
            } else if (types[i] == Console.class) {
                arguments[i] = new Console();
            } else if (types[i] == boolean.class) {
                arguments[i] = Boolean.valueOf(checked);
            }
        }

        System.out.println(script.getClass().getName() + " -> " + script.evaluate(arguments));
        for (Object argument : arguments) {
            if (argument instanceof JComponent) {
                JComponent component = (JComponent) argument;
                System.out.println(component.getClass().getSimpleName() + " enabled=" + component.isEnabled() + " visible=" + component.isVisible()
                        + (component instanceof AbstractButton ? " selected=" + ((AbstractButton) component).isSelected() : ""));
            } else if (argument instanceof FormComponent) {
                System.out.println(argument);
            }
        }
        for (FormComponent component : environment.getFormComponents()) {
            System.out.println(component);
        }
    }
}
