package com.telnorio.t3series.common.entity;

import com.telnorio.t3series.util.converter.BooleanToYNConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 엔진 모듈별 결과 테이블 저장/유지 여부 정보
 *
 */
@Entity(name = "cmEngineSaveOptionEntity")
@Table(name = "TB_CM_ENGINE_SAVE_OPTION")
@Getter
@Setter
public class EngineSaveOptionEntity extends BaseEntity {

    /** 엔진 모듈 코드 */
    @Column(name = "MODULE_CD")
    private String moduleCd;

    /** 테이블 명 */
    @Column(name = "TABLE_NM")
    private String tableNm;

    /** 저장 여부 */
    @Convert(converter = BooleanToYNConverter.class)
    @Column(name = "SAVE_YN")
    private Boolean saveYn;

    /** 유지 여부 */
    @Convert(converter = BooleanToYNConverter.class)
    @Column(name = "KEEP_YN")
    private Boolean keepYn;
}
