/*
 * Builds the list of license items this installation presents for checking. getExpectedValues
 * joins the subclass's fixed items with the variable ones gathered here: network hardware address,
 * IP address, the directory or jar the subclass was loaded from, and an Unlimited expiry.
 * getServerExpectedValues joins the fixed items with the expiry only. The subclass's fixed list
 * must be mutable, because both methods append to it.
 */
package com.telnorio.t3series.license;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExpectedValueAbstract {
	
	public static final String ITEM_EXPIREDATE = "Expire";
	public static final String ITEM_LIBDIR = "DIR";
	public static final String ITEM_HWADDRESS = "HWAddr";
	public static final String ITEM_IPADDRESS = "IPAddr";
	
	static Logger logger = LoggerFactory.getLogger(ExpectedValueAbstract.class);
	
	/**
	 * check is passed on to the variable items; true gathers the hardware address of every adapter
	 * instead of one.
	 */
	public final List<LicenseItem> getExpectedValues(boolean check) throws IOException {
		List<LicenseItem> expectedValues = getFixedLicenseItemValues();
		expectedValues.addAll(getVariableLicenseItemValues(check));
		return expectedValues;
	}
	
	public final List<LicenseItem> getExpectedValues() throws IOException {
		return getExpectedValues(false);
	}
	
	public final List<LicenseItem> getServerExpectedValues() throws IOException {
		List<LicenseItem> expectedValues = getFixedLicenseItemValues();
		expectedValues.add(new ExpireLicenseItem(ITEM_EXPIREDATE, DefaultLicenseItem.UNLIMITED));
		return expectedValues;
	}
	
	abstract protected List<LicenseItem> getFixedLicenseItemValues();

	/**
	 * 리소스로부터 ExpectedValuAbstract의 Sub Class의 실행 시점의 위치를 리턴한다.  
	 */
	public URL getLibLocation() {
		// getClass() is the runtime subclass, so this locates that subclass's class file. When the
		// class sits inside a jar, the jar file URL is returned instead, and a connection failure
		// falls back to the class file URL.
		URL clsUrl = getClassfileURL();

		if (clsUrl == null) {
			return clsUrl;
		}
		try {
			URLConnection conn =clsUrl.openConnection();

			if (! (conn instanceof JarURLConnection)) {
				return clsUrl;
			} else {
				JarURLConnection connection = (JarURLConnection) conn;
				return connection.getJarFileURL();
			}

		} catch (IOException e) {
			return clsUrl;
		}

	}
	
	/**
	 * The resource is resolved relative to the subclass's own package, by its simple name.
	 */
	private URL getClassfileURL() {
		return getClass().getResource(getClass().getSimpleName() + ".class"); 
	}

	/**
	 * 하드웨어 번호와 아이피 번호, 라이브러리의 설치 위치를 리턴한다.
	 * @param check 네트워크 어댑터의 HW 주소를 추출시 check함이 true 이면 LAN 카드의 HW 주소를 모두 수집한다.
	 */
	protected List<LicenseItem> getVariableLicenseItemValues(boolean check) {
		
		List<LicenseItem> expectedValues = new Vector<LicenseItem>();
		IntersectionLicenseItem hwAddressItem = null;
		try {
			 hwAddressItem = new IntersectionLicenseItem(
					ITEM_HWADDRESS,
					check? NetworkInfo.collectAllMacAddress() : NetworkInfo.getMacAddress()
			);
		} catch (IOException e) {
			logger.info("Exception in extracting network adapter address {}",e);
			// With Unlimited as this side's value, the item then matches only a license whose
			// HWAddr is Unlimited or lists Unlimited among its comma-separated entries.
			hwAddressItem = new IntersectionLicenseItem(ITEM_HWADDRESS, DefaultLicenseItem.UNLIMITED);
			hwAddressItem.setErrorMessage(e.getMessage());
		}
		expectedValues.add(hwAddressItem);

		
		IntersectionLicenseItem ipAddressItem = null;
		try {
			ipAddressItem = new IntersectionLicenseItem(
					ITEM_IPADDRESS,
					NetworkInfo.getIpAddress()
			);
		} catch (UnknownHostException e) {
			logger.info("Exception in extracting IP address {}",e);
			ipAddressItem = new IntersectionLicenseItem(ITEM_IPADDRESS, DefaultLicenseItem.UNLIMITED);
			ipAddressItem.setErrorMessage(e.getMessage());
		}
		expectedValues.add(ipAddressItem);

		URL location = getLibLocation();

		// No DIR item is added when the class file cannot be located, so the directory is then not
		// compared at all.
		if (location != null) {
			IntersectionLicenseItem directoryItem = new IntersectionLicenseItem(
					ITEM_LIBDIR,
					location.getPath()
			);
			expectedValues.add(directoryItem);
			
		}

		// ExpireLicenseItem ignores its own value and checks the licensed date, so Unlimited here
		// only shapes what a seed file records.
		expectedValues.add(new ExpireLicenseItem(ITEM_EXPIREDATE, DefaultLicenseItem.UNLIMITED));
		return expectedValues;
	}
}
