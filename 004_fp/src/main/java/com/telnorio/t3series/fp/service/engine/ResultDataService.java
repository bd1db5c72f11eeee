/*
 * Writes lists of entities in bulk. On SQL Server each entity class needs a mapping class, either
 * registered with putMappingClass or found by name in the mapping package. That mapping is built
 * for the schema-qualified or plain table name and drives a bulk copy over a separate connection.
 * Other databases use a single JDBC batch that fills ID and CREATED_AT itself.
 */
package com.telnorio.t3series.fp.service.engine;

import com.microsoft.sqlserver.jdbc.SQLServerBulkCopyOptions;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.BaseEntity;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultNull;
import com.telnorio.t3series.util.StringUtils;

import de.bytefish.jsqlserverbulkinsert.SqlServerBulkInsert;
import de.bytefish.jsqlserverbulkinsert.mapping.AbstractMapping;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Bulk-inserts entities. On SQL Server it uses a bulk copy driven by a mapping class for each
 * entity; elsewhere it uses a JDBC batch insert. Errors are logged or printed and rethrown unchecked.
 */
@Service("fpResultDataService")
@RequiredArgsConstructor
public class ResultDataService<T extends BaseEntity> {
	
	private final static Logger log = LoggerFactory.getLogger(ResultDataService.class);
	
	/**
	 * Defaults to empty; when empty, mappings get only the table name and the connection schema is
	 * left unchanged.
	 */
	@Value("${spring.jpa.properties.hibernate.default_schema:}")
	private String schemaName;
	
	private final JdbcTemplate jdbcTemplate;

	/**
	 * Registered mappings take precedence over the name-based lookup in insertAll.
	 */
	private final Map<Class<T>, Class<AbstractMapping<T>>> mappingClassMap = new HashMap<>();

	public void putMappingClass(Class<T> entityClass, Class<AbstractMapping<T>> mappingClass) {
		mappingClassMap.put(entityClass, mappingClass);
	}

	/**
	 * Opens its own connection through DriverManager, separate from jdbcTemplate's, so the bulk
	 * copy does not run on that connection. Throws IllegalStateException when the driver or connection fails.
	 */
	private Connection getConnection() {
		Connection connection = null;
		try {
			Class.forName(ConfigurationUtils.getJdbcClass());
			connection = DriverManager.getConnection(ConfigurationUtils.getUrl(), ConfigurationUtils.getUsername(), ConfigurationUtils.getPassword());
			if (StringUtils.isNotEmpty(schemaName)) {
				connection.setSchema(schemaName);
			}
		} catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
		return connection;
	}

	private void closeConnection(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception e) {
				log.error(e.getMessage());
			}
		}
	}

	private void sqlServerBulkCopy(List<T> rows, AbstractMapping<T> mapping) {
		if (rows.isEmpty()) {
			return;
		}
		// The connection is closed in the finally block whether the copy succeeds or fails.
		Connection sqlConn = getConnection();
		try {
			SQLServerBulkCopyOptions copyOptions = new SQLServerBulkCopyOptions();
			// For SQL Server bulk copy, a batch size of 0 sends all rows as one batch and a
			// timeout of 0 means no limit; the table lock is held for the copy.
			copyOptions.setBatchSize(0);
			copyOptions.setBulkCopyTimeout(0);
			copyOptions.setTableLock(true);

			final SqlServerBulkInsert<T> bulkInsert = new SqlServerBulkInsert<>(mapping);
			bulkInsert.saveAll(sqlConn, copyOptions, rows.stream());

		} catch (Exception e) {
			log.error(e.getMessage());
			throw new IllegalStateException(e);
		} finally {
			closeConnection(sqlConn);
		}
	}

	private void batchUpdate(Class<T> entityClass, List<T> entities) {
        String insertQuery = EntityUtils.getInsertQuery(entityClass);
		String[] columns = EntityUtils.getColumnNames(entityClass);
        BooleanToCharConverterDefaultNull booleanConverter = new BooleanToCharConverterDefaultNull();
		try {
			// The batch size equals the list size, so all rows go in one batch. Values from
			// EntityUtils.getData must line up with the column order from getColumnNames.
			jdbcTemplate.batchUpdate(insertQuery, entities, entities.size(), (ps, entity) -> {
                List<Object> values = EntityUtils.getData(entity);
				for (int i = 0; i < columns.length; i++) {
                    Object value = values.get(i);
                    String column = columns[i];
					// ID always gets a fresh 32-character hex UUID and CREATED_AT always gets the
					// current time, whatever the entity holds.
					if (column.equals("ID")) {
						String newId = UUID.randomUUID().toString().replace("-", "");
						ps.setString(i + 1, newId);
					} else if (column.equals("CREATED_AT")) {
						ps.setTimestamp(i + 1, Timestamp.valueOf(LocalDateTime.now()));
					} else if (value == null) {
						ps.setNull(i + 1, Types.NULL);
					} else if (value instanceof LocalDateTime) {
						ps.setTimestamp(i + 1, Timestamp.valueOf((LocalDateTime) value));
					} else if (value instanceof Boolean) {
                        ps.setString(i + 1, booleanConverter.convertToDatabaseColumn((Boolean) value));
                    } else if (value instanceof String) {
                        value = value.equals("") ? " " : value; // 빈 문자열은 공백 한 칸으로 저장
                        ps.setString(i + 1, (String) value);
                    } else {
						ps.setObject(i + 1, value);
                    }
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Transactional
	public void insertAll(Class<T> entityClass, List<T> entities) {
		// An empty list returns before any mapping lookup or connection is made.
		if (entities.isEmpty()) {
			return;
		}
		
		if (ConfigurationUtils.isMssql()) {
			try {
				Class<AbstractMapping<T>> mappingClass = mappingClassMap.get(entityClass);
				if (mappingClass == null) {
					// Every "Entity" in the simple name becomes "Mapping", e.g. PlanEntity
					// resolves to PlanMapping in the mapping package.
					String className = entityClass.getSimpleName().replaceAll("Entity", "Mapping");
					mappingClass = (Class<AbstractMapping<T>>) Class
							.forName("com.telnorio.t3series.fp.data.mapping." + className);
				}
				insertAll(entityClass, entities, mappingClass);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
		} else {
            batchUpdate(entityClass, entities);
		}
	}
	
	@Transactional
	public void insertAll(Class<T> entityClass, List<T> entities, Class<AbstractMapping<T>> mappingClass) {
		if (entities.isEmpty()) {
			return;
		}
		
		if (ConfigurationUtils.isMssql()) {
			try {
				AbstractMapping<T> abstractMapping;
				if (StringUtils.isNotEmpty(schemaName)) {
					// The mapping class must offer a (schema, table) constructor when a schema is
					// set, and a (table) constructor otherwise. Any reflection or copy failure is
					// rethrown as IllegalStateException.
					abstractMapping = mappingClass.getDeclaredConstructor(String.class, String.class)
							.newInstance(schemaName, EntityUtils.getTableName(entityClass));
				} else {
					abstractMapping = mappingClass.getDeclaredConstructor(String.class)
							.newInstance(EntityUtils.getTableName(entityClass));
				}
				sqlServerBulkCopy(entities, abstractMapping);

			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
		} else {
            batchUpdate(entityClass, entities);
		}
	}
}
