/*
 * Represents one node of an order tree. parent and tree hold its links as text, and rows holds
 * child nodes of the same type, so a whole tree nests inside one root object.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OrderTreeResultDto {
    private String planScope;
    private String mainCol;
    private String parent;
    private String tree;
    private String plantCd;
    private String woCd;
    private String itemCd;
    private String itemNm;
    private String routeCd;
    private String routeNm;
    private String resourceCd;
    private String resourceNm;
    private String simultaneousResources;
    private String uom;
    private Double qty;
    private String displayColor;
    private LocalDateTime startTs;
    private LocalDateTime endTs;
    private LocalDateTime dueDt;
    private List<OrderTreeResultDto> rows;

    /**
     * Appends to the existing list, which this class never creates. After the builder or the
     * no-args constructor, setRows must come first or this call throws NullPointerException.
     */
    public void addRows(List<OrderTreeResultDto> rows) {
        this.rows.addAll(rows);
    }
}
