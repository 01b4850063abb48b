/*
 * Holds the package's custom permission name as a string constant.
 */
package com.fenvarel.pobedaaviasales;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fenvarel.pobedaaviasales.permission.C2D_MESSAGE";
  }
}
