// Stand-in for the portal's base class of an iView; PortalHost calls its doContent.
package com.sapportals.portal.prt.component;

public abstract class AbstractPortalComponent {

	public abstract void doContent(IPortalComponentRequest request,
			IPortalComponentResponse response);
}
