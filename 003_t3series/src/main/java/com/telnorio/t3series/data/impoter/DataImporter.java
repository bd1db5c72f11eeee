package com.telnorio.t3series.data.impoter;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.data.sql.SQLTokenizer;

import java.io.FileReader;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DataImporter 클래스는 구조화된 질의 언어(SQL) 파일에서 데이터베이스로 데이터를 Import하는
 * 기능을 제공한다.
 */
public final class DataImporter {

	private final Logger logger = LoggerFactory.getLogger(DataImporter.class);

	private final BatchQueryMaker batchQueryMaker;
	private String currentTableName = "";
	private int currentDataCount = 0;

	/**
	 * Creates a new instance of DataImporter class.
	 *
	 */
	public DataImporter() {
		batchQueryMaker = new BatchQueryMaker();
	}

	/**
	 * Imports data from file to database
	 *
	 * @param targetDataHandler DataHandler for target database
	 * @param sourceFilePath Path of source file to import
	 * @return Number of imported data
	 */
	public int importData(final DataHandler targetDataHandler, final String sourceFilePath) {
		ImportOption option = new ImportOption();
		option.setSourceFilePath(sourceFilePath);
		return importData(targetDataHandler, option);
	}

	/**
	 * Imports data from file to database
	 *
	 * @param targetDataHandler DataHandler for target database
	 * @param option Instance of {@<code>ImportOption</code>} holding options on import
	 * @return Number of imported data
	 */
	public int importData(final DataHandler targetDataHandler, final ImportOption option) {
		// MSSQL scripts also split on GO lines.
		if (targetDataHandler.getDataSourceType().equals(RDBMSType.MSSQL.name())) {
			return importData(targetDataHandler, option, new String[]{"\nGO\n", ";"});
		} else {
			return importData(targetDataHandler, option, new String[]{";"});
		}
	}

	/**
	 * Imports data from file to database
	 *
	 * @param targetDataHandler DataHandler for target database
	 * @param option Instance of {@<code>ImportOption</code>} holding options on import
	 * @param delimeters Delimeters for tokenizer to split input stream characters
	 * @return Number of imported data
	 */
	private int importData(final DataHandler targetDataHandler, final ImportOption option, final String[] delimeters) {
		// Counters are reset so a second run on this instance starts from zero.
		currentTableName = ""; // 초기화
		currentDataCount = 0;
		int totalResult = 0; // 전체 테이블에 대한 결과

		SQLTokenizer tokenizer = null;
		try {
			final String sourceFilePath = option.getSourceFilePath();
			tokenizer = new SQLTokenizer(new FileReader(sourceFilePath), delimeters); // ';' is delimiter in SQL.

			int result;
			String token, query;
			Matcher matcher;
			// comments regex 선언
			final Pattern pattern = Pattern.compile("(?:/\\*[^;]*?\\*/)|(?:--[^;]*?$)", Pattern.DOTALL | Pattern.MULTILINE);

			while ((token = tokenizer.nextToken()) != null) {
				token = token.trim();
				if (token.isEmpty()) {
					continue;
				}

				// 주석 지우고, 빈줄 다시 걸러낸다.
				matcher = pattern.matcher(token);
				query = matcher.replaceAll("").trim();
				if (query.isEmpty()) {
					continue;
				}

				result = executeUpdate(targetDataHandler, query, option);
				// Negative counts are not added.
				if (result > 0) {
					totalResult += result;
				}

			}

			// 남은 insert into 문은 last-batch execute
			result = executeBatch(targetDataHandler);
			if (result > 0) {
				totalResult += result;
			}

			// last table만
			printImportResult(result, "");

		} catch (Exception e) {
			logger.error("Data import error: {}", e.getMessage());
			e.printStackTrace();
		} finally {
			if (tokenizer != null) {
				try {
					tokenizer.close();
				} catch (Exception e) {
					logger.error("Data import error: {}", e.getMessage());
				}
			}
		}

		logger.info("{} records imported. (all tables)", totalResult);

		return totalResult;
	}

	/**
	 * INSERT INTO SQL 문 import 결과 출력.
	 *
	 * @param result Import 결과
	 */
	private void printImportResult(final int result) {
		final String tableName = batchQueryMaker.getTableName();

		if (tableName.isEmpty()) { // CREATE 문 등은 TABLE명이 없다.
			return;
		}

		printImportResult(result, tableName);
	}

