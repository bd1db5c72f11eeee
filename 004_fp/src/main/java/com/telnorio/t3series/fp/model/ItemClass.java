package com.telnorio.t3series.fp.model;

public enum ItemClass {

	M {

		@Override
		public boolean isMaterial() {
			return true;
		}
	},

	I {

		@Override
		public boolean isItem() {
			return true;
		}
	},

	P {

		@Override
		public boolean isProduct() {
			return true;
		}
	};

	public boolean isMaterial() {
		return false;
	}

	public boolean isItem() {
		return false;
	}

	public boolean isProduct() {
		return false;
	}

	public static boolean contains(String name) {
	    name = name.toUpperCase();
		for (ItemClass itemClass : values()) {
			if (itemClass.name().equals(name))
				return true;
		}
		return false;
	}

	public static ItemClass of(String name){
	    name = name.toUpperCase();
        for (ItemClass itemClass : values()) {
            if (itemClass.name().equals(name))
                return itemClass;
        }
        return I;
    }
}
