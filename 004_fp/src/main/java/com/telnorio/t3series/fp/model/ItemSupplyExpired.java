/*
 * Builds, once and on first query, step profiles of an inventory's supply for one item consumer
 * and answers when enough supply exists. compose walks the sorted effector stocks, turning finite
 * stocks into sorted entries with running totals in four profiles (all, pegged to the consumer's
 * work order, unpegged, usable) and gathering infinite stocks into four kinds of time sections.
 * arrangeInfinite then writes those sections into the profiles as stretches of Double.MAX_VALUE
 * totals. getTimeSections scans the profiles for windows where the running total reaches a
 * requested quantity, the profile getters report running sums, and union and intersection merge
 * several such supplies point by point by maximum or minimum total.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The type argument of ItemSupplyAbstract is this class itself, so union and intersection return
 * ItemSupplyExpired.
 */
public class ItemSupplyExpired extends ItemSupplyAbstract<ItemSupplyExpired> {
    private static final long serialVersionUID = -8309667865179721065L;

    /**
     * Running-total profiles filled by compose; itemSupplyEffectorEntries doubles as the built
     * marker, since checkComposed treats it being non-null as done, so setting it directly (as
     * union and intersection do) means compose never runs.
     */
    protected SortedSet<ItemSupplyEntry> itemSupplyEffectorEntries = null;
    protected SortedSet<ItemSupplyEntry> itemSupplyEffectorPeggingEntries = null;
    protected SortedSet<ItemSupplyEntry> itemSupplyEffectorUsableEntries = null;
    protected SortedSet<ItemSupplyEntry> itemSupplyEffectorUnpeggedEntries = null;

    /**
     * Periods of infinite stock, split by the stock's kind; filled only by compose and read only
     * by arrangeInfinite, so they stay null on supplies made by union or intersection.
     */
    protected TimeSectionLists hardInfiniteTimeSections = null;
    protected TimeSectionLists generalInfiniteTimeSections = null;
    protected TimeSectionLists waitInfiniteTimeSections = null;
    protected TimeSectionLists waitDueInfiniteTimeSections = null;

    /**
     * The supply code is the inventory code plus the suffix _EXPIRED_SUPPLY; profiles are not
     * built here but on the first query.
     */
    public ItemSupplyExpired(Inventory inventory, ItemConsumer itemConsumer) {
        super(inventory.getCode() + "_EXPIRED_SUPPLY", inventory, itemConsumer);
    }

    /**
     * Same as the two-argument form, with extra effectors handed to the base class.
     */
    public ItemSupplyExpired(Inventory inventory, ItemConsumer itemConsumer, Map<Stock, Number> extraEffectors) {
        super(inventory.getCode() + "_EXPIRED_SUPPLY", inventory, itemConsumer, extraEffectors);
    }

    private boolean checkComposed() {
        return itemSupplyEffectorEntries != null;
    }

    /**
     * Called at the start of each public query, so compose runs at most once per instance.
     */
    private void initItemSupplies() {
        if (!checkComposed()) {
            compose();
        }
    }

    /**
     * Builds the profiles from the effectors the base class reports as usable for this consumer.
     */
    private void compose() {
        Map<ItemSupplyEffector, EffectorValues> effectors = getUsableEffectors(itemConsumer);
        compose(effectors);
    }

    /**
     * A quantity equal to Double.MAX_VALUE replaces the total instead of being added. Example: a
     * running total of MAX_VALUE plus another MAX_VALUE stays MAX_VALUE instead of becoming
     * infinity.
     */
    private double accumulate(double accumulatedQuantity, double qty) {
        if (qty == Double.MAX_VALUE) return qty;
        accumulatedQuantity += qty;
        return accumulatedQuantity;
    }

    @Override
    protected Comparator<ItemSupplyEffector> getEffectorComparator() {
        return  new ItemSupplyEffector.ItemSupplyEffectorComparator();
    }

