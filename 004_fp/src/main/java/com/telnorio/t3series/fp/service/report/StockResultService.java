/*
 * Builds stock supply and consumption views from stock output plan rows fetched through the data
 * API. For supply, rows are collapsed to one per stock code, with used quantity summed across that
 * code's rows and remaining quantity derived from the first row's usable quantity. The result is
 * then ordered by item class using a fixed rank table. Consumption returns the fetched rows
 * unchanged.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.StockOutputPlanDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.ResultService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service("fpStockResultService")
@RequiredArgsConstructor
public class StockResultService {

	private final DataApiService dataApiService;
	@SuppressWarnings("unused")
	private final ResultService resultService;

	// 재고공급계획 조회
	public List<StockOutputPlanDto> getStockSupply(String planScope, String versionCd, List<String> plantCds, Boolean onHandYn) {
		// Sums go through double then BigDecimal, so each addend carries any double rounding of
		// the source value.
		List<StockOutputPlanDto> stockOutputPlanDtos = dataApiService.getStockOutputPlans(planScope, versionCd, plantCds, onHandYn);

		// StockCd 별 usedQty SUM 맵핑 정보 생성
		Map<String, Optional<BigDecimal>> stockUsedQtySumMap =
				stockOutputPlanDtos.stream()
				.collect(Collectors.groupingBy(
						StockOutputPlanDto::getStockCd,
						Collectors.mapping(
								stockOutputPlanDto -> BigDecimal.valueOf(stockOutputPlanDto.getUsedQty().doubleValue())
								, Collectors.reducing(BigDecimal::add))));

		// StockCd로 그루핑 후 usedQty가 합산된 맵핑 정보로 usedQty, remainQty 세팅
		Collection<StockOutputPlanDto> collectionResults = stockOutputPlanDtos.stream()
				.collect(Collectors.groupingBy(
						StockOutputPlanDto::getStockCd,
						LinkedHashMap::new,
						Collectors.collectingAndThen(Collectors.toList(), list -> {
							// The first row of each group supplies every field except used and
							// remaining quantity.
							StockOutputPlanDto stockOutputPlan = list.get(0);

							Optional<BigDecimal> usedQtySumOptional = stockUsedQtySumMap.get(stockOutputPlan.getStockCd());

							// Groups from groupingBy are never empty, so the reduced sum is always
							// present here.
							if(usedQtySumOptional.isPresent()) {
								BigDecimal usedQtySum = usedQtySumOptional.get();

								if(stockOutputPlan.getUsableQty() != null) {
									BigDecimal usableQty = BigDecimal.valueOf(stockOutputPlan.getUsableQty().doubleValue());
									// Example: usable 100 with used 30 and 20 gives usedQty 50 and
									// remainQty 50.
									stockOutputPlan.setRemainQty(usableQty.subtract(usedQtySum).doubleValue());
								}

								stockOutputPlan.setUsedQty(usedQtySum.doubleValue());
							}

							return stockOutputPlan;
        })))
        .values();

		List<StockOutputPlanDto> results = new ArrayList<>(collectionResults);
		// List.sort is stable, so rows of the same item class keep first-seen stock code order
		// from the LinkedHashMap.
		results.sort(Comparator.comparing(StockOutputPlanDto::getItemClassCd, Comparator.comparing(itemSortingMap::get)));
		return results;
	}

	/**
	 * Item class sort ranks: M first, then I, then P.
	 */
	private static final Map<String, Integer> itemSortingMap = new HashMap<>();

	static {
		itemSortingMap.put("M", 1);
		itemSortingMap.put("I", 2);
		itemSortingMap.put("P", 3);
	}

	public List<StockOutputPlanDto> getStockConsumption(String planScope, String versionCd, List<String> plantCds, String stockCd) {
		// Unlike getStockSupply, rows are neither grouped nor re-sorted here.
		return dataApiService.getStockOutputPlans(planScope, versionCd, plantCds, stockCd);
	}
}
