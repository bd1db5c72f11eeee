/*
 * Reads a bill-of-materials tree out of the routing, inventory, item and route tables with one
 * recursive native query, and maps each result row onto this entity. The query starts from every
 * 'P' routing row whose item has class 'P' and pairs it with the 'C' rows of the same route. It
 * then keeps treating each child inventory as a new parent wherever that inventory has its own 'P'
 * routing row. Each result row is one parent-route-child edge, tagged with the tree's top item,
 * its depth and the child's quantity per unit of the top item. The class has no logic; every value
 * comes from the query.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.ColumnResult;
import javax.persistence.Entity;
import javax.persistence.EntityResult;
import javax.persistence.FieldResult;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SqlResultSetMapping;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NamedNativeQuery;

/**
 * Anchor rows: A is a 'P' routing row whose inventory B holds an item C of class 'P'; D is each
 * 'C' row sharing A's route, with E and F its inventory and item, and G the route name. At this
 * level the top and parent columns both describe A's side and LVL is 0. Because every join is
 * INNER, a routing row whose inventory, item or route is absent from the master tables drops out,
 * as does a route with no 'C' row. The empty ID is a placeholder that the final SELECT replaces.
 */
@NamedNativeQuery(name  = "BomTreeEntity.findAll"
                , query = ""
                + "    WITH BOM_TREE (       "
                + "         ID,              "    
                + "         TOP_INVENTORY_CD,"
                + "         TOP_INVENTORY_NM,"
                + "         TOP_ITEM_CD,     "
                + "         TOP_ITEM_NM,     "
                + "         TOP_ITEM_CLASS_CD,"
                + ""
                + "         LVL,"
                + ""
                + "         PARENT_INVENTORY_CD,"
                + "         PARENT_INVENTORY_NM,"
                + "         PARENT_ITEM_CD,     "
                + "         PARENT_ITEM_NM,     "
                + "         PARENT_ITEM_CLASS_CD,"
                + "         PRODUCING_RATE,"
                + ""
                + "         ROUTE_CD,"  
                + "         ROUTE_NM,"
                + ""
                + "         CONSUMPTION_RATE,"
                + "         CHILD_INVENTORY_CD,"
                + "         CHILD_INVENTORY_NM,"
                + "         CHILD_ITEM_CD,     "
                + "         CHILD_ITEM_NM,     "
                + "         CHILD_ITEM_CLASS_CD,"
                + ""
                + "         TOTAL_CONSUMPTION_RATE"
                + "     ) AS (                  "
                + "          SELECT ''                  ID,                "   
                + "                 B.INVENTORY_CD      TOP_INVENTORY_CD, "
                + "                 B.INVENTORY_NM      TOP_INVENTORY_NM, "
                + "                 C.ITEM_CD           TOP_ITEM_CD,      "
                + "                 C.ITEM_NM           TOP_ITEM_NM,      "
                + "                 C.ITEM_CLASS_CD     TOP_ITEM_CLASS_CD,"
                + ""
                + "                 0                   LVL,"
                + ""
                + "                 B.INVENTORY_CD      PARENT_INVENTORY_CD,"
                + "                 B.INVENTORY_NM      PARENT_INVENTORY_NM,"
                + "                 C.ITEM_CD           PARENT_ITEM_CD,     "
                + "                 C.ITEM_NM           PARENT_ITEM_NM,     "
                + "                 C.ITEM_CLASS_CD     PARENT_ITEM_CLASS_CD,"
                + "                 A.BOM_RATE          PRODUCING_RATE,"
                + ""
                + "                 A.ROUTE_CD,"
                + "                 G.ROUTE_NM,"
                + ""
                + "                 D.BOM_RATE          CONSUMPTION_RATE,"
                + "                 E.INVENTORY_CD      CHILD_INVENTORY_CD,"
                + "                 E.INVENTORY_NM      CHILD_INVENTORY_NM,"
                + "                 F.ITEM_CD           CHILD_ITEM_CD,     "
                + "                 F.ITEM_NM           CHILD_ITEM_NM,     "
                + "                 F.ITEM_CLASS_CD     CHILD_ITEM_CLASS_CD,"
                + ""
                + "                 CAST(D.BOM_RATE / A.BOM_RATE AS NUMERIC(25, 5)) AS TOTAL_CONSUMPTION_RATE"
                + "           FROM TB_FP_BOM_ROUTING       A "
                + "     INNER JOIN TB_FP_INVENTORY         B"
                + "             ON A.INVENTORY_CD = B.INVENTORY_CD"
                + "     INNER JOIN TB_FP_ITEM              C"
                + "             ON B.ITEM_CD = C.ITEM_CD"
                + "            AND C.ITEM_CLASS_CD = 'P'"
                + "    INNER JOIN TB_FP_BOM_ROUTING       D"
                + "            ON A.ROUTE_CD = D.ROUTE_CD"
                + "           AND D.BOM_TP_CD = 'C'"
                + "     INNER JOIN TB_FP_INVENTORY         E"
                + "             ON D.INVENTORY_CD = E.INVENTORY_CD"
                + "     INNER JOIN TB_FP_ITEM              F"
                + "             ON E.ITEM_CD = F.ITEM_CD"
                + "     INNER JOIN TB_FP_ROUTE             G"
                + "            ON A.ROUTE_CD = G.ROUTE_CD"
                + ""
                + "          WHERE A.BOM_TP_CD = 'P'"
                + ""
                + "            UNION ALL "
                + "              "
                + "             SELECT '',                "
                + "               R.TOP_INVENTORY_CD,"
                + "               R.TOP_INVENTORY_NM,"
                + "               R.TOP_ITEM_CD,     "
                + "               R.TOP_ITEM_NM,     "
                + "               R.TOP_ITEM_CLASS_CD,"
                + ""
                + "               R.LVL + 1,"
                + "               "
                + "               C.INVENTORY_CD,"
                + "               C.INVENTORY_NM,"
                + "               D.ITEM_CD,     "
                + "               D.ITEM_NM,     "
                + "               D.ITEM_CLASS_CD,"
                + "               A.BOM_RATE,"
                + ""
                + "               B.ROUTE_CD,"
                + "               G.ROUTE_NM,"
                + "               "
                + "               B.BOM_RATE,"
                + "               E.INVENTORY_CD,"
                + "               E.INVENTORY_NM,"
                + "               F.ITEM_CD     ,"
                + "               F.ITEM_NM     ,"
                + "               F.ITEM_CLASS_CD,"
                + ""
                + "               CAST((B.BOM_RATE / A.BOM_RATE) * R.TOTAL_CONSUMPTION_RATE AS NUMERIC(25, 5))"
                + "          FROM BOM_TREE            R"
                + "    INNER JOIN TB_FP_BOM_ROUTING   A"
                + "            ON R.CHILD_INVENTORY_CD = A.INVENTORY_CD"
                + "           AND A.BOM_TP_CD = 'P'"
                + "    INNER JOIN TB_FP_INVENTORY     C"
                + "            ON A.INVENTORY_CD = C.INVENTORY_CD"
                + "    INNER JOIN TB_FP_ITEM          D"
                + "            ON C.ITEM_CD = D.ITEM_CD"
                + "    INNER JOIN TB_FP_BOM_ROUTING   B"
                + "            ON A.ROUTE_CD = B.ROUTE_CD"
                + "           AND B.BOM_TP_CD = 'C'"
                + "    INNER JOIN TB_FP_INVENTORY     E"
                + "            ON B.INVENTORY_CD = E.INVENTORY_CD"
                + "    INNER JOIN TB_FP_ITEM          F"
                + "            ON E.ITEM_CD = F.ITEM_CD"
                + "    INNER JOIN TB_FP_ROUTE             G"
                + "            ON B.ROUTE_CD = G.ROUTE_CD"
                + "     )"
                + " SELECT CAST(ROW_NUMBER() OVER (ORDER BY TOP_INVENTORY_CD, LVL, PARENT_INVENTORY_CD, ROUTE_CD, CHILD_INVENTORY_CD) AS VARCHAR(20)) ID, "
                + "        TOP_INVENTORY_CD, TOP_INVENTORY_NM, TOP_ITEM_CD, TOP_ITEM_NM, TOP_ITEM_CLASS_CD, "
                + "        LVL, "
                + "        PARENT_INVENTORY_CD, PARENT_INVENTORY_NM, PARENT_ITEM_CD, PARENT_ITEM_NM, PARENT_ITEM_CLASS_CD, PRODUCING_RATE, "
                + "        ROUTE_CD, ROUTE_NM, "
                + "        CONSUMPTION_RATE, CHILD_INVENTORY_CD, CHILD_INVENTORY_NM, CHILD_ITEM_CD, CHILD_ITEM_NM, CHILD_ITEM_CLASS_CD, "
                + "        TOTAL_CONSUMPTION_RATE "
                + "   FROM BOM_TREE "
    , resultClass = BomTreeEntity.class
)
@SqlResultSetMapping(
	name = "BomTreeEntity.findAllMapping",
	entities = @EntityResult(
		entityClass = BomTreeEntity.class,
		fields = {
			@FieldResult(name = "id",                     column = "ID"                     ),
			@FieldResult(name = "topInventoryCd",         column = "TOP_INVENTORY_CD"       ),
			@FieldResult(name = "topInventoryNm",         column = "TOP_INVENTORY_NM"       ),
			@FieldResult(name = "topItemCd",              column = "TOP_ITEM_CD"            ),
			@FieldResult(name = "topItemNm",              column = "TOP_ITEM_NM"            ),
			@FieldResult(name = "topItemClassCd",         column = "TOP_ITEM_CLASS_CD"      ),
			@FieldResult(name = "lvl",                    column = "LVL"                    ),
			@FieldResult(name = "parentInventoryCd",      column = "PARENT_INVENTORY_CD"    ),
			@FieldResult(name = "parentInventoryNm",      column = "PARENT_INVENTORY_NM"    ),
			@FieldResult(name = "parentItemCd",           column = "PARENT_ITEM_CD"         ),
			@FieldResult(name = "parentItemNm",           column = "PARENT_ITEM_NM"         ),
			@FieldResult(name = "parentItemClassCd",      column = "PARENT_ITEM_CLASS_CD"   ),
			@FieldResult(name = "producingRate",          column = "PRODUCING_RATE"         ),
			@FieldResult(name = "routeCd",                column = "ROUTE_CD"               ),
			@FieldResult(name = "routeNm",                column = "ROUTE_NM"               ),
			@FieldResult(name = "consumptionRate",        column = "CONSUMPTION_RATE"       ),
			@FieldResult(name = "childInventoryCd",       column = "CHILD_INVENTORY_CD"     ),
			@FieldResult(name = "childInventoryNm",       column = "CHILD_INVENTORY_NM"     ),
			@FieldResult(name = "childItemCd",            column = "CHILD_ITEM_CD"          ),
			@FieldResult(name = "childItemNm",            column = "CHILD_ITEM_NM"          ),
			@FieldResult(name = "childItemClassCd",       column = "CHILD_ITEM_CLASS_CD"    ),
			@FieldResult(name = "totalConsumptionRate",   column = "TOTAL_CONSUMPTION_RATE" )
     } ),
	columns = { 
			@ColumnResult(name = "ID"                      ),
			@ColumnResult(name = "TOP_INVENTORY_CD"        ),
			@ColumnResult(name = "TOP_INVENTORY_NM"        ),
			@ColumnResult(name = "TOP_ITEM_CD"             ),
			@ColumnResult(name = "TOP_ITEM_NM"             ),
			@ColumnResult(name = "TOP_ITEM_CLASS_CD"       ),
			@ColumnResult(name = "LVL"                     ),
			@ColumnResult(name = "PARENT_INVENTORY_CD"     ),
			@ColumnResult(name = "PARENT_INVENTORY_NM"     ),
			@ColumnResult(name = "PARENT_ITEM_CD"          ),
			@ColumnResult(name = "PARENT_ITEM_NM"          ),
			@ColumnResult(name = "PARENT_ITEM_CLASS_CD"    ),
			@ColumnResult(name = "PRODUCING_RATE"          ),
			@ColumnResult(name = "ROUTE_CD"                ),
			@ColumnResult(name = "ROUTE_NM"                ),
			@ColumnResult(name = "CONSUMPTION_RATE"        ),
			@ColumnResult(name = "CHILD_INVENTORY_CD"      ),
			@ColumnResult(name = "CHILD_INVENTORY_NM"      ),
			@ColumnResult(name = "CHILD_ITEM_CD"           ),
			@ColumnResult(name = "CHILD_ITEM_NM"           ),
			@ColumnResult(name = "CHILD_ITEM_CLASS_CD"     ),
			@ColumnResult(name = "TOTAL_CONSUMPTION_RATE"  )	
	}
)

