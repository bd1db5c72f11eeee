/*
 * Supplies the values a license must match for this server: the server id, product and version,
 * each wrapped as an IntersectionLicenseItem. The product and version are fixed at construction,
 * while the server id is set later through setServerId.
 */
package com.telnorio.t3series.simpleserver.license;

import com.telnorio.t3series.license.ExpectedValueAbstract;
import com.telnorio.t3series.license.IntersectionLicenseItem;
import com.telnorio.t3series.license.LicenseItem;

import java.util.List;
import java.util.Vector;

public class ServerLicenseValue extends ExpectedValueAbstract {
// ===========================================================================================
// members
// -------------------------------------------------------------------------------------------	
	private String serverId;
	
	private final String product;
	private final String version;
	
// ===========================================================================================
// methods
// -------------------------------------------------------------------------------------------	
	public ServerLicenseValue(String product, String version) {
		this.product = product;
		this.version = version;
	}
	
	@Override
	public List<LicenseItem> getFixedLicenseItemValues() {
		// A new list is built on each call, so a later setServerId shows up in the next call.
		List<LicenseItem> licenseValues = new Vector<LicenseItem>();
		
		licenseValues.add(new IntersectionLicenseItem("ServerId", serverId));
		licenseValues.add(new IntersectionLicenseItem("Product", product));
		licenseValues.add(new IntersectionLicenseItem("Version", version));
		
		return licenseValues;
	}
	
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	
}