    /**
     * Builds all four profiles in one pass; it returns at once if they already exist, so a second
     * call does not double the totals.
     */
    @Override
    void compose(Map<ItemSupplyEffector, EffectorValues> effectors) {
        if (checkComposed()) {
            return;
        }

        // Each profile is a TreeSet ordered by ItemSupplyEntry.compareTo, so entries stay in time
        // order whatever order they are added in.
        itemSupplyEffectorEntries = new TreeSet<>();
        itemSupplyEffectorPeggingEntries = new TreeSet<>();
        itemSupplyEffectorUsableEntries = new TreeSet<>();
        itemSupplyEffectorUnpeggedEntries = new TreeSet<>();


        hardInfiniteTimeSections = new TimeSectionLists();
        generalInfiniteTimeSections = new TimeSectionLists();
        waitInfiniteTimeSections = new TimeSectionLists();
        waitDueInfiniteTimeSections = new TimeSectionLists();

        Map<ItemSupplyEffector, EffectorValues> sortEffectors = getSortedEffectors(effectors);

        // Separate running totals, one per profile; each entry stores the total of its own profile
        // after its quantity is added.
        double accumulatedQuantity = 0d;
        double accumulatedPeggingQuantity = 0d;	// 이 재고를 사용하고 있는 작업의 과부족량
        double accumulatedUnPeggingQuantity = 0d;	// 이 재고를 사용하고 있지 않는 작업의 과부족량
        double accumulatedUsableQuantity = 0d;	// 사용가능한 재고만 포함된 과부족량

        // Position of each finite stock in effector order; it breaks ties between entries at the
        // same time in compareTo, and infinite stocks do not advance it.
        int effectorIndex = 0;

        for (ItemSupplyEffector effector : sortEffectors.keySet()) {
            Stock effectorStock = effector.getStock();
            if (effectorStock == null) continue;

            checkHasInfiniteSupply(effectorStock);

            EffectorValues effectorValues = sortEffectors.get(effector);

            // An infinite stock adds no quantity: its span from the stock time to its expiry goes
            // into the first matching kind in the order wait, due-wait, hard, general, and the
            // stock is then skipped for the profiles.
            if (effectorStock.isInfinite()) {
                TimeSection waitInfiniteTimeSection = new TimeSection(effectorStock.getDateTime(),effectorStock.getExpiredDateTime());
                if (effectorStock.isWaitInfinite()) {
                    waitInfiniteTimeSections.addTimeSection(waitInfiniteTimeSection);
                } else if (effectorStock.isDueWaitInfinite()) {
                    waitDueInfiniteTimeSections.addTimeSection(waitInfiniteTimeSection);
                } else if (effectorStock.isHardInfinite()) {
                    hardInfiniteTimeSections.addTimeSection(waitInfiniteTimeSection);
                } else {
                    generalInfiniteTimeSections.addTimeSection(waitInfiniteTimeSection);
                }
                continue;
            }

            // Example: finite stocks A of 10 (assigned to the consumer's work order, check result
            // 0) then B of 5 (not assigned, check result 1) give all: A 10, B 15; pegged: A 10;
            // unpegged: B 5; usable: A 10.
            double quantity = effectorValues.getQuantity();
            accumulatedQuantity = accumulate(accumulatedQuantity, quantity);

            // Pegging Quantity 설정
            if (effectorStock.isAssigned(itemConsumer.getWorkOrder())) {	// pegging
                accumulatedPeggingQuantity += quantity;
                ItemSupplyEntry entry = new ItemSupplyEntry(effector.getCode(), effector.getDateTime(), quantity, accumulatedPeggingQuantity);
                entry.setIndex(effectorIndex);
                itemSupplyEffectorPeggingEntries.add(entry);
            } else {	// un pegging
                accumulatedUnPeggingQuantity += quantity;
                ItemSupplyEntry entry = new ItemSupplyEntry(effector.getCode(), effector.getDateTime(), quantity, accumulatedUnPeggingQuantity);
                entry.setIndex(effectorIndex);
                itemSupplyEffectorUnpeggedEntries.add(entry);
            }

            // Usabled Quantity 설정
            if (effectorValues.getCheckResult() == 0) {
                // Only stocks whose check result is 0 enter the usable profile; every finite
                // stock, usable or not, still enters the all profile below.
                accumulatedUsableQuantity += quantity;
                ItemSupplyEntry entry = new ItemSupplyEntry(effector.getCode(), effector.getDateTime(), quantity, accumulatedUsableQuantity);
                entry.setIndex(effectorIndex);
                itemSupplyEffectorUsableEntries.add(entry);
            }

            ItemSupplyEntry entry = new ItemSupplyEntry(effector.getCode(), effector.getDateTime(), quantity, accumulatedQuantity);
            entry.setIndex(effectorIndex);
            itemSupplyEffectorEntries.add(entry);

            effectorIndex++;
        }

        // Hard infinite spans mark both the usable and the all profile, while general, wait and
        // due-wait spans mark only the all profile. The order matters because wait spans look for
        // positive totals in the all profile, which by then already hold the MAX_VALUE stretches
        // from hard and general spans.
        arrangeInfinite(itemSupplyEffectorUsableEntries, hardInfiniteTimeSections, false, false);
        arrangeInfinite(itemSupplyEffectorEntries, hardInfiniteTimeSections, false, false);

        arrangeInfinite(itemSupplyEffectorEntries, generalInfiniteTimeSections, false, false);

        arrangeInfinite(itemSupplyEffectorEntries, waitInfiniteTimeSections, true, false);
        arrangeInfinite(itemSupplyEffectorEntries, waitDueInfiniteTimeSections, true, true);

        // The virtual entries are added after arrangeInfinite, so their zero totals are never
        // overwritten by a MAX_VALUE stretch.
        finalizeProfile(itemSupplyEffectorEntries);
        finalizeProfile(itemSupplyEffectorUsableEntries);
        finalizeProfile(itemSupplyEffectorPeggingEntries);
        finalizeProfile(itemSupplyEffectorUnpeggedEntries);
    }

