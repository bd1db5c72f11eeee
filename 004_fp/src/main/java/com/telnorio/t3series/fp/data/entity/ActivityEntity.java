/*
 * Maps one row of TB_FP_ACTIVITY under the entity name fpActivityEntity. Each row holds a plan
 * activity's version, plant, stage, order, inventory, item, resource and route, its quantity and
 * start, end and completion times. It also holds queue, setup, process, wait and move times, the
 * PREV_JC and NEXT_JC times and divide codes, and three flags. Most names are stored beside their
 * codes, so rows read without joins, but nothing here keeps those names in step with their
 * sources.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;
import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpActivityEntity")
@Table(name = "TB_FP_ACTIVITY")
public class ActivityEntity extends BaseEntity {
	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "PLANT_CD")
	private String plantCd;

	@Column(name = "PLANT_NM")
	private String plantNm;

	@Column(name = "STAGE_CD")
	private String stageCd;

	@Column(name = "STAGE_NM")
	private String stageNm;

	/**
	 * A business number kept apart from the inherited id. ActivityDivideYDowntimeDto refers to
	 * activities by this value.
	 */
	@Column(name = "ACTIVITY_ID")
	private Long activityId;

	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	@Column(name = "INVENTORY_NM")
	private String inventoryNm;

	@Column(name = "ITEM_PARENT_GRP_CD")
	private String itemParentGrpCd;

	@Column(name = "ITEM_PARENT_GRP_NM")
	private String itemParentGrpNm;

	@Column(name = "ITEM_CD")
	private String itemCd;

	@Column(name = "ITEM_NM")
	private String itemNm;

	@Column(name = "ITEM_CLASS_CD")
	private String itemClassCd;

	@Column(name = "ITEM_UOM")
	private String itemUom;

	/**
	 * Passes through ColorConverter on every read and write, so native SQL sees the converted
	 * column value, not this field as set.
	 */
	@Column(name = "DISPLAY_COLOR")
	@Convert(converter = ColorConverter.class)
	private String displayColor;

	@Column(name = "DISPLAY_SEQ")
	private Long displaySeq;

	@Column(name = "RESOURCE_CD")
	private String resourceCd;

	@Column(name = "RESOURCE_NM")
	private String resourceNm;

	@Column(name = "RESOURCE_TP_CD")
	private String resourceTpCd;

	@Column(name = "VIRTUAL_RESOURCE_SEQ")
	private Long virtualResourceSeq;

	@Column(name = "ROUTE_CD")
	private String routeCd;

	@Column(name = "ROUTE_NM")
	private String routeNm;

	@Column(name = "QTY")
	private Double qty;

	@Column(name = "START_TS")
	private LocalDateTime startTs;

	@Column(name = "END_TS")
	private LocalDateTime endTs;

	@Column(name = "COMPLETED_TS")
	private LocalDateTime completedTs;

	/**
	 * The time columns are plain Doubles with no unit in their type. TIME_UOM is the only unit
	 * column on the row.
	 */
	@Column(name = "QUEUE_TIME")
	private Double queueTime;

	@Column(name = "SETUP_TIME")
	private Double setupTime;

	@Column(name = "PROCESS_TIME")
	private Double processTime;

	@Column(name = "WAIT_TIME")
	private Double waitTime;

	@Column(name = "MOVE_TIME")
	private Double moveTime;

	/**
	 * The previous and next time amounts are stored beside their own start and end columns, and
	 * the entity does not derive one from the others.
	 */
	@Column(name = "PREV_JC_TIME")
	private Double prevJcTime;

	@Column(name = "PREV_JC_START_TS")
	private LocalDateTime prevJcStartTs;

	@Column(name = "PREV_JC_END_TS")
	private LocalDateTime prevJcEndTs;

	@Column(name = "PREV_JC_DIVIDE_TP_CD")
	private String prevJcDivideTpCd;

	@Column(name = "NEXT_JC_TIME")
	private Double nextJcTime;

	@Column(name = "NEXT_JC_START_TS")
	private LocalDateTime nextJcStartTs;

	@Column(name = "NEXT_JC_END_TS")
	private LocalDateTime nextJcEndTs;

	@Column(name = "NEXT_JC_DIVIDE_TP_CD")
	private String nextJcDivideTpCd;

	@Column(name = "TIME_UOM")
	private String timeUom;

	/**
	 * WIP_YN and CFM_YN use BooleanToCharConverterDefaultN, not the common BooleanToYNConverter,
	 * so null and unknown values follow that converter.
	 */
	@Column(name = "WIP_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean wipYn;

	@Column(name = "CFM_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean cfmYn;

	/**
	 * Plain text code with no converter, separate from the two JC divide codes.
	 */
	@Column(name = "DIVIDE_TP_CD")
	private String divideTpCd;
}
