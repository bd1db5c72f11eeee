/*
 * Holds the result of a server license check and a running count of engine instances, which is
 * checked against the licensed maximum. setStatus reads the service content under KEY_CONTENTS. It
 * either loads the license possession entries, which set the maximum and make the state VALID, or
 * records an error message and makes the state INVALID. Callers raise or lower the current count
 * with setCurrentInstanceCount and call checkEngineInstance before creating an instance. clear
 * resets the counts, the message, the entries and the state.
 */
package com.telnorio.t3series.simpleserver.license;

import com.telnorio.t3series.platform.message.ServiceResultContentException;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerLicenseStatus {
// ===========================================================================================
// constants
// -------------------------------------------------------------------------------------------
	protected final Logger logger = LoggerFactory.getLogger(ServerLicenseStatus.class);
	
	public static final String SERVER_LICENSE_STATUS = "SERVER_LICENSE_STATUS";
	
// ===========================================================================================
// members
// -------------------------------------------------------------------------------------------
	// engine count
	private int maxInstanceCount = 0;
	/**
	 * Changed only by setCurrentInstanceCount and compared with maxInstanceCount in
	 * checkEngineInstance.
	 */
	private int currentInstanceCount = 0;

	// error Message
	private String errorMessage;
	private String serverId;
	private ValidateState validateState = ValidateState.UNCHECKED;
	
	/**
	 * Incremented on every transition into VALID, even when the state was already VALID. clear
	 * does not reset it, so it grows over the object's life.
	 */
	private int validLicenseCount = 0;
	
	// possessed license
	private final Map<String, String> licensePossessionInfo = new HashMap<String, String>();
	
	public static final String LICENSE_POSSESSION_INFO = "LICENSE_POSSESSION_INFO";
	
// ===========================================================================================
// methods
// -------------------------------------------------------------------------------------------
	public void clear() {
		this.maxInstanceCount = 0;
		this.currentInstanceCount = 0;
		this.errorMessage = null;
		this.licensePossessionInfo.clear();
		
		// Setting UNCHECKED through the setter leaves validLicenseCount unchanged, because only
		// VALID increments it.
		setValidateState(ValidateState.UNCHECKED);
	}
	
	public boolean isLicenseChecked() {
		return this.validateState != ValidateState.UNCHECKED;
	}
	
	public boolean isInvalid() {
		return this.validateState == ValidateState.INVALID;
	}
	
	public boolean isValid() {
		return this.validateState == ValidateState.VALID;
	}
	
	public void setValidateState(ValidateState validateState) {
		this.validateState = validateState;
		
		if(validateState == ValidateState.VALID) {
			// For example, two successful setStatus calls in a row leave the count at 2.
			validLicenseCount++;
		}
	}
	
	public int validLicenseCount() {
		return this.validLicenseCount;
	}
	
	/**
	 * Copies the given entries into licensePossessionInfo and derives the maximum instance count
	 * from the InstanceCount entry: Unlimited becomes Integer.MAX_VALUE, and a value such as 5
	 * gives 5. The entries are merged before the check, so they stay stored even when it fails. A
	 * count of zero or less sets an error message and returns false.
	 */
	private boolean setLicensePossessionInfo(Map<String, String> licensePossessionInfo) {
		this.licensePossessionInfo.putAll(licensePossessionInfo);
		
		String instanceCount = licensePossessionInfo.get("InstanceCount");
		
		if("Unlimited".equals(instanceCount)) {
			this.maxInstanceCount = Integer.MAX_VALUE;
		} else {
			this.maxInstanceCount = NumberUtils.toInteger(instanceCount);
			
			if(this.maxInstanceCount <= 0) {
				setErrorMessage("The number of instances must be positive number, or Unlimited.");
				
				return false;
			}
		}
		
		return true;
	}
	
	
	public void setErrorMessage(String message) {
		this.errorMessage = this.serverId + " License validation: Failed"; 
		this.errorMessage += "\n(" + message + ")";
	}
	
	// Engine Count
	public void setCurrentInstanceCount(boolean isInstanceCreated) {
		// Adds one when an instance was created and subtracts one otherwise, with no bound in
		// either direction.
		this.currentInstanceCount = isInstanceCreated ? this.currentInstanceCount + 1 : this.currentInstanceCount - 1;
	}
	
	/**
	 * Returns true on every path, so callers read the outcome through isValid, isInvalid and
	 * getErrorMessage. License parsing happens only when the content has info, a standard success
	 * and map data; every other path ends in INVALID.
	 */
	@SuppressWarnings("unchecked")
	public boolean setStatus(Map<String, Object> result) {
		// KEY_CONTENTS 가 있으면서 성공한 상태이면, 라이센스 정보 파싱
		Object resultContents = result.get("KEY_CONTENTS");
		
		try {
			if(ServiceResultContentOperator.hasInfo(resultContents) &&
			   ServiceResultContentOperator.isStandardServiceSuccess(resultContents) &&
			   ServiceResultContentOperator.hasMap(resultContents)) {
				Map<Object, Object> mapData = ServiceResultContentOperator.getMapData(resultContents);
				
				Map<String, String> licenseInfo = (Map<String, String>) mapData.get(LICENSE_POSSESSION_INFO);
				
				// A positive or Unlimited instance count makes the state VALID. Otherwise
				// setLicensePossessionInfo has already set the error message, and the state
				// becomes INVALID.
				if(setLicensePossessionInfo(licenseInfo)) {
					setValidateState(ValidateState.VALID);
					
					return true;
				}
				
				setValidateState(ValidateState.INVALID);
				
				return true;
			}
			// KEY_CONTENTS 가 있으면서 실패한 경우: 결과 Message 로 Error 설정
			else if(ServiceResultContentOperator.hasResultMessage(resultContents)) {
				// serverId is read from the result only in this branch, and setErrorMessage puts
				// it at the front of the failure text.
				this.serverId = (String) result.get("ServerId");
				
				String resultMessage = ServiceResultContentOperator.getResultMessage(resultContents);
				
				setErrorMessage(resultMessage);
				
			}
		} catch (ServiceResultContentException e) {
			setErrorMessage(e.getMessage());
		}
		
		// Reached when the content is not a successful map result, after a result message was
		// recorded, or after the operator threw.
		setValidateState(ValidateState.INVALID);
		
		return true;
	}
	
	public boolean checkEngineInstance() {
		// A maximum of 0 means no license is loaded, either before setStatus or after clear, and
		// creation is allowed. Otherwise creation is refused when the current count equals the
		// maximum; for example, max 3 with current 3 returns false and sets an error message.
		if((this.maxInstanceCount != 0 && this.maxInstanceCount == this.currentInstanceCount)) {
			setErrorMessage("cannot create new instance (max instance count: " + this.maxInstanceCount + ")");
			
			return false;
		}
		
		return true;
	}
	
	public String getErrorMessage() {
		return this.errorMessage;
	}
	
// ===========================================================================================
// inner classes
// -------------------------------------------------------------------------------------------
	public static enum ValidateState {
		UNCHECKED,
		VALID,
		INVALID;
	}
	
}