	/**
	 * INSERT INTO SQL 문 import 결과 출력.
	 *
	 * @param result Import 결과
	 * @param tableName 테이블 이름
	 */
	private void printImportResult(final int result, final String tableName) {
		// A change of table name logs the outgoing table. The result is added to that table first
		// because a flush caused by the change belongs to it.
		if (tableName.equals(currentTableName)) {
			if (result > 0) {
				currentDataCount += result;
			}
		} else {
			if (!currentTableName.isEmpty()) {
				if (result > 0) {
					currentDataCount += result;
				}
				logger.info("{} records imported. ('{}' table)", currentDataCount, currentTableName);
				currentDataCount = 0;
			} else { // 최초 result 의 count
				currentDataCount = Math.max(result, 0);
			}
			currentTableName = tableName; // table change
		}
	}

	/**
	 * Batch 쿼리를 실행한다.
	 *
	 * @param targetDataHandler DataHandler for target database
	 * @return update count. 1이면 정상적으로 1건 처리됨.
	 */
	private int executeBatch(final DataHandler targetDataHandler) {
		int succeedCnt = 0;
		if ((targetDataHandler != null) && !batchQueryMaker.isEmptyData()) {
			try {
				boolean successful = false;
				final int[] results = targetDataHandler.setData(batchQueryMaker.toPreparedStatement(), batchQueryMaker.getData());
				// SUCCESS_NO_INFO counts the whole batch as the queued row count. EXECUTE_FAILED
				// (-3) is excluded by the check for values of 0 or more.
				for (int i : results) {
					if (i == Statement.SUCCESS_NO_INFO) { // 성공
						successful = true;
					}
					if (i >= 0) {
						succeedCnt += i;
					}
				}

				if (successful) {
					succeedCnt = batchQueryMaker.getData().size();
				}

				batchQueryMaker.clearData(); // 큐 비우기

			} catch (Exception e) {
				// 예외 메시지의 첫 줄만 기록한다.
				final int index = (e.getMessage() == null) ? -1 : e.getMessage().indexOf('\n');
				if (index > 0) {
					logger.error("'{}' table >>> {}", currentTableName, e.getMessage().substring(0, index));
				} else {
					logger.error("'{}' table >>> {}", currentTableName, e.getMessage());
				}
				batchQueryMaker.clearData(); // 큐 비우기
				// A failed batch drops every queued row and counts 0.
				return 0;
			}
		}
		return succeedCnt;
	}

	/**
	 * Query 문의 batch 처리 여부를 판단하여 실행한다. 실행 중 오류가 나면 0을 반환한다.
	 *
	 * @param targetDataHandler DataHandler for target database
	 * @param query Query string to execute update
	 * @param importOption Instance of {@<code>ImportOption</code>} holding options on import
	 * @return update count. 1이면 정상적으로 1건 처리됨.
	 */
	private int executeUpdate(final DataHandler targetDataHandler, final String query, final ImportOption importOption) {
		int updatedCnt = 0;

		if (importOption.isBatchUpdate()) { // batch update 처리용
			// COMMIT is skipped in batch mode.
			if ("COMMIT".equalsIgnoreCase(query)) {
				return updatedCnt;
			}

			// Non-batchable statements run at once. A failure counts 0 and does not stop the
			// import.
			if (!batchQueryMaker.isAvailBatchQuery(query)) { // batch 처리가 불가능한 문은 바로 실행
				try {
					return targetDataHandler.setData(query);
				} catch (Exception e) { // 예: unique constraint 위반
					return updatedCnt;
				}
			}

			// The batch must run before make, because make clears the queue when the prefix
			// changes.
			if (!batchQueryMaker.isEmptyData() && !batchQueryMaker.equalsCurrentSyntax(query)) {
				updatedCnt = executeBatch(targetDataHandler); // 다른 Table에 대한 insert 로 변경되면 batch 수행
			}

			// insert into 문을 처리해서 batchPreparedStatement에 준비
			batchQueryMaker.make(query, targetDataHandler.getDataSourceType());

			// Executes once the queue reaches the batch size.
			if (importOption.isEnoughBatchSize(batchQueryMaker.getData().size())) {
				updatedCnt += executeBatch(targetDataHandler);
			}

			// 오직 insert into 문만 집계
			printImportResult(updatedCnt);
		} else { // 한개씩 처리용
			// insert into 문에 대해서도 각각 updatedCnt 표시
			try {
				return targetDataHandler.setData(query);
			} catch (Exception e) { // 예: unique constraint 위반
				return updatedCnt;
			}
		}
		return updatedCnt;
	}
}
