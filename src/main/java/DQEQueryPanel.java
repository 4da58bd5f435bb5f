/*
 * Serves an HTML form with a query field and a field of system aliases. When a nonempty query is
 * submitted, it runs the query over a distributed connection to those systems and prints the
 * result below the form. Both parameters are trimmed, default to empty, and are echoed back into
 * the form escaped. Results appear as preformatted text, with '|' between column names and ','
 * between cell values. Failures print the escaped message and stack trace and are logged, and all
 * JDBC objects are closed in finally. encodeForInputField is shared with DQEQueryDisplay.
 */
import com.sap.portal.services.api.connectorgateway.IConnectorGatewayService;
import com.sap.security.api.IUser;
import com.sapportals.portal.ivs.cg.ConnectionProperties;
import com.sapportals.portal.prt.component.AbstractPortalComponent;
import com.sapportals.portal.prt.component.IPortalComponentRequest;
import com.sapportals.portal.prt.component.IPortalComponentResponse;
import com.sapportals.portal.prt.logger.Level;
import com.sapportals.portal.prt.runtime.PortalRuntime;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * DQEQueryPanel is simple portal component not related to DnR scenarios 
 * and can be used as a shell for testing the DQE (Distributed Query Engine) directly
 */
public class DQEQueryPanel extends AbstractPortalComponent {

	public void doContent(IPortalComponentRequest request,
			IPortalComponentResponse response) {

		
		String queryString = request.getParameter("dqe_query");
		String systems = request.getParameter("systems");
				
		if (queryString == null ) {
			queryString = "";
		} else {
			queryString = queryString.trim();
		}

		if (systems == null) {
			systems = "";
		} else {
			systems = systems.trim();
		}
		
		// The values go inside single-quoted value attributes, so a quote in the query would
		// otherwise end the attribute early; escaping keeps the submitted text intact on
		// redisplay.
		String queryStringEncoded = encodeForInputField(queryString); 		
		String systemsEncoded = encodeForInputField(systems);
		
		response.write("<h2>DQE Query engine SQL Test</h2>");
		response.write("<form >"
				+ "  DQE Query: <input size='150' name='dqe_query' value='" + queryStringEncoded +"' /><br/>"
				+ "Involved systems (comma or space separated): <input size='110' name='systems' value='" + systemsEncoded +"' /><br/>"
				+ "<input type='submit' />" 
				+ "</form>");
		
		Connection con = null;
		Statement statement = null;
		ResultSet result = null;
		try {
			
			// continue only if there is a query to process
			if(queryString.length() > 0){
			
				// Splits on spaces and commas with delimiters dropped, so "SYS1, SYS2" gives
				// ["SYS1", "SYS2"]; runs of delimiters yield no empty names, and an empty field
				// gives an empty alias array.
				List systemsList = new ArrayList();
				StringTokenizer st = new StringTokenizer(systems," ,",false);
				while (st.hasMoreTokens()) {
					String systemName = st.nextToken();
					systemsList.add(systemName);					
				}
				String[] systemAliases = (String[])systemsList.toArray(new String[systemsList.size()]);
	
				IUser user = request.getUser();
				ConnectionProperties conProps = new ConnectionProperties(user
						.getLocale(), user);
	
				IConnectorGatewayService gateway = (IConnectorGatewayService) PortalRuntime
						.getRuntimeResources().getService("com.sap.portal.ivs.connectorservice.connector");
	
				con = gateway.getDistributedConnection(systemAliases, conProps);
	
				statement = con.createStatement();
				// The trimmed query text is executed exactly as entered, and its results depend on
				// the systems named above.
				result = statement.executeQuery(queryString);
			
				writeResultSet(response, result);
				
			}
			
		} catch (Exception e) {
			response.write("Error occured processing your request:<br/>");
			// String.valueOf covers exceptions without a message, since the encoder reads the
			// length of its argument and cannot take null.
			response.write(encodeForInputField(String.valueOf(e.getMessage())));
			response.write("Stacktrace: <br/><pre>");
			// The stack trace is printed into a string first so it can be escaped as a whole
			// before being written into the pre block.
			StringWriter sw = new StringWriter();
			PrintWriter writer = new PrintWriter(sw);
			e.printStackTrace(writer);
			writer.flush();
			response.write(encodeForInputField(sw.toString()));
			
			request.getLogger().log(e, "While processing a request.",
					Level.WARNING);
		} finally {
			// Closed in reverse order of creation; references stay null when the query was empty
			// or an earlier step failed.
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
	 * Same layout as DQEQueryDisplay's output but without links, and here the column names are
	 * escaped as well; an empty result set still prints the header line.
	 */
	private void writeResultSet(IPortalComponentResponse response,
			ResultSet result)
			throws SQLException {

		ResultSetMetaData metaData = result.getMetaData();
		int colCount = metaData.getColumnCount();

		// writing column names first
		response.write("Results of last invocation: <br/>");
		response.write("<PRE>");
		for (int n = 1; n <= colCount; n++) {
			if (n > 1) {
				response.write("|");
			}
			response.write(encodeForInputField(metaData.getColumnName(n)));
		}
		response.write("\r\n");

		while (result.next()) {
			for (int n = 1; n <= colCount; n++) {
				if (n > 1) {
					response.write(",");
				}

				String cellValue = result.getString(n);
				// A SQL NULL is shown as the text "null".
				response.write(encodeForInputField(String.valueOf(cellValue)));
			}

			response.write("\r\n");
		}

		response.write("</PRE>");
	}

	/**
	 * Replaces each of < > & " ' = with its HTML entity and copies every other character
	 * unchanged, so a<b='c' becomes a&lt;b&#61;&#39;c&#39;. Null input fails on the length call,
	 * so callers pass possibly-null values through String.valueOf first.
	 */
	static String encodeForInputField(String string) {
		StringBuffer retVal = new StringBuffer();
		int l = string.length();
		for (int n=0; n < l; n++) {
			char charAt = string.charAt(n);
			String toAppend;
			switch(charAt) { 
				case '<':
					toAppend = "&lt;";
					break;
				case '>':
					toAppend = "&gt;";
					break;
				case '&':
					toAppend = "&amp;";
					break;
				case '"':
					toAppend = "&#34;";
					break;
				case '\'':
					toAppend = "&#39;";
					break;
				case '=':
					toAppend = "&#61;";
					break;
				default:
					toAppend = Character.toString(charAt);
					break;			
			}
			retVal.append(toAppend);
		}
		return retVal.toString();
	} 
	

}
