/*
 * Builds the license items that describe the running machine, for comparison with licensed values.
 * getExpectedValues joins the subclass's fixed items with a MAC-address item, an IP-address item
 * and an Unlimited expiry item. getServerExpectedValues joins the fixed items with only the expiry
 * item. When an address lookup fails, that item takes the Unlimited marker as its value and keeps
 * the exception message as its error message.
 */
package com.telnorio.t3series.license;

import com.telnorio.t3series.util.NetworkUtils;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExpectedValueAbstract {

	public static final String ITEM_EXPIREDATE = "Expire";
	public static final String ITEM_HWADDRESS = "HWAddr";
	public static final String ITEM_IPADDRESS = "IPAddr";

	static Logger logger = LoggerFactory.getLogger(ExpectedValueAbstract.class);
	public final List<LicenseItem>  getExpectedValues(boolean check) throws IOException{
		
		List<LicenseItem> expectedValues = getFixedLicenseItemValues();
		// Items are added to the list the subclass returns, so getFixedLicenseItemValues must
		// return a modifiable list. If it hands back the same instance each time, the items pile
		// up.
		expectedValues.addAll(getVariableLicenseItemValues(check));
		return expectedValues;
	}
	
	public final List<LicenseItem>  getExpectedValues() throws IOException{
		
		return getExpectedValues(false);
	}

	/**
	 * 코드가 위치한 서버용으로 라이선스 아이템을 생성한다
	 */

	public final List<LicenseItem> getServerExpectedValues() throws IOException {
		List<LicenseItem> expectedValues = getFixedLicenseItemValues();
		expectedValues.add(new ExpireLicenseItem(ITEM_EXPIREDATE,DefaultLicenseItem.UNLIMITED));
		return expectedValues;
	}
	
	protected abstract List<LicenseItem> getFixedLicenseItemValues();

	private URL getClassfileURL() {
		return getClass().getResource(getClass().getSimpleName()+".class");
	}

	protected List<LicenseItem> getVariableLicenseItemValues(boolean check) {

		List<LicenseItem> expectedValues = new Vector<>();

		IntersectionLicenseItem hwAddressItem;
		try {
			// The check flag chooses NetworkUtils.collectAllMacAddress over getMacAddress. Both
			// values are compared later as comma-separated sets.
			hwAddressItem = new IntersectionLicenseItem(ITEM_HWADDRESS,
					check ? NetworkUtils.collectAllMacAddress() : NetworkUtils.getMacAddress());

		} 
		catch (IOException e) {
			logger.info("Exception in extracting network adapter address {}", e.getMessage());

			// The item is still added, so the list always holds a hardware-address entry, with the
			// failure shown only through its error message.
			hwAddressItem = new IntersectionLicenseItem(ITEM_HWADDRESS, DefaultLicenseItem.UNLIMITED);
			hwAddressItem.setErrorMessage(e.getMessage());
		}
		expectedValues.add(hwAddressItem);

		IntersectionLicenseItem ipAddressItem;
		try {
			ipAddressItem = new IntersectionLicenseItem(ITEM_IPADDRESS, NetworkUtils.getIpAddress());
		} 
		catch (UnknownHostException e) {
			logger.info("Exception in extracting IP address {}", e.getMessage());
	
			ipAddressItem = new IntersectionLicenseItem(ITEM_IPADDRESS, DefaultLicenseItem.UNLIMITED);
			ipAddressItem.setErrorMessage(e.getMessage());
		}

		expectedValues.add(ipAddressItem);

		//ExpireLicenseItem로 고정을 시켜준다.
		expectedValues.add(new ExpireLicenseItem(ITEM_EXPIREDATE,DefaultLicenseItem.UNLIMITED));
		

		return expectedValues;
	}


}
