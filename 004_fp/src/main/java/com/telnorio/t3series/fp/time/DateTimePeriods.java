/*
 * Keeps date-time periods sorted, grouped into per-date lists keyed by each period's start date,
 * and offers set operations (add as union, remove, intersect, minus) and searches for free gaps of
 * a requested length. The sorted dateKeys list and the map of per-date lists are updated together.
 * A period running past midnight stays in the list of its start date, so most lookups also check
 * the last period of the previous date. add merges a new period with every period it touches,
 * across following dates, while addWithoutMerge only inserts. A separate sorted set records
 * immutable periods: remove re-adds them after each successful removal, and the gap searches let
 * gaps accumulate across them.
 */
package com.telnorio.t3series.fp.time;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 기간 리스트
 * 시간 순서로 정렬되며, 중첩되지 않도록 저장(add 시 merge)
 * 일별로 그룹으로 저장
 */
public class DateTimePeriods implements Iterable<DateTimePeriod>, Serializable {

	private static final long serialVersionUID = -9208064981886190820L;

	// 빈 목록
	private static final DateTimePeriods EMPTY_PERIOD_LIST = new DateTimePeriods() {
		// Every public mutator is overridden to do nothing, so the one shared instance returned by
		// emptyDateTimePeriods stays empty. Passing it to the copy constructor yields an ordinary,
		// mutable empty instance.
		public boolean add(DateTimePeriod dateTimePeriod) {
			return false;
		}
		public boolean remove(DateTimePeriod dateTimePeriod) {
			return false;
		}
		public void intersect(DateTimePeriods dateTimePeriods) {
		}
		public void intersect(DateTimePeriod dateTimePeriod) {
		}
		public void minus(DateTimePeriods dateTimePeriods) {
		}
		public void minus(DateTimePeriod dateTimePeriod) {
		}
		public boolean addImmutability(DateTimePeriod dateTimePeriod) {
			return false;
		}
	};

	/**
	 * Distinct start dates in ascending order. Position i in this list is the "date slot" used
	 * throughout. Each key has its list in dateTimePeriodsMap, so every insert or removal of a
	 * date must change both.
	 */
	private final List<LocalDate> dateKeys = new LinkedList<>();
	/**
	 * Per-date lists sorted by DateTimePeriod.compareTo. A period is filed under the date of its
	 * start even when it ends on a later date.
	 */
	private final Map<LocalDate, List<DateTimePeriod>> dateTimePeriodsMap = new HashMap<>();
	/**
	 * Periods marked immutable, ordered by compareTo. The set is kept apart from the per-date
	 * lists, where such a period may have been merged into a larger one.
	 */
	private final NavigableSet<DateTimePeriod> immutableDateTimePeriods = new TreeSet<>();

	/**
	 * 생성자
	 */
	public DateTimePeriods() {
	}

	/**
	 * 생성자
	 * @param dateTimePeriod 기간
	 */
	public DateTimePeriods(DateTimePeriod dateTimePeriod) {
		this();
		// Goes through add, so a zero-length argument leaves the new instance empty.
		add(dateTimePeriod);
	}

	/**
	 * 생성자
	 * @param dateTimePeriods 기간 리스트
	 */
	public DateTimePeriods(DateTimePeriods dateTimePeriods) {
		this();
		// The key list and each per-date list are copied into new lists, so structural changes to
		// one instance do not reach the other's lists. The DateTimePeriod objects themselves are
		// shared by reference.
		dateKeys.addAll(dateTimePeriods.dateKeys);
		dateTimePeriods.dateTimePeriodsMap.forEach((k, v) -> dateTimePeriodsMap.put(k, new LinkedList<>(v)));
		// Copied into this instance's own TreeSet.
		immutableDateTimePeriods.addAll(dateTimePeriods.immutableDateTimePeriods);
	}

	/**
	 * 기간 추가
	 * @param dateTimePeriod 기간
	 * @return 정상 처리 시 true, 실패 시 false
	 */
	public boolean add(DateTimePeriod dateTimePeriod) {
		// Zero-length periods are rejected before any lookup, so they never enter the lists.
		if (dateTimePeriod.isZero()) return false;
		// 추가하려는 기간의 시작 일자
		LocalDate dateKey = dateTimePeriod.getStartDateTime().toLocalDate();
		// 추가하려는 기간의 일자 리스트
		List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKey);
		// index stays -1 when the start date has no list yet, and the decode below turns that into
		// insertion point 0.
		int index = -1;
		if (dateTimePeriods != null) {
			// A non-negative result means a period comparing equal is already stored. Otherwise
			// the result encodes the insertion point as -(point + 1).
			index = binarySearch(dateTimePeriods, dateTimePeriod, DateTimePeriod::compareTo);
			if (index >= 0) return false;	// 같은 기간이 있음
		}
		// Decodes the insertion point: a search result of -3 gives -(-3) - 1 = 2.
		index = -1 * index - 1;
		// 추가하려는 기간의 일자 index
		int dateIndex = findDateIndex(dateKey);
		// When the start date is not yet a key, dateIndex becomes the slot of the next later date,
		// which is where the forward merge scan must begin.
		if (dateIndex < 0) {
			dateIndex = -1 * dateIndex - 1;
		}
		// 병합 후 빈 일자
		List<Integer> emptyDateIndexes = new ArrayList<>();
		// Forward merge scan. It walks the periods after the insertion point, first on this date
		// and then on following dates, absorbing each period the new one reaches. It stops at the
		// first period starting after the new end, or at the one the new period is stretched to
		// cover.
		for (int nextDateIndex=dateIndex; nextDateIndex < dateKeys.size(); nextDateIndex++) {
			LocalDate nextDateKey = dateKeys.get(nextDateIndex);
			List<DateTimePeriod> nextDateTimePeriods = dateTimePeriodsMap.get(nextDateKey);
			boolean merged = false;
			List<Integer> mergedIndexes = new ArrayList<>();
			// Only the first scanned date starts at the insertion point; every later date is
			// scanned from its first period.
			for (int i=nextDateIndex == dateIndex ? index : 0; i < nextDateTimePeriods.size(); i++) {
				DateTimePeriod nextDateTimePeriod = nextDateTimePeriods.get(i);
				// The new period ends before this one starts, so this and every later period are
				// left alone. merged is set here only to end the outer loop.
				if (dateTimePeriod.getEndDateTime().isBefore(nextDateTimePeriod.getStartDateTime())) {
					merged = true;
					break;
				}
				// This period ends before the new one does, so it lies inside the new range and is
				// only marked for removal.
				if (dateTimePeriod.getEndDateTime().isAfter(nextDateTimePeriod.getEndDateTime())) {
					mergedIndexes.add(i);
					continue;
				}
				// The overlapping period ends past the new one, so the new period is stretched to
				// its end and the scan stops. The result keeps the immutable flag only when both
				// sides had it; in that case the two old entries in the immutable set are replaced
				// by the merged one.
				boolean immutable = dateTimePeriod.isImmutable() && nextDateTimePeriod.isImmutable();
				if (immutable) immutableDateTimePeriods.remove(dateTimePeriod);
				dateTimePeriod = new DateTimePeriod(dateTimePeriod.getStartDateTime(), nextDateTimePeriod.getEndDateTime());
				if (immutable) {
					dateTimePeriod.setImmutable(immutable);
					immutableDateTimePeriods.remove(nextDateTimePeriod);
					immutableDateTimePeriods.add(dateTimePeriod);
				}
				merged = true;
				mergedIndexes.add(i);
				break;
			}
			// 병합된 기간 삭제
			for (int i=mergedIndexes.size()-1; i >= 0; i--) {
				nextDateTimePeriods.remove(mergedIndexes.get(i).intValue());
			}
			// A later date whose list was emptied is queued for removal. The start date is not
			// queued, because the new period is inserted into its list below.
			if (!dateKey.equals(nextDateKey) && nextDateTimePeriods.isEmpty()) {
				emptyDateIndexes.add(nextDateIndex);
			}
			if (merged) break;
		}
		// 빈 일자 삭제
		for (int i=emptyDateIndexes.size()-1; i >= 0; i--) {
			int keyIndex = emptyDateIndexes.get(i);
			dateTimePeriodsMap.remove(dateKeys.get(keyIndex));
			dateKeys.remove(keyIndex);
		}

