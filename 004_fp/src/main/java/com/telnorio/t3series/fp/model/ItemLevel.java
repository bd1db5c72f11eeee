/*
 * Named level in a tree of item levels, holding items, child levels and a parent. Child and parent
 * links are set separately: addChildItemLevel does not set the child's parent. The parent defaults
 * to NULL, but NULL itself is built while ItemLevel.NULL is still unset, so its own parent is
 * null.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemLevel extends NamedModel<ItemLevel> {

    private static final long serialVersionUID = 3220191882487518831L;

    public static final ItemLevel NULL = new ItemLevel("", "", "");

    private final List<Item> items = new ArrayList<>();
    private final List<ItemLevel> childItemLevels = new ArrayList<>();
    private ItemLevel parentItemLevel = ItemLevel.NULL;

    public ItemLevel(String code, String name, String description) {
        super(code, name, description);
    }

    public List<Item> getItems() { return Collections.unmodifiableList(items); }
    void addItem(Item item) { items.add(item); }
    void removeItem(Item item) { items.remove(item); }

    public List<ItemLevel> getChildItemLevels() { return Collections.unmodifiableList(childItemLevels); }
    public void addChildItemLevel(ItemLevel itemLevel) { childItemLevels.add(itemLevel); }
    public void removeChildItemLevel(ItemLevel itemLevel) { childItemLevels.remove(itemLevel); }

    public void setParentItemLevel(ItemLevel itemLevel) { parentItemLevel = itemLevel; }
    public ItemLevel getParentItemLevel() { return parentItemLevel; }
}
