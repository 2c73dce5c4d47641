/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api.formcomponents;

public class FormComponent {

    private String id;
    private boolean enabled = true;

    public FormComponent(String id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String toString() {
        return "form component " + id + " enabled=" + enabled;
    }
}
