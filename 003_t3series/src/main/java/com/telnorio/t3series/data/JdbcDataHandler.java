/*
 * Connects the DataHandler interface to a JDBC database through an Apache Commons DBCP2 connection
 * pool and Commons DbUtils runners. initialize reads a parameter map, decrypts flagged
 * credentials, and chooses an RDBMSType with its driver, validation query and row processor. It
 * then builds the pool, a QueryRunner that binds parameters and converts rows through the
 * RowProcessor, and an executor-backed async runner. Query, update, batch and procedure methods
 * either borrow a pooled connection for one call and return it afterwards, or run on a connection
 * kept in the connections map under a ConnectionKey from openConnection until closeConnection, so
 * several calls can share one transaction. Fetch sizes default from a system property, and
 * initialize must succeed before any data call, since the pool and runners are null until then.
 */
package com.telnorio.t3series.data;

import com.telnorio.t3series.data.rowprocessor.RowProcessor;
import com.telnorio.t3series.util.NetworkUtils;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.util.SecurityUtils;
import com.telnorio.t3series.util.configuration.InitializationException;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.ConnectionFactory;
import org.apache.commons.dbcp2.DriverManagerConnectionFactory;
import org.apache.commons.dbcp2.PoolableConnection;
import org.apache.commons.dbcp2.PoolableConnectionFactory;
import org.apache.commons.dbcp2.PoolingDataSource;
import org.apache.commons.dbutils.AsyncQueryRunner;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ArrayListHandler;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Jdbc 데이터를 연동시키기 위한 DataHandler 구현.
 */
@SuppressWarnings("SqlNoDataSourceInspection")
public class JdbcDataHandler implements DataHandler {
	/**
	 * Returned by getStatus once a pool object exists; NOT_CONNECTED is returned before that.
	 */
	public static final String CONNECTED = "CONNECTED";
	public static final String NOT_CONNECTED = "NOT CONNECTED";
	/**
	 * Key given to SecurityUtils to decrypt configured credentials on load, to re-encrypt them in
	 * getDetailDataSourceInformation, and in main.
	 */
	private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";
	/**
	 * Default fetch size, read once when the class loads from the user.data.fetch_size system
	 * property. Callers pass -1 to mean "use this default", and only a resolved value above zero
	 * is ever given to setFetchSize, so the default -1 means no fetch hint. A non-numeric property
	 * value fails class initialization.
	 */
	private static final int FETCH_SIZE = Integer.parseInt(System.getProperty("user.data.fetch_size", "-1"));

	private final Logger logger = LoggerFactory.getLogger(JdbcDataHandler.class);

	private String id;
	private String url;
	private String user;
	private String password;
	private String driver;
	private RDBMSType rdbmsType;
	private RowProcessor rowProcessor;
	/**
	 * Result handler built once per successful initialize around rowProcessor and shared by every
	 * query, procedure and metadata path.
	 */
	private StandardDataHandler rsHandler;

	/**
	 * Created in initializeDataSource. It stays null until then, which getConnection and getStatus
	 * check.
	 */
	private PoolingDataSource<PoolableConnection> dataSource;

	/**
	 * Collects rows through handleRow, inherited from ArrayListHandler, which converts the current
	 * row with the row processor passed to the constructor. Unlike a plain list handler, a row
	 * converted to null is dropped, so the row processor can filter rows out.
	 */
	private static class StandardDataHandler extends ArrayListHandler {
		public StandardDataHandler(RowProcessor rowProcessor) {
			super(rowProcessor);
		}

		@Override
		public List<Object[]> handle(ResultSet rs) throws SQLException {
			List<Object[]> rows = new ArrayList<>();
			// The handler only advances the cursor; closing the result set stays with the caller.
			while (rs.next()) {
				Object[] convertedRow = this.handleRow(rs);
				if (convertedRow != null) {
					rows.add(convertedRow);
				}
			}
			return rows;
		}
	}

	/**
	 * QueryRunner with extra overloads that set a fetch size. Overloads without a Connection
	 * borrow one from the DataSource and close it afterwards. Overloads that take a Connection
	 * pass closeConn false, so the caller's connection stays open.
	 */
	private static class T3QueryRunner extends QueryRunner {
		public T3QueryRunner(DataSource ds) {
			super(ds);
		}

		public List<Object[]> query(int fetchSize, String sql, StandardDataHandler rsHandler) throws SQLException {
			Connection conn = this.prepareConnection();
			// The cast makes null the whole varargs array rather than one null element. The
			// fillStatement override in initializeDataSource then skips binding entirely.
			return this.queryLocal(conn, fetchSize, sql, true, rsHandler, (Object[])null);
		}

		public List<Object[]> query(int fetchSize, String sql, StandardDataHandler rsHandler, Object... params) throws SQLException {
			Connection conn = this.prepareConnection();
			return this.queryLocal(conn, fetchSize, sql, true, rsHandler, params);
		}

		public List<Object[]> query(Connection connection, int fetchSize, String sql, StandardDataHandler rsHandler) throws SQLException {
			return this.queryLocal(connection, fetchSize, sql, false, rsHandler, (Object[])null);
		}

		public List<Object[]> query(Connection connection, int fetchSize, String sql, StandardDataHandler rsHandler, Object... params) throws SQLException {
			return this.queryLocal(connection, fetchSize, sql, false, rsHandler, params);
		}

		/**
		 * Checks its arguments and closes an owned connection before throwing, so a bad call
		 * doesn't keep a pooled connection. It then prepares, binds, executes, applies the fetch
		 * hint and converts rows. Finally it closes the result set, the statement and, when owned,
		 * the connection, in that order.
		 */
		private List<Object[]> queryLocal(Connection conn, int fetchSize, String sql, boolean closeConn, StandardDataHandler rsh, Object... params) throws SQLException {
			// A null connection has nothing to close, so it throws at once.
			if (conn == null) {
				throw new SQLException("Null connection");
			} else if (sql == null) {
				if (closeConn) {
					this.close(conn);
				}

				throw new SQLException("Null SQL statement");
			} else if (rsh == null) {
				if (closeConn) {
					this.close(conn);
				}

				throw new SQLException("Null ResultSetHandler");
			} else {
				PreparedStatement stmt = null;
				ResultSet rs = null;
				List<Object[]> result = null;

				try {
					stmt = this.prepareStatement(conn, sql);
					this.fillStatement(stmt, params);
					rs = this.wrap(stmt.executeQuery());
					// The hint is capped by the statement's row limit when one is set. For
					// example, fetchSize 500 with getMaxRows 100 sets 100, while getMaxRows 0 (no
					// limit) keeps 500. It is set on the result set after execution, so it applies
					// to rows fetched from then on.
					if (fetchSize > 0) {
						int maxFetchSize = stmt.getMaxRows();
						if (maxFetchSize > 0 && fetchSize > maxFetchSize) {
							rs.setFetchSize(maxFetchSize);
						} else {
							rs.setFetchSize(fetchSize);
						}
					}

					result = rsh.handle(rs);
				} catch (SQLException e) {
					// rethrow, overridden in initializeDataSource, always throws, so the return
					// below is reached only after handle succeeded.
					this.rethrow(e, sql, params);
				} finally {
					// Nested finally blocks make sure the statement and the owned connection are
					// still closed if closing the result set throws.
					try {
						this.close(rs);
					} finally {
						this.close(stmt);
						if (closeConn) {
							this.close(conn);
						}

					}
				}

				return result;
			}
		}
	}

	/**
	 * Runs T3QueryRunner's fetch-size overloads on the executor and returns their Futures. Other
	 * calls such as update, batch and the plain query overloads go to AsyncQueryRunner itself,
	 * which was given the same executor and runner.
	 */
	private static class T3AsyncQueryRunner extends AsyncQueryRunner {
		private final ExecutorService executorService;
		private final T3QueryRunner queryRunner;

		public T3AsyncQueryRunner(ExecutorService executor, T3QueryRunner runner) {
			super(executor, runner);
			this.executorService = executor;
			this.queryRunner = runner;
		}

		public Future<List<Object[]>> query(final int fetchSize, final String sql, final StandardDataHandler rsHandler) {
			// A SQLException raised in the task surfaces from Future.get wrapped in an
			// ExecutionException, not from this call.
			return this.executorService.submit(() -> {
				return this.queryRunner.query(fetchSize, sql, rsHandler);
			});
		}

		public Future<List<Object[]>> query(final int fetchSize, final String sql, final StandardDataHandler rsHandler, final Object[] params) {
			return this.executorService.submit(() -> {
				return this.queryRunner.query(fetchSize, sql, rsHandler, params);
			});
		}

		/**
		 * The connection is used later on an executor thread and isn't closed by the task. A keyed
		 * connection must therefore stay open until the Future completes.
		 */
		public Future<List<Object[]>> query(final Connection connection, final int fetchSize, final String sql, final StandardDataHandler rsHandler) {
			return this.executorService.submit(() -> {
				return this.queryRunner.query(connection, fetchSize, sql, rsHandler);
			});
		}

