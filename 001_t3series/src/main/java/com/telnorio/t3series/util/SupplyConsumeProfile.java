package com.telnorio.t3series.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 가용량 추적을 위한 유틸리티. Profile[minIdex, baseIndex, index, nextIndex, maxIdx)
 * 에는 baseValue, key(index), key(nextIndex) 에서 이어지는 3개의 값이 추가될 수 있음.. 기본으로 3개지만, profile merge 후 duplicate 을 제거하기 때문에 baseValue 와 key(index) 혹은 key(index) 와 key(nextIndex) 에서 동일한 값이면 key(index) 가 유지되지 않고 삭제될 수 있음. 
 */
public abstract class SupplyConsumeProfile<T extends Comparable<T>, R extends Number> implements Serializable{
	private static final long serialVersionUID = 5647269371387994704L;
	
	private SimpleProfile consumption;	//자원 점유 profile. 필요한 시각에 제거
	private SimpleProfile supply;	//자원 공급 profile
	private SimpleProfile available;	//자원 공급 profile에서 자원 점유profile을 제거한 것.
	
	public static class ProfileByDateDouble extends SupplyConsumeProfile<Date, Double>{
		private final static long serialVersionUID = -783524767568628044L;
		
		private final Date minIdx;
		private final Date maxIdx;
		/**
		 * The fields must be set before addSupply, because adjust reads getMinIdx and getMaxIdx.
		 * The superclass constructor has already created the maps. Example:
		 * ProfileByIndexInteger(0, 100, 10) gives supply {0:10, 100:0}.
		 */
		public ProfileByDateDouble(Date minIdx, Date maxIdx, double supplyAmt) {
			this.minIdx = minIdx;
			this.maxIdx = maxIdx;
			super.addSupply(getMinIdx(), getMaxIdx(), supplyAmt);
		}
		
		@Override protected Double add(Double a, Double b) { return a + b; }
		@Override protected Double substract(Double a, Double b) { return a - b; }
		@Override protected Date getMinIdx() { return minIdx; }
		@Override protected Date getMaxIdx() { return maxIdx; }
		@Override protected Double getMinValue() { return (Double) (-Double.MAX_VALUE); }
		@Override protected Double getMaxValue() { return (Double) Double.MAX_VALUE; }
		@Override protected Double getBaseValue() { return (Double) 0D; }
		@Override protected Date getBaseIdx() { return minIdx; }
		@Override protected Date getNextIdx(Date currentIdx) { 
			//다음 index 로 넘기지 않고 현재 index 를 그대로 반환
			return currentIdx; 
		}
		@Override protected Double valueNegative(Double a) { return -a; }
		@Override protected Double valueZero() { return 0D; }
	}
	
	public static class ProfileByDateInteger extends SupplyConsumeProfile<Date, Integer>{
		private final static long serialVersionUID = 8843753847987070245L;
		
		private final Date minIdx;
		private final Date maxIdx;
		public ProfileByDateInteger(Date minIdx, Date maxIdx, int supplyAmt) {
			this.minIdx = minIdx;
			this.maxIdx = maxIdx;
			super.addSupply(getMinIdx(), getMaxIdx(), supplyAmt);
		}
		
		@Override protected Integer add(Integer a, Integer b) { return a + b; }
		@Override protected Integer substract(Integer a, Integer b) { return a - b; }
		@Override protected Date getMinIdx() { return minIdx; }
		@Override protected Date getMaxIdx() { return maxIdx; }
		@Override protected Integer getMinValue() { return Integer.MIN_VALUE; }
		@Override protected Integer getMaxValue() { return Integer.MAX_VALUE; }
		@Override protected Integer getBaseValue() { return 0;}
		@Override protected Date getBaseIdx() { return minIdx; }
		@Override protected Date getNextIdx(Date currentIdx) { 
			//다음 index 로 넘기지 않고 현재 index 를 그대로 반환
			return currentIdx; 
		}
		@Override protected Integer valueNegative(Integer a) { return -a; }
		@Override protected Integer valueZero() { return 0; }
	}

	public static class ProfileByIndexDouble extends SupplyConsumeProfile<Integer, Double>{
		private final static long serialVersionUID = -6189721697965073425L;
		
