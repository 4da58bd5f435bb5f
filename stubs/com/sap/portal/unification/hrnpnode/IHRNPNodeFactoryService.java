// Stand-in for the portal's factory of drag-and-relate sources.
package com.sap.portal.unification.hrnpnode;

public interface IHRNPNodeFactoryService {

	IHRNPSource createHRNPSource(String systemAlias, String tableName,
			String columnName, String value);
}
