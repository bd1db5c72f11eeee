package com.telnorio.t3series.fp.util;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemClass;
import com.telnorio.t3series.fp.model.ItemType;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.RouteInventoryLink;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Builder;
import lombok.Data;

public abstract class BomNodes {

  public static final String BOM_LINK_INFO_SET = "BOM_LINK_INFO";
  /**
   * Stores the consuming RouteInventoryLinks of the inventory in the BOM_LINK_INFO settings and
   * removes them from their routes. If any link was removed, the inventory becomes type P and class
   * P. Does nothing for product inventory.
   */
  public static void removeConsumingBomLink(ModelManager mm, Inventory inventory) {
    if (inventory.getItemType().isProduct()) {
      return;
    }

    // The set is created and registered only when there is a link to store, so an inventory
    // without consuming links leaves the settings untouched.
    Set<BomLinkInfo> bomLinkInfos = (Set<BomLinkInfo>) mm.settings(BOM_LINK_INFO_SET).get();
    BomLinkInfo stored = getStoredBomLinkInfo(bomLinkInfos, inventory);
    ItemType itemType = stored == null ? inventory.getItemType() : stored.getItemType();
    ItemClass itemClass = stored == null ? inventory.getItemClass() : stored.getItemClass();
    // A copy is iterated because each pass removes a link from its route; restoreBomLinks later
    // re-adds it to both the route and the inventory.
    List<RouteInventoryLink> consumingLinks = new ArrayList<>(inventory.getConsumingLinks());
    for (RouteInventoryLink consumingLink : consumingLinks) {
      if (bomLinkInfos == null) {
        bomLinkInfos = new HashSet<>();
        mm.addSettings(BOM_LINK_INFO_SET, bomLinkInfos);
      }

      // Type and class are captured before the change below, so restoreBomLinks can put the
      // originals back.
      BomLinkInfo bomLinkInfo =
          BomLinkInfo.builder()
              .routeInventoryLink(consumingLink)
              .itemType(itemType)
              .itemClass(itemClass)
              .isProducing(false)
              .build();
      bomLinkInfos.add(bomLinkInfo);
      consumingLink.getRoute().removeRouteInventoryLink(consumingLink);
    }

    if (!consumingLinks.isEmpty()) {
      inventory.setItemType(ItemType.P);
      inventory.getItem().setItemClass(ItemClass.P);
    }
  }

  /**
   * Stores the producing RouteInventoryLinks of the inventory in the BOM_LINK_INFO settings and
   * removes them from their routes. If any link was removed, the inventory becomes type L and class
   * M. Does nothing for material inventory.
   */
  public static void removeProducingBomLink(ModelManager mm, Inventory inventory) {
    if (inventory.getItemType().isMaterial()) {
      return;
    }

    // Same lazy creation as in removeConsumingBomLink; both methods share one settings entry.
    Set<BomLinkInfo> bomLinkInfos = (Set<BomLinkInfo>) mm.settings(BOM_LINK_INFO_SET).get();
    BomLinkInfo stored = getStoredBomLinkInfo(bomLinkInfos, inventory);
    ItemType itemType = stored == null ? inventory.getItemType() : stored.getItemType();
    ItemClass itemClass = stored == null ? inventory.getItemClass() : stored.getItemClass();
    List<RouteInventoryLink> producingLinks = new ArrayList<>(inventory.getProducingLinks());
    for (RouteInventoryLink producingLink : producingLinks) {
      if (bomLinkInfos == null) {
        bomLinkInfos = new HashSet<>();
        mm.addSettings(BOM_LINK_INFO_SET, bomLinkInfos);
      }

      BomLinkInfo bomLinkInfo =
          BomLinkInfo.builder()
              .routeInventoryLink(producingLink)
              .itemType(itemType)
              .itemClass(itemClass)
              .isProducing(true)
              .build();
      bomLinkInfos.add(bomLinkInfo);
      producingLink.getRoute().removeRouteInventoryLink(producingLink);
    }

    if (!producingLinks.isEmpty()) {
      inventory.setItemType(ItemType.L);
      inventory.getItem().setItemClass(ItemClass.M);
    }
  }

  /**
   * An entry stored by an earlier removal for the inventory holds its type and class from before
   * that removal changed them, so a second removal records the same ones.
   */
  private static BomLinkInfo getStoredBomLinkInfo(Set<BomLinkInfo> bomLinkInfos, Inventory inventory) {
    if (bomLinkInfos != null) {
      for (BomLinkInfo stored : bomLinkInfos) {
        if (stored.getRouteInventoryLink().getInventory() == inventory) {
          return stored;
        }
      }
    }
    return null;
  }

  /**
   * Restores the BOM links stored in the BOM_LINK_INFO settings, together with the original item
   * type and class of their inventories, and then removes the settings.
   */
  public static void restoreBomLinks(ModelManager mm) {
    Set<BomLinkInfo> bomLinkInfos = (Set<BomLinkInfo>) mm.settings(BOM_LINK_INFO_SET).get();
    if (bomLinkInfos == null) {
      return;
    }

    // Visits entries in HashSet order. When one inventory has several entries, the type and class
    // of whichever entry is visited last remain.
    for (BomLinkInfo bomLinkInfo : bomLinkInfos) {
      RouteInventoryLink link = bomLinkInfo.getRouteInventoryLink();
      if (bomLinkInfo.isProducing()) {
        link.getRoute().addTargetLink(link);
        link.getInventory().addProducingLink(link);
      } else {
        link.getRoute().addSourceLink(link);
        link.getInventory().addConsumingLink(link);
      }

      link.getInventory().setItemType(bomLinkInfo.getItemType());
      link.getInventory().getItem().setItemClass(bomLinkInfo.getItemClass());
    }

    // Clearing also empties any reference to this set that a caller still holds.
    bomLinkInfos.clear();
    mm.removeSettings(BOM_LINK_INFO_SET);
  }

  @Builder
  @Data
  public static class BomLinkInfo {
    private RouteInventoryLink routeInventoryLink;

    private ItemType itemType;
    private ItemClass itemClass;

    private boolean isProducing;
  }
}
