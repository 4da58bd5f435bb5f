// Stand-in for the portal's profile of an iView's properties.
package com.sapportals.portal.prt.component;

public interface IPortalComponentProfile {

	String getProperty(String name);
}
