/*
 * JPA entity for TB_FP_ORDER_TYPE: an order type code with an efficiency value, a timestamp
 * column, three yes/no flags and an order strategy type code.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpOrderTypeEntity")
@Table(name = "TB_FP_ORDER_TYPE")
public class OrderTypeEntity extends BaseEntity {
	@Column(name = "ORDER_TP_CD")
	private String orderTpCd;

	@Column(name = "ORDER_EFFICIENCY")
	private Double orderEfficiency;

	@Column(name = "ORDER_PST")
	private LocalDateTime orderPst;

	/**
	 * This flag and the two after it all go through BooleanToCharConverterDefaultN, so they share
	 * one column encoding with the other fp flag columns.
	 */
	@Column(name = "TO_STOCK_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean toStockYn;

	@Column(name = "CANC_ON_LATE_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean cancOnLateYn;

	@Column(name = "CANC_ON_SHTG_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean cancOnShtgYn;

	@Column(name = "ORDER_STRATEGY_TP_CD")
	private String orderStrategyTpCd;
}
