// Stand-in for the portal's node of an iView, which holds values such as a dropped result set.
package com.sapportals.portal.prt.pom;

public interface INode {

	Object getValue(String name);
}
