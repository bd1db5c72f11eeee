package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class RouteTimeConstsDto extends BaseDto {

    private String routeCd;                    // ROUTE 코드

    private LocalDateTime constsTm;            // 일자별 제약시간

    private String constsTmTpCd;               // 제약시간 유형 코드

    private Boolean calendarWorkYn;            // Y: Calendar 적용, N: Calendar 미적용


    @Override
    public String getUniqueKey() {
        // Key joins plan scope, route, constraint time and type; calendarWorkYn is left out, so
        // rows differing only there collide.
        return getPlanScope()+"-"+routeCd+"-"+constsTm+"-"+constsTmTpCd;
    }
}
