/*
 * Generic wrapper for JSON replies that holds a success flag and a list of items; unknown keys are
 * ignored, and toString shows only data.
 */
package com.fenvarel.pobedaaviasales.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseWithDataList<T> {

    public boolean success;

    public List<T> data;

    public ResponseWithDataList() {}

    @Override
    public String toString() {
        return "ResponseWithDataList{" + "data=" + data + '}';
    }
}
