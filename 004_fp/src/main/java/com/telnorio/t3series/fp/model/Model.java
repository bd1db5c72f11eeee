/*
 * Base for coded model objects: equality, ordering and hashing all come from the code, and each
 * model can reach the shared ModelManager once one is attached.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.planner.alloc.RoutePlanAllocator;
import com.telnorio.t3series.fp.util.Properties;

import java.util.Objects;

public abstract class Model<T extends Model<T>> extends Properties implements Comparable<T> {
    private static final long serialVersionUID = 7669992821843185538L;

    private ModelManager mm;
    private String code;
    /**
     * Defaults to OBP until setPlanMethod changes it.
     */
    private String planMethod = "OBP";

    public Model(final String code) {
        this.code = code;
    }

    /**
     * Changing the code of a model already held in a ModelList leaves it filed under its old key
     * there.
     */
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int compareTo(T model) {
        return getCode().compareTo(model.getCode());
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        T model = (T) o;

        if (code == null)
            return model.getCode() == null;

        return code.equals(model.getCode());
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }

    @Override
    public String toString() {
        return this.code;
    }

    public ModelManager getModelManager() {
        return mm;
    }

    public void setModelManager(ModelManager moduleManager) {
        this.mm = moduleManager;
    }

    /**
     * Throws NullPointerException until setModelManager has been called.
     */
    public RoutePlanAllocator getRoutePlanAllocator() {
        return mm.getRoutePlanAllocator();
    }

    public void setPlanMethod(String planMethod) {
        this.planMethod = planMethod;
    }

    public String getCode() {
        return code;
    }

    public String getPlanMethod() {
        return planMethod;
    }
}
