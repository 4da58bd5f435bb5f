// Replacement of the portal's node factory: links hrnp:SYSTEM/TABLE/COLUMN/VALUE, the value URL-encoded.
package com.sap.portal.unification.hrnpnode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the link text itself, and a null value gives an empty last segment.
 */
public class HRNPNodeFactoryService implements IHRNPNodeFactoryService {

	public IHRNPSource createHRNPSource(String systemAlias, String tableName,
			String columnName, String value) {
		try {
			final String link = "hrnp:" + systemAlias + "/" + tableName + "/"
					+ columnName + "/"
					+ URLEncoder.encode(value == null ? "" : value, "UTF-8");
			return new IHRNPSource() {
				public String getHRNPLink() {
					return link;
				}
			};
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