		private final int minIdx;
		private final int maxIdx;
		public ProfileByIndexDouble(int minIdx, int maxIdx, double supplyAmt) {
			this.minIdx = minIdx;
			this.maxIdx = maxIdx;
			super.addSupply(getMinIdx(), getMaxIdx(), supplyAmt);
		}
		
		@Override protected Double add(Double a, Double b) { return a + b; }
		@Override protected Double substract(Double a, Double b) { return a - b; }
		@Override protected Integer getMinIdx() { return minIdx; }
		@Override protected Integer getMaxIdx() { return maxIdx; }
		@Override protected Double getMinValue() { return (Double) (-Double.MAX_VALUE); }
		@Override protected Double getMaxValue() { return (Double) Double.MAX_VALUE; }
		@Override protected Double getBaseValue() { return (Double) 0D; }
		@Override protected Integer getBaseIdx() { return minIdx; }
		@Override protected Integer getNextIdx(Integer currentIdx) { 
			//다음 index 로 넘기지 않고 현재 index 를 그대로 반환
			return currentIdx; 
		}
		@Override protected Double valueNegative(Double a) { return -a; }
		@Override protected Double valueZero() { return 0D; }
	}
	
	public static class ProfileByIndexInteger extends SupplyConsumeProfile<Integer, Integer>{
		private final static long serialVersionUID = 4147360095180831676L;
		
		private final int minIdx;
		private final int maxIdx;
		public ProfileByIndexInteger(int minIdx, int maxIdx, int supplyAmt) {
			this.minIdx = minIdx;
			this.maxIdx = maxIdx;
			super.addSupply(getMinIdx(), getMaxIdx(), supplyAmt);
		}
		
		@Override protected Integer add(Integer a, Integer b) { return a + b; }
		@Override protected Integer substract(Integer a, Integer b) { return a - b; }
		@Override protected Integer getMinIdx() { return minIdx; }
		@Override protected Integer getMaxIdx() { return maxIdx; }
		@Override protected Integer getMinValue() { return Integer.MIN_VALUE; }
		@Override protected Integer getMaxValue() { return Integer.MAX_VALUE; }
		@Override protected Integer getBaseValue() { return 0;}
		@Override protected Integer getBaseIdx() { return minIdx; }
		@Override protected Integer getNextIdx(Integer currentIdx) { 
			//다음 index 로 넘기지 않고 현재 index 를 그대로 반환
			return currentIdx; 
		}
		@Override protected Integer valueNegative(Integer a) { return -a; }
		@Override protected Integer valueZero() { return 0; }
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 해당 profile의 기준이 되는 index 정의
	 * @return 기준이 되는 index. 가용량 profile 시작점은 glabal start : base(itemLot)가 된다.
	 */
	protected abstract T getMinIdx();
	/**
	 * 해당 profile의 최대 index
	 * @return 해당 profile의 maximum index
	 */
	protected abstract T getMaxIdx();
	/**
	 * 해당 profile의 최소 값
	 * @return 해당 profile의 최소 값
	 */
	protected abstract R getMinValue();
	/**
	 * 해당 profile의 최대 값
	 * @return 해당 profile의 최대 값
	 */
	protected abstract R getMaxValue();
	/**
	 * 해당 profile 이 기준으로 가지는 where used 모체가 되는 item 의 BaseValue
	 * @return item 의 baseValue
	 */
	protected abstract R getBaseValue();
	/**
	 * 해당 profile의 where used 모체가 되는 item 의 BaseIndex
	 * @return where used 모체가 되는 item 의 BaseIndex
	 */
	protected abstract T getBaseIdx();
	/**
	 * profile 에서 current index 의 다음 index. Used in SimpleProfile.adjust
	 * @param currentIdx
	 * @return
	 */
	protected abstract T getNextIdx(T currentIdx);
	/**
	 * generic type 의 index / value 비교 helper
	 * @param a
	 * @param b
	 * @return 
	 */
	protected boolean idxPrior(T a, T b) { return (a.compareTo(b)<0)?true:false; }
	protected boolean idxEquals(T a, T b) { return (a.compareTo(b)==0)?true:false; }
	protected boolean idxPosterior(T a, T b) { return (a.compareTo(b)>0)?true:false; }
	protected boolean valueBigger(R a, R b) { return (a.doubleValue()>b.doubleValue())?true:false; }
	/**
	 * Compares through doubleValue. This is exact for Integer and is plain == for Double.
	 */
	protected boolean valueEquals(R a, R b) { return (a.doubleValue()==b.doubleValue())?true:false; }
	protected boolean valueSmaller(R a, R b) { return (a.doubleValue()<b.doubleValue())?true:false; }
	protected abstract R valueZero();
	protected abstract R valueNegative(R a);
	/**
	 * With isMinSatisfied true, the level must be at least capa. With false, the level must be at
	 * most capa.
	 */
	protected boolean valueAvailble(R capa, R supply, boolean isMinSatisfied) 
		{ return (isMinSatisfied && !valueBigger(capa, supply))||(!isMinSatisfied && !valueSmaller(capa, supply))?true:false; }
	protected boolean isZero(R value) { return (value.doubleValue()==0)?true:false; }