@Entity(name = "fpBomTreeEntity")
public class BomTreeEntity
{
	// The query fills ID with ROW_NUMBER over top inventory, level, parent inventory, route and
	// child inventory, cast to text, so it is recomputed on each run and can shift when rows are
	// added or removed. The uuid generator takes effect when Hibernate persists a new instance,
	// not when query rows are read.
	@Id
	@GeneratedValue(generator = "generator-uuid")
	@GenericGenerator(name = "generator-uuid", strategy = "uuid")
	@Column(name = "ID")
	private String id;                                
	
	// The top columns are set once in the anchor and copied unchanged down the recursion, so every
	// row of one tree carries the same top inventory and item.
	@Column(name = "TOP_INVENTORY_CD")
	private String topInventoryCd;
	
	@Column(name = "TOP_INVENTORY_NM")
	private String topInventoryNm;
	
	@Column(name = "TOP_ITEM_CD")
	private String topItemCd;
	
	@Column(name = "TOP_ITEM_NM")
	private String topItemNm;
	
	@Column(name = "TOP_ITEM_CLASS_CD")
	private String topItemClassCd;
	
	// 0 for edges directly under the top item, and the previous row's LVL plus 1 in the recursive
	// step, so it counts the routes between the top item and this edge.
	@Column(name = "LVL")
	private Integer level;
	
