package com.alroza.ppbe.core.xml.modules;

/**
 * One module entry of etc/modules.xml.
 */
public class Module {
	
	private String name;
	private String powerDevice;
	
	Module(String name, String powerDevice) {
		this.name = name;
		this.powerDevice = powerDevice;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Null when the entry has no powerDevice element.
	 */
	public String getPowerDevice() {
		return powerDevice;
	}
}
