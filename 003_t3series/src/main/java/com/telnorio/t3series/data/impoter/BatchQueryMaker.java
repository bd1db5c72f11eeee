package com.telnorio.t3series.data.impoter;

import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.DateUtils;
import com.telnorio.t3series.util.time.TimeStamp;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * **<code>BatchQueryMaker</code>**
 * </p>- import시 batch update 용 데이터를 만들기 위한 클래스
 */
public final class BatchQueryMaker {

	private final Logger logger = LoggerFactory.getLogger(BatchQueryMaker.class);

	/**
	 * Matches INSERT INTO table (columns) VALUES (values) in any case. Group 1 is a table name
	 * starting with a letter, and groups 2 and 3 are the column and value lists.
	 */
	private static final String REGEX_INSERT_STMT1 = "^[I|i][N|n][S|s][E|e][R|r][T|t][\\s]+[I|i][N|n][T|t][O|o][\\s]+([\\p{Alpha}][\\w]*)[\\s]*[(](.*)[)][\\s]*[V|v][A|a][L|l][U|u][E|e][S|s][\\s]*[(](.*)[)]$";
	/**
	 * Captures only the VALUES list. It is used when the prefix equals the previous query, so the
	 * table and columns are reused.
	 */
	private static final String REGEX_INSERT_STMT2 = ".+[V|v][A|a][L|l][U|u][E|e][S|s][\\s]*[(](.*)[)]$";

	/**
	 * Integers without leading zeros, such as "-12". A value like "007" fails here and falls
	 * through to pattern2.
	 */
	private final Pattern pattern1 = Pattern.compile("^[-+]?(0|[1-9][\\d]*)$");
	private final Pattern pattern2 = Pattern.compile("^[-+]?(0|[1-9][\\d]*)(\\.[\\d]+)?([eE][-+]?[\\d]+)?$");
	private final Pattern pattern3 = Pattern.compile("^TO_DATE\\(\\s*(.*)\\s*,\\s*(.*)\\s*\\)$");
	/**
	 * Finds a quoted literal containing SELECT. DOTALL lets it span line breaks.
	 */
	private final Pattern pattern4 = Pattern.compile("^(.*)'(.*SELECT.*)'(.*)", Pattern.DOTALL);

	private String currentQuery;

	private String tableName = "";
	private String[] columnNames;
	private String[] columnValues;

	/**
	 * Holds one row per parsed INSERT until clearData. All rows share tableName and columnNames.
	 */
	private final ArrayList<Object[]> data;

	/**
	 * Creates an instance of <code>BatchQueryMaker</code> class.
	 *
	 */
	public BatchQueryMaker() {
		data = new ArrayList<Object[]>();
	}

	/**
	 * Inserted data 를 얻는다.
	 *
	 * @return Inserted data
	 */
	public List<Object[]> getData() {
		return data;
	}

	/**
	 * Inserted data 가 없는지 여부를 반환한다.
	 *
	 * @return 데이터 없음 여부
	 */
	public boolean isEmptyData() {
		return data.isEmpty();
	}

	/**
	 * Inserted data 를 초기화한다.
	 */
	public void clearData() {
		data.clear();
		// Frees the capacity left by a large batch.
		data.trimToSize();
	}

	/**
	 * Query를 구문분석해 테이블명과 컬럼 값을 파싱한다.
	 * (batch query를 만들기 위한 용도)
	 *
	 * @param query batch update 용 Query
	 * @param rdbmsType DatabaseHandler에 정의된 DatabaseType
	 */
	public void make(final String query, final String rdbmsType) {

		Pattern pattern;
		Matcher matcher;

		// A new prefix discards the queued rows, so the caller must execute them first.
		if (equalsCurrentSyntax(query)) {
			pattern = Pattern.compile(REGEX_INSERT_STMT2, Pattern.DOTALL);
			matcher = pattern.matcher(query);
			// On a failed match nothing is queued, and currentQuery keeps the previous statement.
			if (!matcher.find() || matcher.groupCount() != 1) {
				logger.error("Pattern matching failed. (SQL : {})", query);
				return;
			}
			columnValues = ArrayUtils.splitFinely(matcher.group(1), ",");
		} else {
			clearData();
			pattern = Pattern.compile(REGEX_INSERT_STMT1, Pattern.DOTALL);
			matcher = pattern.matcher(query);
			if (!matcher.find() || matcher.groupCount() != 3) {
				logger.error("Pattern matching failed. (SQL : {})", query);
				return;
			}
			tableName = matcher.group(1); // #1 만 TableName
			columnNames = ArrayUtils.split(matcher.group(2), ",");
			columnValues = ArrayUtils.splitFinely(matcher.group(3), ",");
		}

		data.add(makeData(rdbmsType));
		currentQuery = query;
	}

	/**
	 * 문자열 내 '&apos;'를 '로 바꾼다.
	 *
	 * @param value 문자열
	 * @return 문자열
	 */
	private String changeCharacterEntity(String value) {
		return value.replaceAll("&apos;", "\'");
	}

