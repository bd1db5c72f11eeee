/*
 * Sets out the contract for objects that keep item-attribute entries for change items in two
 * parallel groups, required and producing, each keyed by a change item code. The TYPE_REQUIRE
 * ("R") and TYPE_PRODUCING ("P") constants label the two groups. Each group has the same set of
 * operations: list the codes, check whether a code has entries, get the entries for a code, add
 * entries for a code (as a list, as one entry, or without a code through addAll), remove by code
 * or by code plus attribute code, and clear.
 */
package com.telnorio.t3series.fp.model;

import java.util.List;
import java.util.Set;

public interface ChangeItemAttributeHolder {
    public static final String TYPE_REQUIRE = "R";
    public static final String TYPE_PRODUCING = "P";

    // Required change item attribute
    public Set<String> getRequiredChangeItemCodes();

    /**
     * Tells whether any required entries exist for the given change item code.
     */
    public boolean isExistRequiredChangeItemAttribute(String changeItemCode);

    public List<ItemAttributeEntry> getRequiredChangeItemAttributes(String changeItemCode);

    public void addRequiredChangeItemAttributes(String changeItemCode, List<ItemAttributeEntry> changeItemAttributes);

    public void addRequiredChangeItemAttribute(String changeItemCode, ItemAttributeEntry changeItemAttribute);

    /**
     * Unlike the other add methods, this one takes no change item code; only the entries are
     * passed.
     */
    public void addAllRequiredChangeItemAttributes(List<ItemAttributeEntry> changeItemAttributes);

    public void removeRequiredChangeItemAttributes(String changeItemCode);

    /**
     * Removes one entry, chosen by its item attribute code, from the list held under the change
     * item code.
     */
    public void removeRequiredChangeItemAttribute(String changeItemCode, String itemAttributeCode);

    public void clearAllRequiredChangeItemAttribute();

    public void clearRequiredChangeItemAttributes(String changeItemCode);

    // Producing change item attribute
    public Set<String> getProducingChangeItemCodes();

    /**
     * Tells whether any producing entries exist for the given change item code.
     */
    public boolean isExistProducingChangeItemAttribute(String changeItemCode);

    public List<ItemAttributeEntry> getProducingChangeItemAttributes(String changeItemCode);

    public void addProducingChangeItemAttributes(String changeItemCode,
            List<ItemAttributeEntry> changeItemAttributes);

    public void addProducingChangeItemAttribute(String changeItemCode, ItemAttributeEntry changeItemAttribute);

    public void addAllProducingChangeItemAttributes(List<ItemAttributeEntry> changeItemAttributes);

    public void removeProducingChangeItemAttributes(String changeItemCode);

    /**
     * Removes one producing entry, chosen by its item attribute code, from the list held under the
     * change item code.
     */
    public void removeProducingChangeItemAttribute(String changeItemCode, String itemAttributeCode);

    public void clearAllProducingChangeItemAttribute();

    public void clearProducingChangeItemAttributes(String changeItemCode);
}
