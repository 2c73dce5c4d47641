/*
 * Moves the tables of one JDBC database into another and can empty the old ones. execute opens the
 * source and lists its tables through getTables. Unless getUrl gives the same URL for both sides,
 * it then opens the destination and hands each table to copyRows. Only after every table is copied
 * does it delete the source's rows, and only when purge() is set. connect and getUrl share one
 * rule: INTERNAL means the embedded H2 file under the installation directory, while EXTERNAL uses
 * the given URL, driver and credentials. The destination must already hold tables and columns of
 * the same names, or the inserts fail.
 */
package com.alroza.ppbe.core;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the Agent's logging data from one data source to another over JDBC, and purges the old
 * data when the source asks for it.
 */
public class MigrateDataSource {
	
	/**
	 * Copies the rows of the source's tables into the same tables of the destination when the two
	 * are different databases, then deletes the source's rows when its purge() is true.
	 */
	public void execute(MigrateDataSourceProperties props) throws Exception {
		MigrateDataSourceProperties.Property src = props.srcProperty();
		MigrateDataSourceProperties.Property dst = props.dstProperty();
		
		Connection srcConn = connect(src);
		
		try {
			List<String> tables = getTables(srcConn);
			
			// Equal URLs mean both sides are one database, so copying is skipped, since inserting
			// a table's rows into itself would double them; the purge below still runs.
			if(!getUrl(src).equals(getUrl(dst))) {
				Connection dstConn = connect(dst);
				
				try {
					for(String table : tables) {
						copyRows(srcConn, dstConn, table);
					}
				} finally {
					dstConn.close();
				}
			}
			
			// Reached only after the copy loop ends without an exception, so a failed copy leaves
			// the source rows in place.
			if(src.purge()) {
				Statement stmt = srcConn.createStatement();
				
				for(String table : tables) {
					stmt.executeUpdate("DELETE FROM " + table);
				}
				stmt.close();
			}
		} finally {
			srcConn.close();
		}
	}
	
	private String getUrl(MigrateDataSourceProperties.Property property) {
		if(property.dsType() == MigrateDataSourceProperties.DATA_SOURCE_TYPE.INTERNAL) {
			String fs = File.separator;
			// For path /opt/PM with '/' separators this gives
			// jdbc:h2:/opt/PM/etc/Agent/db/ppbe_130;IFEXISTS=TRUE, and IFEXISTS makes H2 refuse to
			// open a missing file instead of creating an empty one.
			return "jdbc:h2:" + property.path() + fs + "etc" + fs + "Agent" + fs + "db" + fs + "ppbe_130;IFEXISTS=TRUE";
		}
		
		return property.path();
	}
	
	private Connection connect(MigrateDataSourceProperties.Property property) throws Exception {
		if(property.dsType() == MigrateDataSourceProperties.DATA_SOURCE_TYPE.INTERNAL) {
			return DriverManager.getConnection(getUrl(property), "sa", "");
		}
		
		// Loads the named driver class so DriverManager can find it for the URL; the INTERNAL
		// branch above skips this step.
		Class.forName(property.driverClass());
		return DriverManager.getConnection(getUrl(property), property.username(), property.password());
	}
	
	/**
	 * The tables of the connection's own schema, quoted for use in SQL.
	 */
	private List<String> getTables(Connection conn) throws Exception {
		DatabaseMetaData meta = conn.getMetaData();
		String quote = meta.getIdentifierQuoteString();
		List<String> tables = new ArrayList<String>();
		
		// The connection's own catalog and schema narrow the list to its tables. Both type names
		// are asked for because drivers label ordinary tables differently, and views are left out.
		ResultSet rs = meta.getTables(conn.getCatalog(), conn.getSchema(), "%", new String[] {"TABLE", "BASE TABLE"});
		while(rs.next()) {
			// Quoting keeps each name's case and spelling in SQL, so EVENT_LOG becomes "EVENT_LOG"
			// when the quote string is a double quote.
			tables.add(quote + rs.getString("TABLE_NAME") + quote);
		}
		rs.close();
		
		return tables;
	}
	
	private void copyRows(Connection srcConn, Connection dstConn, String table) throws Exception {
		Statement select = srcConn.createStatement();
		ResultSet rs = select.executeQuery("SELECT * FROM " + table);
		ResultSetMetaData columns = rs.getMetaData();
		String quote = dstConn.getMetaData().getIdentifierQuoteString();
		
		StringBuffer names = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		// Column names come from the SELECT * result, so for columns ID and MSG the statement
		// below reads INSERT INTO "EVENT_LOG" ("ID", "MSG") VALUES (?, ?).
		for(int i = 1; i <= columns.getColumnCount(); i++) {
			if(i > 1) {
				names.append(", ");
				marks.append(", ");
			}
			names.append(quote + columns.getColumnName(i) + quote);
			marks.append("?");
		}
		
		PreparedStatement insert = dstConn.prepareStatement("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")");
		while(rs.next()) {
			for(int i = 1; i <= columns.getColumnCount(); i++) {
				// Values pass as the objects the source driver returns, and the destination driver
				// maps their types; rows are inserted one at a time.
				insert.setObject(i, rs.getObject(i));
			}
			insert.executeUpdate();
		}
		
		insert.close();
		rs.close();
		select.close();
	}
}
