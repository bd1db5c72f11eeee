/*
 * Holds one activity's plan, work-order and demand values, and fills the two duration strings from
 * their timestamp pairs. Call setTimeString after the timestamps are set, because the strings are
 * not updated when a timestamp changes.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.fp.util.converter.Types;
import lombok.Data;

import java.time.Duration;
import java.time.LocalDateTime;

@Data
public class ActivityDetailDto {
    private String planScope;
    private String itemCd;
    private String qty;
    private LocalDateTime startTs;
    private LocalDateTime endTs;
    private String tsDiff;
    private String resourceCd;
    private String routeCd;
    private Boolean wipYn;
    private String woCd;
    private String inventoryCd;
    private String shptQty;
    private LocalDateTime dueDate;
    private LocalDateTime woStartTs;
    private LocalDateTime woEndTs;
    private String woTsDiff;
    private Boolean lateYn;
    private Long planSeq;
    private String dmndCd;
    private String requestQty;
    private String customerCd;

    /**
     * A diff stays unchanged when either timestamp of its pair is null. The seconds passed to
     * Types.toTimeString are negative when the end precedes the start.
     */
    public void setTimeString() {
        if(startTs!=null && endTs!=null) {
            this.tsDiff = Types.toTimeString(Duration.between(startTs,endTs).getSeconds());
        }
        if(woStartTs!=null && woEndTs!=null) {
            this.woTsDiff = Types.toTimeString(Duration.between(woStartTs,woEndTs).getSeconds());
        }
    }
}
