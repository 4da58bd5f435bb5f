// Stand-in for the portal's user.
package com.sap.security.api;

import java.util.Locale;

public interface IUser extends IPrincipal {

	Locale getLocale();
}
