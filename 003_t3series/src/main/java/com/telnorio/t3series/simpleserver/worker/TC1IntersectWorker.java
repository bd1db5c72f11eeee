/*
 * Follows the flow of TC1MinusWorker but replaces its workUtil step with
 * TC1MergenceUtils.intersect on the master and secondary TC1 and their key columns. createWorker
 * returns this subclass.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.simpleserver.worker.TC1MergenceUtils.TC1;

public class TC1IntersectWorker extends TC1MinusWorker {

	@Override
	protected TC1 workUtil(TC1 masterTC1, TC1 secondTC1, String[] masterKeyColumns, String[] secondaryKeyColumns) {
		return TC1MergenceUtils.intersect(masterTC1, secondTC1, masterKeyColumns, secondaryKeyColumns);
	}

	@Override
	public WorkerInterface createWorker() {
		return new TC1IntersectWorker();
	}
	
}
