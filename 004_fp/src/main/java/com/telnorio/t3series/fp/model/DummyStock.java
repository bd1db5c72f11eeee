/*
 * A placeholder stock with no code (null) and zero quantity, whose reported date depends on
 * whether the inventory treats material as infinite. getDateTime checks that flag on every call,
 * so changing it on the inventory changes the date returned. The super constructor is given
 * infiniteDateTime as the stock's date.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public class DummyStock extends Stock {

    private static final long serialVersionUID = 300172992356373140L;
    LocalDateTime infiniteDateTime;
    LocalDateTime finiteDateTime;

    public DummyStock(Inventory inventory, LocalDateTime infiniteDateTime, LocalDateTime finiteDateTime) {
        super(null, inventory, infiniteDateTime, 0, null);
        this.infiniteDateTime = infiniteDateTime;
        this.finiteDateTime = finiteDateTime;
    }

    /**
     * For example, with isInfiniteMaterial true the result is infiniteDateTime; otherwise it is
     * finiteDateTime.
     */
    @Override
    public LocalDateTime getDateTime() {
        if (inventory.isInfiniteMaterial()) {
            return this.infiniteDateTime;
        }
        return this.finiteDateTime;
    }
}
