/*
 * BomType lists the kinds of BOM relation, each with a short code and flags. Both alternate kinds
 * also count as consuming, and parseType maps a code back to its constant.
 */
package com.telnorio.t3series.fp.model;

public enum BomType {
    CONSUMING("C") {
        @Override
        public boolean isConsuming() {
            return true;
        }
    },
    MIXED_ALTERNATE_CONSUMING("CA") {
        @Override
        public boolean isConsuming() {
            return true;
        }

        @Override
        public boolean isAlternateConsuming() {
            return true;
        }
    },
    EXCLUSIVE_ALTERNATE_CONSUMING("CX") {
        @Override
        public boolean isConsuming() {
            return true;
        }

        @Override
        public boolean isAlternateConsuming() {
            return true;
        }
    },
    PRODUCING("P") {
        @Override
        public boolean isProducing() {
            return true;
        }
    };

    private final String type;

    BomType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Defaults are false; each constant overrides only the flags that apply to it.
     */
    public boolean isConsuming() {
        return false;
    }

    public boolean isAlternateConsuming() {
        return false;
    }

    public boolean isProducing() {
        return false;
    }

    /**
     * Codes match exactly, case-sensitive; null or an unknown code matches no constant.
     */
    public static BomType parseType(String type) {
        for (BomType bomType : BomType.values()) {
            if (bomType.type.equals(type)) {
                return bomType;
            }
        }

        // unknown codes fall back to CONSUMING
        return CONSUMING;
    }
}
