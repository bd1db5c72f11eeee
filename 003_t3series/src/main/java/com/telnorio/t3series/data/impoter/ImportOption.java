package com.telnorio.t3series.data.impoter;

import java.io.Serializable;

/**
 * ** <code>ImportOption</code>** </p>
 *
 * Options on import
 */
public final class ImportOption implements Serializable {
	/**
	 * Keep this fixed so serialized options stay readable.
	 */
	private static final long serialVersionUID = -6722091432583828063L;

	/**
	 * By default batching is on with 10000 rows per batch.
	 */
	private boolean batchUpdate = true; // Do batch update or not
	private int batchSize = 10000; // Batch size

	private String sourceFilePath; // Source file path

	/**
	 * Sets the source file path
	 * @param sourceFilePath Path of source file to import
	 */
	public void setSourceFilePath(final String sourceFilePath) {
		this.sourceFilePath = sourceFilePath;
	}

	/**
	 * Returns whether to do batch update or not
	 *
	 * @return If true, do batch update. Otherwise, not
	 */
	public boolean isBatchUpdate() {
		// A batch size of 1 or less turns batching off even when batchUpdate is true.
		return (batchSize > 1) && batchUpdate;
	}

	/**
	 * Sets the value of batch update field
	 *
	 * @param batchUpdate Whether to do batch update or not
	 */
	public void setBatchUpdate(final boolean batchUpdate) {
		this.batchUpdate = batchUpdate;
	}

	/**
	 * Sets the value of batch size
	 *
	 * @param batchSize Batch size
	 */
	public void setBatchSize(final int batchSize) {
		this.batchSize = batchSize;
	}

	/**
	 * Returns if the parameter is greater than or equal to batch size
	 *
	 * @param batchSize Batch size
	 * @return If greater than or equal to batch size, true. Otherwise, false.
	 */
	public boolean isEnoughBatchSize(final int batchSize) {
		// The argument is the current queue length. With the default, the flush happens at the
		// 10000th queued row.
		return batchSize >= this.batchSize;
	}

	/**
	 * Returns batch size
	 *
	 * @return Batch size
	 */
	public int getBatchSize() {
		return batchSize;
	}

	/**
	 * Returns source file path
	 *
	 * @return Source file path
	 */
	public String getSourceFilePath() {
		return sourceFilePath;
	}

}