	protected abstract R add(R a, R b);
	protected abstract R substract(R a, R b);
	
	/**
	 * 시간소요가 있더라도 최초 1회 하기 위해서 생성자 초기 수행
	 */
	public SupplyConsumeProfile(){
		consumption = new SimpleProfile();
		supply = new SimpleProfile();
		available = new SimpleProfile();
	}
	///////////////////////////////////////////////////////////////////////////////////////
	public static class IndexedRange<T extends Comparable<T>> implements Comparable<IndexedRange<T>>{
		private final T start;
		private final T end;
		public IndexedRange(T start, T end){
			this.start = start;
			this.end = end;
		}
		/**
		 * Orders by start, then by end. A TreeSet of ranges therefore merges ranges with equal
		 * ends.
		 */
		public int compareTo(IndexedRange<T> other){
			int s = start.compareTo(other.start);
			return s!=0?s:end.compareTo(other.end);
		}
		public T getStart(){
			return start;
		}
		public T getEnd(){
			return end;
		}
		public String toString(){
			return new StringBuilder().append("[").append(start).append(":").append(end).append("]").toString();
		}
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	private class SimpleProfile implements Serializable{
		private static final long serialVersionUID = -5735947120522089828L;
		
		/**
		 * key:profile의 해당 시점(날짜, inventory record index, mlot index)
		 * value : key:profile의 해당 시점(날짜, inventory record index)에서의 공급 가능량
		 */
		private SortedMap<T, R> profiles;
		
		public SimpleProfile(){
			profiles = new TreeMap<>();
		}
		public void clear(){
			profiles.clear();
		}
		private void copyFrom(SimpleProfile base){
			clear();
			profiles.putAll(base.getProfiles());
		}
		private boolean setProfile(T key, R value){
			profiles.put(key, value);
			return true;
		}
		/**
		 * 공급/점유 프로파일에 값을 더함.
		 * @param startIdx		profile 시점. 날짜, inventory index, mlot index 등 순차적으로 진행되기만 하면 된다.
		 * @param endIdx		
		 * @param delta			supply/consumption profile에 더할 값
		 * @return				항상 true
		 */
		public boolean addProfile(T startIdx, T endIdx, R delta){
			//최대 3개까지 삽입될 수 있다..들어갈 때 중복된 것은 제외하고 는기 때문에 더 적을 수 있다. 해당 시간 밖의 profile은 수행하지 않는다.
			final IndexedRange<T> range = adjust(startIdx, endIdx);
			// Range is clamped into [getMinIdx(), getMaxIdx()]. getNextIdx returns its input in
			// every subclass shown, so equal start and end leave an empty range and the call
			// returns true without touching the map.
			startIdx = range.start;
			endIdx = range.end;
			if (idxEquals(startIdx, endIdx))
				return true;
			
			//기준값과, 최대값을 미리 가져온다.
			R minimum = getBaseValue();
			R maximum = getMaxValue();

			TreeMap<T, R> newProfile = new TreeMap<>();
			List<T> toDuplicated = new ArrayList<>();
			
			//netending 준비. 공급/점유 후 의 profile
			R prevValue = getPreviousValue(startIdx, true, minimum);
			//startIdx == endIdx 는 위에서 제거했기 때문에 startIdx로 생각한다.
			R start = !profiles.containsKey(startIdx)? prevValue:getPreviousValue(startIdx, false, minimum);
			// The new start level is clamped to [getMinValue(), max value], so a stored level may
			// stay below the base value here.
			R finalValue = putValueIfNotSuccesiveRedundant(startIdx, newProfile, toDuplicated, validate(add(prevValue, delta), getMinValue(), maximum), start);
			
			//기준값 뒤, 현재 프로파일 단일점 처리
			for (Iterator<T> i = profiles.subMap(startIdx, endIdx).keySet().iterator(); i.hasNext();)  {
				T index = i.next();
				finalValue = putValueIfNotSuccesiveRedundant(index, newProfile, toDuplicated, validate(add(profiles.get(index), delta), getMinValue(), maximum), finalValue);
			}
		
			//netending 처리. 공급/점유 후 의 profile
			putValueIfNotSuccesiveRedundant(endIdx, newProfile, toDuplicated, validate(getPreviousValue(endIdx, true, prevValue), getMinValue(), maximum), finalValue);
		
			//put 과정에서 중복된 값이었으면 제거하고 put 한다.
			for (T index: toDuplicated) {
				profiles.remove(index);
			}
			profiles.putAll(newProfile);
			
			return true;
		}
		/**
		 * 직전 값과 다르면 newProfile 에 넣고, 그렇지 않으면 제거 대상 목록에 추가한다.
		 * @param key
		 * @param newProfile
		 * @param toDuplicated
		 * @param value
		 * @param oldValue
		 * @return 직전 값 (변경되었으면 value)
		 */
		private R putValueIfNotSuccesiveRedundant(T key, SortedMap<T, R> newProfile, List<T> toDuplicated, R value, R oldValue){
			R newValue = oldValue;
			if(!valueEquals(oldValue, value)) {
				newProfile.put(key, value);
				newValue = value;
			}
			if(!newProfile.containsKey(key))
				toDuplicated.add(key);
			
			return newValue;
		}
	
		/**
		 * With useBase true the floor is the base value. With false it is getMinValue(), which
		 * lets a level fall below the base value. The end key uses the same floor.
		 */
		public boolean removeProfile(T startIdx, T endIdx, R delta, boolean useBase){
			//초기 공급량 (반드시 증분량만을 제거함)
			final IndexedRange<T> range = adjust(startIdx, endIdx);
			startIdx = range.start;
			endIdx = range.end;
			
			if (idxEquals(startIdx, endIdx))
				return true;
			
			//기준, 최대, 최소값을 미리 가져온다.
			final R minimum = getBaseValue();
			final R maximum = getMinValue();
			final R baseValue = getMaxValue();
			TreeMap<T, R> newProfile = new TreeMap<>();
			List<T> toDuplicated = new ArrayList<>();
			
			//netending 준비. 공급/점유 후 의 profile
			R prevValue = getPreviousValue(startIdx, true, minimum);
			//startIdx == endIdx 는 위에서 제거했기 때문에 startIdx로 생각한다.
			R start = !profiles.containsKey(startIdx)? prevValue:getPreviousValue(startIdx, false, minimum);
			R finalValue = putValueIfNotSuccesiveRedundant(startIdx, newProfile, toDuplicated, validate(substract(prevValue, delta), useBase?minimum:maximum, baseValue), start);
			
			//기준값 뒤, 현재 프로파일 단일점 처리
			for (Iterator<T> i = profiles.subMap(startIdx, endIdx).keySet().iterator(); i.hasNext();)  {
				T index = i.next();
				finalValue = putValueIfNotSuccesiveRedundant(index, newProfile, toDuplicated, validate(substract(profiles.get(index), delta), useBase?minimum:maximum, baseValue), finalValue);
			}
		
			//netending 처리. 공급/점유 후 의 profile
			putValueIfNotSuccesiveRedundant(endIdx, newProfile, toDuplicated, validate(getPreviousValue(endIdx, true, prevValue), useBase?minimum:maximum, baseValue), finalValue);
			//put 과정에서 중복된 값이었으면 제거하고 put 한다.
			for (T index: toDuplicated)
				profiles.remove(index);
			
			profiles.putAll(newProfile);
			
			return true;
		}

		public R getProfile(T target){
			return getPreviousValue(target, true, SupplyConsumeProfile.this.getBaseValue());
		}
		/**
		 * The set is never empty here, so the base-value fallback does not trigger.
		 */
		public R getMinimumProfileValue(T startIdx, T endIdx){
			SortedSet<R> values = getProfileValues(startIdx, endIdx);
			return (values==null || values.isEmpty())? SupplyConsumeProfile.this.getBaseValue():values.first();
		}
		public R getMaximumProfileValue(T startIdx, T endIdx){
			SortedSet<R> values = getProfileValues(startIdx, endIdx);
			return (values==null || values.isEmpty())?SupplyConsumeProfile.this.getBaseValue():values.last();
		}
		/**
		 * Contains the level in force at startIdx plus every key level in [startIdx, endIdx). The
		 * TreeSet orders the levels and merges duplicates.
		 */
		public SortedSet<R> getProfileValues(T startIdx, T endIdx){
			SortedSet<R> values = new TreeSet<>();
			values.add(getPreviousValue(startIdx, true, SupplyConsumeProfile.this.getBaseValue()));
			for (Iterator<R> i = profiles.subMap(startIdx, endIdx).values().iterator(); i.hasNext();)  {
				values.add(i.next());
			}
			return values;
		}
		/**
		 * Starts from the max value so any level is smaller. The result is raised to the base
		 * value if it falls below it.
		 */
		public R getMinProfile(T startIdx, T endIdx){
			R baseValue = SupplyConsumeProfile.this.getBaseValue();
			R min = SupplyConsumeProfile.this.getMaxValue();	//min 의 INIT 은 max 가 되어야함
			R start = getPreviousValue(startIdx, true, baseValue);
			min = valueSmaller(start, min)?start:min;
			for (Iterator<R> i = profiles.subMap(startIdx, endIdx).values().iterator(); i.hasNext();)  {
				R current = i.next();
				if (valueSmaller(current, min))
					min = current;
			}
			min = valueSmaller(min, baseValue)?baseValue:min;
			return min;
		}
		/**
		 * The result is at least the base value.
		 */
		public R getMaxProfile(T startIdx, T endIdx){
			R baseValue = SupplyConsumeProfile.this.getBaseValue();
			R max = SupplyConsumeProfile.this.getMinValue();	//max 의 INIT 은 min 이 되어야함
			R start = getPreviousValue(startIdx, true, baseValue);
			max = valueBigger(start, max)?start:max;
			for (Iterator<R> i = profiles.subMap(startIdx, endIdx).values().iterator(); i.hasNext();)  {
				R current = i.next();
				if (valueBigger(current, max))
					max = current;
			}
			max = valueBigger(max, baseValue)?max:baseValue;
			return max;
		}
		
		/**
		 * 필요량에 따라 가용량을 반환. isMinSatisfied가 true 면 가용량에 필요량을 포함하지 않고, false면 가용량에 필요량을 포함하도록 한다.
		 * 자원이 scalar got 가 아닌 multiple channel 인 경우 지원하지 않음
		 * 
		 * @param requested		요구 소비량
		 * @param isMinSatisfied Lot 등에서는 false. 계산시에는 최대량을(-) 뺐을 때 음수인가를 구하고, Lot 에서는 최소량(-0)이 음수인가를 구해야 함. 그 차이.
		 * @return	요구량을 충족 가능한 시간대 
		 */
		public SortedSet<IndexedRange<T>> getAvailableProfile(R requested, boolean isMinSatisfied){
			SortedSet<IndexedRange<T>> ranges = new TreeSet<>();

			T maxIdx = SupplyConsumeProfile.this.getMaxIdx();
			T minIdx = SupplyConsumeProfile.this.getMinIdx();
			R baseValue = SupplyConsumeProfile.this.getBaseValue();
			
			for (Iterator<Map.Entry<T, R>> i = profiles.entrySet().iterator(); i.hasNext();) {
				Map.Entry<T, R> current = i.next();
				final T end = current.getKey();
				final R supply =  current.getValue();
				final boolean isBeginSatisfied = valueAvailble(requested, baseValue, isMinSatisfied);
				final boolean isEndSatisfied = valueAvailble(requested, supply, isMinSatisfied);
				if (isBeginSatisfied && isEndSatisfied) {
					//시작과 끝이 전부 유효함. 구간 시작점을 유지한다.
					continue;
				}
				else if (isBeginSatisfied) {
					//이 경우 시작-하지만 끝은 불가 에 대해 처리
					if (!idxEquals(minIdx, end) && ((isMinSatisfied && valueSmaller(supply,requested))||(!isMinSatisfied && valueBigger(supply,requested)))) {
						final IndexedRange<T> range = new IndexedRange<>(minIdx, end);
						ranges.add(range);
					}
				}
				// Any failing key resets the run start, so a later range never spans a failing
				// segment.
				minIdx = end;
				baseValue = supply;
				
			}
			// The last segment has no closing key and runs to getMaxIdx().
			if (valueAvailble(requested, baseValue, isMinSatisfied) 
					&& !idxEquals(minIdx, maxIdx))	//최후 증분 구간
				ranges.add(new IndexedRange<>(minIdx, maxIdx));
				
			return ranges;
		}

		/**
		 * 주어진 구간 전체에서 요구량을 충족할 수 있는지 확인한다.
		 * @param startIdx
		 * @param endIdx
		 * @param requested
		 * @param isMinSatisfied
		 * @return
		 */
		public boolean isAvailable(T startIdx, T endIdx, R requested, boolean isMinSatisfied){
			final IndexedRange<T> range = adjust(startIdx, endIdx);
			startIdx = range.start;
			endIdx = range.end;
			
			R baseValue = getPreviousValue(startIdx, true, SupplyConsumeProfile.this.getBaseValue());
			if (!valueAvailble(requested, baseValue, isMinSatisfied))
				return false;

			for (Iterator<R> i = profiles.subMap(startIdx, endIdx).values().iterator(); i.hasNext();) {
				R supply =  i.next();

				if (!valueAvailble(requested, supply, isMinSatisfied))
					return false;
			}
			return true;
		}
		//시작/끝을 Valid 한 범위로 조정한다.
		//시작과 끝이 같으면 end 는 getNextIdx 로 구한다.
		private IndexedRange<T> adjust(T startStr, T endStr){
			final T baseIdx = SupplyConsumeProfile.this.getMinIdx();
			final T maxIdx = SupplyConsumeProfile.this.getMaxIdx();
			
			T start = validate(startStr, baseIdx, maxIdx);
			T end = validate(endStr, baseIdx, maxIdx);
			
			if (idxEquals(start, end)) {
				end = getNextIdx(start);
			}
			final IndexedRange<T> range = new IndexedRange<>(start, end);
			
			return range;
		}
		/**
		 * A value at or below sValue returns sValue, and one above eValue returns eValue.
		 */
		private R validate(R cValue, R sValue, R eValue){
			if (!valueBigger(cValue, sValue))
				return sValue;
			if (valueBigger(cValue, eValue))
				return eValue;
			return cValue;
		}
		private T validate(T cIdx, T sIdx, T eIdx){
			if (idxPrior(cIdx, sIdx))
				return sIdx;
			if (idxPrior(cIdx, eIdx))
				return cIdx;
			return eIdx;
		}
		/**
		 * Returns the level at idx if a key exists there and includeSelf is set. Otherwise it
		 * returns the level of the last key before idx, or baseSupply if no key is earlier.
		 */
		private R getPreviousValue(T idx, boolean includeSelf, R baseSupply){
			R supply;
			if (includeSelf && (supply = profiles.get(idx)) != null){
				return supply;
			}
			
			SortedMap<T, R> prevMap = null;
			supply = (prevMap = profiles.headMap(idx))==null||prevMap.isEmpty()
				?baseSupply
				:((idx = prevMap.lastKey())==null?baseSupply:profiles.get(idx));
				
			return supply;
		}
		private R getNextValue(T idx, boolean includeSelf, R baseSupply){
			R supply; 
			if (includeSelf && (supply = profiles.get(idx)) != null){
				return supply;
			}
			
			SortedMap<T, R> nextMap = null;
			supply = (nextMap = profiles.tailMap(idx))==null||nextMap.isEmpty()
				?baseSupply
				:((idx = nextMap.firstKey())==null?baseSupply:profiles.get(idx));
			return supply;
		}
		
		public boolean existProfile(T key){
			return profiles.containsKey(key);
		}
		
		/**
		 * 차후, Linked map 등으로 확장할 때, 공개되면 안됨.
		 * @category getter/setter
		 * @return
		 */
		private SortedMap<T, R> getProfiles() {
			return profiles;
		}
	}
	/**
	 * 주어진 profile 의 공급/소비 증분을 이 profile 에 적용한다.
	 * @param base
	 */
	public boolean apply(SupplyConsumeProfile<T, R> base) {
		boolean result = true;
		Number baseValue = null;
		for (Map.Entry<T, R> profile: base.supply.getProfiles().entrySet()) {
			R value = profile.getValue();
			if (baseValue!=null) {
				// The first entry has no previous level, so its full value is used as the delta.
				value = substract(profile.getValue(), (R) baseValue);
			}
			result &= addSupply(profile.getKey(), value);
			
			baseValue = profile.getValue();
		}
		baseValue = null;
		for (Map.Entry<T, R> profile: base.consumption.getProfiles().entrySet()) {
			R value = profile.getValue();
			if (baseValue!=null) {
				value = substract(profile.getValue(), (R) baseValue);
			}
			result &= addConsume(profile.getKey(), value);
			
			baseValue = profile.getValue();
		}
		
		return result;
	}
	/**
	 * 해당 시점의 공급값을 직접 설정한다.
	 * @param index
	 * @param value
	 * @return
	 */
	protected boolean setSupply(T index, R value) {
		available.setProfile(index, value);
		return supply.setProfile(index, value);
	}
	/**
	 * 본 class instance 를 재활용할 때는 얘를 호출하자.
	 */
	public void reset() {
		this.consumption.clear();
		this.supply.clear();
		this.available.clear();
	}
	/**
	 * MRP/Production 시 상속받은 variant class instance 를 재활용할 때는 얘를 호출하자.
	 */
	public void initConsumption() {
		// available becomes a copy of supply, which drops the effect of all earlier consumption.
		this.consumption.clear();
		this.available.copyFrom(this.supply);
	}
	/**
	 * 가용량 증대 (해당 시점부터 maxIdx 까지)
	 * @param currentIdx
	 * @param diff
	 * @return
	 */
	public boolean addSupply(T currentIdx, R diff) {
		return addSupply(currentIdx, getMaxIdx(), diff);
	}
	/**
	 * 가용량 증대
	 * @param startIdx	해당 시점부터
	 * @param endIdx	해당 시점 전까지
	 * @param diff		이만큼 증분
	 * @return			성공여부
	 */
	public boolean addSupply(T startIdx, T endIdx, R diff){
		// available is updated first, and only the result of the supply update is returned.
		available.addProfile(startIdx, endIdx, diff);
		return supply.addProfile(startIdx, endIdx, diff);
	}
	/**
	 * startIdx 직전 값이 없으면 조회되지 않음.
	 * @param startIndex
	 * @return
	 */
	public R getSupplyValue(T startIndex){
		// Returns the level in force at startIndex, or the base value if no key is at or before
		// it.
		return supply.getProfile(startIndex);
	}
	/**
	 * 주어진 구간의 최대 가용량을 반환
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public R getMaxSupplyValue(T startIndex, T endIndex){
		return supply.getMaxProfile(startIndex, endIndex);
	}
	/**
	 * 주어진 구간의 최소 가용량을 반환
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public R getMinSupplyValue(T startIndex, T endIndex){
		return supply.getMinProfile(startIndex, endIndex);
	}
	/**
	 * 가용량 감소.
	 * @param startIdx	해당 시점부터
	 * @param diff		이만큼 증분 제거
	 * @return			성공여부
	 */
	public boolean removeSupply(T startIdx, R diff){
		return removeSupply(startIdx, getMaxIdx(), diff);
	}
	/**
	 * 가용량 감소.
	 * @param startIdx	해당 시점부터
	 * @param endIdx	해당 시점 전까지
	 * @param diff		이만큼 증분 제거
	 * @return			성공여부
	 */
	public boolean removeSupply(T startIdx, T endIdx, R diff){
		// Supply is floored at the base value, while available uses the getMinValue() floor. So
		// after removal the two can differ by more than the recorded consumption.
		available.removeProfile(startIdx, endIdx, diff, false);
		return supply.removeProfile(startIdx, endIdx, diff, true);
	}
	
	
	
