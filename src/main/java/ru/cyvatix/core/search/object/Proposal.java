/*
 * Holds one offer's per-gate terms; the getter returns the stored map, or null if it was never
 * filled.
 */
package ru.cyvatix.core.search.object;

import java.util.Map;

/**
 * One offer: the terms of each gate that sells it, by gate key.
 */
public class Proposal {

    private Map<String, Terms> terms;

    public Map<String, Terms> getTerms() {
        return terms;
    }
}
