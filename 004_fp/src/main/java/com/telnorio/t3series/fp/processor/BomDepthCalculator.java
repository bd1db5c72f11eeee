/*
 * Computes BOM depths starting from each product inventory: the no-argument process passes every
 * inventory whose item class is a product, one at a time, to the params version, which calls
 * arrangeBom with depth 0 on it.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BomDepthCalculator implements Processor {
  private static final Logger log = LoggerFactory.getLogger(BomDepthCalculator.class);

  @Override
  public String getType() {
    return ProcessorType.BOM_DEPTH_CALCULATOR.name();
  }

  @Override
  public void process(ModelManager manager) throws ProcessorException {
    List<Inventory> inventories = manager.getModels(ModelType.INVENTORY);

    for (Inventory inventory : inventories) {
      if (!inventory.getItemClass()
                    .isProduct()) {
        continue;
      }

      // Each product gets its own params map holding it under the PRODUCT key, the only key the
      // params version reads.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("PRODUCT", inventory);
      process(manager, params);
    }
  }

  @Override
  public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
    log.trace("BomDepthCalculator: Bom depth calculator is proceeding...");

    Inventory inventory = (Inventory) params.get("PRODUCT");
    inventory.arrangeBom(0);
  }
}
