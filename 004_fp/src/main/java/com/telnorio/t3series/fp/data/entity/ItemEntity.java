/*
 * JPA entity for TB_FP_ITEM: an item code and name with its parent group, group, class and unit.
 * It adds priority, display color and display order, work-order size bounds and multiplier, a base
 * lead time, NPI and EOL dates, a production limit code and a description.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpItemEntity")
@Table(name = "TB_FP_ITEM")
public class ItemEntity extends BaseEntity {
	@Column(name = "ITEM_CD")
	private String itemCd;

	@Column(name = "ITEM_NM")
	private String itemNm;

	@Column(name = "ITEM_PARENT_GRP_CD")
	private String itemParentGrpCd;

	@Column(name = "ITEM_GRP_CD")
	private String itemGrpCd;

	@Column(name = "ITEM_CLASS_CD")
	private String itemClassCd;

	@Column(name = "ITEM_UOM")
	private String itemUom;

	@Column(name = "PRIORITY")
	private Long priority;

	/**
	 * Passed through ColorConverter, like the display color in CalendarDtlEntity.
	 */
	@Column(name = "DISPLAY_COLOR")
	@Convert(converter = ColorConverter.class)
	private String displayColor;

	/**
	 * woSizeMin, woSizeMax and woSizeMultiplr are independent nullable Doubles; the mapping does
	 * not check min against max.
	 */
	@Column(name = "WO_SIZE_MIN")
	private Double woSizeMin;

	@Column(name = "WO_SIZE_MAX")
	private Double woSizeMax;

	@Column(name = "WO_SIZE_MULTIPLR")
	private Double woSizeMultiplr;

	@Column(name = "BASE_LT")
	private Long baseLt;

	@Column(name = "NPI")
	private LocalDate npi;

	@Column(name = "EOL")
	private LocalDate eol;

	@Column(name = "DISPLAY_SEQ")
	private Long displaySeq;

	@Column(name = "PRODTN_LIMIT_CD")
	private String prodtnLimitCd;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
