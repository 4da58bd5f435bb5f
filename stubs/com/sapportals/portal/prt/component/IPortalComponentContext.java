// Stand-in for the portal's context of an iView.
package com.sapportals.portal.prt.component;

public interface IPortalComponentContext {

	IPortalComponentProfile getProfile();
}