	/**
	 * 소비량 증대
	 * @param startIdx	해당 시점부터
	 * @param diff		이만큼 증분
	 * @return			성공여부
	 */
	public boolean addConsume(T startIdx, R diff) {
		return addConsume(startIdx, diff, false); 
	}
	public boolean addConsume(T currentIdx, R diff, boolean strict) {
		// This single-index form checks only the available level at currentIdx, even though the
		// consumption then runs to getMaxIdx().
		if (strict  && valueBigger(diff, getAvailableValue(currentIdx))) 
			return false;
		return addConsume(currentIdx, getMaxIdx(), diff, strict);
	}
	/**
	 * 소비량 증대
	 * @param startIdx	해당 시점부터
	 * @param endIdx	해당 시점 전까지
	 * @param diff		이만큼 증분
	 * @return			성공여부
	 */
	public boolean addConsume(T startIdx, T endIdx, R diff){
		return addConsume(startIdx, endIdx, diff, false);
	}
	/**
	 * The strict check runs before any change, so a rejected call leaves available and consumption
	 * untouched. It compares against the lowest available level across the range.
	 */
	public boolean addConsume(T startIdx, T endIdx, R diff, boolean strict){
		if (strict && valueBigger(diff, available.getMinimumProfileValue(startIdx, endIdx))) {
			return false;
		}
		// Available is lowered with the getMinValue() floor and may go below the base value.
		// Consumption itself is floored at the base value.
		available.removeProfile(startIdx, endIdx, diff, false);
		return consumption.addProfile(startIdx, endIdx, diff);
	}
	/**
	 * startIdx 직전 값이 없으면 조회되지 않음.
	 * @param startIndex
	 * @return
	 */
	public R getConsumeValue(T startIndex){
		return consumption.getProfile(startIndex);
	}
	/**
	 * 주어진 구간의 최대 소비량을 반환
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public R getMaxConsumeValue(T startIndex, T endIndex){
		return consumption.getMaxProfile(startIndex, endIndex);
	}
	/**
	 * 주어진 구간의 최소 소비량을 반환
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public R getMinConsumeValue(T startIndex, T endIndex){
		return consumption.getMinProfile(startIndex, endIndex);
	}
	/**
	 * 소비량 감소.
	 * @param startIdx	해당 시점부터
	 * @param diff		이만큼 증분 제거
	 * @return			성공여부
	 */
	public boolean removeConsume(T startIdx, R diff){
		return removeConsume(startIdx, getMaxIdx(), diff);
	} 
	/**
	 * 소비량 감소.
	 * @param startIdx	해당 시점부터
	 * @param endIdx	해당 시점 전까지
	 * @param diff		이만큼 증분 제거
	 * @return			성공여부
	 */
	public boolean removeConsume(T startIdx, T endIdx, R diff){
		// Returning consumption raises available by the same delta over the same range. Available
		// is clamped at the max value, and consumption is floored at the base value.
		available.addProfile(startIdx, endIdx, diff);
		return consumption.removeProfile(startIdx, endIdx, diff, true);
	}
	/**
	 * 요구량을 충족 가능한 가용량 구간들을 가져온다.
	 * @param availableQty
	 * @param isFront
	 * @return
	 */
	public SortedSet<IndexedRange<T>> getAvailable(R availableQty, boolean isFront) {
		return available.getAvailableProfile(availableQty, isFront);
	}
	
