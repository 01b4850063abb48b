package ru.cyvatix.core.search.searching;

/**
 * The listener CyvatixSDK hands to SearchProposalsTask: the same six callbacks as SearchListener.
 */
public interface CyvatixInnerSearchListener extends SearchListener {
}
