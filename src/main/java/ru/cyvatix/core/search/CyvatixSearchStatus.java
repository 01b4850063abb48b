/*
 * Names the stages a search or a buy process can be in.
 */
package ru.cyvatix.core.search;

/**
 * The state of a tickets search or a buy process.
 */
public enum CyvatixSearchStatus {
    FINISHED, SEARCHING, READY_TO_DISPLAY, CANCELED, ERROR
}
