/*
 * One price entry from the month-matrix reply; Jackson fills the public fields, skips unknown JSON
 * keys, and getDepartDate turns depart_date into a Date.
 */
package com.fenvarel.pobedaaviasales.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceModel {

    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public String depart_date;
    public String return_date;
    public int value;

    public PriceModel() {}

    /**
     * When depart_date does not start with a yyyy-MM-dd date, the stack trace is printed and null
     * is returned.
     */
    public Date getDepartDate() {
        try {
            return sdf.parse(depart_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
