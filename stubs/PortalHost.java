// Stand-in for the portal: runs an iView of PORTAL-INF/portalapp.xml as its request, response, profile, node, user and logger.
import com.sap.portal.services.api.connectorgateway.IConnectorGatewayService;
import com.sap.security.api.IUser;
import com.sapportals.portal.ivs.cg.ConnectionProperties;
import com.sapportals.portal.prt.component.AbstractPortalComponent;
import com.sapportals.portal.prt.component.IPortalComponentContext;
import com.sapportals.portal.prt.component.IPortalComponentProfile;
import com.sapportals.portal.prt.component.IPortalComponentRequest;
import com.sapportals.portal.prt.component.IPortalComponentResponse;
import com.sapportals.portal.prt.logger.ILogger;
import com.sapportals.portal.prt.logger.Level;
import com.sapportals.portal.prt.pom.INode;
import com.sapportals.portal.prt.runtime.PortalRuntime;

import java.sql.Connection;
import java.util.Locale;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PortalHost implements IPortalComponentRequest,
		IPortalComponentResponse, IPortalComponentContext,
		IPortalComponentProfile, INode, IUser, ILogger {

	private Properties properties = new Properties();
	private Object dragAndRelateResultSet;
	private StringBuffer page = new StringBuffer();

	public static void main(String[] args) throws Exception {
		System.out.println(run(args));
	}

	public static String run(String... args) throws Exception {
		PortalHost host = new PortalHost();
		NodeList components = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder()
				.parse(PortalHost.class.getResourceAsStream("/PORTAL-INF/portalapp.xml"))
				.getElementsByTagName("component");
		for (int n = 0; n < components.getLength(); n++) {
			Element component = (Element) components.item(n);
			if (component.getAttribute("name").equals(args[0])) {
				NodeList properties = component.getElementsByTagName("property");
				for (int p = 0; p < properties.getLength(); p++) {
					Element property = (Element) properties.item(p);
					host.properties.setProperty(property.getAttribute("name"),
							property.getAttribute("value"));
				}
			}
		}
		String className = host.getParameter("ClassName");
		if (className == null) {
			throw new IllegalArgumentException("No component " + args[0] + " in portalapp.xml");
		}
		for (int n = 1; n < args.length; n++) {
			int equals = args[n].indexOf('=');
			host.properties.setProperty(args[n].substring(0, equals), args[n].substring(equals + 1));
		}

		Connection con = null;
		String droppedQuery = host.getParameter("DragAndRelateResultSet");
		try {
			if (droppedQuery != null) {
				IConnectorGatewayService gateway = (IConnectorGatewayService) PortalRuntime
						.getRuntimeResources().getService("com.sap.portal.ivs.connectorservice.connector");
				con = gateway.getDistributedConnection(new String[0],
						new ConnectionProperties(host.getLocale(), host));
				host.dragAndRelateResultSet = con.createStatement().executeQuery(droppedQuery);
			}
			AbstractPortalComponent iView = (AbstractPortalComponent) Class
					.forName(className).getDeclaredConstructor().newInstance();
			iView.doContent(host, host);
		} finally {
			if (con != null) {
				con.close();
			}
		}
		return host.page.toString();
	}

	/**
	 * Request parameters and profile properties are read from one table here, unlike the portal,
	 * which keeps request parameters apart from an iView's profile properties.
	 */
	public String getParameter(String name) {
		return properties.getProperty(name);
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	public Object getValue(String name) {
		return name.equals("DragAndRelateResultSet") ? dragAndRelateResultSet : null;
	}

	public void write(String text) {
		page.append(text);
	}

	public void log(Throwable throwable, String message, Level level) {
		System.err.println(level + ": " + message);
		throwable.printStackTrace();
	}

	/**
	 * This stub gives the JVM's default locale rather than the signed-in user's own locale.
	 */
	public Locale getLocale() {
		return Locale.getDefault();
	}

	public IUser getUser() {
		return this;
	}

	public ILogger getLogger() {
		return this;
	}

	public IPortalComponentContext getComponentContext() {
		return this;
	}

	public IPortalComponentProfile getProfile() {
		return this;
	}

	public INode getNode() {
		return this;
	}
}
