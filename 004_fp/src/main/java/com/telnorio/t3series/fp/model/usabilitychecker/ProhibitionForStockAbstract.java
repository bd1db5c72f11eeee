package com.telnorio.t3series.fp.model.usabilitychecker;

/**
 * Declares no behavior beyond its parent.
 */
public abstract class ProhibitionForStockAbstract extends StockUsabilityCheckerAbstract {
	private static final long serialVersionUID = -5562377054005810286L;
	// 생산 불가에 대한 제어 정의인 경우 ProhibitionForStockAbstract 하위에 생성하도록 함
}
