/*
 * Gathers table rows from the database, spreadsheet and CSV files found under a configured folder
 * and merges them into one result map. configure reads the folder path, name filter, sort entries,
 * URL suffix and the pre, break, main and post work definitions. work then lists the matching
 * files, orders them with FileComparator and opens a JdbcDataHandler for each one according to its
 * extension. For each file it runs pre-work to gather parameters, then the break query to skip the
 * file or stop, then the main query to collect rows, then post-work, whose parameters carry over
 * to later files through a map shared across the loop. Rows from all files are appended in file
 * order.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.simpleserver.data.DataSelectionQuery;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.FileUtils;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.StringUtils;
import com.telnorio.t3series.util.configuration.Configuration.ConfigurationMapUtils;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.configuration.InitializationException;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance holds the configuration read by configure, and work reads it on each call;
 * configure must run before work, since path and the workers stay null until then.
 */
public class FolderDataCollectorWorker extends AbstractWorker implements WorkerFactoryInterface {

	private static final Logger logger = LoggerFactory.getLogger(FolderDataCollectorWorker.class);

	private static final String POSTFIX_XLS = ".xls";
	private static final String POSTFIX_XLSX = ".xlsx";

	private static final String POSTFIX_CSV = ".csv";

	/**
	 * The length of this suffix is cut from the absolute path when the H2 URL is built, so the URL
	 * names the database without its file suffix.
	 */
	private static final String POSTFIX_H2 = ".h2.db";

	private static final String POSTFIX_SQLITE = ".sqlite";

	private static final String FOLDER_PATH = "folder-path";
	private static final String FILE_SORTERS = "file-sorters";

	private static final String FILE_SORTER = "file-sorter";

	private static final String FILE_SORT_ATTR_METHOD = "method";
	private static final String FILE_SORT_ATTR_SORT = "sort";
	private static final String FILE_FILTER = "file-filter";
	private static final String URL_PARAMETER = "url-parameter";
	private static final String PRE_WORK = "pre-work";
	private static final String MAIN_WORK = "main-work";
	private static final String POST_WORK = "post-work";
	private static final String BREAK_WORK = "break-work";
	private static final String ATTRIBUTE_VALUE = "value";
	private static final String ATTRIBUTE_REPLACEMENT = "replacement";

	private String path;
	private String urlParameter = "";
	private DataSourceManager dataSourceManager;
	/**
	 * Ordered by step alone, so sorters sharing a step count as equal and only the first one added
	 * is kept; for example, two sorters without a step attribute both get step 0 and the second is
	 * dropped.
	 */
	private final SortedSet<FileSorterEntry> fileSorterEntries = new TreeSet<>();

	private String fileFilter;

	/**
	 * Null unless pre-work children are configured; work checks for null before using it, and the
	 * same holds for the other three workers.
	 */
	private MultiWorker preWorker;

	private QueryWorker mainWorker;
	private MultiWorker postWorker;
	private QueryWorker breakWorker;

	private enum FileSortMethod {
		NAME, CREATION_DATE
	}

	/**
	 * The first column of the break query's first row is compared with these names,
	 * case-sensitively; PASS or any other value lets the file go on to main work.
	 */
	private enum ConditionValue {
		PASS, CONTINUE, BREAK
	}

	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		super.configure(configParams);

		// This must be set before the workers below are built, because their constructors resolve
		// query names through it.
		dataSourceManager = ConfigParameterUtils.getDataSourceManager(configParams);

		path = ConfigurationMapUtils.firstChildValue(configParams, FOLDER_PATH);

		List<Object> fileSorters = ConfigurationMapUtils.children(configParams, FILE_SORTERS);

		for (Object child : fileSorters) {
			List<Object> sorterChildren = ConfigurationMapUtils.children(child, FILE_SORTER);
			for (Object each : sorterChildren) {

				String method = ConfigurationMapUtils.attribute(each, FILE_SORT_ATTR_METHOD);
				String sort = ConfigurationMapUtils.attribute(each, FILE_SORT_ATTR_SORT);

				// A sorter entry is skipped only when both attributes are empty; otherwise the
				// method text is upper-cased and matched to an enum constant, so "creation_date"
				// selects CREATION_DATE.
				if ("".equals(method) && "".equals(sort)) {
					continue;
				}

				FileSortMethod fileSortMethod = FileSortMethod.valueOf(method.toUpperCase());

				// A missing or non-numeric step leaves the default 0, which decides this entry's
				// place in the sorted set.
				String stepString = ConfigurationMapUtils.attribute(each, "step");
				int step = 0;
				if (NumberUtils.isNumberString(stepString)) {
					step = NumberUtils.toInteger(stepString);
				}

				FileSorterEntry fileSorterEntry = new FileSorterEntry(fileSortMethod, sort, step);

				fileSorterEntries.add(fileSorterEntry);
			}
		}

