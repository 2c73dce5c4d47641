package com.alroza.ppbe.core.xml.modules;

import com.alroza.utility.Logger;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads etc/modules.xml as GenerateModulesXml writes it: a modules root with one module element
 * each, holding name and, for a Client, powerDevice.
 */
public class ModulesFactory {
	
	private static ModulesFactory instance = new ModulesFactory();
	
	public static ModulesFactory getInstance() {
		return instance;
	}
	
	/**
	 * Returns null when the file is missing or cannot be read.
	 */
	public Modules factory(File file) {
		if(!file.exists()) {
			return null;
		}
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = dbf.newDocumentBuilder().parse(file);
			
			Modules modules = new Modules();
			NodeList list = doc.getDocumentElement().getElementsByTagName("module");
			
			for(int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				modules.getModule().add(new Module(getTagValue(element, "name"), getTagValue(element, "powerDevice")));
			}
			
			return modules;
		} catch(Exception e) {
			Logger.println(e);
		}
		
		return null;
	}
	
	private String getTagValue(Element e, String name) {
		NodeList list = e.getElementsByTagName(name);
		
		if(list.getLength() == 0) {
			return null;
		}
		
		return list.item(0).getTextContent().trim();
	}
}