    /**
     * Writes each infinite section into the profile in place: a START entry at the section start,
     * an END entry at its end whose total restores the total found before the end, and every entry
     * between them set to MAX_VALUE. With wait, the start is moved later to the last time in the
     * section where the profile already has a positive total, so the infinite stock only counts
     * after existing supply; with waitDue that search stops at the consumer's LPST when it falls
     * inside the section.
     */
    private SortedSet<ItemSupplyEntry> arrangeInfinite(SortedSet<ItemSupplyEntry> entries, TimeSectionLists infinities, boolean wait, boolean waitDue) {
        if (infinities == null || infinities.isEmpty()) return entries;

        for (TimeSection infiniteTimeSection : infinities.getTimeSections()) {
            LocalDateTime startDateTime = infiniteTimeSection.getStartDateTime();
            LocalDateTime endDateTime = infiniteTimeSection.getEndDateTime();

            if (wait) {
                LocalDateTime end = endDateTime;
                // Example: a section from 08:00 to 20:00 with LPST 12:00 and positive totals at
                // 10:00 and 14:00 searches only 08:00 to 12:00, so it starts at 10:00 but still
                // ends at 20:00; without waitDue it would start at 14:00.
                if (waitDue) {
                    LocalDateTime due = itemConsumer.getLpstDateTime();
                    if (startDateTime.isBefore(due) && endDateTime.isAfter(due)) {
                        end = due;
                    }
                }

                LocalDateTime maxDate = getMaximum(entries, startDateTime, end);

                // getMaximum returns null when no positive total lies in range, and the start is
                // then left unchanged.
                if (maxDate != null && maxDate.isAfter(startDateTime)) {
                    startDateTime = maxDate;
                }
            }

            // A section whose start was pushed onto its end has no length and adds nothing.
            if (startDateTime.equals(endDateTime)) continue;

            // START carries Double.MAX_VALUE as both change and total; END carries
            // Double.MIN_VALUE, the smallest positive double, as its change, so isRealSupply and
            // hasEffectiveSupply count it as positive.
            ItemSupplyEntry startEntry = new ItemSupplyEntry("START", startDateTime, Double.MAX_VALUE, Double.MAX_VALUE);
            // Looked up before this START and END are added, so END gets the total of the last
            // existing entry before the section end, or 0 if there is none.
            ItemSupplyEntry previousEntry = getPreviousEntry(entries, endDateTime);
            ItemSupplyEntry endEntry = new ItemSupplyEntry("END", endDateTime, Double.MIN_VALUE, previousEntry == null ? 0 : previousEntry.accumulatedQuantity);

            entries.add(startEntry);
            entries.add(endEntry);


            // subSet includes START and excludes END, so every entry from the section start up to
            // just before its end reads as unlimited supply.
            SortedSet<ItemSupplyEntry> betweens = entries.subSet(startEntry, endEntry);

            for(ItemSupplyEntry each : betweens) {
                each.accumulatedQuantity = Double.MAX_VALUE;
            }
        }

        return entries;
    }

    private ItemSupplyEntry getNextEntry(SortedSet<ItemSupplyEntry> entries, LocalDateTime dateTime) {
        ItemSupplyEntry entry = new ItemSupplyEntry("ENTRY", dateTime, 0, 0);

        SortedSet<ItemSupplyEntry> tailSet = entries.tailSet(entry);
        if (tailSet.isEmpty()) return null;
        return tailSet.first();
    }


