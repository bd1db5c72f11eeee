/*
 * Checked exception for license failures; every message is prefixed with Invalid license.
 */
package com.telnorio.t3series.license;

public class LicenseException extends Exception{
	private static final long serialVersionUID = -5227439818376222396L;

	public LicenseException() {
		super("Invalid license");
	}
	
	public LicenseException( String msg ) {
		super("Invalid license : " + msg );
	}
}