	/**
	 * Batch 쿼리에 사용할, 데이터를 추출한다.<code>java.sql.Date</code> 보다
	 * 정교한 <code>TimeStamp</code> 클래스를 이용한다.
	 *
	 * @param rdbmsType DatabaseHandler에 정의된 DatabaseType
	 * @return 새로 만들어질 insert 문의 데이터
	 */
	private Object[] makeData(String rdbmsType) {
		if (columnValues == null) {
			return null;
		}

		// Oracle only: the literals 'Y' and 'N' become Boolean, matching the CHAR(1) columns the
		// exporter writes.
		final boolean isOracle = RDBMSType.ORACLE.name().equals(rdbmsType);

		// The row length follows the column count. Extra values are ignored, and too few values
		// throw ArrayIndexOutOfBoundsException.
		final Object[] data = new Object[columnNames.length];
		String value;
		Matcher matcher;
		
		for (int i = 0; i < data.length; ++i) {
			value = columnValues[i];

			if ("NULL".equalsIgnoreCase(value)) {
				data[i] = null; // 반드시 null.
			} else if ("TRUE".equalsIgnoreCase(value)) {
				data[i] = Boolean.TRUE;
			} else if ("FALSE".equalsIgnoreCase(value)) {
				data[i] = Boolean.FALSE;
			} else if (('\'' == value.charAt(0)) && ('\'' == value.charAt(value.length() - 1))) {
				data[i] = value.substring(1, value.length() - 1);
				if (isOracle) {
					if ("Y".equals(data[i])) {
						data[i] = Boolean.TRUE;
						continue;
					}
					if ("N".equals(data[i])) {
						data[i] = Boolean.FALSE;
						continue;
					}
				}
				data[i] = changeCharacterEntity(data[i].toString());
			} else {
				matcher = pattern1.matcher(value);
				if (matcher.find()) {
					// Integers beyond int range become Long. Values beyond long range throw
					// NumberFormatException.
					try {
						data[i] = Integer.parseInt(value);
					} catch (NumberFormatException e) {
						data[i] = Long.parseLong(value);
					}
				} else {
					matcher = pattern2.matcher(value);
					if (matcher.find()) {
						data[i] = Double.parseDouble(value);
					} else {
						// The text is uppercased before matching. Both TO_DATE arguments lose
						// their outer quotes, and an unparsable date keeps the raw text.
						matcher = pattern3.matcher(value.toUpperCase());
						if (matcher.find() && (matcher.groupCount() == 2)) {
							String date = matcher.group(1);
							String dateFormatString = matcher.group(2);
							date = date.substring(1, date.length() - 1);
							dateFormatString = dateFormatString.substring(1, dateFormatString.length() - 1);
							dateFormatString = DateUtils.convertToJavaDatePattern(dateFormatString);
							try {
								data[i] = TimeStamp.parseDateString(date, dateFormatString);
								continue;
							} catch (ParseException e) {
								// ignore
							}
						}
						data[i] = value;
					}
				}
			}
		}
		return data;
	}

	/**
	 * Batch update 가 가능한 Query 인지 판단한다.
	 * - 문자열 리터럴 안의 SELECT는 제외하고, SELECT를 포함하지 않는 INSERT 문만 batch update 대상이다.
	 *
	 * @param query Query stament to validate
	 * @return batch update시 true, 아니면 false
	 */
	public boolean isAvailBatchQuery(final String query) {
		String checkQuery = query.toUpperCase();
		Matcher matcher = pattern4.matcher(checkQuery);
		// Each pass blanks one quoted literal holding SELECT. For example, INSERT INTO T VALUES
		// ('SELECT X') becomes INSERT INTO T VALUES (''), which stays batchable, while INSERT ...
		// SELECT does not.
		while (matcher.matches()) {
			checkQuery = matcher.replaceAll("$1''$3");
			matcher = pattern4.matcher(checkQuery);
		}
		return checkQuery.startsWith("INSERT") && !checkQuery.contains("SELECT");
	}

	/**
	 * currentQuery 와 현재 query의 첫 구문(insert into 테이블명(필드명)) 까지가 동일한지 판단한다.
	 * 
	 * @param query 비교할 query
	 * @return 일치시 true, 아니면 false
	 */
	public boolean equalsCurrentSyntax(final String query) {
		if (currentQuery == null) {
			return false;
		}

		// The prefix runs through the first ')', e.g. "INSERT INTO T (A, B)". A query with no ')'
		// gives an empty prefix, and that always compares equal.
		int endIndex = query.indexOf(")") + 1;
		if (currentQuery.length() < endIndex) {
			return false;
		}

		String syntax1 = currentQuery.substring(0, endIndex);
		String syntax2 = query.substring(0, endIndex);

		return syntax1.equals(syntax2);
	}

	/**
	 * 배치 쿼리를 PreparedStatement 형식으로 만든다.
	 *
	 * @return PreparedStatement 형식의 insert 문
	 */
	public String toPreparedStatement() {
		// One placeholder per value; for example, 3 values give "?, ?, ?".
		return String.format("INSERT INTO %s (%s) VALUES (%s)", tableName, ArrayUtils.join(columnNames, ", "), ArrayUtils.join("?", columnValues.length, ", "));
	}

	/**
	 * Table 이름을 반환한다.
	 * @return Table 이름
	 */
	public String getTableName() {
		return tableName;
	}
}
