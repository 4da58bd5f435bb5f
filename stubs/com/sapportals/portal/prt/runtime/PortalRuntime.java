// Stand-in for the portal runtime: serves the DQE replacement and the node factory by their names.
package com.sapportals.portal.prt.runtime;

import com.sap.portal.services.api.connectorgateway.DistributedQueryEngine;
import com.sap.portal.unification.hrnpnode.HRNPNodeFactoryService;

public class PortalRuntime implements IPortalRuntimeResources {

	public static IPortalRuntimeResources getRuntimeResources() {
		return new PortalRuntime();
	}

	public Object getService(String name) {
		if (name.equals("com.sap.portal.ivs.connectorservice.connector")) {
			return new DistributedQueryEngine();
		}
		if (name.equals("com.sap.portal.unification.utils.HRNPNodeFactoryService")) {
			return new HRNPNodeFactoryService();
		}
		return null;
	}
}
