package com.telnorio.t3series.data.exporter;

/**
 * ScriptDataType
 * - Exporter에서 Script의 데이터 타입으로 사용될 열거형 객체
 */
public enum ScriptDataType implements EnumItem {
	/**
	 * ONLY_SCHEMA keeps both defaults: isSchema true and isData false. The other constants
	 * override only what differs.
	 */
	ONLY_SCHEMA("ExportOption.General.OnlySchema"), // 스키마만 export하겠다.
	ONLY_DATA("ExportOption.General.OnlyData") { // 데이터만 export하겠다.
		@Override
		public boolean isSchema() {
			return false;
		}

		@Override
		public boolean isData() {
			return true;
		}
	},
	/**
	 * This keeps the default isSchema of true and adds data, so both scripts are written.
	 */
	BOTH_SCHEMA_AND_DATA("ExportOption.General.BothSchemaAndData") { // 둘 다 export하겠다.
		@Override
		public boolean isData() {
			return true;
		}
	};

	private final String itemName;

	/**
	 * Creates a new instance of ScriptDataType class.
	 *
	 * @param name Name of enum item
	 */
	private ScriptDataType(String name) {
		itemName = name;
	}

	/**
	 * Whether the script type is set to schema or not
	 *
	 * @return If true, schema scripts should be created, otherwise not
	 */
	public boolean isSchema() {
		return true;
	}

	/**
	 * Whether the script type is set to data or not
	 *
	 * @return If true, data scripts should be created, otherwise not
	 */
	public boolean isData() {
		return false;
	}

	@Override
	public EnumItem getItem(String itemName) {
		return parseType(itemName);
	}

	/**
	 * Static method to search corresponding script type
	 *
	 * @param itemName Name of enum item
	 * @return Instance of corresponding script type
	 */
	private static ScriptDataType parseType(String itemName) {
		for (ScriptDataType type : values()) {
			if (itemName.equalsIgnoreCase(type.getItemName())) {
				return type;
			}
		}
		return ONLY_SCHEMA;
	}

	@Override
	public EnumItem[] getItems() {
		return values();
	}

	@Override
	public String getItemName() {
		return itemName;
	}
}
