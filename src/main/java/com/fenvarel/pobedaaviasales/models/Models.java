/*
 * Registers the IataCity type in an entity model named default, from which a requery store is
 * built.
 */
package com.fenvarel.pobedaaviasales.models;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class Models {
    public static final EntityModel DEFAULT = new EntityModelBuilder("default")
        .addType(IataCity.$TYPE)
        .build();

    private Models() {
    }
}
