/*
 * A model identified only by its code, with no other state.
 */
package com.telnorio.t3series.fp.model;

public class Config extends Model<Config> {

    private static final long serialVersionUID = -5032919633639162151L;

    public Config(String code) {
        super(code);
    }
}
