// Stand-in for the portal's response that an iView writes its page to.
package com.sapportals.portal.prt.component;

public interface IPortalComponentResponse {

	void write(String text);
}
