// Stand-in for the portal's principal.
package com.sap.security.api;

public interface IPrincipal {
}
