/*
 * A named model that keeps its sites in insertion order, exposes them as a read-only view, and
 * lets only code in its own package add a site. The NULL placeholder has an empty code, name and
 * description, and ignores addSite, so it never holds any sites.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Corporation extends NamedModel<Corporation> {
    private static final long serialVersionUID = -5271770595933180926L;

    /**
     * Shared placeholder corporation; its empty addSite keeps the list empty, so getSites on it
     * always returns an empty list.
     */
    static final Corporation NULL = new Corporation("", "", "") {
        private static final long serialVersionUID = 1520827417528690684L;

        @Override
        void addSite(Site site) {}
    };

    /** type = Site **/
    private final List<Site> sites = new ArrayList<>();

    public Corporation(String code, String name, String description) {
        super(code, name, description);
    }

    public List<Site> getSites() {
        return Collections.unmodifiableList(sites);
    }

    void addSite(Site site) {
        sites.add(site);
    }
}
