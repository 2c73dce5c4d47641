package com.alroza.ppbe.core.xml.modules;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules listed in etc/modules.xml, in file order.
 */
public class Modules {
	
	private List<Module> module = new ArrayList<Module>();
	
	public List<Module> getModule() {
		return module;
	}
}
