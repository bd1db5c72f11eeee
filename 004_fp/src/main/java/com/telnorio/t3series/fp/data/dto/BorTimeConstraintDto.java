/*
 * Holds a time constraint for a route and resource pair, with a time, a type code and a
 * calendar-work flag.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BorTimeConstraintDto extends BaseDto {

    private String routeCd; // ROUTE_CD "생산순서코드"
    private String resourceCd; // RESOURCE_CD "자원코드"
    private LocalDateTime constraintTm; // CONSTRAINT_TM "가능시점"
    private String constraintTmTpCd; // CONSTRAINT_TM_TP_CD "가능시점구분코드"
    private Boolean calendarWorkYn; // CALENDAR_WORK_YN "달력시간근무여부"

    @Override
    public String getUniqueKey() {
        // The time is appended through its ISO text form. Rows that differ only in time get
        // distinct keys.
        return this.getPlanScope() + "-" + this.routeCd + "-" + this.resourceCd + "-" + this.constraintTm + "-" + this.constraintTmTpCd;
    }
}
