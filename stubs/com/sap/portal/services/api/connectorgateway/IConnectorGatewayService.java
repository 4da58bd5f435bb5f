// Stand-in for the portal's connector gateway, which opens connections to the DQE.
package com.sap.portal.services.api.connectorgateway;

import com.sapportals.portal.ivs.cg.ConnectionProperties;
import java.sql.Connection;
import java.sql.SQLException;

public interface IConnectorGatewayService {

	Connection getDistributedConnection(String[] systemAliases,
			ConnectionProperties conProps) throws SQLException;
}