    /**
     * Returns the last entry ordered before a probe at dateTime with index 0 and quantity 0,
     * normally the latest entry earlier than dateTime, or null if none.
     */
    public ItemSupplyEntry getPreviousEntry(SortedSet<ItemSupplyEntry> entries, LocalDateTime dateTime) {
        ItemSupplyEntry entry = new ItemSupplyEntry("ENTRY", dateTime, 0, 0);

        SortedSet<ItemSupplyEntry> headSet = entries.headSet(entry);
        if (headSet.isEmpty()) return null;
        return headSet.last();
    }

    /**
     * Adds an entry with zero change and zero total at the virtual effector's time;
     * getPeggedEndTimeSection skips it through isRealSupply, and in makeTimeSections its zero
     * total is below any positive request.
     */
    private void finalizeProfile(SortedSet<ItemSupplyEntry> profile) {
        profile.add(new ItemSupplyEntry(ItemSupplyEffector.ITEM_SUPPLY_EFFECTOR_VIRTUAL.getCode(), ItemSupplyEffector.ITEM_SUPPLY_EFFECTOR_VIRTUAL.getDateTime(), 0, 0));
    }

    /**
     * Returns the periods in which quantity can be supplied, tried in this order: windows of the
     * pegged profile; if none, windows of the usable profile when one starts no later than the
     * consumer's LPST; otherwise windows of the all profile. When pegged entries exist, the usable
     * and all windows are first cut to begin at the last real pegged supply. The inventory's
     * item-supporter sections are added at the end in every case.
     */
    @Override
    public TimeSectionLists getTimeSections(double quantity) {
        // A zero or negative request is met at any time.
        if (quantity <= 0) return TimeSectionLists.makeUniversalSet();

        initItemSupplies();

        TimeSectionLists resultTimeSections = new TimeSectionLists();

        TimeSectionLists peggedTimeSections = makeTimeSections(quantity, itemSupplyEffectorPeggingEntries);

        if (peggedTimeSections.isEmpty()) {
            // pegging 가능한 재고가 없는 경우

            // 작업의 LPST 이전에 가용재고가 있다면 해당 재고를 가용가능 시간으로 설정
            int length = itemSupplyEffectorPeggingEntries.size();
            // After compose the pegging profile always holds the virtual entry, so a size above 1
            // means some pegged stock exists even though none reaches the quantity.
            if (length > 1) {
                // pegging된 마지막 재고 시점 이후의 가용 재고로 한정
                TimeSection peggedEndTimeSection = getPeggedEndTimeSection(itemSupplyEffectorPeggingEntries);

                TimeSectionLists usableTimeSections = makeTimeSections(quantity, itemSupplyEffectorUsableEntries);

                // Cuts the usable windows to the period from the last real pegged supply onward.
                usableTimeSections.intersection(peggedEndTimeSection);
                // LPST is compared in epoch milliseconds; a usable window that starts exactly at
                // LPST still counts as available before it.
                if (usableTimeSections.isEmpty() || usableTimeSections.getStartMillis() > DateTimes.asMillis(itemConsumer.getLpstDateTime())) {	// LPST 이전 가용재고 없음
                    // LPST 이전에 가용재고가 부족하므로 전체 가용재고로 시간설정
                    TimeSectionLists timeSections = makeTimeSections(quantity, itemSupplyEffectorEntries);

                    timeSections.intersection(peggedEndTimeSection);     // 기존 pegged time 고려

                    // If even the all profile has no window after the last pegged supply, the
                    // result stays an empty list and only the item-supporter sections below can
                    // add time.
                    if (!timeSections.isEmpty()) {
                        resultTimeSections = timeSections;
                    }
                } else {	// LPST 이전 가용재고 있음
                    resultTimeSections = usableTimeSections;
                }

            } else {
                TimeSectionLists usableTimeSections = makeTimeSections(quantity, itemSupplyEffectorUsableEntries);

                if (usableTimeSections.isEmpty() || usableTimeSections.getStartMillis() > DateTimes.asMillis(itemConsumer.getLpstDateTime())) {	// LPST 이전 가용재고 없음
                    // LPST 이전에 가용재고가 부족하므로 전체 가용재고로 시간설정
                    resultTimeSections = makeTimeSections(quantity, itemSupplyEffectorEntries);
                } else {	// LPST 이전 가용재고 있음
                    resultTimeSections = usableTimeSections;
                }
            }

        } else {
            // 연관된 재고가 있는 경우
            resultTimeSections = peggedTimeSections;
        }


        resultTimeSections.union(inventory.getItemSupporter().getTimeSections());

        return resultTimeSections;
    }

