package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.Tuple;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.MaterialPsiDto;
import com.telnorio.t3series.fp.data.entity.QInventoryEntity;
import com.telnorio.t3series.fp.data.entity.QItemEntity;
import com.telnorio.t3series.fp.data.entity.QMrpEntity;
import com.telnorio.t3series.fp.data.entity.QStageEntity;
import com.telnorio.t3series.fp.data.entity.QStockEntity;
import com.telnorio.t3series.util.Bucket;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Material PSI of one plan version: per plant, material item (class "M") and bucket header, the
 * stock received (active stock becoming usable in the bucket), the quantity required (the
 * version's MRP rows, which hold it as a negative change) and the stock left at the bucket's
 * end, starting from the stock usable at the plan start and not yet expired.
 */
@Repository("fpMaterialPsiQueryRepository")
@RequiredArgsConstructor
public class MaterialPsiQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QMrpEntity mrp = QMrpEntity.mrpEntity;
	QStockEntity stock = QStockEntity.stockEntity;
	QInventoryEntity inventory = QInventoryEntity.inventoryEntity;
	QStageEntity stage = QStageEntity.stageEntity;
	QItemEntity item = QItemEntity.itemEntity;

	/**
	 * One row per plant, material item and header of the initialised bucket, headers in order. A
	 * null or empty planScope, versionCd or plantCds adds no condition.
	 */
	public List<MaterialPsiDto> getMaterialPsi(String planScope, String versionCd, List<String> plantCds, Bucket bucket) {
		LocalDateTime start = bucket.getStartDate().atStartOfDay();
		LocalDateTime end = bucket.getEndDate().atStartOfDay();
		int size = bucket.getHeaders().size();

		BooleanBuilder mrpWhere = new BooleanBuilder(mrp.inputTs.goe(start).and(mrp.inputTs.lt(end)));
		BooleanBuilder stockWhere = new BooleanBuilder(stock.activeYn.isTrue().and(item.itemClassCd.eq("M"))
				.and(stock.usableTs.lt(end)).and(stock.expireTs.isNull().or(stock.expireTs.gt(start))));
		if (planScope != null && !planScope.isEmpty()) {
			mrpWhere.and(mrp.planScope.eq(planScope));
			stockWhere.and(stock.planScope.eq(planScope));
		}
		if (versionCd != null && !versionCd.isEmpty()) {
			mrpWhere.and(mrp.versionCd.eq(versionCd));
		}
		if (plantCds != null && !plantCds.isEmpty()) {
			mrpWhere.and(mrp.plantCd.in(plantCds));
			stockWhere.and(stage.plantCd.in(plantCds));
		}

		// [plantCd, itemCd] -> opening stock, and -> per header {received, required}
		Map<List<String>, Double> initQtys = new HashMap<>();
		Map<List<String>, double[][]> qtys = new LinkedHashMap<>();

		List<Tuple> stocks = jpaQueryFactory.select(stage.plantCd, item.itemCd, stock.usableTs, stock.qty)
				.from(stock)
				.join(inventory).on(inventory.planScope.eq(stock.planScope).and(inventory.inventoryCd.eq(stock.inventoryCd)))
				.join(stage).on(stage.planScope.eq(inventory.planScope).and(stage.stageCd.eq(inventory.stageCd)))
				.join(item).on(item.planScope.eq(inventory.planScope).and(item.itemCd.eq(inventory.itemCd)))
				.where(stockWhere)
				.fetch();
		for (Tuple row : stocks) {
			List<String> key = Arrays.asList(row.get(stage.plantCd), row.get(item.itemCd));
			double qty = row.get(stock.qty) == null ? 0D : row.get(stock.qty);
			double[][] keyQtys = qtys.computeIfAbsent(key, k -> new double[size][2]);
			LocalDateTime usableTs = row.get(stock.usableTs);
			if (usableTs.isAfter(start)) {
				keyQtys[bucket.getHeaderIndex(bucket.getHeader(usableTs.toLocalDate()))][0] += qty;
			} else {
				initQtys.merge(key, qty, Double::sum);
			}
		}

		List<Tuple> requirements = jpaQueryFactory.select(mrp.plantCd, mrp.itemCd, mrp.inputTs, mrp.inputQty)
				.from(mrp)
				.where(mrpWhere)
				.fetch();
		for (Tuple row : requirements) {
			List<String> key = Arrays.asList(row.get(mrp.plantCd), row.get(mrp.itemCd));
			double qty = row.get(mrp.inputQty) == null ? 0D : row.get(mrp.inputQty);
			qtys.computeIfAbsent(key, k -> new double[size][2])
					[bucket.getHeaderIndex(bucket.getHeader(row.get(mrp.inputTs).toLocalDate()))][1] -= qty;
		}

		List<MaterialPsiDto> dtos = new ArrayList<>();
		qtys.forEach((key, keyQtys) -> {
			double initQty = initQtys.getOrDefault(key, 0D);
			double lastQty = initQty;
			for (int i = 0; i < size; i++) {
				MaterialPsiDto dto = MaterialPsiDto.builder().plant(key.get(0)).materialItem(key.get(1)).initQty(initQty).build();
				dto.setHeader(bucket.getHeaders().get(i));
				dto.setInitStockQty(lastQty);
				dto.setInputQty(keyQtys[i][0]);
				dto.setOutputQty(keyQtys[i][1]);
				lastQty += keyQtys[i][0] - keyQtys[i][1];
				dto.setLastQty(lastQty);
				dtos.add(dto);
			}
		});
		return dtos;
	}
}
