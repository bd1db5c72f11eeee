/*
 * BorBundle groups Bors under a bundle code and counts two bundles as equal when their codes
 * match.
 */
package com.telnorio.t3series.fp.model;

import java.util.HashSet;
import java.util.Set;

public class BorBundle extends Model<BorBundle> {

	private static final long serialVersionUID = 4262811310912443340L;

	private final Set<Bor> bors = new HashSet<>();

	public BorBundle(String bundleId) {
		super(bundleId);
	}

	/**
	 * The bundle is always registered on the Bor, but a cut-off Bor is not added here, so contains
	 * returns false for it.
	 */
	public void addBor(Bor bor, boolean isCutOff) {
		bor.addBorBundle(this, isCutOff);
		if (!isCutOff) {
			bors.add(bor);
		}
	}

	public boolean contains(Bor bor) {
		return bors.contains(bor);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BorBundle)) {
			return false;
		}

		return getCode().equals(((BorBundle) obj).getCode());
	}
}
