// Stand-in for the portal's drag-and-relate source of an object.
package com.sap.portal.unification.hrnpnode;

public interface IHRNPSource {

	String getHRNPLink();
}
