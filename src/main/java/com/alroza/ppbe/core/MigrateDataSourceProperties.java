package com.alroza.ppbe.core;

/**
 * Source and destination of a data source migration, as MigrateDataSource reads them.
 */
public interface MigrateDataSourceProperties {
	
	/**
	 * INTERNAL is the Agent's embedded database under the installation directory; EXTERNAL is a
	 * database reached through its own JDBC driver and URL.
	 */
	enum DATA_SOURCE_TYPE { INTERNAL, EXTERNAL }
	
	interface Property {
		
		DATA_SOURCE_TYPE dsType();
		
		/**
		 * The installation directory for INTERNAL, the JDBC URL for EXTERNAL.
		 */
		String path();
		
		String driverClass();
		
		String username();
		
		String password();
		
		/**
		 * Whether the old logging data is deleted once the migration is done.
		 */
		boolean purge();
	}
	
	Property srcProperty();
	
	Property dstProperty();
}
