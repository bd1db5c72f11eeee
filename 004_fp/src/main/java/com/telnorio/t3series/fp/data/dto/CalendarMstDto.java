/*
 * Calendar master record; its key of scope and calendar code is the prefix of each matching detail
 * key.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class CalendarMstDto extends BaseDto {
    private String calendarCd;
    private String calendarNm;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + calendarCd;
    }
}