		// 이전 기간과 비교
		if (index > 0) {
			int prevIndex = index - 1;
			DateTimePeriod prevDateTimePeriod = dateTimePeriods.get(prevIndex);
			// Touching counts as overlap, because only a previous end strictly before the new
			// start keeps them apart. Example: 09:00-10:00 and a new 10:00-11:00 become
			// 09:00-11:00 in place. If the previous period already ends at or after the new end,
			// nothing is inserted and the call still returns true.
			if (!prevDateTimePeriod.getEndDateTime().isBefore(dateTimePeriod.getStartDateTime())) {
				if (prevDateTimePeriod.getEndDateTime().isBefore(dateTimePeriod.getEndDateTime())) {
					DateTimePeriod mergedDateTimePeriod = new DateTimePeriod(prevDateTimePeriod.getStartDateTime(), dateTimePeriod.getEndDateTime());
					boolean immutable = prevDateTimePeriod.isImmutable() && dateTimePeriod.isImmutable();
					if (immutable) mergedDateTimePeriod.setImmutable(immutable);
					dateTimePeriods.set(prevIndex, mergedDateTimePeriod);
				}
			} else {
				// The previous period stays separate, so the new one goes in at its insertion
				// point.
				dateTimePeriods.add(index, dateTimePeriod);
			}
		} else if (dateIndex > 0) {
			LocalDate prevDateKey = dateKeys.get(dateIndex-1);
			List<DateTimePeriod> prevDateTimePeriods = dateTimePeriodsMap.get(prevDateKey);
			int prevIndex = prevDateTimePeriods.size() - 1;
			DateTimePeriod prevDateTimePeriod = prevDateTimePeriods.get(prevIndex);
			if (!prevDateTimePeriod.getEndDateTime().isBefore(dateTimePeriod.getStartDateTime())) {
				if (prevDateTimePeriod.getEndDateTime().isBefore(dateTimePeriod.getEndDateTime())) {
					DateTimePeriod mergedDateTimePeriod = new DateTimePeriod(prevDateTimePeriod.getStartDateTime(), dateTimePeriod.getEndDateTime());
					boolean immutable = prevDateTimePeriod.isImmutable() && dateTimePeriod.isImmutable();
					if (immutable) mergedDateTimePeriod.setImmutable(immutable);
					prevDateTimePeriods.set(prevIndex, mergedDateTimePeriod);
					// The new period was folded into the previous date's last period. If the
					// forward scan emptied this date's list, its key is dropped so no empty list
					// remains.
					if (dateTimePeriods != null && dateTimePeriods.isEmpty()) {
						dateTimePeriodsMap.remove(dateKey);
						dateKeys.remove(dateIndex);
					}
				}
			} else {
				// First period for this date: the key goes in at its sorted slot and the list is
				// registered before the insert.
				if (dateTimePeriods == null)  {
					dateTimePeriods = new LinkedList<>();
					dateKeys.add(dateIndex, dateKey);
					dateTimePeriodsMap.put(dateKey, dateTimePeriods);
				}
				dateTimePeriods.add(index, dateTimePeriod);
			}
		} else {
			// No earlier period exists on this date or any previous date, so there is nothing to
			// merge backward.
			if (dateTimePeriods == null)  {
				dateTimePeriods = new LinkedList<>();
				dateKeys.add(dateIndex, dateKey);
				dateTimePeriodsMap.put(dateKey, dateTimePeriods);
			}
			dateTimePeriods.add(index, dateTimePeriod);
		}
		return true;
	}

	/**
	 * 불변 기간 추가
	 * @param dateTimePeriod 시간 기간
	 * @return 성공 여부
	 */
	public boolean addImmutability(DateTimePeriod dateTimePeriod) {
		// Overlapping immutable periods are collected first and removed from the set only
		// afterwards. The lookup can return a live view of the set, which must not change while it
		// is being iterated.
		List<DateTimePeriod> overlapPeriods = new ArrayList<>();
		Set<DateTimePeriod> immutablePeriods = getImmutableDateTimePeriods(dateTimePeriod.getStartDateTime(), dateTimePeriod.getEndDateTime());
		for (DateTimePeriod immutablePeriod : immutablePeriods) {
			if (immutablePeriod.isOverlap(dateTimePeriod)) {
				overlapPeriods.add(immutablePeriod);
			}
		}
		// With no overlap, the argument itself is flagged immutable and recorded before add merges
		// it into the lists.
		if (overlapPeriods.isEmpty()) {
			dateTimePeriod.setImmutable(true);
			immutableDateTimePeriods.add(dateTimePeriod);
			return add(dateTimePeriod);
		}

		// 이미 존재하는 immutable 기간과 병합
		LocalDateTime startDt = dateTimePeriod.getStartDateTime();
		LocalDateTime endDt = dateTimePeriod.getEndDateTime();
		// Widens the range to cover every overlapping immutable period and drops each one from the
		// set, so the set keeps a single entry for the union. Example: a new 10:00-12:00
		// overlapping 09:00-10:30 and 11:30-13:00 becomes 09:00-13:00.
		for (DateTimePeriod overlapPeriod : overlapPeriods) {
			if (startDt.isAfter(overlapPeriod.getStartDateTime())) {
				startDt = overlapPeriod.getStartDateTime();
			}
			if (endDt.isBefore(overlapPeriod.getEndDateTime())) {
				endDt = overlapPeriod.getEndDateTime();
			}
			immutableDateTimePeriods.remove(overlapPeriod);
		}
		dateTimePeriod = new DateTimePeriod(startDt, endDt);
		dateTimePeriod.setImmutable(true);
		immutableDateTimePeriods.add(dateTimePeriod);
		// add also merges the union with neighbouring periods in the per-date lists.
		return add(dateTimePeriod);
	}

	/**
	 * 기간 추가(병합 없음)
	 * @param dateTimePeriod 기간
	 */
	private void addWithoutMerge(DateTimePeriod dateTimePeriod) {
		// 추가하려는 기간의 시작 일자
		LocalDate dateKey = dateTimePeriod.getStartDateTime().toLocalDate();
		// 추가하려는 기간의 일자 리스트
		List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKey);
		// A missing list gets a new one. The key is inserted only when dateKeys does not already
		// hold it.
		if (dateTimePeriods == null) {
			int dateIndex = findDateIndex(dateKey);
			if (dateIndex < 0) {
				dateIndex = -1 * dateIndex - 1;
				dateKeys.add(dateIndex, dateKey);
			}
			dateTimePeriods = new LinkedList<>();
			dateTimePeriodsMap.put(dateKey, dateTimePeriods);
		}
		// Inserts at the sorted position without comparing against neighbours, so overlaps are not
		// merged. minus uses this only for pieces cut from a stored period.
		int index = binarySearch(dateTimePeriods, dateTimePeriod, DateTimePeriod::compareTo);
		if (index >= 0) return;// 같은 기간이 있음
		index = -1 * index - 1;
		dateTimePeriods.add(index, dateTimePeriod);
	}

	/**
	 * 기간 삭제
	 * @param dateTimePeriod 기간
	 * @return 제거 성공 시 true, 실패 시 false
	 */
	public boolean remove(DateTimePeriod dateTimePeriod) {
		// 삭제하려는 기간의 시작 일자
		LocalDate dateKey = dateTimePeriod.getStartDateTime().toLocalDate();
		// dateIndex is the slot of the start date or, when that date is absent, of the next later
		// date. Either way, slot dateIndex - 1 is the previous date, whose last period may run
		// into this one.
		int dateIndex = getDateIndex(dateKey);
		if (dateIndex > 0) {
			LocalDate prevDateKey = dateKeys.get(dateIndex - 1);
			List<DateTimePeriod> prevDateTimePeriods = dateTimePeriodsMap.get(prevDateKey);
			DateTimePeriod prevDateTimePeriod = prevDateTimePeriods.get(prevDateTimePeriods.size() - 1);
			// The target lies inside a period that started on an earlier date, so that period is
			// cut and its pieces re-filed.
			if (prevDateTimePeriod.contains(dateTimePeriod)) {
				prevDateTimePeriods.remove(prevDateTimePeriods.size() - 1);
				List<DateTimePeriod> otherDatePeriods = new ArrayList<>();
				// minus yields the parts left uncovered. Pieces starting on the previous date are
				// appended to its list, since the cut period was its last one. The rest go through
				// add into their own dates.
				List<DateTimePeriod> remainPeriods = prevDateTimePeriod.minus(dateTimePeriod);
				for (DateTimePeriod remainPeriod : remainPeriods) {
					if (prevDateKey.equals(remainPeriod.getStartDateTime().toLocalDate())) {
						prevDateTimePeriods.add(remainPeriod);
					} else {
						otherDatePeriods.add(remainPeriod);
					}
				}
				// The previous date is dropped once its list is empty, before add files the other
				// pieces.
				if (prevDateTimePeriods.isEmpty()) removeDateKey(prevDateKey);
				otherDatePeriods.forEach(this::add);
				// Immutable periods in the removed range are put back, so remove cannot erase
				// them.
				restoreImmutability(dateTimePeriod);
				return true;
			}
		}

		List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKey);
		if (dateTimePeriods != null) {
			// Same-date lookup. The insertion point is used when no equal period exists.
			int index = binarySearch(dateTimePeriods, dateTimePeriod, DateTimePeriod::compareTo);
			if (index < 0) index = -1 * index - 1;
			// An exact match is deleted as a whole.
			if (index < dateTimePeriods.size() && dateTimePeriod.equals(dateTimePeriods.get(index))) {
				dateTimePeriods.remove(index);
				if (dateTimePeriods.isEmpty()) removeDateKey(dateKey);
				restoreImmutability(dateTimePeriod);
				return true;
			}
			// Otherwise the candidate container is the period just before the insertion point, or
			// the first period when the insertion point is 0.
			int preIndex = index == 0 ? 0 : index - 1;
			DateTimePeriod prevDateTimePeriod = dateTimePeriods.get(preIndex);
			if (prevDateTimePeriod.contains(dateTimePeriod)) {
				dateTimePeriods.remove(preIndex);
				List<DateTimePeriod> otherDatePeriods = new ArrayList<>();
				List<DateTimePeriod> remainPeriods = prevDateTimePeriod.minus(dateTimePeriod);
				// Pieces are sorted latest start first and each is inserted at preIndex, so they
				// end up in ascending order. Example: 11:00-12:00 goes in first, then 09:00-10:00
				// is inserted ahead of it.
				remainPeriods.sort(Comparator.comparing(DateTimePeriod::getStartDateTime).reversed());
				for (DateTimePeriod remainPeriod : remainPeriods) {
					if (dateKey.equals(remainPeriod.getStartDateTime().toLocalDate())) {
						dateTimePeriods.add(preIndex, remainPeriod);
					} else {
						otherDatePeriods.add(remainPeriod);
					}
				}
				if (dateTimePeriods.isEmpty()) removeDateKey(dateKey);
				otherDatePeriods.forEach(this::add);
				restoreImmutability(dateTimePeriod);
				return true;
			}
		}
		// No stored period equals or contains the argument, so nothing changes. A period that only
		// partly overlaps stored ones is not cut at all.
		return false;
	}

	/**
	 * 불변 제약 복구
	 * @param dateTimePeriod 시간 기간
	 */
	private void restoreImmutability(DateTimePeriod dateTimePeriod) {
		// Re-adds through add every immutable period the range lookup returns, which can include
		// one neighbour on each side of the range.
		Set<DateTimePeriod> subSet = getImmutableDateTimePeriods(dateTimePeriod.getStartDateTime(), dateTimePeriod.getEndDateTime());
		if (subSet != null) subSet.forEach(this::add);
	}

	/**
	 * 불변 기간 전체 조회
	 * @return immutable 기간 리스트
	 */
	public Set<DateTimePeriod> getImmutableDateTimePeriods() {
		// Returns a copy, so callers cannot change the internal set through it.
		return new TreeSet<>(immutableDateTimePeriods);
	}

	/**
	 * 기간에 포함된 불변 기간 조회
	 * @param start 기간 시작
	 * @param end	기간 종료
	 * @return 불변 기간 리스트
	 */
	public Set<DateTimePeriod> getImmutableDateTimePeriods(LocalDateTime start, LocalDateTime end) {
		if (immutableDateTimePeriods == null) return Collections.emptySet();
		// lower and higher are strict, so the bounds are the neighbours just outside probes built
		// from start and end. The inclusive views below can therefore hold one period beyond the
		// range on each side; addImmutability filters these with isOverlap.
		DateTimePeriod from = immutableDateTimePeriods.lower(new DateTimePeriod(start));
		DateTimePeriod to = immutableDateTimePeriods.higher(new DateTimePeriod(end));
		// Neither neighbour exists, so any stored period may fall in the range and a full copy is
		// returned.
		if (from == null && to == null) {
			return getImmutableDateTimePeriods();
		}
		// headSet, tailSet and subSet return views backed by the set, not copies, so later changes
		// to the set show through them.
		NavigableSet<DateTimePeriod> subSet;
		if (from == null) {
			subSet = immutableDateTimePeriods.headSet(to, true);
		} else if (to == null) {
			subSet = immutableDateTimePeriods.tailSet(from, true);
		} else {
			subSet = immutableDateTimePeriods.subSet(from, true, to, true);
		}
		return subSet;
	}

	/**
	 * 일자 키 삭제
	 * @param dateKey 일자
	 */
	private void removeDateKey(LocalDate dateKey) {
		// The key and its list are deleted together, and only when the key is present; an absent
		// key leaves both untouched.
		int index = binarySearch(dateKeys, dateKey, LocalDate::compareTo);
		if (index >= 0) {
			dateKeys.remove(index);
			dateTimePeriodsMap.remove(dateKey);
		}
	}

	/**
	 * 개수 조회
	 * @return 개수
	 */
	public int size() {
		// Counts periods across all dates in a full pass; no counter is stored.
		return dateTimePeriodsMap.values().stream().mapToInt(List::size).sum();
	}

	/**
	 * 초기화
	 */
	private void clear() {
		// Only the per-date data is cleared. The immutable set is kept.
		dateKeys.clear();
		dateTimePeriodsMap.clear();
	}

	/**
	 * 교집합
	 * @param dateTimePeriods 기간 리스트
	 */
	public void intersect(DateTimePeriods dateTimePeriods) {
		// Works from a copy of the current periods, because this instance is emptied and refilled
		// with the clipped results.
		DateTimePeriods thisDateTimePeriods = new DateTimePeriods(this);
		clear();
		for (DateTimePeriod dateTimePeriod : dateTimePeriods) {
			// 거치는 일자별 처리
			LocalDateTime start = dateTimePeriod.getStartDateTime();
			LocalDateTime end = dateTimePeriod.getEndDateTime();
			// Slots of the dates holding the other period's start and end, or of the next later
			// dates when those dates are absent.
			int startIdx = thisDateTimePeriods.getDateIndex(start.toLocalDate());
			int endIdx = thisDateTimePeriods.getDateIndex(end.toLocalDate());
			// Starts one slot early so the last period of the previous date, which may run past
			// midnight into the range, is clipped too.
			for (int i = startIdx-1; i <= endIdx; i++) {
				if (i < 0) continue;
				if (i >= thisDateTimePeriods.dateKeys.size()) break;
				LocalDate dateKey = thisDateTimePeriods.dateKeys.get(i);
				List<DateTimePeriod> newDateTimePeriods = thisDateTimePeriods.dateTimePeriodsMap.get(dateKey);
				// Edge slots (the one before start, start's and end's) have their periods clipped
				// to the other period, and add merges the pieces.
				if (i <= startIdx || i == endIdx) {
					for (DateTimePeriod newDateTimePeriod : newDateTimePeriods) {
						if (newDateTimePeriod.isOverlap(dateTimePeriod)) {
							DateTimePeriod period = newDateTimePeriod.intersect(dateTimePeriod);
							if (period != null) {
								add(period);
							}
						}
					}
				}
				// Slots strictly between start and end are added whole, without clipping. Example:
				// with dates Mon, Tue, Wed and another period Mon 22:00 to Wed 02:00, Mon and Wed
				// periods are clipped while Tue's are copied as they are.
				if (startIdx < i && i < endIdx) {
					newDateTimePeriods.forEach(this::add);
				}
			}
		}
	}

	/**
	 * 교집합
	 * @param dateTimePeriod 기간
	 */
	public void intersect(DateTimePeriod dateTimePeriod) {
		// A zero-length argument gives an empty wrapper, so the result is empty.
		intersect(new DateTimePeriods(dateTimePeriod));
	}

	/**
	 * 차집합
	 * @param dateTimePeriods 기간 리스트
	 */
	public void minus(DateTimePeriods dateTimePeriods) {
		// Subtracts the argument's periods one after another. Each call recomputes its slots, so
		// later subtractions see the earlier ones.
		dateTimePeriods.forEach(this::minus);
	}

	/**
	 * 차집합
	 * @param dateTimePeriod 기간
	 */
	public void minus(DateTimePeriod dateTimePeriod) {
		LocalDateTime start = dateTimePeriod.getStartDateTime();
		LocalDateTime end = dateTimePeriod.getEndDateTime();
		// Slots of start's and end's dates, or of the next later date when a date has no key. The
		// steps below cover the slots from the one before start through end's, and recompute the
		// slots after changes that move them.
		int startDateIndex = getDateIndex(start.toLocalDate());
		int endDateIndex = getDateIndex(end.toLocalDate());
		// -1 marks that no position inside the start date's list has been found yet.
		int startIndex = -1;
		int endIndex = -1;
		// Start and end fall into the same date slot, so every period strictly between the one at
		// start and the one at end is cleared. Example: periods 0..3 with start in 0 and end in 3
		// remove 1 and 2.
		if (dateKeys.size() > startDateIndex && startDateIndex == endDateIndex) {
			List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(start.toLocalDate());
			if (dateTimePeriods != null) {
				// getIndex gives the period containing the time, or the insertion point. The
				// periods at both positions are cut later by the helper.
				startIndex = getIndex(dateTimePeriods, start);
				endIndex = getIndex(dateTimePeriods, end);
				if (endIndex > startIndex + 1) {
					dateTimePeriods.subList(startIndex + 1, endIndex).clear();
				}
			}
		}
		// 마지막 일자 minus 처리
		if (dateKeys.size() > endDateIndex-1 && startDateIndex != endDateIndex) {
			// The last period on the date just before end's slot can reach into or across the
			// removed range, so it is cut here.
			List<DateTimePeriod> lastDateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(endDateIndex - 1));
			DateTimePeriod lastDateTimePeriod = lastDateTimePeriods.get(lastDateTimePeriods.size() - 1);
			// Only an overlapping period is touched. Its pieces are filed with addWithoutMerge,
			// and the date is dropped first if that period was its only one.
			if (lastDateTimePeriod.isOverlap(dateTimePeriod)) {
				lastDateTimePeriods.remove(lastDateTimePeriods.size() - 1);
				if (lastDateTimePeriods.isEmpty()) {
					dateTimePeriodsMap.remove(dateKeys.get(endDateIndex - 1));
					dateKeys.remove(endDateIndex - 1);
				}
				List<DateTimePeriod> results = lastDateTimePeriod.minus(dateTimePeriod);
				for (DateTimePeriod result : results) {
					addWithoutMerge(result);
				}
				// remove 결과가 입력되면서 index가 변경되었을 수 있으므로...
				startDateIndex = getDateIndex(start.toLocalDate());
				endDateIndex = getDateIndex(end.toLocalDate());
			}
		}
		// minus 대상 기간 내 모든 값 삭제
		for (int i=endDateIndex-1; i >= startDateIndex+1; i--) {
			// remove 처리(index 조회 시, 앞의 일자를 참조하므로 같은 일자 참조하도록)
			dateTimePeriodsMap.remove(dateKeys.get(i));
			// Dates strictly between the two slots are dropped whole, from the highest slot down
			// so the lower slots keep their positions.
			dateKeys.remove(i);
			// Each removal shifts end's slot down by one, and the decrement tracks that. Example:
			// slots 2 and 6 drop slots 5, 4 and 3, leaving end's slot at 3.
			endDateIndex--;
		}
		// 시작 일자 이전 일자 minus 처리
		startDateIndex = getDateIndex(start.toLocalDate());
		// On the date before start's slot, the helper cuts the periods around start's position,
		// such as one that began earlier and runs past start.
		if (startDateIndex > 0 && dateKeys.size() > startDateIndex-1) {
			LocalDate dateKey = dateKeys.get(startDateIndex-1);
			List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKey);
			minus(getIndex(dateTimePeriods, start), dateKey, dateTimePeriods, dateTimePeriod);
		}
		// 시작 일자 minus 처리
		startDateIndex = getDateIndex(start.toLocalDate());
		if (dateKeys.size() > startDateIndex) {
			LocalDate dateKey = dateKeys.get(startDateIndex);
			List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKey);
			// Reuses the position from the same-date step when that step found one; the periods
			// between it and end were already cleared there.
			if (startIndex == -1) {
				startIndex = getIndex(dateTimePeriods, start);
			}
			minus(startIndex, dateKey, dateTimePeriods, dateTimePeriod);
		}
		// 종료 일자 minus 처리
		endDateIndex = getDateIndex(end.toLocalDate());
		if (dateKeys.size() > endDateIndex) {
			LocalDate dateKey = dateKeys.get(endDateIndex);
			List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKey);
			// Looked up again, because the start's minus may have removed or split periods.
			endIndex = getIndex(dateTimePeriods, end);
			minus(endIndex, dateKey, dateTimePeriods, dateTimePeriod);
		}
	}

	/**
	 * 차집합 처리
	 * 일자별 기간 리스트 수정
	 * @param index 기간 index
	 * @param dateKey 일자
	 * @param dateTimePeriods 일자 시간 기간 리스트
	 * @param excludeDateTimePeriod 일자 기간
	 */
	private void minus(int index, LocalDate dateKey, List<DateTimePeriod> dateTimePeriods, DateTimePeriod excludeDateTimePeriod) {
		// Examines the period before index and the one at index, the two that can overlap the
		// excluded range near the position found by getIndex. A cut piece starting on this date
		// goes back into the list in place; a piece starting on another date goes through
		// addWithoutMerge.
		if (index > 0) {
			DateTimePeriod prevDateTimePeriod = dateTimePeriods.get(index - 1);
			if (prevDateTimePeriod.isOverlap(excludeDateTimePeriod)) {
				dateTimePeriods.remove(index - 1);
				// The removed period sat at index - 1, so index moves back to where its pieces go.
				index--;
				List<DateTimePeriod> periods = prevDateTimePeriod.minus(excludeDateTimePeriod);
				for (int j = periods.size() - 1; j >= 0; j--) {
					DateTimePeriod period = periods.get(j);
					// 현재 일자 기간은 해당 기간에 추가(index 동일하게 처리위해 add 대신 add(index))
					if (dateKey.equals(period.getStartDateTime().toLocalDate())) {
						dateTimePeriods.add(index, period);
						// Advancing after each insert keeps index on the period that followed the
						// removed one, which the next step examines.
						index++;
					} else {
						addWithoutMerge(period);
					}
				}
			}
		}
		// An index equal to the list size means nothing follows. This period's pieces are inserted
		// last to first at one fixed index, so they keep the order minus gave them.
		if (index < dateTimePeriods.size()) {
			DateTimePeriod nextDateTimePeriod = dateTimePeriods.get(index);
			if (nextDateTimePeriod.isOverlap(excludeDateTimePeriod)) {
				dateTimePeriods.remove(index);
				List<DateTimePeriod> periods = nextDateTimePeriod.minus(excludeDateTimePeriod);
				for (int j = periods.size() - 1; j >= 0; j--) {
					DateTimePeriod period = periods.get(j);
					// 현재 일자 기간은 해당 기간에 추가
					if (dateKey.equals(period.getStartDateTime().toLocalDate())) {
						dateTimePeriods.add(index, period);
					} else {
						addWithoutMerge(period);
					}
				}
			}
		}
		// A date left with no periods loses its key, so isEmpty and the searches never meet an
		// empty list.
		if (dateTimePeriods.isEmpty()) removeDateKey(dateKey);
	}

	/**
	 * 가장 빠른 일시 조회
	 * @return 일시
	 */
	public LocalDateTime firstDateTime() {
		if (dateKeys.isEmpty()) return null;
		// The earliest start is the first period of the first date, because both levels are
		// sorted.
		return dateTimePeriodsMap.get(dateKeys.get(0)).get(0).getStartDateTime();
	}

	/**
	 * 기간이 없는 지 유무 확인
	 * @return 기간 개수가 0인지
	 */
	public boolean isEmpty() {
		// Relies on each date being removed once its list empties, so an existing key always has
		// periods.
		return dateKeys.isEmpty();
	}

	/**
	 * 가장 늦은 일시 조회
	 * @return 일시
	 */
	public LocalDateTime lastDateTime() {
		if (dateKeys.isEmpty()) return null;
		// Takes the end of the last period of the last date, which is the latest end as long as
		// add keeps the periods disjoint.
		List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateKeys.size() - 1));
		return dateTimePeriods.get(dateTimePeriods.size() - 1).getEndDateTime();
	}

	@Override
	public Iterator<DateTimePeriod> iterator() {
		// An empty instance is handled up front; the iterator's default range covers every date.
		if (dateKeys.isEmpty()) return Collections.emptyIterator();
		return new DateTimePeriodsIterator();
	}

	/**
	 * 역방향 이터레이터 조회(최근 일자 부터)
	 * @return 이터레이터
	 */
	public Iterator<DateTimePeriod> reverseIterator() {
		if (dateKeys.isEmpty()) return Collections.emptyIterator();
		return new DateTimePeriodsReverseIterator();
	}

	/**
	 * 일시 포함 여부
	 * @param dateTime 일시
	 * @return 포함 여부(true: 포함, false: 미포함)
	 */
	public boolean contains(LocalDateTime dateTime) {
		LocalDate dateKey = dateTime.toLocalDate();
		List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKey);
		// With no list for this date, only the last period of the previous date can hold the time,
		// by running past midnight. Example: with Mon 23:00 to Tue 01:00 stored and Tue having no
		// key, Tue 00:30 gets slot 1, so Mon's last period is checked.
		if (dateTimePeriods == null) {
			int dateIndex = getDateIndex(dateKey);
			if (0 < dateIndex && dateIndex <= dateKeys.size()) {
				List<DateTimePeriod> periods = dateTimePeriodsMap.get(dateKeys.get(dateIndex - 1));
				return periods.get(periods.size() - 1).contains(dateTime);
			} else {
				return false;
			}
		}
		// Searching with a time matches a period whose start and end both count as included.
		return binarySearch(dateTimePeriods, dateTime) >= 0;
	}

	/**
	 * 기간 포함 여부
	 * @param dateTimePeriod 기간
	 * @return 포함 여부(true: 포함, false: 미포함)
	 */
	public boolean contains(DateTimePeriod dateTimePeriod) {
		LocalDate dateKey = dateTimePeriod.getStartDateTime().toLocalDate();
		List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKey);
		if (dateTimePeriods == null) {
			int dateIndex = getDateIndex(dateKey);
			if (0 < dateIndex && dateIndex <= dateKeys.size()) {
				List<DateTimePeriod> periods = dateTimePeriodsMap.get(dateKeys.get(dateIndex - 1));
				return periods.get(periods.size() - 1).contains(dateTimePeriod);
			} else {
				return false;
			}
		}
		// An equal period counts as contained. Otherwise the period just before the insertion
		// point is checked; when the insertion point is 0, the last period of the previous date is
		// checked instead.
		int index = binarySearch(dateTimePeriods, dateTimePeriod, DateTimePeriod::compareTo);
		if (index >= 0) return true;
		index = -1 * index - 1;
		if (index > 0) {
			return dateTimePeriods.get(index - 1).contains(dateTimePeriod);
		} else {
			int dateIndex = findDateIndex(dateKey);
			if (dateIndex > 0) {
				List<DateTimePeriod> periods = dateTimePeriodsMap.get(dateKeys.get(dateIndex - 1));
				return periods.get(periods.size() - 1).contains(dateTimePeriod);
			}
		}
		return false;
	}

	/**
	 * 기간 중첩 여부
	 * @param dateTimePeriod 기간
	 * @return 중첩 여부(true: 포함, false: 미포함)
	 */
	public boolean isOverlap(DateTimePeriod dateTimePeriod) {
		// Scans only from the period covering start, via getStartIndexes, through end's position.
		int[] startIndexes = getStartIndexes(dateTimePeriod.getStartDateTime());
		int[] endIndexes = getIndexes(dateTimePeriod.getEndDateTime());
		Iterator<DateTimePeriod> iterator = new DateTimePeriodsIterator(startIndexes, endIndexes);
		while (iterator.hasNext()) {
			DateTimePeriod period =iterator.next();
			if (period.isOverlap(dateTimePeriod)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * List 조회
	 * @return 기간 List
	 */
	public List<DateTimePeriod> asList() {
		// The empty case returns the immutable shared empty list; otherwise a new list flattens
		// the dates in order.
		if (dateKeys.isEmpty()) return Collections.emptyList();
		List<DateTimePeriod> list = new ArrayList<>();
		dateKeys.forEach(k -> list.addAll(dateTimePeriodsMap.get(k)));
		return list;
	}

	/**
	 * 일자 index 조회
	 * @param dateKey 일자
	 * @return index
	 */
	private int getDateIndex(LocalDate dateKey) {
		// Turns a not-found result -(p + 1) into p. The slot is therefore the date's own or that
		// of the next later date, and it can equal dateKeys.size().
		int dateIndex = findDateIndex(dateKey);
		if(dateIndex < 0) {
			dateIndex = -1 * dateIndex - 1;
		}
		return dateIndex;
	}

	/**
	 * 해당 일자의 index 조회
	 * @param dateKey 일자
	 * @return index
	 */
	private int findDateIndex(LocalDate dateKey) {
		// Keeps the encoded result, so callers can tell found (non-negative) from not found.
		return binarySearch(dateKeys, dateKey, LocalDate::compareTo);
	}

	/**
	 * 일시 index 조회
	 * @param dateTimePeriods 기간 리스트
	 * @param dateTime 일시
	 * @return index
	 */
	private int getIndex(List<DateTimePeriod> dateTimePeriods, LocalDateTime dateTime) {
		// Index of the period containing dateTime, ends included, or the insertion point when no
		// period contains it.
		int index = binarySearch(dateTimePeriods, dateTime);
		if (index < 0) {
			index = -1 * index - 1;
		}
		return index;
	}

	/**
	 * 일시 index 조회
	 * @param dateTime 일시
	 * @return indexes
	 */
	private int[] getIndexes(LocalDateTime dateTime) {
		// Returns {date slot, period index}. A slot past the last date gets period index 0,
		// marking a position after every period.
		int dateIndex = getDateIndex(dateTime.toLocalDate());
		if (dateIndex < dateKeys.size()) {
			List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateIndex));
			int index = getIndex(dateTimePeriods, dateTime);
			return new int[] {dateIndex, index};
		} else {
			return new int[] {dateIndex, 0};
		}
	}

	/**
	 * 시간 기간 상 시작 일시에 대한 index 조회
	 * @param dateTime 일시
	 * @return indexes
	 */
	private int[] getStartIndexes(LocalDateTime dateTime) {
		// Steps back one position when the preceding period contains dateTime; that period is
		// either earlier in the same list or the last one of the previous date. Scans then include
		// a period that began earlier and covers the start. Example: Mon 23:00 to Tue 01:00 with
		// dateTime Tue 00:30 gives {Tue's slot, 0} from getIndexes; this returns {Mon's slot,
		// Mon's last index}.
		int[] indexes = getIndexes(dateTime);
		int dateIndex = indexes[0];
		if (dateKeys.size() <= dateIndex) {
			return indexes;
		}
		int periodIndex = indexes[1];
		List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateIndex));
		if (periodIndex > 0) {
			DateTimePeriod before = dateTimePeriods.get(periodIndex - 1);
			if (before.contains(dateTime)) {
				return new int[] {dateIndex, periodIndex - 1};
			}
		} else if (dateIndex > 0) {
			List<DateTimePeriod> beforeDateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateIndex - 1));
			DateTimePeriod before = beforeDateTimePeriods.get(beforeDateTimePeriods.size() - 1);
			if (before.contains(dateTime)) {
				return new int[] {dateIndex - 1, beforeDateTimePeriods.size() - 1};
			}
		}
		return indexes;
	}

	/**
	 * 입력 일시 상 이전 시간 기간 조회
	 * @param dateTime 일시
	 * @return 시간 기간(없으면 null)
	 */
	public DateTimePeriod prevDateTimePeriod(LocalDateTime dateTime) {
		if (dateKeys.isEmpty()) return null;
		int[] indexes = getIndexes(dateTime);
		int dateIndex = indexes[0];
		// dateTime falls after the last date, so the overall last period is returned.
		if (dateIndex >= dateKeys.size()) {
			List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateKeys.size() - 1));
			return dateTimePeriods.get(dateTimePeriods.size() - 1);
		} else {
			int index = indexes[1];
			List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateIndex));
			// index is either a containing period or the insertion point, and the period before it
			// is returned. A period containing dateTime is therefore not itself the result.
			if (index < dateTimePeriods.size()) {
				if (index > 0) {
					return dateTimePeriods.get(index - 1);
				} else {
					if (dateIndex > 0) {
						dateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateIndex - 1));
						return dateTimePeriods.get(dateTimePeriods.size() - 1);
					} else {
						return null;
					}
				}
			} else {
				// index equals the list size: dateTime lies after every period of this date, so
				// this date's last one is returned.
				return dateTimePeriods.get(dateTimePeriods.size() - 1);
			}
		}
	}

	/**
	 * 입력 일시 상 다음 시간 기간 조회
	 * @param dateTime 일시
	 * @return 시간 기간(없으면 null)
	 */
	public DateTimePeriod nextDateTimePeriod(LocalDateTime dateTime) {
		if (dateKeys.isEmpty()) return null;
		int[] indexes = getIndexes(dateTime);
		int dateIndex = indexes[0];
		if (dateIndex >= dateKeys.size()) {
			return null;
		} else {
			int index = indexes[1];
			List<DateTimePeriod> dateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateIndex));
			// The period at index is returned only if it starts strictly after dateTime. Otherwise
			// the one after it is taken, moving to the first period of the next date when this
			// list is used up.
			if (index < dateTimePeriods.size() && dateTimePeriods.get(index).getStartDateTime().isAfter(dateTime)) {
				return dateTimePeriods.get(index);
			} else if (index < dateTimePeriods.size() - 1) {
				return dateTimePeriods.get(index + 1);
			} else {
				if (dateIndex + 1 < dateKeys.size()) {
					dateTimePeriods = dateTimePeriodsMap.get(dateKeys.get(dateIndex + 1));
					return dateTimePeriods.get(0);
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * 시작 기준 분할 로직에 따른 기간 반환(기간 내 도입 가능한 시간 기간이 없으면 null)
	 * @param start 시작
	 * @param end 종료
	 * @param time 시간
	 * @param divideType 분할 로직
	 * @return 기간
	 */
	public DateTimePeriod forwardDateTimePeriod(LocalDateTime start, LocalDateTime end, long time, DivideType divideType) {
		if (end.isBefore(start) || !start.plusNanos(time).isBefore(end)) {
			return null;
		} else if (DivideType.Y.equals(divideType)) {
			return forwardDateTimePeriodY(start, end, time);
		} else if (DivideType.N.equals(divideType)) {
			return forwardDateTimePeriodN(start, end, time);
		} else if (DivideType.I.equals(divideType)) {
			return forwardDateTimePeriodI(start, end, time);
		}
		return null;
	}

	/**
	 * DivideType.Y 처리
	 * @param start 시작
	 * @param end 종료
	 * @param time 시간
	 * @return 기간
	 */
	private DateTimePeriod forwardDateTimePeriodY(LocalDateTime start, LocalDateTime end, long time) {
		// With no stored periods the whole window is free, so the result starts at start if time
		// milliseconds fit before end.
		if (isEmpty()) {
			LocalDateTime endDateTime = start.plus(time, ChronoUnit.MILLIS);
			if (!endDateTime.isAfter(end)) {
				return new DateTimePeriod(start, endDateTime);
			} else {
				return null;
			}
		}
		// Scans from the period covering start to end's position, treating the free time between
		// consecutive periods as gaps.
		int[] startIndexes = getStartIndexes(start);
		int[] endIndexes = getIndexes(end);
		long remain = time;
		LocalDateTime before = start;
		LocalDateTime startDateTime = null;
		Iterator<DateTimePeriod> iterator = new DateTimePeriodsIterator(startIndexes, endIndexes);
		while (iterator.hasNext()) {
			DateTimePeriod dateTimePeriod = iterator.next();
			LocalDateTime after = dateTimePeriod.getStartDateTime();
			if (after.isAfter(end)) {
				after = end;
			}
			// The gap runs from the previous period's end (or start) to this period's start,
			// capped at end.
			long diff = ChronoUnit.MILLIS.between(before, after);
			// Gaps under one second are skipped, and an accumulation already in progress carries
			// on.
			if (diff < 1000L) {
				before = dateTimePeriod.getEndDateTime();
				continue;
			}
			if (startDateTime == null) {
				startDateTime = before;
			}
			// The gap covers what remains, so the result runs from where accumulation began to
			// remain milliseconds into this gap.
			if (diff >= remain) {
				return new DateTimePeriod(startDateTime, before.plus(remain, ChronoUnit.MILLIS));
			} else {
				// A gap followed by an immutable period counts toward the total and accumulation
				// continues; after a mutable period the count restarts. Example: time 3 h, start
				// 08:00, 09:00-10:00 immutable, 12:00-13:00 mutable. The gap 08:00-09:00 leaves 2
				// h, then 10:00-12:00 covers them, giving 08:00-12:00.
				if (dateTimePeriod.isImmutable()) {
					remain = remain - diff;
				} else {
					remain = time;
					startDateTime = null;
				}
				before = dateTimePeriod.getEndDateTime();
			}
		}
		// No gap in the scan was enough. The tail after the last stored end, or after start if
		// that is later, is tried with the time still remaining.
		LocalDateTime last = lastDateTime();
		if (start.isAfter(last)) {
			last = start;
		}
		long diff = ChronoUnit.MILLIS.between(last, end);
		if (diff >= remain) {
			return new DateTimePeriod(last, last.plus(remain, ChronoUnit.MILLIS));
		} else {
			return null;
		}
	}

	/**
	 * DivideType.N 처리
	 * @param start 시작
	 * @param end 종료
	 * @param time 시간
	 * @return 기간
	 */
	private DateTimePeriod forwardDateTimePeriodN(LocalDateTime start, LocalDateTime end, long time) {
		if (isEmpty()) {
			LocalDateTime endDateTime = start.plus(time, ChronoUnit.MILLIS);
			if (!endDateTime.isAfter(end)) {
				return new DateTimePeriod(start, endDateTime);
			} else {
				return null;
			}
		}
		int[] startIndexes = getStartIndexes(start);
		int[] endIndexes = getIndexes(end);
		LocalDateTime before = start;
		Iterator<DateTimePeriod> iterator = new DateTimePeriodsIterator(startIndexes, endIndexes);
		while (iterator.hasNext()) {
			DateTimePeriod dateTimePeriod = iterator.next();
			LocalDateTime after = dateTimePeriod.getStartDateTime();
			if (after.isAfter(end)) {
				after = end;
			}
			long diff = ChronoUnit.MILLIS.between(before, after);
			if (diff < 1000L) {
				before = dateTimePeriod.getEndDateTime();
				continue;
			}
			// One gap must hold time on its own; nothing accumulates across periods.
			if (diff >= time) {
				return new DateTimePeriod(before, before.plus(time, ChronoUnit.MILLIS));
			}
			before = dateTimePeriod.getEndDateTime();
		}
		// The tail after the last stored end, moved up to start if start is later, must hold time
		// before end.
		LocalDateTime last = lastDateTime();
		if (last == null) {
			LocalDateTime endDateTime = start.plus(time, ChronoUnit.MILLIS);
			if (!endDateTime.isAfter(end)) {
				return new DateTimePeriod(start, endDateTime);
			}
		} else {
			if (last.isBefore(end)) {
				if (start.isAfter(last)) {
					last = start;
				}
				long diff = ChronoUnit.MILLIS.between(last, end);
				if (diff >= time) {
					return new DateTimePeriod(last, last.plus(time, ChronoUnit.MILLIS));
				}
			}
		}
		return null;
	}

	/**
	 * DivideType.I 처리
	 * @param start 시작
	 * @param end 종료
	 * @param time 시간
	 * @return 기간
	 */
	private DateTimePeriod forwardDateTimePeriodI(LocalDateTime start, LocalDateTime end, long time) {
		if (isEmpty()) {
			LocalDateTime endDateTime = start.plus(time, ChronoUnit.MILLIS);
			if (!endDateTime.isAfter(end)) {
				return new DateTimePeriod(start, endDateTime);
			} else {
				return null;
			}
		}
		int[] startIndexes = getStartIndexes(start);
		int[] endIndexes = getIndexes(end);
		long remain = time;
		LocalDateTime before = start;
		LocalDateTime startDateTime = null;
		Iterator<DateTimePeriod> iterator = new DateTimePeriodsIterator(startIndexes, endIndexes);
		while (iterator.hasNext()) {
			DateTimePeriod dateTimePeriod = iterator.next();
			LocalDateTime after = dateTimePeriod.getStartDateTime();
			if (after.isAfter(end)) {
				after = end;
			}
			long diff = ChronoUnit.MILLIS.between(before, after);
			if (diff < 1000L) {
				before = dateTimePeriod.getEndDateTime();
				continue;
			}
			if (startDateTime == null) {
				startDateTime = before;
			}
			if (diff >= remain) {
				return new DateTimePeriod(startDateTime, before.plus(remain, ChronoUnit.MILLIS));
			}
			// Works like the Y variant, but the immutable period's own length also counts: if it
			// covers what is left after the gap, the result ends inside it. Example: remain 120
			// min, gap 60 min, immutable period 90 min. 60 min remain after the gap, the 90 min
			// cover them, and the result ends 60 min after the period's start.
			if (dateTimePeriod.isImmutable()) {
				remain = remain - diff;
				long millis = dateTimePeriod.toMillis();
				if (millis >= remain) {
					return new DateTimePeriod(startDateTime, dateTimePeriod.getStartDateTime().plus(remain, ChronoUnit.MILLIS));
				} else {
					remain = remain - millis;
				}
			} else {
				// After a mutable period, an immutable period stored with the same start is looked
				// up. If the gap plus its length covers remain, the result is measured from
				// before; otherwise the count restarts.
				DateTimePeriod higherPeriod = immutableDateTimePeriods.higher(new DateTimePeriod(dateTimePeriod.getStartDateTime()));
				if (higherPeriod != null && higherPeriod.getStartDateTime().equals(dateTimePeriod.getStartDateTime())) {
					long millis = higherPeriod.toMillis();
					if (diff + millis >= remain) {
						return new DateTimePeriod(startDateTime, before.plus(remain, ChronoUnit.MILLIS));
					}
				}
				remain = time;
				startDateTime = null;
			}
			before = dateTimePeriod.getEndDateTime();
		}
		// Tail check as in the Y variant, with whatever time remains.
		LocalDateTime last = lastDateTime();
		if (start.isAfter(last)) {
			last = start;
		}
		long diff = ChronoUnit.MILLIS.between(last, end);
		if (diff >= remain) {
			return new DateTimePeriod(last, last.plus(remain, ChronoUnit.MILLIS));
		} else {
			return null;
		}
	}

	/**
	 * 종료 기준 분할 로직에 따른 기간 반환(기간 내 도입 가능한 시간 기간이 없으면 null)
	 * @param start 시작
	 * @param end 종료
	 * @param time 시간
	 * @param divideType 분할 로직
	 * @return 기간
	 */
	public DateTimePeriod backwardDateTimePeriod(LocalDateTime start, LocalDateTime end, long time, DivideType divideType) {
		// Dispatches on divideType without the window checks that forwardDateTimePeriod makes;
		// other values give null.
		DateTimePeriod dateTimePeriod = null;
		if (DivideType.Y.equals(divideType)) {
			dateTimePeriod = backwardDateTimePeriodY(start, end, time);
		} else if (DivideType.N.equals(divideType)) {
			dateTimePeriod = backwardDateTimePeriodN(start, end, time);
		} else if (DivideType.I.equals(divideType)) {
			dateTimePeriod = backwardDateTimePeriodI(start, end, time);
		}
		return dateTimePeriod;
	}

	/**
	 * DivideType.Y 처리
	 * @param start 시작
	 * @param end 종료
	 * @param time 시간
	 * @return 기간
	 */
	private DateTimePeriod backwardDateTimePeriodY(LocalDateTime start, LocalDateTime end, long time) {
		// Mirror of the forward search. Periods are visited from end's position back to the one
		// covering start, and each gap runs from a period's end up to after, which is the start of
		// the period visited before it (or end).
		int[] startIndexes = getStartIndexes(start);
		int[] endIndexes = getIndexes(end);
		long remain = time;
		LocalDateTime after = end;
		LocalDateTime endDateTime = null;
		Iterator<DateTimePeriod> iterator = new DateTimePeriodsReverseIterator(startIndexes, endIndexes);
		while (iterator.hasNext()) {
			DateTimePeriod dateTimePeriod = iterator.next();
			// A period reaching past after does not bound a gap. If it straddles after, after is
			// pulled back to its start so the overlapped time is not counted.
			if (dateTimePeriod.getEndDateTime().isAfter(after)) {
				if (dateTimePeriod.getStartDateTime().isBefore(after)) {
					after = dateTimePeriod.getStartDateTime();
				}
				continue;
			}
			LocalDateTime before = dateTimePeriod.getEndDateTime();
			if (before.isBefore(start)) {
				before = start;
			}
			long diff = ChronoUnit.MILLIS.between(before, after);
			// Gaps under one second are skipped, leaving any accumulation intact.
			if (diff < 1000L) {
				after = dateTimePeriod.getStartDateTime();
				continue;
			}
			if (endDateTime == null) {
				endDateTime = after;
			}
			// There is enough time: the result ends where accumulation began and starts remain
			// milliseconds before after.
			if (diff >= remain) {
				return new DateTimePeriod(after.minus(remain, ChronoUnit.MILLIS), endDateTime);
			} else {
				// The count carries on across immutable periods; mutable ones restart it.
				if (dateTimePeriod.isImmutable()) {
					remain = remain - diff;
				} else {
					remain = time;
					endDateTime = null;
				}
				after = dateTimePeriod.getStartDateTime();
			}
		}
		// Free time between start and the earliest visited period must exceed one second and hold
		// what remains.
		if (start.isBefore(after)) {
			long diff = ChronoUnit.MILLIS.between(start, after);
			if (diff > 1000L && diff >= remain) {
				return new DateTimePeriod(after.minus(remain, ChronoUnit.MILLIS), after);
			}
		}
		// Last fallback uses the first stored start. With no periods, the window's end is used;
		// otherwise the span from start to the first start, capped at end, is tried.
		LocalDateTime first = firstDateTime();
		if (first == null) {
			LocalDateTime startDateTime = end.minus(remain, ChronoUnit.MILLIS);
			if (!startDateTime.isBefore(start)) {
				return new DateTimePeriod(startDateTime, end);
			}
		} else {
			if (first.isAfter(start)) {
				if (end.isBefore(first)) {
					first = end;
				}
				long diff = ChronoUnit.MILLIS.between(start, first);
				if (diff > 1000L && diff >= remain) {
					return new DateTimePeriod(first.minus(remain, ChronoUnit.MILLIS), first);
				}
			}
		}
		return null;
	}

	/**
	 * DivideType.N 처리
	 * @param start 시작
	 * @param end 종료
	 * @param time 시간
	 * @return 기간
	 */
	private DateTimePeriod backwardDateTimePeriodN(LocalDateTime start, LocalDateTime end, long time) {
		int[] startIndexes = getStartIndexes(start);
		int[] endIndexes = getIndexes(end);
		LocalDateTime after = end;
		Iterator<DateTimePeriod> iterator = new DateTimePeriodsReverseIterator(startIndexes, endIndexes);
		while (iterator.hasNext()) {
			DateTimePeriod dateTimePeriod = iterator.next();
			if (dateTimePeriod.getEndDateTime().isAfter(after)) {
				if (dateTimePeriod.getStartDateTime().isBefore(after)) {
					after = dateTimePeriod.getStartDateTime();
				}
				continue;
			}
			LocalDateTime before = dateTimePeriod.getEndDateTime();
			if (before.isBefore(start)) {
				before = start;
			}
			long diff = ChronoUnit.MILLIS.between(before, after);
			if (diff < 1000L) {
				after = dateTimePeriod.getStartDateTime();
				continue;
			}
			// One gap of at least time is needed, and the result sits at its late edge. The
			// fallbacks below match the Y variant but use the full time.
			if (diff >= time) {
				return new DateTimePeriod(after.minus(time, ChronoUnit.MILLIS), after);
			}
			after = dateTimePeriod.getStartDateTime();
		}
		if (start.isBefore(after)) {
			long diff = ChronoUnit.MILLIS.between(start, after);
			if (diff > 1000L && diff >= time) {
				return new DateTimePeriod(after.minus(time, ChronoUnit.MILLIS), after);
			}
		}
		LocalDateTime first = firstDateTime();
		if (first == null) {
			LocalDateTime startDateTime = end.minus(time, ChronoUnit.MILLIS);
			if (!startDateTime.isBefore(start)) {
				return new DateTimePeriod(startDateTime, end);
			}
		} else {
			if (first.isAfter(start)) {
				if (end.isBefore(first)) {
					first = end;
				}
				long diff = ChronoUnit.MILLIS.between(start, first);
				if (diff > 1000L && diff >= time) {
					return new DateTimePeriod(first.minus(time, ChronoUnit.MILLIS), first);
				}
			}
		}
		return null;
	}

	/**
	 * DivideType.I 처리
	 * @param start 시작
	 * @param end 종료
	 * @param time 시간
	 * @return 기간
	 */
	private DateTimePeriod backwardDateTimePeriodI(LocalDateTime start, LocalDateTime end, long time) {
		int[] startIndexes = getStartIndexes(start);
		int[] endIndexes = getIndexes(end);
		long remain = time;
		LocalDateTime after = end;
		LocalDateTime endDateTime = null;
		Iterator<DateTimePeriod> iterator = new DateTimePeriodsReverseIterator(startIndexes, endIndexes);
		while (iterator.hasNext()) {
			DateTimePeriod dateTimePeriod = iterator.next();
			if (dateTimePeriod.getEndDateTime().isAfter(after)) {
				if (dateTimePeriod.getStartDateTime().isBefore(after)) {
					after = dateTimePeriod.getStartDateTime();
				}
				continue;
			}
			LocalDateTime before = dateTimePeriod.getEndDateTime();
			if (before.isBefore(start)) {
				before = start;
			}
			long diff = ChronoUnit.MILLIS.between(before, after);
			if (diff < 1000L) {
				after = dateTimePeriod.getStartDateTime();
				continue;
			}
			if (endDateTime == null) {
				endDateTime = after;
			}
			if (diff >= remain) {
				return new DateTimePeriod(after.minus(remain, ChronoUnit.MILLIS), endDateTime);
			}
			// Immutable: once the gap is counted, a period whose length covers the rest yields a
			// window of time milliseconds starting at that period's start.
			if (dateTimePeriod.isImmutable()) {
				remain = remain - diff;
				long millis = dateTimePeriod.toMillis();
				if (millis >= remain) {
					return new DateTimePeriod(dateTimePeriod.getStartDateTime(), dateTimePeriod.getStartDateTime().plus(time, ChronoUnit.MILLIS));
				} else {
					remain = remain - millis;
				}
			} else {
				// Mutable: the count restarts, but an immutable period stored with the same start
				// can supply time. If it is too short, its length is kept as a head start and the
				// result's end is set to its end.
				remain = time;
				endDateTime = null;
				DateTimePeriod higherPeriod = immutableDateTimePeriods.higher(new DateTimePeriod(dateTimePeriod.getStartDateTime()));
				if (higherPeriod != null && higherPeriod.getStartDateTime().equals(dateTimePeriod.getStartDateTime())) {
					long millis = higherPeriod.toMillis();
					if (millis >= remain) {
						return new DateTimePeriod(dateTimePeriod.getStartDateTime(), dateTimePeriod.getStartDateTime().plus(remain, ChronoUnit.MILLIS));
					} else {
						remain = remain - millis;
						endDateTime = higherPeriod.getEndDateTime();
					}
				}
			}
			after = dateTimePeriod.getStartDateTime();
		}
		if (start.isBefore(after)) {
			long diff = ChronoUnit.MILLIS.between(start, after);
			if (diff > 1000L && diff >= remain) {
				return new DateTimePeriod(after.minus(remain, ChronoUnit.MILLIS), after);
			}
		}
		LocalDateTime first = firstDateTime();
		if (first == null) {
			LocalDateTime startDateTime = end.minus(remain, ChronoUnit.MILLIS);
			if (!startDateTime.isBefore(start)) {
				return new DateTimePeriod(startDateTime, end);
			}
		} else {
			if (first.isAfter(start)) {
				if (end.isBefore(first)) {
					first = end;
				}
				long diff = ChronoUnit.MILLIS.between(start, first);
				if (diff > 1000L && diff >= remain) {
					return new DateTimePeriod(first.minus(remain, ChronoUnit.MILLIS), first);
				}
			}
		}
		return null;
	}

	/**
	 * Forward cursor over {date slot, period index} positions, with the end position included. It
	 * reads the live lists, so changes made while it is in use shift the positions it holds.
	 */
	private class DateTimePeriodsIterator implements Iterator<DateTimePeriod> {
		private int keyIndex;
		private int valueIndex;
		private final int endKeyIndex;
		private final int endValueIndex;
		private List<DateTimePeriod> values;

		public DateTimePeriodsIterator() {
			// The default range from {0, 0} to {size, 0} covers every period.
			this(new int[] {0, 0});
		}

		public DateTimePeriodsIterator(int[] startIndexes) {
			this(startIndexes, new int[] {dateKeys.size(), 0});
		}

		public DateTimePeriodsIterator(int[] startIndexes, int[] endIndexes) {
			this.keyIndex = startIndexes[0];
			this.valueIndex = startIndexes[1];
			this.endKeyIndex = endIndexes[0];
			this.endValueIndex = endIndexes[1];
			// A start slot past the last date leaves values null, which makes hasNext false at
			// once.
			if (keyIndex < dateKeys.size()) {
				this.values = dateTimePeriodsMap.get(dateKeys.get(keyIndex));
			} else {
				this.values = null;
			}
		}

		@Override
		public boolean hasNext() {
			if (values == null) return false;
			// Stops past the end slot, or on the end slot past the end index; the end position
			// itself is still returned.
			if (keyIndex > endKeyIndex) {
				return false;
			} else if (keyIndex == endKeyIndex && valueIndex > endValueIndex) {
				return false;
			}
			// Continues while the current list has more, or while a later date exists to move to.
			return valueIndex < values.size() || keyIndex < dateKeys.size() - 1;
		}

		@Override
		public DateTimePeriod next() {
			// When the current list is used up, moves to the first period of the next date.
			if (valueIndex < values.size()) {
				return values.get(valueIndex++);
			} else {
				keyIndex++;
				values = dateTimePeriodsMap.get(dateKeys.get(keyIndex));
				valueIndex = 0;
				return values.get(valueIndex++);
			}
		}
	}

	/**
	 * Backward cursor from the end position down to the start position, both included.
	 */
	private class DateTimePeriodsReverseIterator implements Iterator<DateTimePeriod> {
		private int keyIndex;
		private int valueIndex;
		private final int startKeyIndex;
		private final int startValueIndex;
		private List<DateTimePeriod> values;

		public DateTimePeriodsReverseIterator() {
			// The default start is {0, 0} and the default end {size, 0}, which the constructor
			// clamps, so every period is visited latest first.
			this(new int[] {0, 0});
		}

		public DateTimePeriodsReverseIterator(int[] startIndexes) {
			this(startIndexes, new int[] {dateKeys.size(), 0});
		}

		public DateTimePeriodsReverseIterator(int[] startIndexes, int[] endIndexes) {
			this.keyIndex = endIndexes[0];
			this.valueIndex = endIndexes[1];
			this.startKeyIndex = startIndexes[0];
			this.startValueIndex = startIndexes[1];
			if (dateKeys.isEmpty()) {
				this.values = null;
			} else if (keyIndex >= dateKeys.size()) {
				keyIndex = dateKeys.size() - 1;
				this.values = dateTimePeriodsMap.get(dateKeys.get(keyIndex));
				valueIndex = this.values.size() - 1;
			} else {
				this.values = dateTimePeriodsMap.get(dateKeys.get(keyIndex));
				if (valueIndex >= this.values.size()) {
					valueIndex = this.values.size() - 1;
				}
			}
		}

		@Override
		public boolean hasNext() {
			if (values == null) return false;
			if (keyIndex < startKeyIndex) {
				return false;
			} else if (keyIndex == startKeyIndex && valueIndex < startValueIndex) {
				return false;
			}
			// A negative index means the current list is used up; iteration continues while an
			// earlier date exists.
			return valueIndex >= 0 || keyIndex > 0;
		}

		@Override
		public DateTimePeriod next() {
			if (valueIndex >= 0) {
				return values.get(valueIndex--);
			} else {
				keyIndex--;
				values = dateTimePeriodsMap.get(dateKeys.get(keyIndex));
				valueIndex = values.size() - 1;
				return values.get(valueIndex--);
			}
		}
	}

	/**
	 * 빈값 DateTimePeriods 조회
	 * @return 빈값 DateTimePeriods
	 */
	public static DateTimePeriods emptyDateTimePeriods() {
		// Always returns the same shared instance. Its mutators do nothing, so copy it with the
		// copy constructor before changing it.
		return EMPTY_PERIOD_LIST;
	}

	/**
	 * 주기 타입에 따라 작업 타임라인 내에 들어가는 작업시간리스트 작성
	 * @param cycleType 주기 유형
	 * @param dateTimePeriod 작업 시간 리스트 기간
	 * @param start 조회 시작
	 * @param end 조회 종료
	 * @return 작업 시간 리스트
	 */
	public static DateTimePeriods createDateTimePeriods(CycleType cycleType, DateTimePeriod dateTimePeriod, LocalDateTime start, LocalDateTime end) {
		LocalDateTime startDateTime = dateTimePeriod.getStartDateTime();
		// An occurrence series starting at or after end gives nothing in the window, and the
		// shared empty instance is returned.
		if (!startDateTime.isBefore(end)) {
			return emptyDateTimePeriods();
		}
		// For O, the period itself is clipped once to the window, with no repetition.
		if (cycleType == CycleType.O) {
			DateTimePeriod possiblePeriod = new DateTimePeriod(start, end);
			possiblePeriod = possiblePeriod.intersect(dateTimePeriod);
			if (possiblePeriod == null) {
				return emptyDateTimePeriods();
			}
			return new DateTimePeriods(possiblePeriod);
		}
		// Occurrence length in whole seconds, reused for every repeat.
		long periodSeconds = ChronoUnit.SECONDS.between(startDateTime, dateTimePeriod.getEndDateTime());
		if (cycleType == CycleType.M) {
			// For M, whole months are added until the first occurrence is not before start.
			while (startDateTime.isBefore(start)) {
				startDateTime = startDateTime.plusMonths(1);
			}
		} else if (startDateTime.isBefore(start)) {
			// Other types jump ahead by whole intervals: cycleCnt = diffDays / intervalDays. For
			// example, 20 days with an interval of 7 gives 2; D then adds that many days, W that
			// many weeks, and Y that many years.
			long diffDays = ChronoUnit.DAYS.between(startDateTime, start);
			long cycleCnt = diffDays / cycleType.getIntervalDays(startDateTime.toLocalDate());
			if (cycleType == CycleType.D) {
				startDateTime = startDateTime.plusDays(cycleCnt);
			} else if (cycleType == CycleType.W) {
				startDateTime = startDateTime.plusWeeks(cycleCnt);
			} else if (cycleType == CycleType.Y) {
				startDateTime = startDateTime.plusYears(cycleCnt);
			}
		}
		DateTimePeriods dateTimePeriods = new DateTimePeriods();
		while(startDateTime.isBefore(end)) {
			LocalDateTime tempEndDateTime = startDateTime.plusSeconds(periodSeconds);
			// An occurrence ending at or before start is skipped by one interval without being
			// added.
			if (!tempEndDateTime.isAfter(start)) {
				startDateTime = startDateTime.plusDays(cycleType.getIntervalDays(startDateTime.toLocalDate()));
				continue;
			}
			// Each occurrence is clipped to the window, and add merges occurrences that overlap.
			if(tempEndDateTime.isAfter(end)) {
				tempEndDateTime = end;
			}
			LocalDateTime tempStartDateTime = startDateTime;
			if (tempStartDateTime.isBefore(start) && tempEndDateTime.isAfter(start)) {
				tempStartDateTime = start;
			}
			dateTimePeriods.add(new DateTimePeriod(tempStartDateTime, tempEndDateTime));
			// Every type, M included, advances by getIntervalDays days taken from the current
			// occurrence's date.
			startDateTime = startDateTime.plusDays(cycleType.getIntervalDays(startDateTime.toLocalDate()));
		}
		return dateTimePeriods;
	}

	/**
	 * 시간 기간 내 binary search
	 * @param list 시간 기간 리스트
	 * @param target 시간
	 * @return 시간을 포함하는 기간 index, 없으면 -(삽입 위치 + 1)
	 */
	private static int binarySearch(List<? extends DateTimePeriod> list, LocalDateTime target) {
		// Compares each period with the time: a period wholly before it sends the search right,
		// one wholly after sends it left, and otherwise the period contains the time, ends
		// included. Example: [09:00-10:00, 11:00-12:00] with 10:30 gives -2, insertion point 1;
		// with 10:00 it gives 0.
		int lowIdx = 0;
		int highIdx = list.size() - 1;
		while (lowIdx <= highIdx) {
			// The unsigned shift keeps the midpoint correct even if lowIdx + highIdx overflows
			// int.
			int midIdx = (lowIdx + highIdx) >>> 1;
			DateTimePeriod midVal = list.get(midIdx);
			int cmp;
			if (midVal.getEndDateTime().isBefore(target)) {
				cmp = -1;
			} else if (midVal.getStartDateTime().isAfter(target)) {
				cmp = 1;
			} else {
				cmp = 0;
			}
			if (cmp < 0) {
				lowIdx = midIdx + 1;
			} else if (cmp > 0) {
				highIdx = midIdx - 1;
			} else {
				return midIdx;
			}
		}
		return -(lowIdx + 1);
	}

	/**
	 * Generic form of the same search, driven by a comparator. On the LinkedList fields, each get
	 * walks the list from one end.
	 */
	private static <T> int binarySearch(List<? extends T> list, T target, Comparator<? super T> comparator) {
		int lowIdx = 0, highIdx = list.size() - 1;
		while (lowIdx <= highIdx) {
			int midIdx = (lowIdx + highIdx) >>> 1;
			T midVal = list.get(midIdx);
			int cmp = comparator.compare(midVal, target);
			if (cmp < 0) {
				lowIdx = midIdx + 1;
			} else if (cmp > 0) {
				highIdx = midIdx - 1;
			} else {
				return midIdx; // key found
			}
		}
		return -(lowIdx + 1);  // key not found.
	}
}
