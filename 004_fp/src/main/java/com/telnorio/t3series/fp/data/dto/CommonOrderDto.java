/*
 * Lombok data holder for an order: inventory and item codes and names, requested quantity, due
 * time and description.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CommonOrderDto {
    private String orderCd;
    private String inventoryCd;
    private String inventoryNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    /**
     * Boxed, so it stays null when unset.
     */
    private Double requestQty;
    private LocalDateTime dueDate;
    private String descTxt;
}
