// Stand-in for the portal's properties of a connection: the user's locale and principal.
package com.sapportals.portal.ivs.cg;

import com.sap.security.api.IPrincipal;
import java.util.Locale;

public class ConnectionProperties {

	public ConnectionProperties(Locale locale, IPrincipal user) {
	}
}
