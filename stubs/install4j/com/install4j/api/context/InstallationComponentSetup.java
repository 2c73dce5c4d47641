/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api.context;

public class InstallationComponentSetup {

    private String name;
    private boolean selected;

    public InstallationComponentSetup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String toString() {
        return "component " + name + " selected=" + selected;
    }
}
