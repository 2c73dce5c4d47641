/*
 * Stand-in for install4j, the host program that loads this installer code: the registry does
 * not serve its runtime, so this plain replacement holds only what the project calls.
 */
package com.install4j.api.formcomponents;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The screen's form; a component is made the first time its id is asked for. */
public class FormEnvironment {

    private Map<String, FormComponent> components = new LinkedHashMap<String, FormComponent>();

    public FormComponent getFormComponentById(String id) {
        if (!components.containsKey(id)) {
            components.put(id, new FormComponent(id));
        }
        return components.get(id);
    }

    public Collection<FormComponent> getFormComponents() {
        return components.values();
    }
}
