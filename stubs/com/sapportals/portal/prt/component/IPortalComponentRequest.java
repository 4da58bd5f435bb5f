// Stand-in for the portal's request to an iView.
package com.sapportals.portal.prt.component;

import com.sap.security.api.IUser;
import com.sapportals.portal.prt.logger.ILogger;
import com.sapportals.portal.prt.pom.INode;

public interface IPortalComponentRequest {

	String getParameter(String name);

	IUser getUser();

	ILogger getLogger();

	IPortalComponentContext getComponentContext();

	INode getNode();
}