	public R getAvailableValue(T index){
		return available.getProfile(index);
	}
	public R getMaxAvailableValue(T startIdx, T endIdx){
		return available.getMaxProfile(startIdx, endIdx);
	}
	public R getMinAvailableValue(T startIdx, T endIdx){
		return available.getMinProfile(startIdx, endIdx);
	}
	public boolean isAvailable(T startIdx, T endIdx, R requested, boolean isMinSatisfied){
		return available.isAvailable(startIdx, endIdx, requested, isMinSatisfied);
	}

	/**
	 * available profile 을 표준 출력으로 출력한다.
	 */
	public void testprint(){
		for (Iterator<T> i = available.profiles.keySet().iterator(); i.hasNext();) {
			T current = i.next();
			System.out.println(current+" "+available.profiles.get(current));
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @category Delta 전용 API
	 */
	public boolean existSupplyAt(T startIdx){
		return supply.existProfile(startIdx);
	}
	/**
	 * @category Delta 전용 API
	 */
	public boolean existConsumptionAt(T startIdx){
		return consumption.existProfile(startIdx);
	}

	///////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @category debug
	 */
	protected SortedMap<T, R> getAvailableProfiles() {
		return getProfiles(available);
	}
	/**
	 * @category debug
	 */
	protected SortedMap<T, R> getSupplyProfiles() {
		return getProfiles(supply);
	}
	/**
	 * @category debug
	 */
	protected SortedMap<T, R> getConsumeProfiles() {
		return getProfiles(consumption);
	}
	private SortedMap<T, R> getProfiles(SimpleProfile base){
		return base.getProfiles();
	}

}
