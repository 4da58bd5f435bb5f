// Replacement of the DQE: the database that dqe.url names, each system alias a schema of it.
package com.sap.portal.services.api.connectorgateway;

import com.sapportals.portal.ivs.cg.ConnectionProperties;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Ignores conProps, and closes the connection and throws SQLException at the first alias with no
 * matching schema.
 */
public class DistributedQueryEngine implements IConnectorGatewayService {

	public Connection getDistributedConnection(String[] systemAliases,
			ConnectionProperties conProps) throws SQLException {
		Connection con = DriverManager.getConnection(System.getProperty(
				"dqe.url", "jdbc:h2:./dqe"));
		PreparedStatement statement = con
				.prepareStatement("SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = UPPER(?)");
		for (int n = 0; n < systemAliases.length; n++) {
			statement.setString(1, systemAliases[n]);
			if (!statement.executeQuery().next()) {
				con.close();
				throw new SQLException("Unknown system alias: " + systemAliases[n]);
			}
		}
		statement.close();
		return con;
	}
}
