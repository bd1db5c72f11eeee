package com.telnorio.t3series.license;

import java.security.GeneralSecurityException;

/**
 * Stands in for the licence signature decryption that LicenseChecker calls; the product's cipher is
 * not in the tree. It refuses every signature, so the licence check fails closed.
 */
final class Securities {
	static byte[] decrypt(byte[] data, String key) throws GeneralSecurityException {
		throw new GeneralSecurityException("licence signature cannot be verified");
	}
}
