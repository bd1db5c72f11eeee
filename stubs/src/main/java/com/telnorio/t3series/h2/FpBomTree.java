package com.telnorio.t3series.h2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.SimpleResultSet;

/**
 * Stands in, on H2, for the recursive query behind the SQL Server view VW_FP_BOM_TREE: H2 2.1 cannot
 * reopen a database holding a view over a recursive WITH, so the view selects this function (alias
 * FP_BOM_TREE), which walks the BOM in Java. As in BomTreeEntity's query, each row is one parent to
 * child edge under a top item of class 'P': a route's 'P' row is what it produces, its 'C' rows what it
 * consumes. BOM_PATH, also the ID, is the chain of inventory codes from the top down to the child.
 */
public final class FpBomTree {
	private static final String[] COLUMNS = { "ID", "TOP_INVENTORY_CD", "TOP_INVENTORY_NM", "TOP_ITEM_CD",
			"TOP_ITEM_NM", "TOP_ITEM_CLASS_CD", "LVL", "PARENT_INVENTORY_CD", "PARENT_INVENTORY_NM", "PARENT_ITEM_CD",
			"PARENT_ITEM_NM", "PARENT_ITEM_CLASS_CD", "PRODUCING_RATE", "ROUTE_CD", "ROUTE_NM", "CONSUMPTION_RATE",
			"CHILD_INVENTORY_CD", "CHILD_INVENTORY_NM", "CHILD_ITEM_CD", "CHILD_ITEM_NM", "CHILD_ITEM_CLASS_CD",
			"TOTAL_CONSUMPTION_RATE", "BOM_PATH" };

	private static final String EDGES = "SELECT B.INVENTORY_CD, B.INVENTORY_NM, C.ITEM_CD, C.ITEM_NM, C.ITEM_CLASS_CD,"
			+ " A.BOM_RATE, A.ROUTE_CD, G.ROUTE_NM, D.BOM_RATE, E.INVENTORY_CD, E.INVENTORY_NM, F.ITEM_CD, F.ITEM_NM,"
			+ " F.ITEM_CLASS_CD"
			+ " FROM TB_FP_BOM_ROUTING A"
			+ " JOIN TB_FP_INVENTORY B ON A.INVENTORY_CD = B.INVENTORY_CD"
			+ " JOIN TB_FP_ITEM C ON B.ITEM_CD = C.ITEM_CD"
			+ " JOIN TB_FP_BOM_ROUTING D ON A.ROUTE_CD = D.ROUTE_CD AND D.BOM_TP_CD = 'C'"
			+ " JOIN TB_FP_INVENTORY E ON D.INVENTORY_CD = E.INVENTORY_CD"
			+ " JOIN TB_FP_ITEM F ON E.ITEM_CD = F.ITEM_CD"
			+ " JOIN TB_FP_ROUTE G ON A.ROUTE_CD = G.ROUTE_CD"
			+ " WHERE A.BOM_TP_CD = 'P'";

	public static ResultSet bomTree(Connection conn) throws SQLException {
		SimpleResultSet tree = new SimpleResultSet();
		for (String column : COLUMNS) {
			tree.addColumn(column, column.equals("LVL") ? Types.INTEGER
					: column.endsWith("_RATE") ? Types.DOUBLE : Types.VARCHAR, 0, 0);
		}
		if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) {
			return tree;
		}
		// Edges by parent inventory: producing inventory, its item, producing rate, route, consuming
		// rate, consumed inventory and its item.
		Map<Object, List<Object[]>> edges = new HashMap<>();
		try (ResultSet rs = conn.createStatement().executeQuery(EDGES)) {
			while (rs.next()) {
				Object[] edge = new Object[14];
				for (int i = 0; i < edge.length; i++) {
					edge[i] = rs.getObject(i + 1);
				}
				edges.computeIfAbsent(edge[0], k -> new ArrayList<>()).add(edge);
			}
		}
		for (List<Object[]> list : edges.values()) {
			for (Object[] edge : list) {
				if ("P".equals(edge[4])) {
					add(tree, edges, edge, edge, 0, 1, (String) edge[0]);
				}
			}
		}
		return tree;
	}

	private static void add(SimpleResultSet tree, Map<Object, List<Object[]>> edges, Object[] top, Object[] edge,
			int level, double rate, String path) {
		double total = rate * ((Number) edge[8]).doubleValue() / ((Number) edge[5]).doubleValue();
		String childPath = path + "/" + edge[9];
		tree.addRow(childPath, top[0], top[1], top[2], top[3], top[4], level, edge[0], edge[1], edge[2], edge[3],
				edge[4], edge[5], edge[6], edge[7], edge[8], edge[9], edge[10], edge[11], edge[12], edge[13], total,
				childPath);
		for (Object[] next : edges.getOrDefault(edge[9], List.of())) {
			add(tree, edges, top, next, level + 1, total, childPath);
		}
	}
}