	// Set from A's inventory at level 0; at each deeper level the recursive step finds a 'P'
	// routing row for the previous row's child inventory, and that inventory becomes the parent. A
	// branch stops when its child has no 'P' routing row, so such inventories appear only as
	// children.
	@Column(name = "PARENT_INVENTORY_CD")
	private String parentInventoryCd;
	
	@Column(name = "PARENT_INVENTORY_NM")
	private String parentInventoryNm;
	
	// At level 0 the parent and top columns hold the same values, since both come from the
	// anchor's B and C.
	@Column(name = "PARENT_ITEM_CD")
	private String parentItemCd;
	
	@Column(name = "PARENT_ITEM_NM")
	private String parentItemNm;
	
	@Column(name = "PARENT_ITEM_CLASS_CD")
	private String parentItemClassCd;
	
	// BOM_RATE of the parent's 'P' routing row on this route; it divides consumptionRate when the
	// total is built.
	@Column(name = "PRODUCING_RATE")
	private Double producingRate;
	
	// At level 0 this comes from the anchor's A and at deeper levels from B; in both cases the
	// join has already tied the 'P' and 'C' rows to this same route code.
	@Column(name = "ROUTE_CD")
	private String routeCd;
	
	@Column(name = "ROUTE_NM")
	private String routeNm;
	
