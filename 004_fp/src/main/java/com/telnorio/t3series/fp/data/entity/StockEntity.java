/*
 * JPA entity for TB_FP_STOCK. It holds one stock record with its inventory code, receipt, usable
 * and expiry timestamps, quantity, priority, projection fields and grade, with Lombok accessors
 * and BaseEntity columns.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpStockEntity")
@Table(name = "TB_FP_STOCK")
public class StockEntity extends BaseEntity {
	@Column(name = "STOCK_CD")
	private String stockCd;

	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	@Column(name = "RECEIPT_TS")
	private LocalDateTime receiptTs;

	@Column(name = "USABLE_TS")
	private LocalDateTime usableTs;

	@Column(name = "EXPIRE_TS")
	private LocalDateTime expireTs;

	/**
	 * qty is a Double, so quantities may be fractional and are subject to floating-point rounding.
	 */
	@Column(name = "QTY")
	private Double qty;

	@Column(name = "PRIORITY")
	private Long priority;

	@Column(name = "PROJECTION_INVENTORY_CD")
	private String projectionInventoryCd;

	@Column(name = "PROJECTION_WO_CD")
	private String projectionWoCd;

	@Column(name = "PROJECTION_WO_DUE_DATE")
	private LocalDateTime projectionWoDueDate;

	@Column(name = "INFINITE_TP_CD")
	private String infiniteTpCd;

	@Column(name = "GRADE")
	private String grade;

	/**
	 * ACTIVE_YN is read and written through BooleanToCharConverterDefaultY, so the column holds
	 * that converter's stored form while the field stays a Boolean.
	 */
	@Column(name = "ACTIVE_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean activeYn;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
