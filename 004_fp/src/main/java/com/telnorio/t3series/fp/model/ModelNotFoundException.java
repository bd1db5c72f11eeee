/*
 * Checked exception that ModelList.getModel throws when no model is stored under the requested
 * code.
 */
package com.telnorio.t3series.fp.model;

public class ModelNotFoundException extends Exception {
    private static final long serialVersionUID = -1733606982812922362L;

    public ModelNotFoundException(String message) {
        super(message);
    }
}
