// Stand-in for the portal's reader of a stored attribute's comma separated values.
package com.sap.portal.pcm.admin.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AttributeValueList {

	public static List stringToValueList(String values) {
		List valueList = new ArrayList();
		if (values != null) {
			StringTokenizer st = new StringTokenizer(values, ",");
			while (st.hasMoreTokens()) {
				String value = st.nextToken().trim();
				if (value.length() > 0) {
					valueList.add(value);
				}
			}
		}
		return valueList;
	}
}
