/*
 * Loads a license file and decides whether this installation may run. The constructor reads a .txt
 * file into one key/value map, or an XML file into one map per ServerId. checkLicenseSignature
 * compares the license file's bytes with the decrypted signature file and records the result in
 * static state, which checkLicense(expected, serverId) requires before it selects a server's map.
 * That map is compared with the items an ExpectedValueAbstract presents through
 * checkExpectedValues, and getLicenseErrorInformation reports the first item that fails.
 */
package com.telnorio.t3series.license;

import com.telnorio.t3series.framework.ConfigurationException;
import com.telnorio.t3series.framework.configuration.Configuration;
import com.telnorio.t3series.framework.configuration.Configuration.ConfigurationMapUtil;
import com.telnorio.t3series.framework.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.SecurityUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom2.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseChecker {
	private static final String SECURITY_KEY = "<LICENSE_SECURITY_KEY>";
	/**
	 * Separates key and value on each line of a text license, as in Product===>X; LicenseSeedGen
	 * writes lines in the same form.
	 */
	public static final String DELIMITER = "===>";
	public static final String KEY_LICENSE_INFOS = "license-infos";
	public static final String KEY_LICENSE_INFO = "license-info";
	public static final String KEY_SIGNATURE = "signature";

	public static final String KEY_SERVER_ID = "ServerId";
	public static final String KEY_PRODUCT = "Product";
	public static final String KEY_VERSION = "Version";
	public static final String KEY_IPADDRESS = "IPAddr";
	public static final String KEY_HARDWAREADDRESS = "HWAddr";
	public static final String KEY_LIBDIR = "DIR";
	public static final String KEY_EXPIREDATE = "Expire";
	public static final String KEY_INSTANCE_COUNT = "InstanceCount";

	public static final String VALUE_NONE = "NONE";
	public static final String VALUE_UNLIMITED = "Unlimited";
	public static final String VALUE_UNDEFINED = "Undefined";

	/**
	 * Falls back to .. when user.home is unset, so the default files are then read from
	 * ../license/.
	 */
	public static final String HOME = System.getProperty("user.home", "..");
	public static final String LICENSE = HOME + "/license/";


	/**
	 * Positions in the array from getLicenseErrorInformation: the reason or item key, the value
	 * found in the license, and the value this machine expected.
	 */
	public static final int IDX_REASON =0;
	public static final int IDX_FIND =1;
	public static final int IDX_EXPECT =2;

	public static final DateFormat LICENSE_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static final String DEFAULT_LICENSE_CONFIG_FILENAME = "license.txt";
	private static final String DEFAULT_LICENSE_SIG_FILENAME = "license.bin";

	private String licenseConfFilePath;
	private String licenseSigFilePath;

	/**
	 * Text files fill licenseConfigValueMap directly. XML files fill licenseConfigValuesMap keyed
	 * by ServerId, and licenseConfigValueMap stays empty until checkLicense(expected, serverId)
	 * selects an entry.
	 */
	private Map<String, String> licenseConfigValueMap;
	private Map<String, Map<String, String>> licenseConfigValuesMap;

	/**
	 * Static, so shared by every instance in the JVM; the constructor only ever sets isTxtFile to
	 * false, and checkLicenseSignature overwrites isVerifiedSignature on each call.
	 */
	private static boolean isTxtFile = true;
	private static boolean isVerifiedSignature = false;

	Logger logger = LoggerFactory.getLogger(LicenseChecker.class);

	public LicenseChecker() throws IOException, LicenseException {
		this(LICENSE + DEFAULT_LICENSE_CONFIG_FILENAME, LICENSE + DEFAULT_LICENSE_SIG_FILENAME);
	}

	public LicenseChecker(String confFilePath, String sigFilePath) throws IOException, LicenseException {
		this.licenseConfigValueMap = new HashMap<String, String>();
		this.licenseConfigValuesMap = new HashMap<String, Map<String, String>>();
		this.licenseConfFilePath = DEFAULT_LICENSE_CONFIG_FILENAME;
		this.licenseSigFilePath = DEFAULT_LICENSE_SIG_FILENAME;

		this.licenseConfFilePath = confFilePath;
		this.licenseSigFilePath = sigFilePath;

		// The suffix test ignores case, so LICENSE.TXT is also read as text; any other name is
		// parsed as XML.
		if(licenseConfFilePath.toLowerCase().endsWith(".txt")) {
			this.licenseConfigValueMap = readTxtContents(licenseConfFilePath);
		} else {
			isTxtFile = false;
			this.readXmlContents(licenseConfFilePath);
		}
	}

	public final boolean checkLicense(ExpectedValueAbstract expectedValueAbstract, String serverId) throws LicenseException {

		// Returns false unless checkLicenseSignature has already succeeded in this JVM, so that
		// method must be called first.
		if(!isVerifiedSignature) return false;

		this.licenseConfigValueMap = getTargetLicenseConfigValue(serverId);

		if(licenseConfigValueMap == null) {
			logger.error("cannot find license config value of " + serverId);
			return false;
		}

		try {
			if (!checkContents(licenseConfFilePath, expectedValueAbstract)) {
				return false;
			}
		} catch (Exception e) {
			throw new LicenseException(e.getMessage());
		}

		return true;
	}

	private Map<String, String> getTargetLicenseConfigValue(String serverId) {
		// Returns null when no XML entries were loaded, which is always so for a text file. An
		// unknown serverId falls back to the entry whose ServerId is Unlimited.
		if(this.licenseConfigValuesMap.isEmpty()) return null;

		licenseConfigValueMap = licenseConfigValuesMap.get(serverId);

		if(licenseConfigValueMap == null) {
			licenseConfigValueMap = licenseConfigValuesMap.get(VALUE_UNLIMITED);
		}

		return licenseConfigValueMap;
	}

	/**
	 * Content is checked before the signature, so a content mismatch returns false without reading
	 * the signature file.
	 */
	public final boolean checkLicense(ExpectedValueAbstract expectedValueAbstract) throws LicenseException {

		try {
			if (!checkContents(licenseConfFilePath, expectedValueAbstract)) {
				return false;
			}
		} catch (Exception e) {
			throw new LicenseException(e.getMessage());
		}
		return checkLicenseSignature();
	}

	/*
	 * This method is meant to used in Solution License check.
	 * Opposing to the ErrorInfo, this method will return error-message
	 */
	public final String getLicenseErrorMessage(ExpectedValueAbstract expectedValueAbstract) {
		String[] errorInformation = getLicenseErrorInformation(expectedValueAbstract);
		String reason = errorInformation[IDX_REASON];
		String expect = errorInformation[IDX_EXPECT];
		String find = errorInformation[IDX_FIND];

		// Example: {HWAddr, aa, bb} gives "HWAddr : bb is expected, but aa found."; with an empty
		// expected value only the reason is returned.
		String errorMessage = expect.length()>0 ? reason + " : " + expect + " is expected, but " + find + " found."  : reason;
		return errorMessage;
	}

	/*
	 * This method is meant to used in Solution License check.
	 * Opposing to the ErrorMessage, this method will return error-Information
	 */
	public final String[] getLicenseErrorInformation(ExpectedValueAbstract expectedValueAbstract) {

		try {
			// Any exception in this block is swallowed and ends in the generic NOMATCH result
			// below.
			boolean flag = checkLicenseSignature();

			if(!flag) {
				String[] misMatchItemInfo = new String[] {
						"NOMATCH : signature file is not matched",
						"",""
				};

				logger.warn(misMatchItemInfo[0]);

				return misMatchItemInfo;
			}else {
				if(licenseConfigValueMap == null || licenseConfigValueMap.isEmpty()) {
					String[] misMatchItemInfo = new String[] {
							"NOMATCH : license file is not matched.","",""
					};
					logger.warn(misMatchItemInfo[0]);
					return misMatchItemInfo;
				}else {

					List<LicenseItem> expectedValues = null;

					if(isTxtFile) {
						// Passes check false, so only one hardware address is gathered, whereas
						// checkContents gathers all of them; a missing IPAddr is not skipped here
						// either.
						expectedValues = expectedValueAbstract.getExpectedValues();
					} else {
						expectedValues = expectedValueAbstract.getServerExpectedValues();
					}

					Iterator it = expectedValues.iterator();
					LicenseItem item;
					while (it.hasNext()) {
						item = (LicenseItem)it.next();

						if (!item.isSerious()) {
							continue;
						}

						// A key absent from the license is reported with Empty as the found value.
						if (!licenseConfigValueMap.containsKey(item.getKey())) {
							String[] misMatchItemInfo = new String[] {
									item.getKey(),
									"Empty",
									item.getValue()
							};
							return misMatchItemInfo;
						}
						else {
							String value = licenseConfigValueMap.get(item.getKey());
							if( !item.matchValue(value) ) {
								String[] misMatchItemInfo = new String[] {
										item.getKey(),
										value,
										item.getValue()
								};
								return misMatchItemInfo;
							}
						}
					}

				}
			}
		} catch (Exception e) {
		}

		// Reached both when every serious item matches and when an exception was swallowed.
		String[] misMatchItemInfo = new String[] {
				"NOMATCH","",""
		};
		return misMatchItemInfo;
	}

	/**
	 * Runs the content check and then the signature check. It returns 49482 for a content
	 * mismatch, 29081 for a signature mismatch and 56892 when both pass, and any exception becomes
	 * a generic LicenseException.
	 */
	public final int doLicense(ExpectedValueAbstract expectedValueAbstract) throws LicenseException {

		try {
			if (!checkContents(licenseConfFilePath, expectedValueAbstract)) {
				logger.warn("encrypted-license file format is not matched !");
				return 49482;
			}
			boolean flag = checkLicenseSignature();

			if(!flag) {
				return 29081;
			}

		} catch (Exception e) {
			throw new LicenseException("Exception in License Check");
		}
		return 56892;
	}

	public String getValue(String key) {
		// Reads from the single current map: the text file's entries, or the XML entry last
		// selected by serverId.
		return this.licenseConfigValueMap.get(key);
	}

	public Map<String, Map<String, String>> getLicenseConfigValues() {
		return Collections.unmodifiableMap(this.licenseConfigValuesMap);
	}

	/**
	 * Example: a tolerance of 30 needs at least 30 × 86,400,000 = 2,592,000,000 ms before the
	 * licensed expiry, and 24L makes the product long. Unlimited returns true, and a missing or
	 * unparsable date returns false.
	 */
	public boolean isExpirationRemains(int tolerance) {
		String expiration = getValue(KEY_EXPIREDATE);
		if(!VALUE_UNLIMITED.equals(expiration)) {
			try {
				long currentTime = System.currentTimeMillis();
				Date expiredDate = (Date)LICENSE_DATEFORMAT.parse(expiration);

				if((expiredDate.getTime() - currentTime) >= (tolerance * 24L * 60 * 60 * 1000)) return true;
				else return false;
			} catch (Exception e) {
				return false;
			}
		}

		return true;
	}

	private boolean checkContents( String licenseFile, ExpectedValueAbstract expectedValueAbstract) throws Exception {

		// An empty map, or one without a Product key, fails before any items are gathered; the
		// product's value itself is not compared.
		if(this.licenseConfigValueMap.isEmpty()) return false;

		String productCode = getValue(KEY_PRODUCT);

		if(productCode == null) return false;

		List<LicenseItem> expectedValues = null;

		// Text licenses are checked against every item, including all hardware addresses; XML
		// licenses are checked only against the fixed items and the expiry.
		if(isTxtFile) {
			expectedValues = expectedValueAbstract.getExpectedValues(true);
		} else {
			expectedValues = expectedValueAbstract.getServerExpectedValues();
		}

		boolean checkExpectedValue = checkExpectedValues(licenseConfigValueMap, expectedValues);

		return checkExpectedValue;
	}

	public boolean checkExpectedValues(Map<String, String> map, List<LicenseItem> expectedValues) {

		for(LicenseItem item : expectedValues) {

			if (!item.isSerious()) {
				continue;
			}

			// A license that omits IPAddr passes that item, and readXmlContents leaves IPAddr out
			// when its value is empty; any other missing key fails.
			if (!map.containsKey(item.getKey()) && KEY_IPADDRESS.equals(item.getKey())) {
				continue;
			}

			if (map.containsKey(item.getKey())) {
				String value = map.get(item.getKey());
				if (!item.matchValue(value)) {
					logger.error("{} : {} is expected, but {} found." , item.getKey(), item.getValue(),value);
					return false;
				}
			} else {
				logger.error("License item({}) is missing" , item.getKey());
				return false;
			}
		}

		return true;
	}

	private Map<String, String> readTxtContents( String licenseTxtFile ) throws IOException, LicenseException {
		Map<String, String> map = new HashMap<String, String>();
		FileReader fr = null;
		BufferedReader bre = null;
		try {
			fr = new FileReader(licenseTxtFile);
			bre = new BufferedReader(fr);
			String line = null;
			line = bre.readLine();
			while (line != null) {
				// Example: Product===>X gives key Product and value X. A line without the
				// delimiter gets an empty value, a part after a second delimiter is dropped, and a
				// repeated key keeps its last value.
				String[] items = line.split(DELIMITER);
				// split drops trailing empty strings, so only a line made solely of delimiters
				// yields an empty array.
				if (items.length < 1) {
					throw new LicenseException("Wrong format license file");
				}

				String key = items[0];
				String value = items.length == 1 ? "" : items[1];
				map.put(key,value);

				line = bre.readLine();
			}
		} finally {
			if (bre != null) {
				bre.close();
			}
			if ( fr != null ) {
				fr.close();
			}
		}

		return map;
	}

	private Map<String, Map<String, String>> readXmlContents(String licenseFile) throws IOException, LicenseException {
		// getConfiguration logs and returns null when the file cannot be built, which is reported
		// here as an uninitialised license.
		Configuration configuration = getConfiguration(licenseFile);

		if(configuration == null) {
			throw new LicenseException("License is not yet initializing. Please check the license file.");
		}

		Configuration serversConfiguration = configuration.getChild(KEY_LICENSE_INFOS);

		if(serversConfiguration == null) {
			throw new LicenseException("Wrong format license file");
		}

		Configuration[] children = serversConfiguration.getChildren(KEY_LICENSE_INFO);

		if(children.length == 0) {
			throw new LicenseException("Wrong format license file");
		}

		for(Configuration info : children) {

			Map<String, String> map = new HashMap<String, String>();
			Map<String, Object> licenseInfoMap = info.toMap();
			// Each license-info element becomes one map of fixed keys; a later entry with the same
			// ServerId overwrites an earlier one.
			String serverId = ConfigurationMapUtil.firstChildValue(licenseInfoMap, KEY_SERVER_ID);

			map.put(KEY_SERVER_ID, serverId);
			map.put(KEY_PRODUCT, ConfigurationMapUtil.firstChildValue(licenseInfoMap, KEY_PRODUCT));
			map.put(KEY_VERSION, ConfigurationMapUtil.firstChildValue(licenseInfoMap, KEY_VERSION));
			map.put(KEY_HARDWAREADDRESS, ConfigurationMapUtil.firstChildValue(licenseInfoMap, KEY_HARDWAREADDRESS));
			map.put(KEY_LIBDIR, ConfigurationMapUtil.firstChildValue(licenseInfoMap, KEY_LIBDIR));
			map.put(KEY_EXPIREDATE, ConfigurationMapUtil.firstChildValue(licenseInfoMap, KEY_EXPIREDATE));
			map.put(KEY_INSTANCE_COUNT, ConfigurationMapUtil.firstChildValue(licenseInfoMap, KEY_INSTANCE_COUNT));

			String ipAddress = ConfigurationMapUtil.firstChildValue(licenseInfoMap, KEY_IPADDRESS);

			// IPAddr is left out when empty, so checkExpectedValues skips that item for this
			// server.
			if(!"".equals(ipAddress)) {
				map.put(KEY_IPADDRESS, ipAddress);
			}

			this.licenseConfigValuesMap.put(serverId, map);
		}

		return this.licenseConfigValuesMap;
	}

	private Configuration getConfiguration(String filePath) {

		ConfigurationBuilder builder = new ConfigurationBuilder();
		Configuration configuration = null;

		try {
			configuration = builder.build(filePath);
		} catch (JDOMException | IOException | ConfigurationException e) {
			logger.warn(e.getMessage());
		}

		return configuration;
	}

	public final boolean checkLicenseSignature() throws LicenseException {
		try {

			// The whole license file is compared byte for byte with the decrypted signature file,
			// so any change to either fails verification. Unreadable files or a failed decryption
			// raise LicenseException.
			byte[] data = Files.readAllBytes(Paths.get(this.licenseConfFilePath));
			byte[] sig = Files.readAllBytes(Paths.get(this.licenseSigFilePath));

			byte[] decrypted = SecurityUtil.decrypt(sig, SECURITY_KEY);

			boolean verifies = Arrays.equals(data, decrypted);

			if(!verifies) logger.warn("checking Signature fails");

			// Stored statically, so checkLicense(expected, serverId) on any instance sees the most
			// recent verification in the JVM.
			isVerifiedSignature = verifies;

			return verifies;
		} catch (Exception e) {
			throw new LicenseException("Please check the signature file. (license.bin)");
		}
	}

}