    // pegging된 재고 중 가장 마지막 실재고를 찾아 해당 재고 시점부터 끝까지의 TimeSection 구함
    private TimeSection getPeggedEndTimeSection(SortedSet<ItemSupplyEntry> itemSupplyEffectorPeggingEntries) {
        // Copies the sorted set into an array so it can be scanned from the latest entry
        // backwards.
        ItemSupplyEntry[] itemSupplyEntryArray = new ItemSupplyEntry[itemSupplyEffectorPeggingEntries.size()];
        itemSupplyEntryArray = itemSupplyEffectorPeggingEntries.toArray(itemSupplyEntryArray);


        // The first real supply found from the end is the latest pegged entry that is not virtual
        // and has a positive change; the section runs from it to DateTimes.MAX. With none, the
        // full time section is returned, so the later intersection removes nothing.
        for (int index = itemSupplyEffectorPeggingEntries.size() - 1 ; index >= 0 ; index--) {
            ItemSupplyEntry itemSupplyEntry = itemSupplyEntryArray[index];
            if (itemSupplyEntry.isRealSupply()) {
                return new TimeSection(itemSupplyEntry.getEffectDateTime(), DateTimes.MAX);
            }
        }

        return TimeSection.FULL_TIME_SECTION;
    }

    /**
     * Scans a profile in order and returns the windows where its running total is at least
     * quantity, also counting totals that Numbers.isZero judges equal to it. A window opens at the
     * first entry that reaches the quantity and closes at the next entry that falls below it; a
     * window still open after the last entry is not added. Example: quantity 5 and totals 3 at t1,
     * 6 at t2, 8 at t3, 2 at t4 give one window from t2 to t4.
     */
    protected TimeSectionLists makeTimeSections(double quantity, SortedSet<ItemSupplyEntry> itemSupplyEffectorEntries) {
        TimeSectionLists timeSections = new TimeSectionLists();

        // DateTimes.MAX marks that no window is open.
        LocalDateTime tempDateTime = DateTimes.MAX;

        for (ItemSupplyEntry entry : itemSupplyEffectorEntries) {
            double availableQtyOnSpot = entry.getAccumulatedQuantity();

            if (availableQtyOnSpot >= quantity || Numbers.isZero(availableQtyOnSpot - quantity)) {
                if (DateTimes.MAX.equals(tempDateTime)) {
                    tempDateTime = entry.getEffectDateTime();
                }
            } else {
                if (!DateTimes.MAX.equals(tempDateTime)) {
                    timeSections.addTimeSection(new TimeSection(tempDateTime, entry.getEffectDateTime()));
                    tempDateTime = DateTimes.MAX;
                }
            }
        }

        return timeSections;
    }

    /**
     * Rebuilds running sums from each entry's own change, starting at adjustor, and records a time
     * only while the sum is positive; a later entry at the same time replaces the earlier value.
     * Example: adjustor -5 and changes +3 then +4 give -2 (left out) then 2. Because changes are
     * read rather than stored totals, a START entry adds Double.MAX_VALUE to the sum.
     */
    private SortedMap<LocalDateTime, Number> getRawProfiles(SortedSet<ItemSupplyEntry> entries, double adjustor) {
        SortedMap<LocalDateTime, Number> result = new TreeMap<>();

        double accumulatedQty = adjustor;

        for (ItemSupplyEntry entry : entries) {
            LocalDateTime tempDateTime = entry.getEffectDateTime();
            double availableQtyOnSpot = entry.getEffectQuantity();
            accumulatedQty += availableQtyOnSpot;

            if (accumulatedQty > 0) {
                result.put(tempDateTime, accumulatedQty);
            }
        }

        return result;
    }

    /**
     * Sums over the all profile include the START and END changes of infinite spans; the pegged
     * and unpegged variants below never hold those, since arrangeInfinite marks only the all and
     * usable profiles.
     */
    @Override
    public SortedMap<LocalDateTime, Number> getProfiles(double adjustor) {
        initItemSupplies();

        return getRawProfiles(itemSupplyEffectorEntries, adjustor);
    }

    @Override
    public SortedMap<LocalDateTime, Number> getPegProfiles(double adjustor) {
        initItemSupplies();

        return getRawProfiles(itemSupplyEffectorPeggingEntries, adjustor);
    }

    @Override
    public SortedMap<LocalDateTime, Number> getUnPegProfiles(double adjustor) {
        initItemSupplies();

        return getRawProfiles(itemSupplyEffectorUnpeggedEntries, adjustor);
    }