		public Future<List<Object[]>> query(final Connection connection, final int fetchSize, final String sql, final StandardDataHandler rsHandler, final Object[] params) {
			return this.executorService.submit(() -> {
				return this.queryRunner.query(connection, fetchSize, sql, rsHandler, params);
			});
		}
	}

	/**
	 * Connections held open across calls, keyed by the ConnectionKey handed out by openConnection.
	 * Entries are added there, replaced by getConnection(key) when found invalid, removed by
	 * closeConnection and cleared by shutdownDataHandler.
	 */
	private final Map<ConnectionKey, Connection> connections = new HashMap<>();

	/**
	 * Query run by isValidConnection when Connection.isValid gives no positive answer; also set on
	 * the pool factory. Comes from configuration or the RDBMSType default.
	 */
	private String connectionValidationQuery;
	/**
	 * Timeout in seconds passed to Connection.isValid and also given to the pool factory for its
	 * validation query.
	 */
	private int connectionValidationQueryTimeout;

	private T3QueryRunner runner;
	private ExecutorService executor;
	private T3AsyncQueryRunner asyncRunner;
	/**
	 * Charset names handed to the row processor's input and output encoders and reported back by
	 * getDetailDataSourceInformation. Each is null when not configured.
	 */
	private String iFromCharset;
	private String iToCharset;
	private String oFromCharset;
	private String oToCharset;

	/**
	 * Raw datasource.user.encrypted and datasource.password.encrypted flags. When
	 * ObjectUtils.toBoolean reads them as true, the credentials were decrypted on load and are
	 * re-encrypted when reported.
	 */
	private String encodedUser;
	private String encodedPassword;