	// BOM_RATE of the child's 'C' routing row on the same route, taken as stored with no scaling.
	@Column(name = "CONSUMPTION_RATE")
	private Double consumptionRate;
	
	// Every 'C' row on the route yields a child, and UNION ALL keeps duplicates, so an inventory
	// reached through several parents or routes appears once per path.
	@Column(name = "CHILD_INVENTORY_CD")
	private String childInventoryCd;
	
	@Column(name = "CHILD_INVENTORY_NM")
	private String childInventoryNm;
	
	@Column(name = "CHILD_ITEM_CD")
	private String childItemCd;
	
	@Column(name = "CHILD_ITEM_NM")
	private String childItemNm;
	
	// No class filter applies to children or to deeper parents; the anchor's class 'P' test on the
	// top item is the query's only item-class condition.
	@Column(name = "CHILD_ITEM_CLASS_CD")
	private String childItemClassCd;
	
	// Child quantity per unit of the top item: consumptionRate / producingRate at level 0, then
	// that ratio times the parent row's total at each deeper level, rounded to five decimals at
	// every level by NUMERIC(25, 5). Example: top X's route produces 2 and consumes 4 of Y, giving
	// 4 / 2 = 2; Y's route produces 1 and consumes 3 of Z, giving (3 / 1) * 2 = 6 for Z.
	@Column(name = "TOTAL_CONSUMPTION_RATE")
	private Double totalConsumptionRate;