    /**
     * True if any entry in the all profile has a positive change, which includes START and END
     * entries of infinite spans; the profiles must be built first.
     */
    private boolean hasEffectiveSupply() {
        for (ItemSupplyEntry itemSupplyEntry : itemSupplyEffectorEntries) {
            if (itemSupplyEntry.getEffectQuantity() > 0) return true;
        }
        return false;
    }

    /**
     * With no positive supply the answer is two zeros, and the work order is not asked.
     */
    @Override
    public Double[] getItemUsingQuantity(ItemUsingTrace tracer) {
        initItemSupplies();

        if (hasEffectiveSupply()) {
            return itemConsumer.getWorkOrder().getItemUsingQuantity(inventory, tracer);
        } else {
            return new Double[] {0d, 0d};
        }
    }

    /**
     * Finds where a wait span should begin: the time of the latest entry from start up to before
     * end whose stored total is positive; failing that, start itself if the entry just before end
     * is positive; otherwise null. Every positive entry overwrites found, so the last one in time
     * order wins.
     */
    private LocalDateTime getMaximum(SortedSet<ItemSupplyEntry> entries, LocalDateTime start, LocalDateTime end) {
        if(start.equals(end)) return start;

        ItemSupplyEntry startEntry = new ItemSupplyEntry("START", start, 0, 0);
        ItemSupplyEntry endEntry = new ItemSupplyEntry("END", end, 0, 0);
        SortedSet<ItemSupplyEntry> betweenSet = entries.subSet(startEntry, endEntry);

        double max = 0;
        LocalDateTime found = null;

        ItemSupplyEntry beforeEntry = getPreviousEntry(entries, end);
        if(beforeEntry != null) {
            double beforeQuantity = beforeEntry.getAccumulatedQuantity();
            if(beforeQuantity > max) {
                found = start;
            }
        }

        for(ItemSupplyEntry each : betweenSet) {
            double quantity = each.getAccumulatedQuantity();
            if(quantity > max) {
                found = each.getEffectDateTime();
            }
        }

        return found;
    }

    /**
     * One point of a supply profile: the change in quantity at a time and the running total after
     * it. Only the total can change after construction, when arrangeInfinite overwrites it.
     */
    public static final class ItemSupplyEntry implements Comparable<ItemSupplyEntry> {
        private final String code;
        private final LocalDateTime dateTime;
        private final double effectQuantity;
        private double accumulatedQuantity;
        /**
         * Tie-breaker for entries at the same time; it stays 0 for probe, START, END, virtual and
         * merged entries.
         */
        private int index;

        public ItemSupplyEntry(String code, LocalDateTime dateTime, double effectQuantity, double accumulatedQuantity) {
            this.code = code;
            this.dateTime = dateTime;
            this.effectQuantity = effectQuantity;
            this.accumulatedQuantity = accumulatedQuantity;
        }

        public void setIndex(int effectorIndex) {
            this.index = effectorIndex;
        }

        public LocalDateTime getEffectDateTime() {
            return dateTime;
        }

        /**
         * Virtual entries and entries with no positive change are not real supply.
         */
        public boolean isRealSupply() {
            if (this.getCode().equals(ItemSupplyEffector.ITEM_SUPPLY_EFFECTOR_VIRTUAL.getCode())) {
                return false;
            } else if (this.getEffectQuantity() <= 0) {
                return false;
            }
            return true;
        }

        /**
         * Orders by time, then index, then change, then code; the stored total is not compared, so
         * a TreeSet keeps the existing entry when an added one matches it on all four, even if the
         * totals differ.
         */
        @Override
        public int compareTo(ItemSupplyEntry o) {
            int compare = dateTime.compareTo(o.dateTime);
            if(compare != 0) return compare;
            compare = Integer.compare(this.index, o.index);
            if (compare != 0) return compare;
            compare = Double.compare(this.effectQuantity, o.effectQuantity);
            if (compare != 0) return compare;
            return code.compareTo(o.code);
        }

        @Override
        public String toString() {
            return "SUBJ : " + code + "(" + index + ") DATE : " + dateTime + " QTY : " + effectQuantity + " TOTAL : " + accumulatedQuantity;
        }

        double getEffectQuantity() {
            return this.effectQuantity;
        }

        public String getCode() {
            return code;
        }

        public double getAccumulatedQuantity() {
            return this.accumulatedQuantity;
        }
    }

    private SortedSet<ItemSupplyEntry> getItemSupplyEffectorEntries() {
        return itemSupplyEffectorEntries;
    }

    private SortedSet<ItemSupplyEntry> getItemSupplyEffectorPeggingEntries() {
        return itemSupplyEffectorPeggingEntries;
    }

