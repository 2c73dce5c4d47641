/*
 * Turns an XML log file into rows of an H2 database. excute parses the file with external entities
 * and external DTD loading turned off, then opens the database. It passes each element child of
 * the root to insertRow, which creates or widens the table named after the element and inserts one
 * row of text values. The first failing row stops the conversion, but rows already inserted stay,
 * because the connection keeps JDBC's default auto-commit.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Logger;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts the Client's old logs.xml into its H2 database. Each element under the root is a row
 * of the table named after it; its attributes and child elements are the columns, as text.
 */
public class MigrateXmlToDb {
	
	/**
	 * src is the logs.xml file, dest the database path without its .mv.db suffix. Errors are
	 * logged, not thrown.
	 */
	public void excute(String src, String dest) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = dbf.newDocumentBuilder().parse(new File(src));
			
			// Without IFEXISTS, H2 creates the database file when it does not exist yet.
			Connection conn = DriverManager.getConnection("jdbc:h2:" + dest, "sa", "");
			
			try {
				NodeList rows = doc.getDocumentElement().getChildNodes();
				
				for(int i = 0; i < rows.getLength(); i++) {
					// Whitespace and comment nodes between rows are skipped; only elements become
					// rows.
					if(rows.item(i).getNodeType() == Node.ELEMENT_NODE) {
						insertRow(conn, (Element) rows.item(i));
					}
				}
			} finally {
				conn.close();
			}
		} catch(Exception e) {
			Logger.println(e);
		}
	}
	
	private void insertRow(Connection conn, Element row) throws Exception {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		
		NamedNodeMap attributes = row.getAttributes();
		for(int i = 0; i < attributes.getLength(); i++) {
			names.add(attributes.item(i).getNodeName());
			values.add(attributes.item(i).getNodeValue());
		}
		
		NodeList children = row.getChildNodes();
		for(int i = 0; i < children.getLength(); i++) {
			if(children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				names.add(children.item(i).getNodeName());
				values.add(children.item(i).getTextContent());
			}
		}
		
		// Double quotes keep the tag's case in H2, so an event element fills table "event", not
		// EVENT.
		String table = "\"" + row.getTagName() + "\"";
		Statement stmt = conn.createStatement();
		// The table starts with no columns and each row adds the ones it needs, so a later row
		// with a new attribute or child widens the table, and earlier rows hold null there.
		stmt.executeUpdate("CREATE TABLE IF NOT EXISTS " + table + " ()");
		
		StringBuffer columns = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		for(int i = 0; i < names.size(); i++) {
			String column = "\"" + names.get(i) + "\"";
			// Every column is VARCHAR. For an event element with attribute time and child message,
			// the columns are "time" then "message", and the insert reads INSERT INTO "event"
			// ("time", "message") VALUES (?, ?).
			stmt.executeUpdate("ALTER TABLE " + table + " ADD COLUMN IF NOT EXISTS " + column + " VARCHAR");
			
			if(i > 0) {
				columns.append(", ");
				marks.append(", ");
			}
			columns.append(column);
			marks.append("?");
		}
		stmt.close();
		
		PreparedStatement insert = conn.prepareStatement("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")");
		// values holds attribute values first, then child texts, in the same order names was
		// filled, so parameter i + 1 matches column i.
		for(int i = 0; i < values.size(); i++) {
			insert.setString(i + 1, values.get(i));
		}
		insert.executeUpdate();
		insert.close();
	}
}
