/*
 * The search result that SearchProposalsTask reads from the server's JSON with Gson.
 */
package ru.cyvatix.core.search.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a tickets search: its id and the offers found.
 */
public class SearchData {

    /**
     * Gson matches fields by name, so this is filled from the key search_id.
     */
    private String search_id;
    /**
     * Starts empty, so an answer with no proposals key still gives an empty list rather than null.
     */
    private List<Proposal> proposals = new ArrayList<>();

    public String getSearchId() {
        return search_id;
    }

    public List<Proposal> getProposals() {
        return proposals;
    }
}
