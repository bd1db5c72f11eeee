/*
 * Caches the inherited stock usability check per stock, so each stock is checked once until
 * stockInformationChanged evicts it. The provider calls that method on stock removal, quantity
 * decrease and assignment change.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.StockUsabilityValidator;

import java.util.HashMap;
import java.util.Map;

public class EventBasedStockUsabilityValidator extends StockUsabilityValidator {

    private final Map<Stock, Integer> checkStocks = new HashMap<>();

    public EventBasedStockUsabilityValidator(ItemConsumer itemConsumer) {
        super(itemConsumer);
    }

    @Override
    public int checkStockUsability(final  Stock stock) {
        Integer checkResult = checkStocks.get(stock);

        if (checkResult == null) {
            int result = super.checkStockUsability(stock);
            checkStocks.put(stock, result);
            return result;
        } else {
            return checkResult;
        }
    }

    /**
     * Evicts only this stock's cached result; the next check recomputes it.
     */
    public void stockInformationChanged(Stock stock) {
        checkStocks.remove(stock);
    }
}