	// For rows read by findAll this is the row number as text, such as "1" for the first row in
	// sort order, not a UUID.
	public String getId() {
		return id;
	}

	public String getTopInventoryCd() {
		return topInventoryCd;
	}

	public String getTopInventoryNm() {
		return topInventoryNm;
	}

	public String getTopItemCd() {
		return topItemCd;
	}

	public String getTopItemNm() {
		return topItemNm;
	}

	public String getTopItemClassCd() {
		return topItemClassCd;
	}

	// Zero-based depth: a row at level n has as its parent an inventory that was the child of a
	// row at level n - 1 in the same tree.
	public Integer getLevel() {
		return level;
	}

	public String getParentInventoryCd() {
		return parentInventoryCd;
	}

	public String getParentInventoryNm() {
		return parentInventoryNm;
	}

	public String getParentItemCd() {
		return parentItemCd;
	}

	public String getParentItemNm() {
		return parentItemNm;
	}

	public String getParentItemClassCd() {
		return parentItemClassCd;
	}

	public Double getProducingRate() {
		return producingRate;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public String getRouteNm() {
		return routeNm;
	}

	public Double getConsumptionRate() {
		return consumptionRate;
	}

	public String getChildInventoryCd() {
		return childInventoryCd;
	}

	public String getChildInventoryNm() {
		return childInventoryNm;
	}

	public String getChildItemCd() {
		return childItemCd;
	}

	public String getChildItemNm() {
		return childItemNm;
	}

	public String getChildItemClassCd() {
		return childItemClassCd;
	}

	// Converted to Double from the query's five-decimal NUMERIC, so a ratio such as 1 / 3 arrives
	// as 0.33333.
	public Double getTotalConsumptionRate() {
		return totalConsumptionRate;
	}

	// Changing the ID of a row read by findAll does not affect the query's numbering; the next run
	// computes it again.
	public void setId(String id) {
		this.id = id;
	}

	public void setTopInventoryCd(String topInventoryCd) {
		this.topInventoryCd = topInventoryCd;
	}

	public void setTopInventoryNm(String topInventoryNm) {
		this.topInventoryNm = topInventoryNm;
	}

	public void setTopItemCd(String topItemCd) {
		this.topItemCd = topItemCd;
	}

	public void setTopItemNm(String topItemNm) {
		this.topItemNm = topItemNm;
	}

	public void setTopItemClassCd(String topItemClassCd) {
		this.topItemClassCd = topItemClassCd;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setParentInventoryCd(String parentInventoryCd) {
		this.parentInventoryCd = parentInventoryCd;
	}

	public void setParentInventoryNm(String parentInventoryNm) {
		this.parentInventoryNm = parentInventoryNm;
	}

	public void setParentItemCd(String parentItemCd) {
		this.parentItemCd = parentItemCd;
	}

	public void setParentItemNm(String parentItemNm) {
		this.parentItemNm = parentItemNm;
	}

	public void setParentItemClassCd(String parentItemClassCd) {
		this.parentItemClassCd = parentItemClassCd;
	}

	public void setProducingRate(Double producingRate) {
		this.producingRate = producingRate;
	}

	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}

	public void setRouteNm(String routeNm) {
		this.routeNm = routeNm;
	}

	public void setConsumptionRate(Double consumptionRate) {
		this.consumptionRate = consumptionRate;
	}

	public void setChildInventoryCd(String childInventoryCd) {
		this.childInventoryCd = childInventoryCd;
	}

	public void setChildInventoryNm(String childInventoryNm) {
		this.childInventoryNm = childInventoryNm;
	}

	public void setChildItemCd(String childItemCd) {
		this.childItemCd = childItemCd;
	}

	public void setChildItemNm(String childItemNm) {
		this.childItemNm = childItemNm;
	}

	public void setChildItemClassCd(String childItemClassCd) {
		this.childItemClassCd = childItemClassCd;
	}

	// Stores the value as given; nothing recomputes it from producingRate and consumptionRate.
	public void setTotalConsumptionRate(Double totalConsumptionRate) {
		this.totalConsumptionRate = totalConsumptionRate;
	}


}
