/*
 * Renders the rows of one table as preformatted text, where each cell is followed by a
 * drag-and-relate link; the table is named by the first value of the iView's MainObject profile
 * property. doContent splits that value into a system alias and a table name. It then takes a
 * result set already stored on the request node under DragAndRelateResultSet, or else queries the
 * table through a distributed connection from the connector gateway, and hands the rows to
 * writeResultSet. Exceptions are written to the response and logged, and the JDBC objects are
 * closed in finally.
 */
import com.sap.portal.pcm.admin.util.AttributeValueList;
import com.sap.portal.services.api.connectorgateway.IConnectorGatewayService;
import com.sap.portal.unification.hrnpnode.IHRNPNodeFactoryService;
import com.sap.portal.unification.hrnpnode.IHRNPSource;
import com.sap.security.api.IUser;
import com.sapportals.portal.ivs.cg.ConnectionProperties;
import com.sapportals.portal.prt.component.AbstractPortalComponent;
import com.sapportals.portal.prt.component.IPortalComponentProfile;
import com.sapportals.portal.prt.component.IPortalComponentRequest;
import com.sapportals.portal.prt.component.IPortalComponentResponse;
import com.sapportals.portal.prt.logger.Level;
import com.sapportals.portal.prt.runtime.PortalRuntime;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * DQEQueryDisplay class intended to display iview in drag and relate scenario
 * in integration of the dragable contents into the end user iview.
 * 
 * Main object that the iview knows about is obtained by reading its properties.
 * Based on its value the class is able to determine, where is the main object
 * located and returns to the response writer link objects in format that is
 * recognized by the portal and enables drag and relate features.
 * 
 */
public class DQEQueryDisplay extends AbstractPortalComponent {

	public void doContent(IPortalComponentRequest request,
			IPortalComponentResponse response) {

		IPortalComponentProfile profile = request.getComponentContext()
				.getProfile();
		String mainObjectProfileProperty = profile
				.getProperty("com.sap.portal.iview.MainObject");

		// The property may hold several values, but only the first is used below; an empty list
		// ends the request with a plain message instead.
		List objectsList = AttributeValueList
				.stringToValueList(mainObjectProfileProperty);

		if (objectsList.size() == 0) {
			response
					.write("iView hasn't got the MainObject property set. Cannot display anything.");
			return;
		}

		// The value must contain a dot: text before the first dot is the system alias and the rest
		// is the table, so "SYS1.ORDERS" gives alias "SYS1" and table "ORDERS", while
		// "SYS1.DB.ORDERS" keeps "DB.ORDERS" as the table.
		String mainObject = (String) objectsList.get(0);
		int firstDotIndex = mainObject.indexOf('.');
		String systemAlias = mainObject.substring(0, firstDotIndex);
		String tableName = mainObject.substring(firstDotIndex + 1);

		Connection con = null;
		Statement statement = null;
		ResultSet result = null;
		try {
			// A result set left on the node by an earlier step is used as is; only when none is
			// present is a connection opened, so con and statement can stay null here.
			result = (ResultSet) request.getNode().getValue("DragAndRelateResultSet"); 
			
			if (result == null) {
				String[] systemAliases = { systemAlias };
	
				IUser user = request.getUser();
				ConnectionProperties conProps = new ConnectionProperties(user
						.getLocale(), user);
	
				IConnectorGatewayService gateway = (IConnectorGatewayService) PortalRuntime
						.getRuntimeResources().getService("com.sap.portal.ivs.connectorservice.connector");
	
				con = gateway.getDistributedConnection(systemAliases, conProps);
	
				statement = con.createStatement();
				// The whole MainObject string, alias prefix included, is used as the table name in
				// the query.
				result = statement.executeQuery("Select * from " + mainObject);
			}
			
			writeResultSet(response, systemAlias, tableName, result);
		} catch (Exception e) {
			response.write("Error occured processing your request:<br/>");
			response.write(e.getMessage());
			request.getLogger().log(e, "While processing a request.",
					Level.WARNING);
		} finally {
			// Closed in reverse order of creation; each reference is null when its step was not
			// reached or, for statement and connection, when the rows came from the node.
			try {
				if (result != null) {
					result.close();
				}

				if (statement != null) {
					statement.close();
				}

				if (con != null) {
					con.close();
				}
			} catch (SQLException e2) {
				e2.printStackTrace();
			}

		}
	}

	/**
	 * Writes column names separated by '|' and then one line per row with cells separated by ','.
	 * Each cell is its escaped text followed by an anchor wrapping a drag icon, whose href is the
	 * HRNP link built from alias, table, column name and raw cell value. JDBC column indices start
	 * at 1.
	 */
	private void writeResultSet(IPortalComponentResponse response,
			String systemAlias, String tableName, ResultSet result)
			throws SQLException {
		IHRNPNodeFactoryService nodeFactory = (IHRNPNodeFactoryService) PortalRuntime
				.getRuntimeResources().getService(
						"com.sap.portal.unification.utils.HRNPNodeFactoryService");

		ResultSetMetaData metaData = result.getMetaData();
		int colCount = metaData.getColumnCount();

		// writing column names first
		response.write("<PRE>");
		for (int n = 1; n <= colCount; n++) {
			if (n > 1) {
				response.write("|");
			}
			response.write(metaData.getColumnName(n));
		}
		response.write("\r\n");

		while (result.next()) {
			for (int n = 1; n <= colCount; n++) {
				if (n > 1) {
					response.write(",");
				}

				String cellValue = result.getString(n);
				// String.valueOf turns a SQL NULL into the text "null" for display, while the HRNP
				// source below receives the raw value.
				response.write(DQEQueryPanel.encodeForInputField(String.valueOf(cellValue)));
				IHRNPSource source = nodeFactory.createHRNPSource(systemAlias,
						tableName, metaData.getColumnName(n), cellValue);
				response
						.write("<a onclick=\"event.returnValue=false\" href=\""
								+ DQEQueryPanel.encodeForInputField(source.getHRNPLink()) + "\">");
				response
						.write("<img border=\"0\" src=\"/irj/portalapps/com.sap.portal.applications.enterprise.iviews/images/drag_icon.gif\" />");
				response.write("</a>");

			}

			response.write("\r\n");
		}

		response.write("</PRE>");
	}

}
