/*
 * Decides whether a target model is accepted, given selection data and an environment map.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Model;

import java.util.Map;

public interface ModelFilter<T extends Model<T>> {

    boolean isAcceptable(T target, SelectData selectData, Map<String, Object> environment);
}
