/*
 * Stock whose usability is bounded by its own date and an optional expiry, and which registers
 * itself with the inventory's storage while it has an expiry.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;

public class LimitMaterialStock extends Stock {
	private static final long serialVersionUID = -9029027383725549134L;
	
	private LocalDateTime expiredDate;
	
	public LimitMaterialStock(String code, Inventory inventory, LocalDateTime dateTime, double qty, String description) {
		super(code, inventory, dateTime, qty, description);
	}
	
	/**
	 * Routes the expiry through setExpiredDate so the storage registration and the expiration
	 * effector follow it.
	 */
	public LimitMaterialStock(String code, Inventory inventory, LocalDateTime dateTime, double qty, LocalDateTime expiredDate, String description, String infinite) {
		this(code, inventory, dateTime, qty, description);
		setExpiredDate(expiredDate);
		setInfiniteValue(infinite);
	}

	/**
	 * A non-null date creates the expiration effector once and adds this stock to the storage's
	 * expired-stock registry; null drops the effector and removes the stock. Needs inventory and
	 * its storage to be non-null.
	 */
	void setExpiredDate(final LocalDateTime expiredDate) {
		this.expiredDate = expiredDate;
		if(this.expiredDate != null) {
			if(stockExpirationItemSupplyEffector == null) {
				stockExpirationItemSupplyEffector = new Stock.StockExpirationItemSupplyEffector(this);
			}
			inventory.getInventoryStorage().addExpiredStock(this);
		}
		else {
			stockExpirationItemSupplyEffector = null;
			inventory.getInventoryStorage().removeExpiredStock(this);
		}
	}
	
	@Override
	public boolean usableAt(final LocalDateTime targetDateTime) {
		if(targetDateTime == null) {
			return false;
		}
		if(getDateTime() != null) {
			if(getDateTime().isAfter(targetDateTime)) {
				return false;
			}
		}
		if(expiredDate != null && targetDateTime.isAfter(expiredDate)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isLimitMaterialStock() {
		return true;
	}

	@Override
	public LocalDateTime getExpiredDateTime() {
		// Without an expiry, DateTimes.MAX is returned, so comparisons treat the stock as expiring
		// at the latest possible time.
		return expiredDate != null ? expiredDate : DateTimes.MAX;
	}

	@Override
	public double getChangeQty(Inventory inventory) {
		return getUsedQuantity();
	}
	
}
