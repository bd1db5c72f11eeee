/*
 * Runs database stored procedures in two ways: through the JPA EntityManager with positional IN
 * parameters, optionally reading two string OUT parameters back, and through Spring JDBC's
 * SimpleJdbcCall with named parameters, returning the procedure's result set as a list of rows.
 * The JDBC variants log failures and return an empty list, while executeProcedure lets exceptions
 * reach the caller.
 */
package com.telnorio.t3series.common.service;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.ParameterMode;
import javax.persistence.PersistenceContext;
import javax.persistence.StoredProcedureQuery;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service("cmProcedureService")
@RequiredArgsConstructor
public class ProcedureService {

	@PersistenceContext
	private EntityManager em;

	private final JdbcTemplate jdbcTemplate;

	/**
	 * Registers each argument as an IN parameter at its array index, typed String when it is a
	 * String and Object otherwise, executes, and returns the query so the caller can read its
	 * results.
	 */
	public StoredProcedureQuery executeProcedure(String procedureName, Object... param) {
		StoredProcedureQuery spq = em.createStoredProcedureQuery(procedureName);
		for (int i = 0; i < param.length; i++) {
			if (param[i] instanceof String) {
				spq.registerStoredProcedureParameter(i, String.class, ParameterMode.IN);
			} else {
				spq.registerStoredProcedureParameter(i, Object.class, ParameterMode.IN);
			}
			spq.setParameter(i, param[i]);
		}
		spq.execute();
		return spq;
	}

	@Transactional
	public ProcedureResponse executeProcedureWithReturnString(String procedureName, Object... param) {
		ProcedureResponse rs = new ProcedureResponse();
		try {
			StoredProcedureQuery spq = em.createStoredProcedureQuery(procedureName);
			for (int i = 0; i < param.length; i++) {
				if (param[i] instanceof String) {
					spq.registerStoredProcedureParameter(i, String.class, ParameterMode.IN);
				} else {
					spq.registerStoredProcedureParameter(i, Object.class, ParameterMode.IN);
				}
				spq.setParameter(i, param[i]);
			}
			// The two OUT parameters follow the inputs; with three inputs they sit at positions 3
			// and 4, holding the result flag and message.
			spq.registerStoredProcedureParameter(param.length, String.class, ParameterMode.OUT);
			spq.registerStoredProcedureParameter(param.length + 1, String.class, ParameterMode.OUT);
			// Reading the first output parameter runs the call, and the transaction gives the
			// connection back (see FactoryOrderConvertService).
			rs.setResultFlag((String) spq.getOutputParameterValue(param.length));
			rs.setResultMessage((String) spq.getOutputParameterValue(param.length + 1));
		} catch (Exception e) {
			// On any failure the response object is returned as created, without flag or message
			// set.
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * Each map entry becomes a named parameter; a null map calls the procedure with no parameters.
	 */
	public List<Map<String, Object>> getData(String funcName, Map<String, Object> paramMap) {
		MapSqlParameterSource source = new MapSqlParameterSource();
		if (paramMap != null) {
			paramMap.forEach(source::addValue);
		}

		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(jdbcTemplate).withProcedureName(funcName)
				.returningResultSet("#result-data", new ColumnMapRowMapper());
		try {
			Map<String, Object> map = simpleJdbcCall.execute(source);
			return (List<Map<String, Object>>) map.get("#result-data");
		} catch(Exception e) {
			log.error(e.getMessage());
			return Collections.emptyList();
		}
	}


	/**
	 * Same as the map-based overload, but each row is converted by the caller's RowMapper into an
	 * element of type T.
	 */
	public <T> List<T> getData(String funcName, Map<String, Object> paramMap, RowMapper<T> rowMapper) {
		MapSqlParameterSource source = new MapSqlParameterSource();
		if (paramMap != null) {
			paramMap.forEach(source::addValue);
		}

		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(jdbcTemplate).withProcedureName(funcName)
		        .returningResultSet("#result-data", rowMapper);
		try {
			Map<String, Object> map = simpleJdbcCall.execute(source);
			return (List<T>) map.get("#result-data");
		} catch(Exception e) {
			log.error(e.getMessage());
			return Collections.emptyList();
		}
	}
}
