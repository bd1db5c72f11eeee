/*
 * Contract for one item attribute: its id and a comparable value.
 */
package com.telnorio.t3series.fp.model;

import java.io.Serializable;

public interface ItemAttributeEntry extends Cloneable, Serializable {

    String getAttributeId();
    Comparable<Object> getValue();

}
