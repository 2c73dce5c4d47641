/*
 * Shared constants for the product: module directory names, XML file names, network ports and
 * sizes, product naming, key strings and device bank IDs. The two getters are its only behaviour;
 * each reads a field from the MetaInf singleton on every call.
 */
package com.alroza.ppbe.core;

public class Property {

	/* Properties for package */
	public static final String AGENT_MODULE 	= "agent";
	/**
	 * The installer uses the agent name above as a directory name, building etc/agent/ under the
	 * installation directory.
	 */
	public static final String SLAVE_MODULE 	= "client";
	public static final String CENTER_MODULE 	= "center";
	
	public static final String LOGIN_XML 		= "login.xml";
	public static final String IP_LIST_XML 		= "ip_list.xml";
		
	public static final int GENERAL_HTTP_PORT 	= 80;
	/**
	 * HTTP_PORT and UDP_PORT share one number, which works because TCP and UDP ports are separate
	 * spaces.
	 */
	public static final int HTTP_PORT 			= 3052;
	public static final int UDP_PORT 			= 3052;
	public static final int PDNC_PORT 			= 53566;
	/**
	 * 65507 is the largest UDP payload over IPv4: 65535 minus an 8-byte UDP header and a 20-byte
	 * IP header.
	 */
	public static final int MAX_PACKET_SIZE 	= 65507;
		
	public static final String LOOPBACK_ADDRESS 	= "127.0.0.1";
	public static final String VERSION 				= "1.2";
	public static final String COMPONENT_VERSION 	= "1.2";
	
	/**
	 * Delegates to MetaInf each time, so nothing is cached here.
	 */
	public static String getBuildRevision() {
	    return MetaInf.getInstance().getRevision();
	}
	
	public static String getBuilder() {
	    return MetaInf.getInstance().getBuilder();
	}
	
	public static final String PRODUCT_SERIAL 		= "Power";
	public static final String PRODUCT_EDITION 		= "Master";
	public static final String PRODUCT_NAME 		= "PowerMaster";
	public static final String PRODUCT_SHORT_NAME 	= "PowerMaster";
	public static final String COMPANY_NAME			= "";
	public static final String POWER_SYSTEM_NAME 	= "Power Device";
	public static final String BATTERY_BACKUP_NAME 	= "UPS";
	
	public static final String ENCRYPTION_KEY 		= "powermaster.encryption.key";
	public static final String XML_PROTOCOL_VERSION = "1.3";
	public static final String IS_USER_VALID 		= "isUserValid";
	public static final String USER_INVALID 		= "invalid";
	public static final String SSL_RANDOM_ID 		= "sslRandomId";
	public static final String SERVER_NAME 			= "serverAddress";
	public static final String PASSWORD_CHANGED 	= "passwordChanged";
	public static final String RMC_CLIENT_PROTOCOL_VERSION = "1.1";
	public static final String SSL_CERT_PASSWORD 	= "<ssl-cert-password>";
	public static final String SSL_CERT_ALIAS 		= "pmasterdefaulttrustca";

	public static final int BANK_CL_ID 				= 1;
	public static final int BANK_NCL1_ID 			= 2;
	public static final int BANK_NCL2_ID 			= 3;
	public static final int SHUTDOWN_EXTRA_DELAY_TIME = 120;
	
	/**
	 * Apache Struts keeps the user's Locale under this session attribute name.
	 */
	public static final String STRUTS_LOCALE_KEY 	= "org.apache.struts.action.LOCALE";
	
	public static final int MAX_DEVICE_AMOUNT 				= 10000;
	
	public final static String EVENT_VIEWER_ID =  "2485";
}
