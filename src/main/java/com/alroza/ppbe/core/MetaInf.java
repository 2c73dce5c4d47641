package com.alroza.ppbe.core;

import com.alroza.utility.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The build's revision and builder, as the build records them in the manifest of the jar this
 * class is packaged in. Both are null when the class is not loaded from a jar.
 */
public class MetaInf {
	
	private static MetaInf instance;
	
	private String revision;
	private String builder;
	
	private MetaInf() {
		URL location = MetaInf.class.getProtectionDomain().getCodeSource().getLocation();
		
		if(!location.getPath().endsWith(".jar")) {
			return;
		}
		
		try {
			InputStream input = new URL("jar:" + location + "!/META-INF/MANIFEST.MF").openStream();
			Attributes attributes = new Manifest(input).getMainAttributes();
			input.close();
			
			revision = attributes.getValue("Build-Revision");
			builder = attributes.getValue("Built-By");
		} catch(Exception e) {
			Logger.println(e);
		}
	}
	
	public static synchronized MetaInf getInstance() {
		if(instance == null) {
			instance = new MetaInf();
		}
		
		return instance;
	}
	
	public String getRevision() {
		return revision;
	}
	
	public String getBuilder() {
		return builder;
	}
}
