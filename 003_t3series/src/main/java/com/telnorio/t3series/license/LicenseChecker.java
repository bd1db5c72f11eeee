/*
 * Loads license data from a file and checks it against the values an ExpectedValueAbstract
 * supplies. The constructor picks the format from the path: a .txt file yields one key/value map,
 * and any other path is parsed as XML into one map per ServerId. checkLicenseSignature compares
 * the license file's bytes with the decrypted signature file and stores the outcome in a static
 * flag. checkLicense(expected, serverId) requires that flag, so the signature check must run first
 * in that flow. The other checks compare each serious LicenseItem with the current map, and
 * getLicenseErrorInformation and getLicenseErrorMessage report the first mismatch.
 */
package com.telnorio.t3series.license;

import java.io.BufferedReader;
import java.io.File;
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
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseChecker {

	/**
	 * Passed to Securities.decrypt to recover the expected license bytes from the signature file.
	 */
	private static final String SECURITY_KEY = "_&License/*Gen";

	/**
	 * Separates key and value on each line of the text license, and LicenseSeedGen writes its
	 * lines with the same separator.
	 */
	public static final String DELIMITER = "===>";

	public static final String KEY_LICENSE_INFOS		= "license-infos";
	public static final String KEY_LICENSE_INFO         = "license-info";
	public static final String KEY_SIGNATURE       		= "signature";
	public static final String KEY_SERVER_ID       		= "ServerId";
	public static final String KEY_PRODUCT         		= "Product";
	public static final String KEY_VERSION         		= "Version";
	public static final String KEY_IPADDRESS       		= "IPAddr";
	public static final String KEY_HARDWAREADDRESS 		= "HWAddr";
	public static final String KEY_LIBDIR 				= "DIR";
	public static final String KEY_EXPIREDATE      		= "Expire";
	public static final String KEY_INSTANCE_COUNT  		= "InstanceCount";
    public static final String VALUE_NONE    	        = "NONE";
    public static final String VALUE_UNLIMITED 			= "Unlimited";
    public static final String VALUE_UNDEFINED 			= "Undefined";

    /**
     * Falls back to ".." when the user.home property is absent, and LICENSE then points at a
     * license folder below it.
     */
    public static final String HOME = System.getProperty("user.home", "..");
	public static final String LICENSE = HOME + "/license/";
    /**
     * Positions in the three-element arrays returned by getLicenseErrorInformation.
     */
    public static final int IDX_REASON 					= 0;
	public static final int IDX_FIND   					= 1;
	public static final int IDX_EXPECT 					= 2;
    /**
     * Parses Expire values in isExpirationRemains, where a parsed date stands for midnight at the
     * start of that day in the default time zone.
     */
    public static final DateFormat LICENSE_DATEFORMAT=new SimpleDateFormat("yyyy-MM-dd");

	private static final String DEFAULT_LICENSE_CONFIG_FILENAME = "license.txt";
	private static final String DEFAULT_LICENSE_SIG_FILENAME = "license.bin";

	private final String licenseConfFilePath;
	private final String licenseSigFilePath;
	/**
	 * The map the checks read. A text file fills it directly; in the XML flow one server's entry
	 * from licenseConfigValuesMap replaces it. Until that happens it stays empty, and
	 * checkContents returns false.
	 */
	private Map<String, String> licenseConfigValueMap = new HashMap<String, String>();
	/**
	 * XML license entries keyed by ServerId; it stays empty for text files.
	 */
	private final Map<String, Map<String, String>> licenseConfigValuesMap = new HashMap<String, Map<String, String>>();
	/**
	 * Static, so every instance shares it; it selects which expected-value list the checks use.
	 */
	private static boolean isTxtFile=true;
	/**
	 * Static result of the last checkLicenseSignature call; checkLicense(expected, serverId)
	 * returns false while it is false.
	 */
	private static boolean isVerifiedSignature=false;

	Logger logger = LoggerFactory.getLogger(LicenseChecker.class);

	public LicenseChecker() throws IOException, LicenseException {
		this(LICENSE+DEFAULT_LICENSE_CONFIG_FILENAME, LICENSE+DEFAULT_LICENSE_SIG_FILENAME);
	}

	public LicenseChecker(String confFilePath,String sigFilePath) throws IOException, LicenseException {
		this.licenseConfFilePath = confFilePath;
		this.licenseSigFilePath = sigFilePath;
		// The suffix test ignores case, so LICENSE.TXT is also read as text.
		if(licenseConfFilePath.toLowerCase().endsWith(".txt")) {
			readTxtContents(licenseConfFilePath);
		}
		else {
			isTxtFile=false;
			readXmlContents(licenseConfFilePath);
		}
	}

	/*
	 * Check authorization information for the given server.
	 * The signature is not verified here; it must have been verified beforehand.
	 */

	public final boolean checkLicense(ExpectedValueAbstract expectedValueAbstract,String serverId) throws LicenseException {
		if (isVerifiedSignature == false) {
			return false;
		}
		// Selecting the server's map here replaces the field that checkContents and getValue read.
		licenseConfigValueMap = getTargetLicenseConfigValue(serverId);
		if(licenseConfigValueMap == null) {
			logger.error("cannot find license config value of "+serverId);
			return false;
		}
		try {
			if( checkContents(licenseConfFilePath, expectedValueAbstract) ) {
				return true;
			}
		} catch (Exception e) {
			// Checking failures surface as a LicenseException carrying the original message.
			throw new LicenseException(e.getMessage());
		}
		return false;
	}

	/**
	 * Looks up the entry for serverId and falls back to the entry whose ServerId is Unlimited.
	 * Returns null when no XML entries were loaded or neither key exists, and also stores the
	 * result in licenseConfigValueMap.
	 */
	private Map<String, String> getTargetLicenseConfigValue(String serverId) {
		if(licenseConfigValuesMap.isEmpty()) {
			return null;
		}
		licenseConfigValueMap = licenseConfigValuesMap.get(serverId);
		if(licenseConfigValueMap == null) {
			licenseConfigValueMap = licenseConfigValuesMap.get("Unlimited");
		}
		return licenseConfigValueMap;
	}

	/**
	 * Checks contents before the signature and calls checkLicenseSignature itself rather than
	 * relying on the static flag. It reads licenseConfigValueMap as it stands, which suits the
	 * text format.
	 */
	public final boolean checkLicense(ExpectedValueAbstract expectedValueAbstract) throws LicenseException {
		try {
			if( !checkContents(licenseConfFilePath, expectedValueAbstract) ) {
				return false;
			}
		} catch (Exception e) {
			throw new LicenseException(e.getMessage());
		}
		return checkLicenseSignature();
	}

	public final String getLicenseErrorMessage(ExpectedValueAbstract expectedValueAbstract) {
		final String[] errorInformation = getLicenseErrorInformation(expectedValueAbstract);
		final String reason = errorInformation[IDX_REASON];
		final String expect = errorInformation[IDX_EXPECT];
		final String find = errorInformation[IDX_FIND];

		final StringBuilder buff = new StringBuilder(reason);

		// Example: reason Version, expect 2.0 and find 1.0 give "Version : 2.0 is expected, but
		// 1.0 found."; with an empty expectation only the reason is returned.
		if(expect.length() > 0) {
			buff.append(" : ").append(expect).append(" is expected, but ");
			buff.append(find).append(" found.");
		}

		return buff.toString();
	}

	/*
	 * 레벨에서 UX로 해당 에러 메시지를 전이해 주기위해 해당 에러 메시지를 배열로 반환한다
	 */
	public final String[] getLicenseErrorInformation(ExpectedValueAbstract expectedValueAbstract) {
		// Checking the signature here also refreshes the static isVerifiedSignature flag.
		try {
			if( !checkLicenseSignature() ) {
				String[] misMatchItemInfo = new String[3];
				misMatchItemInfo[IDX_REASON] = "NOMATCH : signature file is not matched";
				misMatchItemInfo[IDX_FIND] = "";
				misMatchItemInfo[IDX_EXPECT] = "";

				logger.warn(misMatchItemInfo[IDX_REASON]);

				return misMatchItemInfo;
			}
			if(licenseConfigValueMap == null || licenseConfigValueMap.isEmpty()) {
				String[] misMatchItemInfo = new String[3];
				misMatchItemInfo[IDX_REASON] = "NOMATCH : license file is not matched.";
				misMatchItemInfo[IDX_FIND] = "";
				misMatchItemInfo[IDX_EXPECT] = "";

				logger.warn(misMatchItemInfo[IDX_REASON]);

				return misMatchItemInfo;
			}

			List<LicenseItem> list;
			// Uses the no-argument getExpectedValues, whereas checkContents passes true.
			if(isTxtFile) {
				list = expectedValueAbstract.getExpectedValues();
			}
			else {
				list = expectedValueAbstract.getServerExpectedValues();
			}

			for(LicenseItem item  : list) {
				if(item.isSerious() == false) {
					continue;
				}
				// A missing key is reported with find set to Empty; unlike checkExpectedValues, a
				// missing IPAddr is reported too.
				if(licenseConfigValueMap.containsKey(item.getKey()) == false) {
					String[] misMatchItemInfo = new String[3];
					misMatchItemInfo[IDX_REASON] = item.getKey();
					misMatchItemInfo[IDX_EXPECT] = item.getValue();
					misMatchItemInfo[IDX_FIND] = "Empty";
					return misMatchItemInfo;
				}
				String value = licenseConfigValueMap.get(item.getKey());
				if(!item.matchValue(value)) {
					String[] misMatchItemInfo = new String[3];
					misMatchItemInfo[IDX_REASON] = item.getKey();
					misMatchItemInfo[IDX_EXPECT] = item.getValue();
					misMatchItemInfo[IDX_FIND] = value;

					return misMatchItemInfo;
				}
			}
		} catch (Exception e) {}			//skip exception
		// This line is also reached when every serious item matches, so a passing license still
		// yields NOMATCH with empty fields.
		String[] misMatchItemInfo = new String[3];
		misMatchItemInfo[IDX_REASON] = "NOMATCH";
		misMatchItemInfo[IDX_FIND] = "";
		misMatchItemInfo[IDX_EXPECT] = "";
		return misMatchItemInfo;
	}

	// Returns a status code: contents mismatch, signature mismatch, or valid.
	public final int doLicense(ExpectedValueAbstract expectedValueAbstract) throws LicenseException {
		// Contents are checked before the signature, so a file failing both returns 49482.
		try {
			if( !checkContents(licenseConfFilePath, expectedValueAbstract) ) {
				logger.warn("encrypted-license file format is not matched !");
				return 49482;
			}
			if( !checkLicenseSignature() ) {
				return 29081;
			}
		} catch (Exception e) {
			// The original exception message is dropped here, unlike in checkLicense.
			throw new LicenseException("Exception in License Check");
		}

		return 56892;
	}

	public String getValue(String key) {
		return licenseConfigValueMap.get(key);
	}

	public Map<String, Map<String, String>> getLicenseConfigValues() {
		return Collections.unmodifiableMap(licenseConfigValuesMap);
	}

	/**
	 * tolerance is the number of days that must still remain. Example: tolerance 3 gives
	 * 3*86,400,000 = 259,200,000 ms, so the result is true only if the expiry is at least that far
	 * after now; 24L keeps the product in long arithmetic. A missing or unparseable value throws
	 * inside the try and yields false, and Unlimited yields true.
	 */
	public boolean isExpirationRemains(int tolerance) {
		String expiration = getValue(KEY_EXPIREDATE);
		if(!VALUE_UNLIMITED.equals(expiration)) {
			try {
				Date expiredDate=LICENSE_DATEFORMAT.parse(expiration);
				if (expiredDate.getTime()-System.currentTimeMillis()>=tolerance*24L*60*60*1000) {
					return true;
				}
			} catch(Exception e) { }
			return false;
		}
		return true;
	}

	private boolean checkContents(String licenseFile, ExpectedValueAbstract expectedValueAbstract) throws Exception {
		// Returns false when nothing was loaded into the current map or it lacks a Product entry.
		if(licenseConfigValueMap.isEmpty()) {
			return false;
		}
		String productCode = getValue(KEY_PRODUCT);
		if(productCode == null) {
			return false;
		}
		List<LicenseItem> list;
		if(isTxtFile) {
			list = expectedValueAbstract.getExpectedValues(true);
		}
		else {
			list = expectedValueAbstract.getServerExpectedValues();
		}
		return checkExpectedValues(licenseConfigValueMap, list);
	}

	/**
	 * Compares only serious items; the first mismatch or missing key logs an error and returns
	 * false. A missing IPAddr is tolerated because XML entries omit that key when it is blank.
	 * Example: an item expecting Version 2.0 fails against a map holding Version=1.0; an empty
	 * list returns true.
	 */
	public boolean checkExpectedValues(Map<String, String> map, List<LicenseItem> list) {

		for(LicenseItem item : list) {
			if(item.isSerious() == false) {
				continue;
			}
			if(map.containsKey(item.getKey()) == false && KEY_IPADDRESS.equals(item.getKey())) {
				continue;
			}
			if(map.containsKey(item.getKey())) {
				String value = map.get(item.getKey());
				if(!item.matchValue(value)) {
					logger.error("{} : {} is expected, but {} found.", item.getKey(), item.getValue(), value);
					return false;
				}
			}
			else {
				logger.error("License item({}) is missing", item.getKey());
				return false;
			}
		}
		return true;
	}

	private void readTxtContents(String licenseTxtFile) throws IOException, LicenseException {
		try (FileReader fr = new FileReader(licenseTxtFile);
				BufferedReader bre = new BufferedReader(fr);){
			String key = null;
			String value = null;
			String line = bre.readLine();
			while (line != null) {
				// Example: "Product===>T3" gives key Product and value T3, while "Expire" alone
				// gives an empty value. A line holding only the separator splits into no items and
				// raises LicenseException. Text after a second separator is dropped, and a
				// repeated key keeps its last value.
				String[] items = line.split(DELIMITER);
				if(items.length < 1) {
					throw new LicenseException("Wrong format license file");
				}
				key = items[0];
				value = (items.length == 1) ? "" : items[1];

				licenseConfigValueMap.put(key, value);
				line = bre.readLine();
			}
		}
	}

	private void readXmlContents(String licenseFile) {
		try {
			Document document = null;
			document = buildDocument(licenseFile);
			if(document==null) {
				logger.warn("A valid license could not be obtained. This may cause problems with system operation. Please issue a valid license.");
				return;
			}
			Element root = document.getRootElement();
			// license-infos is looked up in the root's namespace, but the license-info children
			// are looked up without one.
			Element licenseInfos = root.getChild(KEY_LICENSE_INFOS, root.getNamespace());
			if(licenseInfos == null) {
				logger.warn("A valid license could not be obtained. This may cause problems with system operation. Please issue a valid license.");
				return;
			}
			List<Element> serverInfos = licenseInfos.getChildren(KEY_LICENSE_INFO);
			if(serverInfos.isEmpty()) {
				logger.warn("A valid license could not be obtained. This may cause problems with system operation. Please issue a valid license.");
				return;
			}
			Map<String, String> map = null;
			Map<String, String> licenseInfo = null;
			for(Element serverInfo : serverInfos) {
				map = new HashMap<>();
				// Maps each child element's name to its trimmed text. Two children with the same
				// name make Collectors.toMap throw IllegalStateException, which the catch below
				// does not handle.
				licenseInfo = serverInfo.getChildren().stream().collect(Collectors.toMap(Element::getName, e->e.getText().trim()));
				// Absent fields become empty strings. When entries share a ServerId, the later one
				// overwrites the earlier.
				String serverId = Objects.toString(licenseInfo.get(KEY_SERVER_ID), "");
				map.put(KEY_SERVER_ID, serverId);
				map.put(KEY_PRODUCT, Objects.toString(licenseInfo.get(KEY_PRODUCT), ""));
				map.put(KEY_VERSION, Objects.toString(licenseInfo.get(KEY_VERSION), ""));
				map.put(KEY_HARDWAREADDRESS, Objects.toString(licenseInfo.get(KEY_HARDWAREADDRESS), ""));
				map.put(KEY_EXPIREDATE, Objects.toString(licenseInfo.get(KEY_EXPIREDATE), ""));
				String ipAddress = Objects.toString(licenseInfo.get(KEY_IPADDRESS), "");
				// IPAddr is stored only when non-empty, which is why checkExpectedValues tolerates
				// its absence.
				if (!"".equals(ipAddress))
					map.put(KEY_IPADDRESS, ipAddress);
				licenseConfigValuesMap.put(serverId, map);
			}
		} catch (IOException | JDOMException e) {
			// A read or parse failure is only printed, and the constructor still completes with
			// whatever entries were stored.
			e.printStackTrace();
		}
	}


	//
	// create Document
	//

	private Document buildDocument(String licenseFile) throws IOException, JDOMException {
		// A missing file yields null, so the caller warns instead of failing. A directory throws
		// IllegalArgumentException, which propagates out of the constructor.
		File file = new File(licenseFile);
		if( !file.exists()) {
			return null;
		}
		if(file.isDirectory()) {
			throw new IllegalArgumentException(licenseFile + " is dir");
		}

		Document document = null;
		// Serializes document builds on this instance.
		synchronized(this) {
			SAXBuilder builder = new SAXBuilder();
			document = builder.build(file);
		}

		return document;
	}

	/*
	 * Check signature information.
	 *
	 */

	public final boolean checkLicenseSignature() throws LicenseException {
		try {
			// read
			byte[] data = Files.readAllBytes(Paths.get(licenseConfFilePath));
			byte[] sig = Files.readAllBytes(Paths.get(licenseSigFilePath));

			// decode
			byte[] decrypted = Securities.decrypt(sig, SECURITY_KEY);
			boolean verifies =  Arrays.equals(data, decrypted);

			if( !verifies ) {
				logger.warn("checking Signature fails");
			}
			isVerifiedSignature = verifies;
			return verifies;
		} catch (Exception e) {
			// Any failure reading or decrypting, such as a missing signature file, becomes a
			// LicenseException and leaves the flag unchanged.
			throw new LicenseException("Please check the signature file. (license.bin)");
		}
	}

}