    private SortedSet<ItemSupplyEntry> getItemSupplyEffectorUsableEntries() {
        return itemSupplyEffectorUsableEntries;
    }

    private SortedSet<ItemSupplyEntry> getItemSupplyEffectorUnpeggedEntries() {
        return itemSupplyEffectorUnpeggedEntries;
    }

    /**
     * Builds a new supply whose four profiles are the pointwise maximum of this supply's and the
     * given supplies' profiles. Setting the profiles directly marks the result as built, so it
     * never runs compose and holds only merged entries, with no virtual entries or infinite
     * sections.
     */
    @Override
    ItemSupplyExpired union(List<ItemSupplyAbstract<?>> itemSupplies) {
        ItemSupplyExpired resultItemSupply = new ItemSupplyExpired(this.inventory, this.itemConsumer);

        resultItemSupply.setItemSupplyEffectorEntries(union(ProfileType.ALL, itemSupplies));
        resultItemSupply.setItemSupplyEffectorUsableEntries(union(ProfileType.USABLE, itemSupplies));
        resultItemSupply.setItemSupplyEffectorPeggingEntries(union(ProfileType.PEGGED, itemSupplies));
        resultItemSupply.setItemSupplyEffectorUnpeggedEntries(union(ProfileType.UNPEGGED, itemSupplies));

        return resultItemSupply;
    }

    /**
     * Same as union, taking the pointwise minimum instead.
     */
    @Override
    ItemSupplyExpired intersection(List<ItemSupplyAbstract<?>> itemSupplies) {
        ItemSupplyExpired resultItemSupply = new ItemSupplyExpired(this.inventory, this.itemConsumer);

        resultItemSupply.setItemSupplyEffectorEntries(intersection(ProfileType.ALL, itemSupplies));
        resultItemSupply.setItemSupplyEffectorUsableEntries(intersection(ProfileType.USABLE, itemSupplies));
        resultItemSupply.setItemSupplyEffectorPeggingEntries(intersection(ProfileType.PEGGED, itemSupplies));
        resultItemSupply.setItemSupplyEffectorUnpeggedEntries(intersection(ProfileType.UNPEGGED, itemSupplies));

        return resultItemSupply;
    }

    private void setItemSupplyEffectorEntries(SortedSet<ItemSupplyEntry> itemSupplyEffectorEntries) {
        this.itemSupplyEffectorEntries = itemSupplyEffectorEntries;
    }

    private void setItemSupplyEffectorPeggingEntries(SortedSet<ItemSupplyEntry> itemSupplyEffectorPeggingEntries) {
        this.itemSupplyEffectorPeggingEntries = itemSupplyEffectorPeggingEntries;
    }

    private void setItemSupplyEffectorUsableEntries(SortedSet<ItemSupplyEntry> itemSupplyEffectorUsableEntries) {
        this.itemSupplyEffectorUsableEntries = itemSupplyEffectorUsableEntries;
    }

    private void setItemSupplyEffectorUnpeggedEntries(SortedSet<ItemSupplyEntry> itemSupplyEffectorUnpeggedEntries) {
        this.itemSupplyEffectorUnpeggedEntries = itemSupplyEffectorUnpeggedEntries;
    }

    private SortedSet<ItemSupplyEntry> union(ProfileType type, List<ItemSupplyAbstract<?>> itemSupplies) {
        return operation(getItemSupplyEffectorByType(type, itemSupplies), true);
    }

    private SortedSet<ItemSupplyEntry> intersection(ProfileType type, List<ItemSupplyAbstract<?>> itemSupplies) {
        return this.operation(getItemSupplyEffectorByType(type, itemSupplies), false);
    }

    /**
     * Collects the profile of the chosen type from this supply and from each given supply; this
     * supply's set is added once per given supply, which does not change a maximum or minimum.
     * Each given supply must be an ItemSupplyExpired, and each set must already be built.
     */
    private Collection<SortedSet<ItemSupplyEntry>> getItemSupplyEffectorByType(ProfileType type, List<ItemSupplyAbstract<?>> itemSupplies) {
        Collection<SortedSet<ItemSupplyEntry>> effectorEntries = new ArrayList<>();
        for (ItemSupplyAbstract<?> itemSupply : itemSupplies) {
            ItemSupplyExpired eachItemSupply = (ItemSupplyExpired) itemSupply;

            if (ProfileType.ALL == type) {
                effectorEntries.add(this.getItemSupplyEffectorEntries());
                effectorEntries.add(eachItemSupply.getItemSupplyEffectorEntries());
            } else if (ProfileType.PEGGED == type) {
                effectorEntries.add(this.getItemSupplyEffectorPeggingEntries());
                effectorEntries.add(eachItemSupply.getItemSupplyEffectorPeggingEntries());
            } else if (ProfileType.USABLE == type) {
                effectorEntries.add(this.getItemSupplyEffectorUsableEntries());
                effectorEntries.add(eachItemSupply.getItemSupplyEffectorUsableEntries());
            } else if (ProfileType.UNPEGGED == type) {
                effectorEntries.add(this.getItemSupplyEffectorUnpeggedEntries());
                effectorEntries.add(eachItemSupply.getItemSupplyEffectorUnpeggedEntries());
            }
        }
        return effectorEntries;
    }

