/*
 * Holds models of one ModelType in insertion order alongside a map keyed by code, and keeps both
 * in step on every add, remove and clear. Methods that touch both structures are synchronized on
 * the list, and a ModelManager set here is handed to models as they are added.
 */
package com.telnorio.t3series.fp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelList<T extends Model<T>> implements Serializable {

    private static final long serialVersionUID = -6452707318803899923L;

    private final ModelType type;
    private final List<T> models = new ArrayList<>();
    /**
     * Keyed by each model's code at the time it was added.
     */
    private final Map<String, T> modelMap = new HashMap<>();
    private ModelManager mm;

    public ModelList(final ModelType type) {
        this.type = type;
    }

    public synchronized boolean hasModel(String code) {
        return modelMap.containsKey(code);
    }

    /**
     * A missing code raises ModelNotFoundException naming the type, whereas hasModel just returns
     * false.
     */
    public synchronized T getModel(String code) throws ModelNotFoundException {
        T obj = modelMap.get(code);
        if (obj == null) {
            throw new ModelNotFoundException("Model not found [" + type + "] " + code);
        }
        return obj;
    }

    public synchronized List<T> getModels() {
        return new ArrayList<>(this.models);
    }

    public synchronized void clear() {
        models.clear();
        modelMap.clear();
    }

    /**
     * Clears both structures before adding. If a null or duplicate model aborts the loop, the
     * models added before it stay.
     */
    public synchronized void setModels(List<T> models) {
        if (models == null)
            throw new IllegalArgumentException("The list to add shouldn't be null");
        this.models.clear();
        modelMap.clear();
        addModels(models);
    }

    /**
     * Not synchronized itself, so another thread's calls can run between the individual addModel
     * calls.
     */
    public void addModels(List<T> models) {
        for (T model : models) {
            addModel(model);
        }
    }

    /**
     * Rejects null and any code already present, then stores the model in both structures. The
     * manager is attached only if one was set beforehand.
     */
    public synchronized void addModel(T model) {
        if (model == null) {
            throw new IllegalArgumentException("The model to add shouldn't be null");
        }

        if (modelMap.containsKey(model.getCode())) {
            throw new IllegalArgumentException("The model's id to add has duplicates : " + model);
        }

        models.add(model);
        modelMap.put(model.getCode(), model);

        if (mm != null) {
            model.setModelManager(mm);
        }
    }

    /**
     * Removes by code from the map and by equals from the list; the return value reflects only the
     * list.
     */
    public synchronized boolean remove(T model) {
        modelMap.remove(model.getCode());
        return models.remove(model);
    }

    public synchronized boolean remove(String code) {
        try {
            return remove(getModel(code));
        } catch (ModelNotFoundException e) {
            return false;
        }
    }

    public synchronized boolean isEmpty() {
        return models.isEmpty();
    }

    /**
     * Reorders the list only; lookups by code are unaffected.
     */
    public synchronized void sort(Comparator<T> comparator) {
        models.sort(comparator);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(ModelList<T> another) {
        if (another.type == null)
            return this.type == null;
        return another.models.equals(this.models) && another.modelMap.equals(this.modelMap);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append("[");
        sb.append(type);
        sb.append("]");
        sb.append("\n");
        for (T model : models) {
            sb.append(model.toString()).append("\n");
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return type.toString().hashCode();
    }

    public synchronized int size() {
        return models.size();
    }

    /**
     * Only models added afterwards receive this manager; models already held keep the one they
     * had.
     */
    void setModelManager(ModelManager mm) {
        this.mm = mm;
    }

    public ModelType getType() {
        return type;
    }

}