	@Override
	public String getDataHandlerId() {
		return id;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public String getPassword() {
		return password;
	}

	public String getDriver() {
		return driver;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public RDBMSType getType() {
		return rdbmsType;
	}

	@Override
	public String getDataSourceType() {
		// Requires a prior initialize, because rdbmsType is null until then.
		return rdbmsType.name();
	}

	public RowProcessor getRowProcessor() {
		return rowProcessor;
	}

	public String selectMatchingDataSourceType(String[] candidates) {
		// Matches candidates against the configured driver class name.
		return selectMatchingDataSourceType(driver, candidates);
	}

	/**
	 * Returns the first candidate whose lowercase form appears in the lowercase value, so
	 * candidate order decides ties. For example, value "oracle.jdbc.OracleDriver" with candidates
	 * {"mysql", "Oracle"} returns "Oracle". A null value, null or empty candidates, or no match
	 * all give "".
	 */
	protected String selectMatchingDataSourceType(String value, String[] candidates) {
		if (value == null || candidates == null || candidates.length == 0) {
			return "";
		}
		String driverLocal = value.toLowerCase();
		for (String candidate : candidates) {
			if (candidate != null && driverLocal.contains(candidate.toLowerCase())) {
				return candidate;
			}
		}
		return "";
	}

	/**
	 * Returns defaultValue when the key is absent, maps to null, or maps to a value that is blank
	 * after trimming. Otherwise it returns the untrimmed string, so " x " stays " x ". Used for
	 * every optional setting so that blank entries act as unset.
	 */
	private String getOptionalDefinition(Map<String, ?> params, String key, String defaultValue) {
		if (!params.containsKey(key)) {
			return defaultValue;
		} else {
			Object value = params.get(key);
			if (value == null) {
				return defaultValue;
			} else {
				String valueStr = value.toString();
				return !"".equals(valueStr.trim()) ? valueStr : defaultValue;
			}
		}
	}

	// initialize - initialize DataSource.
	@Override
	public void initialize(Map<String, ?> params) throws InitializationException {
		// Retries until the data source comes up. Connection, driver and row processor failures
		// return false and loop. InitializationException and number-parse errors propagate and end
		// initialization. An interrupt restores the flag and ends initialization with InitializationException.
		boolean isInitialized = false;

		while (!isInitialized) {
			isInitialized = initializeDataSource(params);
			if (!isInitialized) {
				logger.info("Retry DB connection after 10 seconds.");
				try {
					// Pauses 5000 ms before the next attempt.
					Thread.currentThread().sleep(5000);
				} catch (InterruptedException e) {
					logger.warn

(e.getMessage());
					Thread.currentThread().interrupt();
					throw new InitializationException("Initialization interrupted");
				}
			}
		}
	}

	@SuppressWarnings("ConstantConditions")
	private boolean initializeDataSource(Map<String, ?> params) throws InitializationException {
        if (!params.containsKey("datasource.id")) {
            throw new InitializationException("datasource.id is null!");
        }
        if (!params.containsKey("datasource.url")) {
            throw new InitializationException("datasource.url is null!");
        }

        id = (String)params.get("datasource.id");
        url = (String)params.get("datasource.url");
        // User and password default to "" when absent or blank. They are then decrypted only when
        // the matching .encrypted flag reads as true, and a failed decryption logs and keeps the
        // configured text.
        user = getOptionalDefinition(params, "datasource.user", "");
        encodedUser = (String)params.get("datasource.user.encrypted");
        user = decrypt(user, encodedUser);

        password = getOptionalDefinition(params, "datasource.password", "");
        encodedPassword = (String)params.get("datasource.password.encrypted");
        password = decrypt(password, encodedPassword);

        // An explicit datasource.type wins; otherwise the type is inferred from datasource.driver.
        // The driver, validation query and its timeout each fall back to defaults of the chosen
        // type.
        String type = getOptionalDefinition(params, "datasource.type", null);
        rdbmsType = type == null ? getRDBMSType(params) : RDBMSType.parseType(type);
        driver = getOptionalDefinition(params, "datasource.driver", rdbmsType.getDriver());
        connectionValidationQuery = getOptionalDefinition(params, "datasource.connection.validation.query", rdbmsType.getConnectionValidationQuery());
        String timeout = getOptionalDefinition(params, "datasource.connection.validation.query.timeout", null);
        connectionValidationQueryTimeout = timeout == null ? rdbmsType.getConnectionValidationQueryTimeout() : Integer.parseInt(timeout);

        try {
            String rowProcessorClassName = getOptionalDefinition(params, "datasource.rowprocessor", null);
            // A configured row processor is created through its no-argument constructor.
            // Reflection failures land in the catch below and make this attempt return false. A
            // missing class raises ClassNotFoundException and so is logged under the driver
            // message.
            rowProcessor = rowProcessorClassName == null ? rdbmsType.createRowProcessor() : (RowProcessor)Class.forName(rowProcessorClassName).getDeclaredConstructor().newInstance();
            iFromCharset = (String)params.get("datasource.input.from.charset");
            iToCharset = (String)params.get("datasource.input.to.charset");
            oFromCharset = (String)params.get("datasource.output.from.charset");
            oToCharset = (String)params.get("datasource.output.to.charset");
            // Null charsets are passed through as they are; the row processor decides what an
            // unset pair means.
            rowProcessor.setInputEncoder(iFromCharset, iToCharset);
            rowProcessor.setOutputEncoder(oFromCharset, oToCharset);
            rsHandler = new StandardDataHandler(rowProcessor);
            // Both pool limits default to -1, which setupDataSource treats as keeping the pool's
            // own defaults. A non-numeric value throws out of initialize.
            int maxIdle = Integer.parseInt(getOptionalDefinition(params, "datasource.pool.max.idle", "-1"));
            int maxTotal = Integer.parseInt(getOptionalDefinition(params, "datasource.pool.max.total", "-1"));
            // Loads the driver class so it can register with DriverManager, which
            // DriverManagerConnectionFactory uses to open connections for the URL.
            Class.forName(driver);
            dataSource = setupDataSource(url, user, password, maxIdle, maxTotal);
            // The runner is created after the pool because it takes connections from it. The
            // anonymous subclass binds parameters through the row processor instead of
            // QueryRunner's default binding, and binds nothing when params is null.
            runner = new T3QueryRunner(dataSource) {
                @Override
                public void fillStatement(PreparedStatement stmt, Object... params) throws SQLException {
                    if (params != null) {
                        JdbcDataHandler.this.rowProcessor.fillPreparedStatement(stmt, params);
                    }
                }

                @Override
                protected void rethrow(SQLException cause, String sql, Object... params) throws SQLException {
                    String causeMessage = cause.getMessage();
                    if (causeMessage == null) {
                        causeMessage = "";
                    }

                    StringBuilder msg = new StringBuilder(causeMessage);
                    msg.append(" Query: ");
                    msg.append(sql);
                    msg.append(" Parameters: ");
                    if (params == null) {
                        msg.append("[]");
                    } else if (params.length > 100) {
                        msg.append("[too much data : ").append(params.length).append("]");
                    } else {
                        msg.append(Arrays.deepToString(params));
                    }

                    SQLException e = new SQLException(msg.toString(), cause.getSQLState(), cause.getErrorCode());
                    e.setNextException(cause);
                    throw e;
                }
            };
            // A cached thread pool creates threads as tasks arrive, with no fixed size. It is
            // stopped in shutdownDataHandler.
            executor = Executors.newCachedThreadPool();
            asyncRunner = new T3AsyncQueryRunner(executor, runner);
            // Borrowing a connection here proves the pool can reach the database. A SQLException
            // or DataHandlerException from it sends this attempt down the retry path.
            printDataSourceInfo(id);
            return true;
        } catch (ClassNotFoundException cnfe) {
            logger.error("JDBC driver not found : {}, {}", driver, cnfe.getMessage());
            return false;
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ex) {
            logger.error("Row processor not found : {}", ex.getMessage());
            return false;
        } catch (SQLException | DataHandlerException se) {
            logger.error("Cannot connect to DB : {}", se.getMessage());
            return false;
        }
    }

	/**
	 * Encrypts only when the flag reads as true. On any error it logs and returns the plain text,
	 * so a flagged value can still be reported unencrypted.
	 */
	private String encrypt(String target, String encrypted) {
		if (encrypted != null && ObjectUtils.toBoolean(encrypted)) {
			try {
				return SecurityUtils.encrypt(target, SECURITY_KEY);
			} catch (Exception e) {
				logger.warn

(e.getMessage());
				return target;
			}
		} else {
			return target;
		}
	}

	/**
	 * Mirror of encrypt. A decryption error logs and keeps the configured text, which is then used
	 * as the credential.
	 */
	private String decrypt(String target, String encrypted) {
		if (encrypted != null && ObjectUtils.toBoolean(encrypted)) {
			try {
				return SecurityUtils.decrypt(target, SECURITY_KEY);
			} catch (Exception e) {
				logger.warn

(e.getMessage());
				return target;
			}
		} else {
			return target;
		}
	}

	/**
	 * Uses RDBMSType.find on datasource.driver. A driver that is absent, empty or not recognised
	 * gives ORACLE.
	 */
	protected RDBMSType getRDBMSType(Map<String, ?> params) {
		String driverStr = (String)params.get("datasource.driver");
		if (driverStr != null && !driverStr.isEmpty()) {
			RDBMSType find = RDBMSType.find(driverStr);
			if (find != null) {
				return find;
			}
		}
		return RDBMSType.ORACLE;
	}

	/**
	 * Borrows one connection only to log the id, driver and JDBC major version. closeQuietly
	 * returns it to the pool even when reading metadata fails.
	 */
	private void printDataSourceInfo(String id) throws SQLException, DataHandlerException {
		Connection conn = null;

		try {
			conn = getConnection();
			DatabaseMetaData dbmd = conn.getMetaData();
			int jdbcVersion = dbmd.getJDBCMajorVersion();
			logger.info("{} - {}, Jdbc version: {}", new Object[]{id, driver, Integer.valueOf(jdbcVersion)});
		} finally {
			DbUtils.closeQuietly(conn);
		}
	}

	/**
	 * Same pool without size limits.
	 */
	public PoolingDataSource<PoolableConnection> setupDataSource(String connectURI, String user, String password) {
		return setupDataSource(connectURI, user, password, -1, -1);
	}

	/**
	 * Builds the DBCP2 chain: DriverManagerConnectionFactory opens raw connections,
	 * PoolableConnectionFactory wraps and validates them, GenericObjectPool holds them, and
	 * PoolingDataSource lends them out. It reads the connectionValidationQuery and timeout fields,
	 * so those must be set first, as initializeDataSource does.
	 */
	public PoolingDataSource<PoolableConnection> setupDataSource(String connectURI, String user, String password, int maxIdle, int maxTotal) {
		ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(connectURI, user, password);
		logger.info("Jdbc connection pool is configured: {}", url);

		// Replaces the factory's validation with isValidConnection (isValid first, then the
		// query). A bare SQLException marks the connection as failed. The null argument leaves the
		// factory without a JMX name.
		PoolableConnectionFactory poolableConnectionFactory = new PoolableConnectionFactory(connectionFactory, null) {
			public void validateConnection(PoolableConnection conn) throws SQLException {
				if (!JdbcDataHandler.this.isValidConnection(conn)) {
					throw new SQLException();
				}
			}
		};
		poolableConnectionFactory.setValidationQuery(connectionValidationQuery);
		poolableConnectionFactory.setValidationQueryTimeout(connectionValidationQueryTimeout);
		GenericObjectPool<PoolableConnection> connectionPool = new GenericObjectPool<>(poolableConnectionFactory);
		// Connections are checked when created and on each borrow, so callers only receive
		// connections that passed isValidConnection.
		connectionPool.setTestOnCreate(true);
		connectionPool.setTestOnBorrow(true);
		// A maxIdle of 0 is applied, meaning no idle connections are kept, and a negative value
		// keeps the pool default. maxTotal must be above zero, so both 0 and -1 keep the default.
		if (maxIdle >= 0) {
			connectionPool.setMaxIdle(maxIdle);
		}
		if (maxTotal > 0) {
			connectionPool.setMaxTotal(maxTotal);
		}
		// The factory must know its pool before connections are made, since each
		// PoolableConnection returns itself to that pool on close.
		poolableConnectionFactory.setPool(connectionPool);

		return new PoolingDataSource<>(connectionPool);
	}

	@Override
	public ConnectionKey openConnection() throws DataHandlerException {
		Connection connection = getConnection();
		ConnectionKey createConnectivity = new ConnectionKey();
		connections.put(createConnectivity, connection);
		return createConnectivity;
	}

	@Override
	public void closeConnection(ConnectionKey connectivity) throws DataHandlerException {
		Connection connection = getConnection(connectivity);
		DbUtils.closeQuietly(connection);
		connections.remove(connectivity);
	}

	/**
	 * Together with commit and rollback, lets a caller group keyed calls into one transaction:
	 * openConnection, setAutoCommit(key, false), run calls with the key, commit or roll back, then
	 * closeConnection.
	 */
	public void setAutoCommit(ConnectionKey connectivity, boolean autoCommit) throws DataHandlerException {
		Connection connection = getConnection(connectivity);

		try {
			connection.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public void commit(ConnectionKey connectivity) throws DataHandlerException {
		Connection connection = getConnection(connectivity);

		try {
			connection.commit();
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public void rollback(ConnectionKey connectivity) throws DataHandlerException {
		Connection connection = getConnection(connectivity);

		try {
			connection.rollback();
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	/**
	 * Returns the keyed connection. When it is missing or fails isValidConnection, it is closed
	 * and a freshly borrowed connection is stored under the same key. The new connection starts in
	 * autocommit mode and holds none of the old one's uncommitted work.
	 */
	private Connection getConnection(ConnectionKey connectivity) throws DataHandlerException {
		if (connectivity == null) {
			throw new DataHandlerException("ConnectionKey is null!");
		} else {
			Connection connection = connections.get(connectivity);
			if (!isValidConnection(connection)) {
				DbUtils.closeQuietly(connection);
				connection = getConnection();
				connections.put(connectivity, connection);
			}

			return connection;
		}
	}

	/**
	 * Each borrowed connection is switched to autocommit, so callers start from the same mode
	 * whatever the previous user left on the pooled connection. Before initialize this throws
	 * DataHandlerException.
	 */
	public Connection getConnection() throws DataHandlerException {
		try {
			if (dataSource == null) {
				throw new DataHandlerException("Data source is not initialized!");
			} else {
				Connection connection = dataSource.getConnection();
				connection.setAutoCommit(true);
				return connection;
			}
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	@Override
	public void shutdownDataHandler() {
		try {
			for (Connection conn : connections.values()) {
				if (!conn.isClosed()) {
					DbUtils.closeQuietly(conn);
				}
			}
			connections.clear();

			if (dataSource != null) {
				dataSource.close();
			}
			if (executor != null) {
				executor.shutdown();
			}
		} catch (Exception e) {
			logger.warn("Data source can't close. : {}", e.getMessage());
		}
	}

	@Override
	public String getStatus() {
		logger.debug("JdbcDataHandler[{}] is checking status!", id);
		return dataSource == null ? NOT_CONNECTED : CONNECTED;
	}

	@Override
	public Map<String, Object> getDataSourceInformation() {
		return getDetailDataSourceInformation();
	}

	/**
	 * Builds a read-only snapshot of the configuration under the same keys initializeDataSource
	 * reads. Credentials are re-encrypted when their flag is true. rowProcessor and url must be
	 * set, so call it after initialize.
	 */
	public Map<String, Object> getDetailDataSourceInformation() {
		Map<String, Object> result = new HashMap<>();
		result.put("datasource.id", id);
		result.put("datasource.driver", driver);
		result.put("datasource.rowprocessor", rowProcessor.getClass().getName());

		String urlLocal = url;
		try {
			String replaced = null;
			if (urlLocal.contains("localhost")) {
				replaced = "localhost";
			} else if (urlLocal.contains("127.0.0.1")) {
				replaced = "127.0.0.1";
			}
			if (replaced != null) {
				String replacing = NetworkUtils.getLocalhostAddress();
				urlLocal = urlLocal.replaceAll(replaced, replacing);
			}
		} catch (Exception ignored) {
		}
		result.put("datasource.url", urlLocal);

		String userEncrypt = encrypt(user, encodedUser);
		result.put("datasource.user.encrypted", encodedUser);
		result.put("datasource.user", userEncrypt);

		String passwordEncrypt = encrypt(password, encodedPassword);
		result.put("datasource.password.encrypted", encodedPassword);
		result.put("datasource.password", passwordEncrypt);

		result.put("datasource.connection.validation.query.timeout", String.valueOf(connectionValidationQueryTimeout));
		if (rdbmsType != null) {
			// Stores the enum value itself, while the other entries are strings.
			result.put("datasource.type", rdbmsType);
		}
		if (connectionValidationQuery != null) {
			result.put("datasource.connection.validation.query", connectionValidationQuery);
		}
		if (iFromCharset != null) {
			result.put("datasource.input.from.charset", iFromCharset);
		}
		if (iToCharset != null) {
			result.put("datasource.input.to.charset", iToCharset);
		}
		if (oFromCharset != null) {
			result.put("datasource.output.from.charset", oFromCharset);
		}
		if (oToCharset != null) {
			result.put("datasource.output.to.charset", oToCharset);
		}

		// Callers get a view they cannot modify.
		return Collections.unmodifiableMap(result);
	}

	/**
	 * 데이터 가져오기
	 */
	@Override
	public List<Object[]> getData(final String sql) throws DataHandlerException {
		return executeQuery(sql);
	}

	@Override
	public List<Object[]> getData(ConnectionKey key, final String sql) throws DataHandlerException {
		return executeQuery(key, sql);
	}

	/**
	 * Named-parameter maps aren't supported by this handler; both map variants always throw
	 * UnsupportedOperationException.
	 */
	@Override
	public List<Object[]> getData(final String sql, final Map<String, String> parameters) throws DataHandlerException {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Object[]> getData(ConnectionKey key, final String sql, final Map<String, String> parameters) throws DataHandlerException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Future<List<Object[]>> getDataAsync(String sql) throws DataHandlerException {
		return executeQueryAsync(sql);
	}

	@Override
	public Future<List<Object[]>> getDataAsync(ConnectionKey key, String sql) throws DataHandlerException {
		return executeQueryAsync(key, sql);
	}

	/**
	 * Runs sql as a plain Statement with no bound parameters. -1 selects FETCH_SIZE, and the hint
	 * is capped by the statement's row limit as in queryLocal. A keyed connection stays open; a
	 * pooled one is returned in finally.
	 */
	public List<Object[]> executeQuery(ConnectionKey key, final String sql, int fetchSize) throws DataHandlerException {
		boolean hasKey = key != null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			conn = hasKey ? this.getConnection(key) : this.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			if (fetchSize == -1) {
				fetchSize = FETCH_SIZE;
			}
			if (fetchSize > 0) {
				int maxFetchSize = stmt.getMaxRows();
				if (maxFetchSize > 0 && fetchSize > maxFetchSize) {
					fetchSize = maxFetchSize;
				}
				rs.setFetchSize(fetchSize);
			}

			return rsHandler.handle(rs);
		} catch (SQLException e) {
			// The SQL text goes into the message so a failed query can be identified from logs.
			throw new DataHandlerException("Cannot execute query.\n" + sql, e.getMessage(), "getData", this.getClass().getName());
		} finally {
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(stmt);
			if (!hasKey) {
				DbUtils.closeQuietly(conn);
			}
		}
	}

	@Override
	public int setData(final String sql) throws DataHandlerException {
		return executeUpdate(sql);
	}

	@Override
	public int setData(ConnectionKey key, final String sql) throws DataHandlerException {
		return executeUpdate(key, sql);
	}

	@Override
	public int[] setData(final String sql, List<Object[]> params) throws DataHandlerException {
		return executeBatch(sql, params);
	}

	@Override
	public int[] setData(ConnectionKey key, final String sql, List<Object[]> params) throws DataHandlerException {
		return executeBatch(key, sql, params);
	}

	@Override
	public int[] setData(final String sql, Object[][] params) throws DataHandlerException {
		return executeBatch(sql, params);
	}

	@Override
	public int[] setData(ConnectionKey key, final String sql, Object[][] params) throws DataHandlerException {
		return executeBatch(key, sql, params);
	}

	@Override
	public Future<Integer> setDataAsync(final String sql) throws DataHandlerException {
		return executeUpdateAsync(sql);
	}

	@Override
	public Future<Integer> setDataAsync(ConnectionKey key, final String sql) throws DataHandlerException {
		return executeUpdateAsync(key, sql);
	}

	@Override
	public Future<int[]> setDataAsync(final String sql, List<Object[]> params) throws DataHandlerException {
		return executeBatchAsync(sql, params);
	}

	@Override
	public Future<int[]> setDataAsync(ConnectionKey key, final String sql, List<Object[]> params) throws DataHandlerException {
		return executeBatchAsync(key, sql, params);
	}

	@Override
	public Future<int[]> setDataAsync(final String sql, Object[][] params) throws DataHandlerException {
		return executeBatchAsync(sql, params);
	}

	@Override
	public Future<int[]> setDataAsync(ConnectionKey key, final String sql, Object[][] params) throws DataHandlerException {
		return executeBatchAsync(key, sql, params);
	}

	/**
	 * 프로시저 실행하기
	 */
	public void executeProcedure(String name) throws DataHandlerException {
		// Defaults to wrapping the call in its own transaction.
		executeProcedure(name, true);
	}

	/**
	 * Calls "{call name}" with no parameters on a pooled connection. With rollback true it turns
	 * autocommit off, commits on success and rolls back on SQLException; with false the call runs
	 * in autocommit.
	 */
	public void executeProcedure(String name, boolean rollback) throws DataHandlerException {
		if (name == null) {
			throw new DataHandlerException("Cannot execute procedure. - procedure name is not specified", "", "executeProcedure", this.getClass().getName());
		}

		Connection conn = null;
		CallableStatement csmt = null;

		try {
			conn = getConnection();
			if (rollback) {
				conn.setAutoCommit(false);
			}
			// For example, "PKG.DO_IT" becomes "{call PKG.DO_IT}".
			name = "{call " + name + "}";
			csmt = conn.prepareCall(name);
			csmt.execute();
			if (rollback) {
				conn.commit();
			}
		} catch (SQLException e) {
			if (rollback) {
				try {
					// conn is set whenever this runs, since getConnection reports failure as
					// DataHandlerException, which this catch doesn't take. A failing rollback is
					// ignored so the original error is the one thrown.
					conn.rollback();
					logger.debug(":::: Transaction RollBacked ::::");
				} catch (SQLException ignored) {
				}
			}

			throw new DataHandlerException(e);
		} finally {
			DbUtils.closeQuietly(csmt);
			// Autocommit left off on the pooled connection is reset when the next caller borrows
			// it through getConnection.
			DbUtils.closeQuietly(conn);
		}
	}

	public void executeProcedure(String name, Object... inParams) throws DataHandlerException {
		executeProcedure(name, true, inParams);
	}

	public void executeProcedure(String name, boolean rollback, Object... inParams) throws DataHandlerException {
		if (name == null) {
			throw new DataHandlerException("Cannot execute procedure. - procedure name is not specified", "", "executeProcedure", this.getClass().getName());
		}

		Connection conn = null;
		CallableStatement cstmt = null;

		try {
			conn = this.getConnection();
			if (rollback) {
				conn.setAutoCommit(false);
			}

			name = "{call " + name;
			int paramCount = inParams.length;

			// Adds one placeholder per input. For example, "P" with two inputs becomes "{call
			// P(?,?)}", and with no inputs it stays "{call P}".
			for (int idx = 0; idx < paramCount; ++idx) {
				if (idx == 0) {
					name = name + "(";
				} else if (idx > 0) {
					name = name + ",";
				}

				name = name + "?";
				if (idx == paramCount - 1) {
					name = name + ")";
				}
			}

			name = name + "}";
			cstmt = conn.prepareCall(name);
			int inCount = inParams.length;

			for (int idx = 0; idx < inCount; ++idx) {
				// Each input is converted by the row processor before being bound at its 1-based
				// position.
				cstmt.setObject(idx + 1, rowProcessor.prepareProcedureInputParameter(inParams[idx]));
			}

			cstmt.execute();
			if (rollback) {
				conn.commit();
			}
		} catch (SQLException e) {
			if (rollback) {
				try {
					conn.rollback();
					logger.debug(":::: Transaction RollBacked ::::");
				} catch (SQLException ignored) {
				}
			}

			throw new DataHandlerException(e);
		} finally {
			DbUtils.closeQuietly(cstmt);
			DbUtils.closeQuietly(conn);
		}
	}

	@Deprecated
	public List<Object[]> executeProcedure(String name, Object[] inParams, int[] outSqlTypes) throws DataHandlerException {
		// Wraps the call in its own transaction.
		return executeProcedure(name, true, inParams, outSqlTypes);
	}
	
	/**
	 * Result of a procedure call: column names and rows from a result set or cursor, plus
	 * out-parameter values by key. The map is created on the first addOutParamData, so
	 * getOutParams returns null when nothing was added.
	 */
	public static class ProcedureExecutionResult {
		private Map<String, Object> outputParam;
		private Object[] columnData;
		private List<Object[]> tableData;
		
		public Map<String, Object> getOutParams() {
			return this.outputParam;
		}
		
		public Object getOutParamData(String key) {
			if (this.outputParam != null) {
				return this.outputParam.get(key);
			}
			return null;
		}
		
		/**
		 * Counts zero when no out parameter was added.
		 */
		public int getOutParamDataSize() {
			if (this.outputParam == null) {
				return 0;
			}
			return this.outputParam.size();
		}
		
		public Object[] getColumnData() {
			return this.columnData;
		}
		
		public List<Object[]> getTableData() {
			return this.tableData;
		}
		
		public void addOutParamData(String key, Object value) {
			if (this.outputParam == null) {
				this.outputParam = new HashMap<>();
			}
			this.outputParam.put(key, value);
		}
		
		public void setColumnData(Object[] columnData) {
			this.columnData = columnData;
		}
		
		public void setTableData(List<Object[]> tableData) {
			this.tableData = tableData;
		}
	}
	
	/**
	 * Runs on the keyed connection and neither commits nor closes it. With rollback true the
	 * connection is left with autocommit off, so the caller finishes the transaction through
	 * commit(key) or rollback(key).
	 */
	public ProcedureExecutionResult executeProcedure(ConnectionKey key, String name, boolean rollback, Object[] inParams,
							 String[] outParamResultKeys, int[] outParamsSqlTypes) throws DataHandlerException {
		if (key == null) {
			throw new DataHandlerException("ConnectionKey is null!");
		} else {
			Connection connection = getConnection(key);
			return this.executeProcedure(connection, name
										, rollback
										, inParams
										, outParamResultKeys
										, outParamsSqlTypes);
		}
	}
	
	/**
	 * Runs on a pooled connection, commits after a successful call when rollback is true, and
	 * returns the connection in finally. A commit failure becomes DataHandlerException without an
	 * explicit rollback.
	 */
	public ProcedureExecutionResult executeProcedure(String name, boolean rollback, Object[] inParams,
													 String[] outParamResultKeys, int[] outParamsSqlTypes)
		throws DataHandlerException {
        Connection connection = null;

        try {	
    		connection = this.getConnection();
    		ProcedureExecutionResult result = this.executeProcedure(connection, name, rollback, inParams, outParamResultKeys,
    				outParamsSqlTypes);
    		if (rollback) {
    			try {
    				connection.commit();
    			} catch (SQLException e) {
    				throw new DataHandlerException(e);
    			}
    		}
    		return result;
        } finally {
        	DbUtils.closeQuietly(connection);
        }
	}
	
	/**
	 * Runs the call, reads the first result set, if any, as column names plus rows, then reads out
	 * parameters at positions after the inputs. It does not commit or close the connection.
	 * inParams and outParamsSqlTypes must be non-null, and outParamResultKeys must be at least as
	 * long as outParamsSqlTypes.
	 */
	private ProcedureExecutionResult executeProcedure(Connection connection, String name, boolean rollback, Object[] inParams,
			 String[] outParamResultKeys, int[] outParamsSqlTypes) throws DataHandlerException {
		if (name == null) {
			throw new DataHandlerException("Cannot execute procedure. - procedure name is not specified", "", "executeProcedure", this.getClass().getName());
		}

		CallableStatement cstmt = null;
		ResultSet rs = null;
		
		try {
			try {
				// rollback true puts the connection in manual commit mode for the caller to
				// finish; false runs the call in autocommit.
				connection.setAutoCommit(!rollback);
				cstmt = this.executeProcedure(connection, name, inParams, outParamsSqlTypes);
				ProcedureExecutionResult result = new ProcedureExecutionResult();
				rs = cstmt.getResultSet();
				if (rs != null) {
					ResultSetMetaData md = rs.getMetaData();
					int columnCnt = md.getColumnCount();
					Object[] columnNames = new Object[columnCnt];
					for (int j = 0; j < columnCnt; ++j) {
						columnNames[j] = md.getColumnName(j + 1);
					}
					result.setColumnData(columnNames);
					
					List<Object[]> tableData = this.rsHandler.handle(rs);
					result.setTableData(tableData);
				}
				// Moves past the current result, which JDBC closes, before out parameters are
				// read.
				cstmt.getMoreResults();
				
				if (outParamsSqlTypes.length > 0) {
					for (int i = 0; i < outParamsSqlTypes.length; ++i) {
						// Out parameters follow the inputs. With two inputs, the first out
						// parameter is at index 3.
						int outIdx = inParams.length + i + 1;
						int outParamSqlType = outParamsSqlTypes[i];
						String outParamResultKey = outParamResultKeys[i];
						
						// A cursor replaces the column names and rows taken from any earlier
						// result set or cursor, so the last cursor wins. The previous result set
						// is closed first so it isn't left open.
						if (SqlType.CURSOR.getTypeNumber() == outParamSqlType) {
							DbUtils.closeQuietly(rs);
							rs = (ResultSet) cstmt.getObject(outIdx);
							if (rs != null) {
								ResultSetMetaData md = rs.getMetaData();
								int columnCnt = md.getColumnCount();
								Object[] columnNames = new Object[columnCnt];
								for (int j = 0; j < columnCnt; ++j) {
									columnNames[j] = md.getColumnName(j + 1);
								}
								result.setColumnData(columnNames);
								
								List<Object[]> tableData = this.rsHandler.handle(rs);
								result.setTableData(tableData);
							}
						} else if (SqlType.CLOB.getTypeNumber() == outParamSqlType) {
							// The CLOB is read one character at a time into a String, so the whole
							// value is held in memory.
							Clob clob = cstmt.getClob(outIdx);
							StringBuilder builder = new StringBuilder();
							Reader reader = clob.getCharacterStream();
							int c;
							while ((c = reader.read()) != -1) {
								builder.append((char) c);
							}
							result.addOutParamData(outParamResultKey, builder.toString());
						} else {
							result.addOutParamData(outParamResultKey, cstmt.getObject(outIdx));
						}
	                }
	            }
				return result;
			} catch (SQLException | IOException e) {
				// Rolls back only in manual commit mode. If the rollback itself fails, the
				// original error is still the one wrapped.
				if (rollback) {
					try {
						connection.rollback();
						logger.debug(":::: Transaction RollBacked ::::");
					} catch (SQLException roe) {
						throw new DataHandlerException(e);
					}
				}
				throw new DataHandlerException(e);
			}
		} finally {
			// The connection belongs to the caller and is not closed here.
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(cstmt);
		}
	}

	@Deprecated
	public List<Object[]> executeProcedure(String name, boolean rollback, Object[] inParams, int[] outSqlTypes) throws DataHandlerException {
		if (name == null) {
			throw new DataHandlerException("Cannot execute procedure. - procedure name is not specified", "", "executeProcedure", this.getClass().getName());
		}

		Connection conn = null;
		CallableStatement cstmt = null;
		ResultSet rs = null;

		try {
			try {
				conn = getConnection();
				if (rollback) {
					conn.setAutoCommit(false);
				}

				cstmt = executeProcedure(conn, name, inParams, outSqlTypes);
				if (rollback) {
					conn.commit();
				}

				List<Object[]> rows = new ArrayList<>();
				if (outSqlTypes.length > 0) {
					List<Object> outResult = new ArrayList<>();
					// In this branch the statement's own result set is skipped; only out
					// parameters are read.
					cstmt.getMoreResults();

					for (int i = 0; i < outSqlTypes.length; ++i) {
						int outIdx = inParams.length + i + 1;
						if (SqlType.CURSOR.getTypeNumber() == outSqlTypes[i]) {
							rs = (ResultSet) cstmt.getObject(outIdx);
						} else if (SqlType.CLOB.getTypeNumber() == outSqlTypes[i]) {
							Clob clob = cstmt.getClob(outIdx);
							StringBuilder builder = new StringBuilder();
							Reader reader = clob.getCharacterStream();

							int c;
							while ((c = reader.read()) != -1) {
								builder.append((char)c);
							}
							outResult.add(builder.toString());
						} else {
							outResult.add(cstmt.getObject(outIdx));
						}
					}
					if (!outResult.isEmpty()) {
						// Index 0 on the empty list, so out values become the first row. The
						// cursor check below then sees a non-empty list and ignores any cursor.
						rows.add(0, outResult.toArray());
					}
				} else {
					rs = cstmt.getResultSet();
				}

				// Reached when no out value row was added. rs is then the last cursor out
				// parameter, or the statement's own result set when no out types were given.
				if (rows.isEmpty() && rs != null) {
					ResultSetMetaData md = rs.getMetaData();
					int columnCnt = md.getColumnCount();
					Object[] columnNames = new Object[columnCnt];
					for (int j = 0; j < columnCnt; ++j) {
						columnNames[j] = md.getColumnName(j + 1);
					}
					rows.add(columnNames);
					List<Object[]> tableData = rsHandler.handle(rs);
					rows.addAll(tableData);
				}

				return rows;
			} catch (SQLException | IOException e) {
				if (rollback) {
					try {
						conn.rollback();
						logger.debug(":::: Transaction RollBacked ::::");
					} catch (SQLException ignored) {
					}
				}
				throw new DataHandlerException(e);
			} catch (Exception e) {
				if (rollback) {
					try {
						conn.rollback();
						logger.debug(":::: Transaction RollBacked ::::");
					} catch (SQLException ignored) {
					}
				}

				throw e;
			}
		} finally {
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(cstmt);
			DbUtils.closeQuietly(conn);
		}
	}

	/**
	 * Builds placeholders for inputs followed by outputs, binds the inputs, registers the outputs
	 * and executes. For example, "P" with two inputs and one out type gives "{call P(?,?,?)}",
	 * with inputs at 1 and 2 and the output registered at 3. It returns the open statement, which
	 * the caller must close.
	 */
	private CallableStatement executeProcedure(Connection conn, String name, Object[] inParams, int[] outSqlTypes) throws SQLException {
		name = "{call " + name;
		int paramCount = inParams.length + outSqlTypes.length;

		for (int idx = 0; idx < paramCount; ++idx) {
			if (idx == 0) {
				name = name + "(";
			} else if (idx > 0) {
				name = name + ",";
			}

			name = name + "?";
			if (idx == paramCount - 1) {
				name = name + ")";
			}
		}

		name = name + "}";

		CallableStatement stmt = conn.prepareCall(name);

		int i;
		for (i = 0; i < inParams.length; ++i) {
			stmt.setObject(i + 1, rowProcessor.prepareProcedureInputParameter(inParams[i]));
		}

		for (i = 0; i < outSqlTypes.length; ++i) {
			int outIdx = inParams.length + i + 1;
			stmt.registerOutParameter(outIdx, outSqlTypes[i]);
		}

		stmt.execute();
		return stmt;
	}

	public List<Object> executeProcedure(String[][] params) throws DataHandlerException {
		// Wraps the call in its own transaction.
		return executeProcedure(params, true);
	}

	// params[0][0] is the procedure name; each following row is {"IN", value} or {"OUT", ...}.
	// OUT parameters are registered as VARCHAR and their values are returned in order.
	public List<Object> executeProcedure(String[][] params, boolean rollback) throws DataHandlerException {
		// An empty array is rejected; params[0] must hold the procedure name.
		if (params.length < 1) {
			throw new DataHandlerException("Cannot execute procedure.\n", "", "executeQuery", this.getClass().getName());
		} else {
			Connection conn = null;
			CallableStatement cstmt = null;

			try {
				try {
					conn = this.getConnection();
					if (rollback) {
						conn.setAutoCommit(false);
					}

					List<Integer> outputParameters = new ArrayList<>();
					String name = params[0][0];
					name = "{call " + name;
					int paramCount = params.length;

					// One placeholder per row after the first. For example, {{"P"}, {"IN", "5"},
					// {"OUT", ""}} builds "{call P(?,?)}".
					for (int idx = 1; idx < paramCount; ++idx) {
						if (idx == 1) {
							name = name + "(";
						} else if (idx > 1) {
							name = name + ",";
						}

						name = name + "?";
						if (idx == paramCount - 1) {
							name = name + ")";
						}
					}

					name = name + "}";
					cstmt = conn.prepareCall(name);

					// The row index doubles as the parameter position. In the example, "5" is
					// bound at 1 and position 2 is registered as VARCHAR. A row tagged neither IN
					// nor OUT gets a placeholder but no binding.
					for (int i = 1; i < params.length; ++i) {
						if ("IN".equalsIgnoreCase(params[i][0])) {
							cstmt.setObject(i, rowProcessor.prepareProcedureInputParameter(params[i][1]));
						} else if ("OUT".equalsIgnoreCase(params[i][0])) {
							cstmt.registerOutParameter(i, java.sql.Types.VARCHAR);
							outputParameters.add(i);
						}
					}

					cstmt.execute();
					if (rollback) {
						// Commits before the out values are read from the statement.
						conn.commit();
					}

					List<Object> result = new ArrayList<>();
					for (Integer outputParameter : outputParameters) {
						result.add(cstmt.getObject(outputParameter.intValue()));
					}
					return result;
				} catch (SQLException e) {
					if (rollback) {
						try {
							conn.rollback();
							logger.debug(":::: Transaction RollBacked ::::");
						} catch (SQLException re) {
						}
					}

					throw new DataHandlerException(e);
				}
			} finally {
				DbUtils.closeQuietly(cstmt);
				DbUtils.closeQuietly(conn);
			}
		}
	}

	/**
	 * 데이터를 가져오지 않는 여러 형태의 Query 실행하기
	 */
	public int executeUpdate(final String sql) throws DataHandlerException {
		try {
			return this.runner.update(sql);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public int executeUpdate(ConnectionKey key, final String sql) throws DataHandlerException {
		try {
			// DbUtils leaves a passed-in connection open, so the keyed connection stays in the map
			// and keeps its own commit mode. A null key uses a pooled connection.
			return key != null ? this.runner.update(getConnection(key), sql) : this.runner.update(sql);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public int executeUpdate(final String sql, Object... params) throws DataHandlerException {
		try {
			// Parameters are bound through the row processor by the fillStatement override.
			return this.runner.update(sql, params);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public int executeUpdate(ConnectionKey key, final String sql, Object... params) throws DataHandlerException {
		try {
			return key != null ? this.runner.update(getConnection(key), sql, params) : this.runner.update(sql, params);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	/**
	 * 데이터를 가져오는 Query 실행하기
	 */
	public List<Object[]> executeQuery(final String sql) throws DataHandlerException {
		// -1 asks for the FETCH_SIZE default.
		return this.executeQuery(-1, sql);
	}

	/**
	 * -1 resolves to FETCH_SIZE. Any result of zero or less takes the plain QueryRunner path,
	 * which sets no fetch hint. With the property unset, -1 resolves to -1 and so takes the plain
	 * path.
	 */
	public List<Object[]> executeQuery(int fetchSize, final String sql) throws DataHandlerException {
		try {
			if (fetchSize == -1) {
				fetchSize = FETCH_SIZE;
			}
			if (fetchSize > 0) {
				return this.runner.query(fetchSize, sql, this.rsHandler);
			}
			return this.runner.query(sql, rsHandler);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public List<Object[]> executeQuery(ConnectionKey key, final String sql) throws DataHandlerException {
		return this.executeQuery(key, -1, sql);
	}

	/**
	 * A keyed connection stays open after the query. A null key falls back to the pooled path with
	 * fetchSize as given, which resolves the default there.
	 */
	public List<Object[]> executeQuery(ConnectionKey key, int fetchSize, final String sql) throws DataHandlerException {
		try {
			if (key != null) {
				if (fetchSize == -1) {
					fetchSize = FETCH_SIZE;
				}
				if (fetchSize > 0) {
					return runner.query(getConnection(key), fetchSize, sql, rsHandler);
				} else {
					return this.runner.query(getConnection(key), sql, this.rsHandler);
				}
			} else {
				return this.executeQuery(fetchSize, sql);
			}
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public List<Object[]> executeQuery(final String sql, Object... params) throws DataHandlerException {
		return this.executeQuery(-1, sql, params);
	}

	/**
	 * Same fetch-size resolution as the unparameterised form, with parameters bound by the row
	 * processor.
	 */
	public List<Object[]> executeQuery(int fetchSize, final String sql, Object... params) throws DataHandlerException {
		try {
			if (fetchSize == -1) {
				fetchSize = FETCH_SIZE;
			}
			if (fetchSize > 0) {
				return this.runner.query(fetchSize, sql, rsHandler, params);
			}
			return this.runner.query(sql, rsHandler, params);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public List<Object[]> executeQuery(ConnectionKey key, final String sql, Object... params) throws DataHandlerException {
		return this.executeQuery(key, -1, sql, params);
	}

	/**
	 * Keyed connections stay open; a null key delegates to the pooled form.
	 */
	public List<Object[]> executeQuery(ConnectionKey key, int fetchSize, final String sql, Object... params) throws DataHandlerException {
		try {
			if (key != null) {
				if (fetchSize == -1) {
					fetchSize = FETCH_SIZE;
				}
				if (fetchSize > 0) {
					return this.runner.query(getConnection(key), fetchSize, sql, rsHandler, params);
				}
				return this.runner.query(getConnection(key), sql, this.rsHandler, params);
			}
			return executeQuery(fetchSize, sql, params);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	/**
	 * 한번에 여러건의 데이터를 처리할 수 있는 Query 실행
	 */
	public int[] executeBatch(final String sql, List<Object[]> params) throws DataHandlerException {
		return this.executeBatch(null, sql, params);
	}

	public int[] executeBatch(ConnectionKey key, final String sql, List<Object[]> params) throws DataHandlerException {
		// Each list element becomes one parameter row.
		Object[][] newParams = params.toArray(new Object[0][]);
		return this.executeBatch(key, sql, newParams);
	}

	public int[] executeBatch(final String sql, Object[][] params) throws DataHandlerException {
		return executeBatch(null, sql, params);
	}

	public int[] executeBatch(final List<String> sqlList) throws DataHandlerException {
		return executeBatch((ConnectionKey) null, sqlList);
	}

	/**
	 * Runs the statements as one JDBC batch in a single transaction. An EXECUTE_FAILED entry rolls
	 * back and reports the SQL at that index, which matches its position in sqlList. A keyed
	 * connection gets autocommit back after a commit; a pooled one is closed in finally and reset
	 * on its next borrow.
	 */
	public int[] executeBatch(ConnectionKey key, final List<String> sqlList) throws DataHandlerException {
		boolean hasKey = key != null;

		Connection conn = null;
		Statement statement = null;
		try {
			try {
				conn = hasKey ? getConnection(key) : this.getConnection();
				conn.setAutoCommit(false);
				statement = conn.createStatement();

				for (String sql : sqlList) {
					statement.addBatch(sql);
				}

				int[] results = statement.executeBatch();
				for (int i = 0; i < results.length; ++i) {
					if (results[i] == Statement.EXECUTE_FAILED) {
						conn.rollback();
						throw new DataHandlerException("Save Fail - SQL: " + sqlList.get(i));
					}
				}

				conn.commit();
				if (hasKey) {
					conn.setAutoCommit(true);
				}

				return results;
			} catch (SQLException e) {
				// A failing rollback is ignored so the original error is reported. A
				// DataHandlerException from the failed-entry check passes through, because it
				// isn't a SQLException.
				try {
					conn.rollback();
				} catch (SQLException ignored) {
				}

				throw new DataHandlerException("Save Fail - ", e.getMessage(), " executeBatch", this.getClass().getName());
			}
		} finally {
			DbUtils.closeQuietly(statement);
			if (!hasKey) {
				DbUtils.closeQuietly(conn);
			}
		}
	}

	/**
	 * Runs one prepared statement once per parameter row in a single transaction. Parameters are
	 * bound through the row processor, and DbUtils leaves the passed connection open. The result
	 * index matches the params row, so on an EXECUTE_FAILED (-3) entry that row is rolled back and
	 * shown in the message. On failure a keyed connection is left with autocommit off.
	 */
	public int[] executeBatch(ConnectionKey key, final String sql, Object[][] params) throws DataHandlerException {
		boolean hasKey = key != null;

		Connection conn = null;
		Object[] row = null;
		try {
			conn = hasKey ? this.getConnection(key) : this.getConnection();
			conn.setAutoCommit(false);
			int[] results = this.runner.batch(conn, sql, params);

			for (int i = 0; i < results.length; ++i) {
				if (results[i] == -3) {
					conn.rollback();
					row = params[i];
					String rowString = row == null ? "" : rowToString(row);
					throw new DataHandlerException("Save Fail - SQL: " + sql + ", ROW: " + rowString);
				}
			}

			conn.commit();
			if (hasKey) {
				conn.setAutoCommit(true);
			}

			return results;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException ignored) {
			}

			String rowString = row == null ? "" : rowToString(row);
			throw new DataHandlerException("Save Fail - SQL: " + sql + ", ROW: " + rowString, e.getMessage(), "executeBatch", this.getClass().getName());
		} finally {
			if (!hasKey) {
				DbUtils.closeQuietly(conn);
			}
		}
	}

	/**
	 * 테이블 메타 정보를 같이 가져오는 메소드
	 */
	public List<Object[]> getDataWithMeta(final String sql, int fetchSize) throws DataHandlerException {
		return this.getDataWithMeta(null, sql, fetchSize);
	}

	public List<Object[]> getDataWithMeta(ConnectionKey key, final String sql, int fetchSize) throws DataHandlerException {
		List<Object[]> rows = new ArrayList<>();
		boolean hasKey = key != null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			// Keyed connections stay open; pooled ones are returned in finally.
			conn = hasKey ? getConnection(key) : this.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			if (fetchSize > 0) {
				int maxFetchSize = stmt.getMaxRows();
				if (maxFetchSize > 0 && fetchSize > maxFetchSize) {
					fetchSize = maxFetchSize;
				}

				rs.setFetchSize(fetchSize);
			}

			ResultSetMetaData md = rs.getMetaData();
			int columnCnt = md.getColumnCount();
			Object[] columnNames = new Object[columnCnt];
			Integer[] columnTypes = new Integer[columnCnt];
			for (int i = 0; i < columnCnt; ++i) {
				columnNames[i] = md.getColumnName(i + 1);
				columnTypes[i] = md.getColumnType(i + 1);
			}
			rows.add(columnNames);
			rows.add(columnTypes);
			rows.addAll(rsHandler.handle(rs));
		} catch (SQLException e) {
			throw new DataHandlerException("Cannot execute query.\n" + sql, e.getMessage(), "getData", this.getClass().getName());
		} finally {
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(stmt);
			if (!hasKey) {
				DbUtils.closeQuietly(conn);
			}
		}

		return rows;
	}

	public List<Object[]> getDataWithMeta(final String sql, int fetchSize, Object... params) throws DataHandlerException {
		return this.getDataWithMeta(null, sql, fetchSize, params);
	}

	public List<Object[]> getDataWithMeta(ConnectionKey key, final String sql, int fetchSize, Object... params) throws DataHandlerException {
		List<Object[]> rows = new ArrayList<>();
		boolean hasKey = key != null;

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = hasKey ? this.getConnection(key) : this.getConnection();
			stmt = conn.prepareStatement(sql);
			// The statement returned by the row processor is the one executed.
			stmt = rowProcessor.fillPreparedStatement(stmt, params);
			rs = stmt.executeQuery();
			if (fetchSize > 0) {
				int maxFetchSize = stmt.getMaxRows();
				if (maxFetchSize > 0 && fetchSize > maxFetchSize) {
					fetchSize = maxFetchSize;
				}
				rs.setFetchSize(fetchSize);
			}

			ResultSetMetaData md = rs.getMetaData();
			int columnCnt = md.getColumnCount();
			Object[] columnNames = new Object[columnCnt];
			Integer[] columnTypes = new Integer[columnCnt];
			for (int i = 0; i < columnCnt; ++i) {
				columnNames[i] = md.getColumnName(i + 1);
				columnTypes[i] = md.getColumnType(i + 1);
			}
			rows.add(columnNames);
			rows.add(columnTypes);
			rows.addAll(rsHandler.handle(rs));
		} catch (SQLException e) {
			throw new DataHandlerException("Cannot execute query.\n" + sql, e.getMessage(), "getData", this.getClass().getName());
		} finally {
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(stmt);
			if (!hasKey) {
				DbUtils.closeQuietly(conn);
			}
		}

		return rows;
	}

	/**
	 * 쿼리에 대한 컬럼 정보들을 반환하는 메소드
	 */
	public List<Object[]> getColumnInfos(String query) throws DataHandlerException {
		List<Object[]> columnInfos = new ArrayList<>();
		if (query == null) {
			return columnInfos;
		} else {
			Connection connection = null;
			Statement stmt = null;
			ResultSet rs = null;

			try {
				connection = getConnection();
				stmt = connection.createStatement();
				rs = stmt.executeQuery(query);
				ResultSetMetaData md = rs.getMetaData();
				int columnCnt = md.getColumnCount();

				for (int i = 0; i < columnCnt; ++i) {
					Object[] columnInfo = new Object[3];
					columnInfo[0] = md.getColumnName(i + 1);
					columnInfo[1] = md.getColumnTypeName(i + 1);
					columnInfo[2] = md.getColumnType(i + 1);
					columnInfos.add(columnInfo);
				}

				return columnInfos;
			} catch (SQLException e) {
				throw new DataHandlerException("Cannot execute query.\n" + query, e.getMessage(), "getColumnInfos", this.getClass().getName());
			} finally {
				DbUtils.closeQuietly(rs);
				DbUtils.closeQuietly(stmt);
				DbUtils.closeQuietly(connection);
			}
		}
	}

	/**
	 * Parses column names from the SQL text without touching the database. It uppercases, drops
	 * newlines, removes from the first "(" to the last ")", removes from "FROM " to the end,
	 * removes up to the last SELECT, splits on commas, and keeps each item's last word or dotted
	 * part. For example, "select a.id, name as n from t" gives {"ID", "N"}. Any error, including a
	 * null query, gives an empty array.
	 */
	public String[] getColumnNames(final String query) {
		try {
			String upperQuery = query.toUpperCase();
			String columnStr = upperQuery.replaceAll("[\\r\\n]", "");
			columnStr = columnStr.replaceAll("(\\().*(\\))", "");
			columnStr = columnStr.replaceAll("(FROM .*$)", "");
			columnStr = columnStr.replaceAll("(^.*SELECT)", "");
			String[] columnNames = columnStr.split(",");
			String[] results = new String[columnNames.length];

			for (int i = 0; i < columnNames.length; ++i) {
				String[] column = columnNames[i].split("(\\s+)|(\\.)");
				results[i] = column[column.length - 1];
			}

			return results;
		} catch (Exception ex) {
			logger.warn("Can't get column names: {}", ex.getMessage());
			return new String[0];
		}
	}

	/**
	 * Lists tables of type TABLE in the connection's catalog, using the configured user as the
	 * schema pattern. Names containing any filter are skipped, and the rest are sorted. On an
	 * error the names gathered so far are returned, sorted.
	 */
	public List<String> getTableNames(String... filters) {
		List<String> tableNames = new ArrayList<>();
		Connection connection = null;

		try {
			connection = getConnection();

			DatabaseMetaData metadata = connection.getMetaData();

			String[] tableTypes = new String[]{"TABLE"};
			ResultSet resultSet = metadata.getTables(connection.getCatalog()
					, this.user
					, null
					, tableTypes);
			// Column label defined by DatabaseMetaData.getTables.
			String tableName = "TABLE_NAME";
			while (resultSet.next()) {
				String eachTableName = resultSet.getString(tableName);
				if (this.filter(eachTableName, filters)) {
					continue;
				}
				tableNames.add(resultSet.getString(tableName));
			}
		} catch (SQLException | DataHandlerException e) {
			logger.warn("Can't get table names: {}", e.getMessage());
		} finally {
			DbUtils.closeQuietly(connection);
		}

		Collections.sort(tableNames);
		return tableNames;
	}

	/**
	 * Plain substring match, case-sensitive: filter "TMP" drops "USER_TMP_1", and an empty filter
	 * drops every name.
	 */
	private boolean filter(String tableName, String[] filters) {
		for (String filter : filters) {
			if (tableName.contains(filter)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps each value in brackets, so {1, "a", null} gives "[1][a][null]".
	 */
	private String rowToString(Object[] row) {
		StringBuilder sb = new StringBuilder();
		for (Object o : row) {
			sb.append("[").append(o).append("]");
		}
		return sb.toString();
	}

	/**
	 * The update runs on an executor thread with a pooled connection, and its errors surface from
	 * Future.get.
	 */
	public Future<Integer> executeUpdateAsync(final String sql) throws DataHandlerException {
		try {
			return this.asyncRunner.update(sql);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public Future<Integer> executeUpdateAsync(ConnectionKey key, final String sql) throws DataHandlerException {
		try {
			// getConnection(key) runs on the calling thread and the task uses that connection
			// later, so the key must not be closed before the Future completes.
			return key != null ? this.asyncRunner.update(getConnection(key), sql) : this.asyncRunner.update(sql);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public Future<Integer> executeUpdateAsync(final String sql, Object... params) throws DataHandlerException {
		try {
			return this.asyncRunner.update(sql, params);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public Future<Integer> executeUpdateAsync(ConnectionKey key, final String sql, Object... params) throws DataHandlerException {
		try {
			return key != null ? this.asyncRunner.update(getConnection(key), sql, params) : this.asyncRunner.update(sql, params);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public Future<List<Object[]>> executeQueryAsync(final String sql) throws DataHandlerException {
		return this.executeQueryAsync(-1, sql);
	}

	/**
	 * Same fetch-size resolution as the synchronous executeQuery: -1 selects FETCH_SIZE, and zero
	 * or less sets no hint.
	 */
	public Future<List<Object[]>> executeQueryAsync(int fetchSize, final String sql) throws DataHandlerException {
		try {
			if (fetchSize == -1) {
				fetchSize = FETCH_SIZE;
			}
			return fetchSize > 0
					? this.asyncRunner.query(fetchSize, sql, this.rsHandler)
					: this.asyncRunner.query(sql, rsHandler);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public Future<List<Object[]>> executeQueryAsync(ConnectionKey key, final String sql) throws DataHandlerException {
		return this.executeQueryAsync(key, -1, sql);
	}

	/**
	 * A null key delegates to the pooled async form.
	 */
	public Future<List<Object[]>> executeQueryAsync(ConnectionKey key, int fetchSize, final String sql) throws DataHandlerException {
		try {
			if (key != null) {
				if (fetchSize == -1) {
					fetchSize = FETCH_SIZE;
				}
				return fetchSize > 0
						? this.asyncRunner.query(getConnection(key), fetchSize, sql, this.rsHandler)
						: this.asyncRunner.query(getConnection(key), sql, this.rsHandler);
			}
			return executeQueryAsync(fetchSize, sql);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public Future<List<Object[]>> executeQueryAsync(final String sql, Object... params) throws DataHandlerException {
		return this.executeQueryAsync(-1, sql, params);
	}

	public Future<List<Object[]>> executeQueryAsync(int fetchSize, final String sql, Object... params) throws DataHandlerException {
		try {
			if (fetchSize == -1) {
				fetchSize = FETCH_SIZE;
			}
			return fetchSize > 0 ? this.asyncRunner.query(fetchSize, sql, this.rsHandler, params) : this.asyncRunner.query(sql, this.rsHandler, params);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public Future<List<Object[]>> executeQueryAsync(ConnectionKey key, final String sql, Object... params) throws DataHandlerException {
		return this.executeQueryAsync(key, -1, sql, params);
	}

	/**
	 * Keyed connections are resolved now and used when the task runs.
	 */
	public Future<List<Object[]>> executeQueryAsync(ConnectionKey key, int fetchSize, final String sql, Object... params) throws DataHandlerException {
		try {
			if (key != null) {
				if (fetchSize == -1) {
					fetchSize = FETCH_SIZE;
				}
				if (fetchSize > 0) {
					return this.asyncRunner.query(getConnection(key), fetchSize, sql, this.rsHandler, params);
				}
				return this.asyncRunner.query(getConnection(key), sql, this.rsHandler, params);
			}
			return executeQueryAsync(fetchSize, sql, params);
		} catch (SQLException e) {
			throw new DataHandlerException(e);
		}
	}

	public Future<int[]> executeBatchAsync(final String sql, List<Object[]> params) throws DataHandlerException {
		return this.executeBatchAsync(null, sql, params);
	}

	public Future<int[]> executeBatchAsync(ConnectionKey key, final String sql, List<Object[]> params) throws DataHandlerException {
		Object[][] newParams = params.toArray(new Object[0][]);
		return this.executeBatchAsync(key, sql, newParams);
	}

	public Future<int[]> executeBatchAsync(final String sql, Object[][] params) throws DataHandlerException {
		return this.executeBatchAsync(null, sql, params);
	}

	/**
	 * Unlike executeBatch, no transaction handling is added here: the batch runs in the
	 * connection's current commit mode, and result codes are returned without being inspected.
	 */
	public Future<int[]> executeBatchAsync(ConnectionKey key, final String sql, Object[][] params) throws DataHandlerException {
		try {
			return key != null
					? this.asyncRunner.batch(getConnection(key), sql, params)
					: this.asyncRunner.batch(sql, params);
		} catch (SQLException e) {
			throw new DataHandlerException("Save Fail - SQL: " + sql, e.getMessage(), "executeBatchAsync", this.getClass().getSimpleName());
		}
	}

	// isValidConnection - checks the connection, falling back to the validation query
	private boolean isValidConnection(Connection connection) {
		// Null or closed gives false, and isValid true gives true. isValid false, or an
		// AbstractMethodError from a driver without the method, falls through to running the
		// validation query. A SQLException counts as invalid. UnsupportedOperationException counts
		// as valid without running the query.
		try {
			// check connection
			if (connection == null || connection.isClosed()) {
				return false;
			}
			if (connection.isValid(connectionValidationQueryTimeout)) {
				return true;
			}
		} catch (AbstractMethodError ignore) {
			// Driver does not support method. Be compatiable.
		} catch (SQLException ignore) {
			return false;
		} catch (UnsupportedOperationException ignore) {
			return true;
		}
		Statement statement = null;
		ResultSet rs = null;
		try {
			statement = connection.createStatement();
			// Any result from the validation query counts as valid; only an exception marks the
			// connection invalid.
			rs = statement.executeQuery(connectionValidationQuery);
		} catch (SQLException se) {
			logger.warn("invalid connection: {}", se.getMessage());
			return false;
		} finally {
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(statement);
		}
		return true;
	}

	// security key main 
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			// Built-in argument pair, used only when no arguments are given.
			args = new String[]{"da8iFkoOPh9VXMviIuTXqVY+gD1c+s378VWn/saHyjA=", "false"};
		}

		String password = args[0];
		String isPlainText = null;

		if (args.length > 1) {
			isPlainText = args[1];
		}

		if (isPlainText == null) {
			SecurityUtils.usage();
			throw new IllegalArgumentException("Argument is invalid. please check the usage.");
		} else {
			if (Boolean.parseBoolean(isPlainText)) {
				String encrypted = SecurityUtils.encrypt(password, SECURITY_KEY);
				System.out.println("Encrypt: [" + password + "]->[" + encrypted + "]");
			} else {
				String decrypted = SecurityUtils.decryptWithAll(password, SECURITY_KEY);
				// A null result from decryptWithAll is reported as not possible rather than
				// thrown.
				if (decrypted != null) {
					String encrypted = SecurityUtils.encrypt(decrypted, SECURITY_KEY);
					System.out.println("Encrypt: [" + password + "]->[" + encrypted + "]");
				} else {
					System.out.println("Encryption operation not possible. : " + Arrays.toString(args));
				}
			}

		}
	}
}