		fileFilter = ConfigurationMapUtils.firstChildValue(configParams, FILE_FILTER);

		urlParameter = ConfigurationMapUtils.firstChildValue(configParams, URL_PARAMETER);

		// Every pre-work child goes into one MultiWorker, while break and main work below use only
		// the first matching child.
		List<Object> children = ConfigurationMapUtils.children(configParams, PRE_WORK);
		if (!children.isEmpty()) {
			preWorker = new MultiWorker(children, dataSourceManager);
		}

		// BREAK WORK
		Object child = ConfigurationMapUtils.firstChild(configParams, BREAK_WORK);
		if (child != null) {
			breakWorker = new QueryWorker(child, dataSourceManager);
		}

		// MAIN WORK
		child = ConfigurationMapUtils.firstChild(configParams, MAIN_WORK);
		if (child != null) {
			mainWorker = new QueryWorker(child, dataSourceManager);
		}

		List<Object> postWorkers = ConfigurationMapUtils.children(configParams, POST_WORK);
		if (!postWorkers.isEmpty()) {
			postWorker = new MultiWorker(postWorkers, dataSourceManager);
		}

	}

	/**
	 * Wraps one configured query: the query text is resolved once at configure time, and
	 * massageQuery fills its ${key} placeholders from runtime parameter maps before each use.
	 */
	private static class QueryWorker {
		private final String initialQuery;
		private String massageQuery;
		private List<String> replacementQueryParams;

		public QueryWorker(Object child, DataSourceManager dataSourceManager) {
			String value = ConfigurationMapUtils.attribute(child, ATTRIBUTE_VALUE);
			initialQuery = dataSourceManager.getQuery(value);
			List<Object> replacementChildren = ConfigurationMapUtils.children(child, ATTRIBUTE_REPLACEMENT);
			if (!replacementChildren.isEmpty()) {
				this.replacementQueryParams = new ArrayList<>();
				for (Object each : replacementChildren) {
					// Each replacement child's own "replacement" child value is the placeholder
					// key looked up later among the parameter maps.
					replacementQueryParams
							.add(ConfigurationMapUtils.firstChildValue(each, ATTRIBUTE_REPLACEMENT));
				}
			}
		}

		// NOSONAR
		public String getInitailQuery() {
			return initialQuery;
		}

		// NOSONAR
		public String getMassageQuery() {
			// Returns the unsubstituted text until massageQuery has produced a substituted
			// version.
			return massageQuery != null ? massageQuery : initialQuery;
		}

		@SafeVarargs
		public final void massageQuery(final Map<String, Object>... params) {
			// With no replacement keys configured there is nothing to substitute, so the stored
			// query is left as it is.
			if (replacementQueryParams == null || replacementQueryParams.isEmpty()) {
				return;
			}

			// The maps are searched in the order given, so an earlier map wins when several hold
			// the same key.
			Map<String, String> findReplacementParamValues = findReplacementParamValues(replacementQueryParams,
					params);
			// When no key found a value, the method returns without touching massageQuery, so
			// whatever text it held before stays in use.
			if (findReplacementParamValues.isEmpty()) {
				return;
			}

			massageQuery = replaceString(initialQuery, findReplacementParamValues);
		}
	}

	/**
	 * 
	 * Applies all the patterns to targetString. ex> targetString = "select ${a}
	 * from b;" patterns = {"a":"*"} return value = "select * from b;"
	 */
	private static String replaceString(final String targetString, final Map<String, String> patterns) {
		// Placeholders use the ${key} form; String.replace is literal rather than regex, so every
		// occurrence of a placeholder is replaced, and keys with no placeholder in the text change
		// nothing.
		final String prePattern = "${";
		final String postPattern = "}";
		String returnString = targetString;

		for (Map.Entry<String, String> entry : patterns.entrySet()) {

			String key = entry.getKey();
			String value = entry.getValue();

			String pattern = prePattern + key + postPattern;
			returnString = returnString.replace(pattern, value);
		}
		return returnString;
	}

	/**
	 * Runs a list of steps that produce parameters: "class" entries are supporter objects built by
	 * reflection, and "sql" entries are queries whose first result row is read as key/value pairs.
	 * doWork merges the output of all steps into one result, and later steps overwrite earlier
	 * keys.
	 */
	private static class MultiWorker {
		private static final String ATTRIBUTE_SQL = "sql";

		private static final String ATTRIBUTE_CLASS = "class";

		private static final String ATTRIBUTE_PARAM = "param";

		private static final String ATTRIBUTE_TYPE = "type";

		private List<FolderDataCollectorSupporterInterface> supporterCls = null;

		/**
		 * Keyed by the resolved query text in configuration order; two children that resolve to
		 * the same text collapse into one entry holding the later replacement list.
		 */
		private LinkedHashMap<String, List<String>> queries = null;

		/**
		 * Maps original query text to its substituted text; massageQeury rebuilds it on each call,
		 * and doWork falls back to the original text when a query has no entry here.
		 */
		private final Map<String, String> massagedQueries = new HashMap<>();

		private final DataSourceManager dataSourceManager;

		public MultiWorker(List<Object> children, DataSourceManager dataSourceManager) {

			this.dataSourceManager = dataSourceManager;

			for (Object eachChild : children) {

				String type = ConfigurationMapUtils.attribute(eachChild, ATTRIBUTE_TYPE);
				String value = ConfigurationMapUtils.attribute(eachChild, ATTRIBUTE_VALUE);

				// Children with an empty value are skipped, and types other than class or sql are
				// ignored.
				if (value == null || value.isEmpty()) {
					continue;
				}

				if (ATTRIBUTE_CLASS.equals(type)) {

					if (supporterCls == null) {
						supporterCls = new ArrayList<>();
					}

					// Returns null when the class cannot be loaded or created; the error is logged
					// and the entry is left out of the list.
					FolderDataCollectorSupporterInterface createSupportClass = createSupportClass(value);

					List<Object> params = ConfigurationMapUtils.children(eachChild, ATTRIBUTE_PARAM);
					if (createSupportClass != null) {
						createSupportClass.setParams(params);
						supporterCls.add(createSupportClass);
					}

				} else if (ATTRIBUTE_SQL.equals(type)) {
					if (queries == null) {
						queries = new LinkedHashMap<>();
					}
					String query = dataSourceManager.getQuery(value);
					List<Object> replacementChildren = ConfigurationMapUtils.children(eachChild,
							ATTRIBUTE_REPLACEMENT);
					List<String> replacementQueryParams = new ArrayList<>();
					if (!replacementChildren.isEmpty()) {
						for (Object each : replacementChildren) {
							replacementQueryParams
									.add(ConfigurationMapUtils.firstChildValue(each, ATTRIBUTE_REPLACEMENT));
						}
					}

					queries.put(query, replacementQueryParams);
				}

			}

		}

		@SuppressWarnings("unchecked")
		private static FolderDataCollectorSupporterInterface createSupportClass(String factoryClass) {
			Class<FolderDataCollectorSupporterInterface> clazz;
			try {
				clazz = (Class<FolderDataCollectorSupporterInterface>) Class.forName(factoryClass);
				// The named class needs a no-argument constructor that can be reached by
				// reflection.
				return clazz.getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
					| NoSuchMethodException | InvocationTargetException e) {
				logger.error("exception occurs in creating Async Client Factory with {} : {} {}", factoryClass,
						e.getClass().getSimpleName(), e.getMessage());
				logger.error(ExceptionUtils.getStackTrace(e));
			}
			return null;
		}

		// NOSONAR
		public FolderDataCollectorSupportResult doWork(final File file, final JdbcDataHandler dataHandler,
				final Map<String, Object>... params) {

			FolderDataCollectorSupportResult result = new FolderDataCollectorSupportResult();

			// CLASS WORK
			if (supporterCls != null && !supporterCls.isEmpty()) {
				for (FolderDataCollectorSupporterInterface each : supporterCls) {
					// Supporters receive only the file, never the parameter maps, and a null
					// result adds nothing.
					FolderDataCollectorSupportResult workResult = each.work(file);
					if (workResult != null) {
						result.setQueryParam(workResult.getQueryParam());
					}
				}
			}

			// QUERY WORK
			if (queries != null && !queries.isEmpty()) {
				for (String query : queries.keySet()) {
					// A query that massageQeury never substituted runs with its text as
					// configured; work calls massageQeury only on the pre-work MultiWorker, so
					// post-work queries always run as configured.
					Map<String, Object> queryParams = executeQuery4makeParam(dataSourceManager, dataHandler,
							massagedQueries.getOrDefault(query, query), params);
					if (!queryParams.isEmpty()) {
						result.setQueryParam(queryParams);
					}
				}
			}
			return result;
		}

		@SafeVarargs
		private static Map<String, Object> executeQuery4makeParam(final DataSourceManager dataSourceManager,
				final JdbcDataHandler dataHandler, final String query, final Map<String, Object>... param) {
			Map<String, Object> result = new HashMap<>();
			DataSelectionQuery selectQuery = dataSourceManager.createDataSelectionQuery(dataHandler, query, param);
			try {
				// Only the first row is read, and its columns are taken in pairs as key then
				// value: a row ["a", 1, "b", 2, "c"] yields {a=1, b=2}, and the unpaired last
				// column is ignored. Pairs with a null key are skipped.
				if (selectQuery.make(null)) {
					List<Object[]> rows = selectQuery.data();
					if (!rows.isEmpty()) {
						Object[] datum = rows.get(0);
						int length = datum.length;
						for (int i = 1; i < length; i += 2) {
							Object object = datum[i - 1];
							Object value = datum[i];
							if (object != null) {
								result.put(object.toString(), value);
							}
						}
					}
				}
			} catch (DataHandlerException e) {
				// A failing query is logged and yields an empty map, so the other steps still run.
				logger.warn(ExceptionUtils.getStackTrace(e));
			}
			return result;
		}

		@SafeVarargs
		public final void massageQeury(final Map<String, Object>... params) {

			if (queries == null || queries.isEmpty()) {
				return;
			}

			// Results are built in a separate map and then swapped in, so queries that find no
			// values this time go back to their original text instead of keeping an earlier
			// substitution.
			Map<String, String> tempQueries = new HashMap<>();
			for (Map.Entry<String, List<String>> entry : queries.entrySet()) {
				String query = entry.getKey();
				List<String> replacements = entry.getValue();

				if (replacements == null || replacements.isEmpty()) {
					continue;
				}

				Map<String, String> findReplacementParamValues = findReplacementParamValues(replacements, params);
				if (findReplacementParamValues.isEmpty()) {
					continue;
				}

				String newQuery = replaceString(query, findReplacementParamValues);

				tempQueries.put(query, newQuery);

			}
			// put massage-reule query
			massagedQueries.clear();
			massagedQueries.putAll(tempQueries);

		}

	}

	/**
	 * 
	 * @param replacementKeys
	 * @param params
	 * @return The result contains ReplacementKey and the Corresponding value of that
	 *         key.
	 */
	@SafeVarargs
	private static Map<String, String> findReplacementParamValues(final List<String> replacementKeys,
			final Map<String, Object>... params) {
		Map<String, String> result = new HashMap<>();
		// For each key the first non-null value across the maps wins; for example, keys [a] with
		// maps ({}, {a=5}) give {a="5"}.
		for (String replacementKey : replacementKeys) {
			Object value = null;
			for (Map<String, Object> map : params) {
				// Null maps are allowed, which work relies on when no init-parameter is present.
				if (map == null || map.isEmpty()) {
					continue;
				}
				// find first key
				value = map.get(replacementKey);
				if (value != null) {
					break;
				}
			}
			// Empty-string values are left out of the result, so their placeholders stay
			// unreplaced in the query.
			if (value != null && !"".equals(value)) {
				result.put(replacementKey, String.valueOf(value));
			}

		}
		return result;
	}

	private static class FileSorterEntry implements Comparable<FileSorterEntry> {
		private final FileSortMethod fileSortMethod;
		private final String fileSort;
		private final int step;

		public FileSorterEntry(FileSortMethod fileSortMethod, String fileSort, int step) {
			this.fileSortMethod = fileSortMethod;
			this.fileSort = fileSort;
			this.step = step;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		@Override
		public int compareTo(FileSorterEntry o) {
			// Compares by step only; equals and hashCode also use step only, so the sorted set and
			// equality agree.
			return Integer.compare(this.step, o.step);
		}

		public int getSort() {
			// The sign multiplies the name or time comparison; any other text gives 0, which makes
			// this entry unable to decide the order, so the next entry is used.
			if ("DESC".equalsIgnoreCase(fileSort)) {
				return -1;
			} else if ("ASC".equalsIgnoreCase(fileSort)) {
				return 1;
			}
			return 0;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + step;
			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			FileSorterEntry other = (FileSorterEntry) obj;
			if (step != other.step) {
				return false;
			}
			return true;
		}

		// NOSONAR
		public FileSortMethod getFileSortMethod() {
			return fileSortMethod;

		}

	}

	private FileFilter getFileFilter(final String regularExp) {

		return new FileFilter() { // NOSONAR
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();
				// String.matches must match the whole file name, not just a part of it.
				return fileName.matches(regularExp);
			}
		};
	}

	private static class FileComparator implements Comparator<File> {

		private final SortedSet<FileSorterEntry> fileSorterEntries;

		public FileComparator(SortedSet<FileSorterEntry> fileSorterEntries) {
			this.fileSorterEntries = fileSorterEntries;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(File file1, File file2) {

			// Null files sort after non-null ones.
			if (file1 == null && file2 == null) {
				return 0;
			} else if (file1 == null) {
				return 1;
			} else if (file2 == null) {
				return -1;
			}

			int compare = 0;

			String target1;
			String target2;
			for (FileSorterEntry entry : fileSorterEntries) {

				FileSortMethod sortMethod = entry.getFileSortMethod();

				// Modification times in milliseconds are compared as decimal strings rather than
				// as numbers.
				if (FileSortMethod.CREATION_DATE == sortMethod) {
					target1 = String.valueOf(file1.lastModified());
					target2 = String.valueOf(file2.lastModified());

				} else {
					target1 = file1.getName();
					target2 = file2.getName();
				}
				// The first sort entry, in step order, that gives a nonzero result decides the
				// order; for example, an ASC name entry at step 0 orders "a.csv" before "b.csv",
				// and only names that compare equal go on to the next step.
				compare = target1.compareTo(target2) * entry.getSort();
				if (compare != 0) {
					return compare;
				}

			}

			// tie-break on the full path so distinct files are never treated as equal by the sorted set
			return file1.compareTo(file2);
		}

	}

	@Override
	public Map<String, Object> work(Map<String, Object> parameter) {
		Collection<File> listFiles = FileUtils.listFiles(new File(path), 2,
				getFileFilter(StringUtils.toRegularExpression(fileFilter)));
		// 정렬
		SortedSet<File> files = new TreeSet<>(new FileComparator(fileSorterEntries));
		// A TreeSet built on this comparator also drops duplicates, which only happens for the
		// same path.
		files.addAll(listFiles);

		// The result starts as a copy of the incoming parameters, and the collected columns and
		// rows are added to it at the end.
		Map<String, Object> result = new HashMap<>(parameter);
		List<Object[]> resultRows = new ArrayList<>();
		Object[] columns = null;

		@SuppressWarnings("unchecked")
		Map<String, Object> messageContents = (Map<String, Object>) parameter.get("init-parameter");
		// Holds parameters that post-work produces and carries them forward from file to file for
		// the rest of this call.
		Map<String, Object> parameterLocal = new HashMap<>();
		for (File file : files) {

			logger.info("read file from {}", file.getName());
			try {
				JdbcDataHandler dataHandler = composeDatahandler(file, urlParameter);
				if (dataHandler == null) {
					// A file with an unsupported extension gets no handler and is skipped.
					continue;
				}

				// PRE WORK
				FolderDataCollectorSupportResult supportResult = null;
				if (preWorker != null) {
					// Parameter maps are passed in order of precedence: the incoming parameters
					// first, then carried-over post-work values, then init-parameter contents.
					preWorker.massageQeury(parameter, parameterLocal, messageContents);
					supportResult = preWorker.doWork(file, dataHandler, parameter, parameterLocal, messageContents);
				}
				// This can be null when pre-work ran but no step produced a value; the lookup that
				// fills placeholders skips null maps.
				Map<String, Object> supportResultParams = (supportResult != null)
						? supportResult.getQueryParam()
						: Collections.emptyMap();

				// BREAK WORK
				if (breakWorker != null && breakWorker.getInitailQuery() != null) {
					breakWorker.massageQuery(parameter, parameterLocal, supportResultParams, messageContents);
					DataSelectionQuery breakQuery = dataSourceManager.createDataSelectionQuery(dataHandler,
							breakWorker.getMassageQuery(), parameter, parameterLocal, supportResultParams,
							messageContents);

					if (breakQuery.make(null)) {
						List<Object[]> breakRows = breakQuery.data();

						if (!breakRows.isEmpty()) {
							Object[] objects = breakRows.get(0);
							if (objects != null && objects.length > 0) {
								Object object = objects[0];
								String condition = String.valueOf(object);
								// CONTINUE skips this file's main and post work; BREAK stops the
								// loop, and rows already collected from earlier files are still
								// returned.
								if (ConditionValue.CONTINUE.name().equals(condition)) {
									logger.info("continue condition");
									continue;
								} else if (ConditionValue.BREAK.name().equals(condition)) {
									logger.info("break condition");
									break;
								}
							}
						}
					}

				} else {
					logger.info("'break-work' is not defined in configuration-service");
				}

				// MAIN WORK
				if (mainWorker != null && mainWorker.getInitailQuery() != null) {
					mainWorker.massageQuery(parameter, parameterLocal, supportResultParams, messageContents);

					DataSelectionQuery mainQuery = dataSourceManager.createDataSelectionQuery(dataHandler,
							mainWorker.getMassageQuery(), parameter, parameterLocal, supportResultParams,
							messageContents);

					if (mainQuery.make(null)) {
						// Overwritten on each file whose main query succeeds, so the returned
						// columns come from the last such file.
						columns = mainQuery.columns();
						List<Object[]> mainRows = mainQuery.data();

						resultRows.addAll(mainRows);
					}

					// POST WORK

					if (postWorker != null) {

						// Post-work runs only when main work is configured, and it receives
						// neither pre-work results nor init-parameter contents.
						FolderDataCollectorSupportResult postResult = postWorker.doWork(file, dataHandler, parameter,
								parameterLocal);
						Map<String, Object> queryParam = postResult.getQueryParam();
						if (queryParam != null && !queryParam.isEmpty()) {
							// Values merged here apply to the break and main queries of every
							// later file.
							parameterLocal.putAll(queryParam);
						}

					}
				} else {
					logger.warn("main query is not defined in configuration-service");
				}

			} catch (InitializationException e) {// NOSONAR
				logger.warn(ExceptionUtils.getStackTrace(e));
			} catch (DataHandlerException e) {
				if (e.getMessage().contains("Invalid column")) {// NOSONAR
					logger.warn("need check dbms file condition.");
				}
				logger.warn(ExceptionUtils.getStackTrace(e));

			}

		}

		// COLUMNS_1 is null when no main query succeeded, while TABLEDATA is then an empty
		// conversion of the empty row list.
		result.put("COLUMNS_1", columns == null ? null : Arrays.asList(columns));
		result.put("TABLEDATA", ArrayUtils.asListOfList(resultRows));

		return result;

	}

	/**
	 * Collects parameters from several steps: each call merges into the same map, and later keys
	 * overwrite earlier ones.
	 */
	public static class FolderDataCollectorSupportResult {
		private Map<String, Object> queryParam;

		/**
		 * @param values the values to add to the query parameters
		 */
		public void setQueryParam(Map<String, Object> values) {
			if (values == null) {
				return;
			}

			// The map is created lazily, so getQueryParam returns null until a non-null map has
			// been added.
			if (queryParam == null) {
				queryParam = new HashMap<>();
			}
			queryParam.putAll(values);
		}

		/**
		 * @return the param
		 */
		public Map<String, Object> getQueryParam() {// NOSONAR
			return queryParam;
		}

	}

	/**
	 * Supporter class configured as a "class" pre-work or post-work; it produces query parameters from a file.
	 */
	public interface FolderDataCollectorSupporterInterface {

		public FolderDataCollectorSupportResult work(final File file);// NOSONAR

		public void setParams(List<Object> params);

	}

	/**
	 * Returns null instead of throwing when the extension is not supported; initialize can throw,
	 * and that exception is handled by the per-file catch in work.
	 */
	private JdbcDataHandler composeDatahandler(File file, String urlParameter) throws InitializationException { // NOSONAR
		JdbcDataHandler dataHandler = new JdbcDataHandler();
		Map<String, String> configuration = getDatasourceParameters(file.getName(), file, urlParameter);
		if (configuration == null) {
			return null;
		}
		dataHandler.initialize(configuration);
		return dataHandler;
	}

	private Map<String, String> getDatasourceParameters(final String fileName, final File file,
			final String urlParameter) {

		// Suffixes are matched case-insensitively, and the H2 check comes first because ".h2.db"
		// is a compound suffix.
		if (fileName.toLowerCase().endsWith(POSTFIX_H2)) {
			return getH2DatasourceParameters(fileName, file, urlParameter);
		} else if (fileName.toLowerCase().endsWith(POSTFIX_SQLITE)) {
			return getSqliteDatasourceParameters(fileName, file, urlParameter);
		} else if (fileName.toLowerCase().endsWith(POSTFIX_XLS) || fileName.toLowerCase().endsWith(POSTFIX_XLSX)) {
			return getXlsDatasourceParameters(fileName, file, urlParameter);
		} else if (fileName.toLowerCase().endsWith(POSTFIX_CSV)) {
			return getCSVDatasourceParameters(fileName, file);
		}
		logger.warn("is not valid extension [{}]", fileName);
		return null;

	}

	private Map<String, String> getH2DatasourceParameters(String fileName, File file, String urlParameter) {
		String absolutePath = file.getAbsolutePath();
		// For example, /data/a.h2.db gives /data/a, so the URL becomes
		// "jdbc:h2:/data/a;FILE_LOCK=NO" with urlParameter appended directly after it, with no
		// separator added.
		absolutePath = absolutePath.substring(0, absolutePath.length() - POSTFIX_H2.length());
		Map<String, String> configuration = new HashMap<>();
		configuration.put("datasource.id", fileName);
		configuration.put("datasource.class", "com.telnorio.t3series.data.JdbcDataHandler");
		configuration.put("datasource.type", "H2_2");
		configuration.put("datasource.url", "jdbc:h2:" + absolutePath + ";FILE_LOCK=NO"
				+ ((urlParameter != null) ? urlParameter : ""));
		configuration.put("datasource.user", "");
		return configuration;
	}

	private Map<String, String> getSqliteDatasourceParameters(String fileName, File file, String urlParameter) {
		String absolutePath = file.getAbsolutePath();
		Map<String, String> configuration = new HashMap<>();
		configuration.put("datasource.id", fileName);
		configuration.put("datasource.class", "com.telnorio.t3series.data.JdbcDataHandler");
		configuration.put("datasource.type", "SQLITE_2");
		configuration.put("datasource.url",
				"jdbc:sqlite:" + absolutePath + ((urlParameter != null) ? urlParameter : ""));
		configuration.put("datasource.user", "");
		return configuration;
	}

	private Map<String, String> getXlsDatasourceParameters(String fileName, File file, String urlParameter) {
		Map<String, String> configuration = new HashMap<>();
		configuration.put("datasource.id", fileName);
		configuration.put("datasource.class", "com.telnorio.t3series.data.JdbcDataHandler");
		configuration.put("datasource.type", "EXCEL_2");
		configuration.put("datasource.url", "jdbc:excel:///" + file.getAbsolutePath()
				+ ((urlParameter != null) ? urlParameter : ""));
		configuration.put("datasource.user", "");
		return configuration;
	}

	/**
	 * The URL suffix here comes from the instance field, since this method takes no urlParameter
	 * argument; the type is EXCEL_2 while the URL uses the jdbc:text scheme.
	 */
	private Map<String, String> getCSVDatasourceParameters(String fileName, File file) {
		Map<String, String> configuration = new HashMap<>();
		configuration.put("datasource.id", fileName);
		configuration.put("datasource.class", "com.telnorio.t3series.data.JdbcDataHandler");
		configuration.put("datasource.type", "EXCEL_2");
		configuration.put("datasource.url", "jdbc:text:///" + file.getAbsolutePath()
				+ ((urlParameter != null) ? urlParameter : ""));
		configuration.put("datasource.user", "");
		return configuration;
	}

	@Override
	public WorkerInterface createWorker() {
		// Returns a new, unconfigured worker that needs its own configure call before work.
		return new FolderDataCollectorWorker();
	}

}
