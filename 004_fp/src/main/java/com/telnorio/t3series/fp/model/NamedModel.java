/*
 * Adds a name and a description to a Model. The code goes to the Model constructor, and both text
 * fields can be replaced later through their setters.
 */
package com.telnorio.t3series.fp.model;

public abstract class NamedModel<T extends Model<T>> extends Model<T> {
    private String name;
    private String description;

    public NamedModel(String code, String name, String description) {
        super(code);
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
