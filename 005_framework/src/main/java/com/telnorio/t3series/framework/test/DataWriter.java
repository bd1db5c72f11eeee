/*
 * Contract for a component that can be initialized and disposed, and writes data given as named
 * lists of Object arrays.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.util.configuration.Disposable;
import com.telnorio.t3series.util.configuration.Initializable;

import java.util.List;
import java.util.Map;

public interface DataWriter extends Initializable, Disposable {
    boolean writeData(Map<String, List<Object[]>> data);
}
