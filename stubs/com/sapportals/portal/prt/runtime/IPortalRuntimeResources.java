// Stand-in for the portal's registry of services.
package com.sapportals.portal.prt.runtime;

public interface IPortalRuntimeResources {

	Object getService(String name);
}
