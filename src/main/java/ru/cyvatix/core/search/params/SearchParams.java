/*
 * Holds a search's legs; SearchProposalsTask sends this object as JSON, so the field name segments
 * becomes the key in the request body.
 */
package ru.cyvatix.core.search.params;

import java.util.ArrayList;
import java.util.List;

/**
 * What a tickets search asks for: one segment for a one-way trip, two for a round trip.
 */
public class SearchParams {

    private List<Segment> segments = new ArrayList<>();

    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }
}
