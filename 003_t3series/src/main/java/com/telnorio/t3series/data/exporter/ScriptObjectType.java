package com.telnorio.t3series.data.exporter;

/**
 * ScriptObjectType
 * - Exporter에서 Script의 객체 타입으로 사용될 열거형 객체
 */
public enum ScriptObjectType implements EnumItem {
	/**
	 * CREATE keeps both defaults: isCreate true and isDrop false. The other constants override
	 * only what differs.
	 */
	CREATE("ExportOption.General.Create"), // 객체를 생성한다.
	DROP("ExportOption.General.Drop") { // 객체를 삭제한다.
		@Override
		public boolean isCreate() {
			return false;
		}

		@Override
		public boolean isDrop() {
			return true;
		}
	},
	/**
	 * This keeps the default isCreate of true and adds drop.
	 */
	DROP_AND_CREATE("ExportOption.General.DropAndCreate") { // 객체를 삭제하고 다시 생성한다.
		@Override
		public boolean isDrop() {
			return true;
		}
	};

	private final String itemName;

	/**
	 * Creates a new instance of ScriptObjectType class.
	 *
	 * @param name Name of enum item
	 */
	private ScriptObjectType(String name) {
		this.itemName = name;
	}

	/**
	 * Whether the object type needs create or not
	 *
	 * @return If true, create scripts should be created, otherwise not
	 */
	public boolean isCreate() {
		return true;
	}

	/**
	 * Whether the object type needs drop or not
	 *
	 * @return If true, drop scripts should be created, otherwise not
	 */
	public boolean isDrop() {
		return false;
	}

	@Override
	public String getItemName() {
		return itemName;
	}

	@Override
	public EnumItem getItem(String itemName) {
		return parseType(itemName);
	}

	/**
	 * Static method to search corresponding object type
	 *
	 * @param itemName Name of enum item
	 * @return Instance of corresponding object type
	 */
	private static ScriptObjectType parseType(String itemName) {
		for (ScriptObjectType type : ScriptObjectType.values()) {
			if (itemName.equalsIgnoreCase(type.getItemName())) {
				return type;
			}
		}
		return CREATE;
	}

	@Override
	public EnumItem[] getItems() {
		return values();
	}
}
