package com.fenvarel.pobedaaviasales.models;

import io.requery.Entity;
import io.requery.Generated;
import io.requery.Key;

@Entity
abstract class AbstractIataCity {

    @Key @Generated
    int id;

    String code;
    String city_code;
}