    // chooseMax가 true이면 시점별 최대 누적량(합집합), false이면 시점별 최소 누적량(교집합)으로 프로파일 구성

    SortedSet<ItemSupplyEntry> operation(Collection<SortedSet<ItemSupplyEntry>> allTreeSet, boolean chooseMax) {
        // Walks every time that appears in any input profile and emits one TEMP_STOCK entry per
        // time, whose total is the chosen maximum or minimum there and whose change is the
        // difference from the previous emitted total. Example: profile A with totals 4 at t1 and 1
        // at t3, profile B with 6 at t2: union gives totals 4, 6, 6 with changes 4, 2, 0;
        // intersection gives 0, 4, 1, since B has nothing before t2.
        SortedSet<ItemSupplyEntry> result = new TreeSet<>();

        SortedSet<LocalDateTime> allDateTimes = getDateTimes(allTreeSet);

        double previousQty = 0.0;
        for (LocalDateTime dateTime : allDateTimes) {
            double foundCount = getSelectedItemSupplyEntryBy(chooseMax, dateTime, allTreeSet);
            result.add(new ItemSupplyEntry("TEMP_STOCK", dateTime, foundCount - previousQty, foundCount));

            previousQty = foundCount;
        }

        return result;
    }

    private double getSelectedItemSupplyEntryBy(boolean chooseMax, LocalDateTime compareDateTime, Collection<SortedSet<ItemSupplyEntry>> allTreeSet) {
        // The maximum starts at 0, so a merged total is never negative; the minimum starts at
        // Double.MAX_VALUE.
        double compareCount = chooseMax ? 0.0 : Double.MAX_VALUE;

        for (SortedSet<ItemSupplyEntry> each : allTreeSet) {
            // The cast requires each profile to be a TreeSet, which is what compose and operation
            // create.
            double accumulatedQty = getAccumulatedQty(compareDateTime, (TreeSet<ItemSupplyEntry>) each);
            if (chooseMax && accumulatedQty > compareCount
                    || !chooseMax && accumulatedQty < compareCount) {
                compareCount = accumulatedQty;
            }
        }
        return compareCount;
    }

    /**
     * Returns the stored total of the last entry stamped exactly at compareDateTime, else of the
     * nearest entry before it, else 0.
     */
    private double getAccumulatedQty(LocalDateTime compareDateTime, TreeSet<ItemSupplyEntry> itemSupplies) {
        ItemSupplyEntry compare = new ItemSupplyEntry("TEMP_STOCK", compareDateTime, 0.0, 0);

        SortedSet<ItemSupplyEntry> tailSet = itemSupplies.tailSet(compare, true);

        if (!tailSet.isEmpty()) {
            ItemSupplyEntry found = null;
            for (ItemSupplyEntry tempEntry : tailSet) {
                if (!compareDateTime.equals(tempEntry.getEffectDateTime())) {
                    break;
                }
                found = tempEntry;
            }
            if (found != null) return found.getAccumulatedQuantity();
        }

        SortedSet<ItemSupplyEntry> headSet = itemSupplies.headSet(compare);

        if (!headSet.isEmpty()) {
            return headSet.last().getAccumulatedQuantity();
        }

        return 0.0;
    }

    /**
     * Collects the distinct times of all entries across the profiles, in ascending order.
     */
    private SortedSet<LocalDateTime> getDateTimes( Collection<SortedSet<ItemSupplyEntry>> allItemSuppliesEntries) {
        SortedSet<LocalDateTime> allDateTimes = new TreeSet<>();

        for (SortedSet<ItemSupplyEntry> itemSupplyEntry : allItemSuppliesEntries) {
            for (ItemSupplyEntry eachItemSupplyEntry : itemSupplyEntry) {
                allDateTimes.add(eachItemSupplyEntry.getEffectDateTime());
            }
        }

        return allDateTimes;
    }


}
