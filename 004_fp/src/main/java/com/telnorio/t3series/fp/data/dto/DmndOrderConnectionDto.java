/*
 * Connects a demand to a woCd, with an activeYn flag; @Data adds the accessors.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndOrderConnectionDto extends BaseDto {
    private String dmndCd;
    private String woCd;
    private Boolean activeYn;

    @Override
    public String getUniqueKey() {
        // activeYn is not in the key, so changing it keeps the key the same.
        return getPlanScope() + "-" + dmndCd + "-" + woCd;
    }
}
