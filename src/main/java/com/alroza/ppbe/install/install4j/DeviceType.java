package com.alroza.ppbe.install.install4j;

/**
 * The power device a Client module watches. The installer variable deviceType holds the ordinal:
 * 0 is the Agent's own UPS, above 0 a Client device, -1 unset.
 */
public enum DeviceType {
	UPS, PDU, ATS
}
