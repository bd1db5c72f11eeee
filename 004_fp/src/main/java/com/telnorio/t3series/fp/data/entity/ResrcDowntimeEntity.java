/*
 * JPA entity mapped to TB_FP_RESRC_DOWNTIME, where each row is a start-to-end time span for one
 * resource, with plant, stage and resource names stored alongside their codes. Lombok generates
 * its getters and setters, and the shared columns come from BaseEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The explicit entity name fpResrcDowntimeEntity is the one JPQL must use, since JPA requires
 * entity names to be unique within a persistence unit.
 */
@Getter
@Setter
@Entity(name = "fpResrcDowntimeEntity")
@Table(name = "TB_FP_RESRC_DOWNTIME")
public class ResrcDowntimeEntity extends BaseEntity {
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

	@Column(name = "RESOURCE_CD")
	private String resourceCd;

	@Column(name = "RESOURCE_NM")
	private String resourceNm;

	@Column(name = "VIRTUAL_RESOURCE_SEQ")
	private Long virtualResourceSeq;

	@Column(name = "START_TS")
	private LocalDateTime startTs;

	@Column(name = "END_TS")
	private LocalDateTime endTs;

	/**
	 * Values pass through ColorConverter on the way to and from the DISPLAY_COLOR column, so the
	 * stored form may differ from the field's string.
	 */
	@Column(name = "DISPLAY_COLOR")
	@Convert(converter = ColorConverter.class)
	private String displayColor;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
