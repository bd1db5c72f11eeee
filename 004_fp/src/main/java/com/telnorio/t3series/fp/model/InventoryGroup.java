/*
 * Keeps a named group of inventories (facilities and warehouses); only classes in the same package
 * can change its membership.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 설비와 창고의 그룹의 모델
 */
public class InventoryGroup extends NamedModel<InventoryGroup> {
    private static final long serialVersionUID = 5147543730484543944L;

    private final List<Inventory> inventories = new ArrayList<>();

    public InventoryGroup(String code, String name, String description) {
        super(code, name, description);
    }

    /**
     * 설비, 창고를 반환한다.
     * @return 설비, 창고 리스트
     */
    public List<Inventory> getInventories() {
        // The read-only view stays in step with later membership changes.
        return Collections.unmodifiableList(inventories);

    }

    /**
     * The list does not check for duplicates, so adding the same inventory twice keeps both
     * entries.
     */
    void addInventory(Inventory inventory) {
        inventories.add(inventory);
    }

    void removeInventory(Inventory inventory) {
        inventories.remove(inventory);

    }
}
