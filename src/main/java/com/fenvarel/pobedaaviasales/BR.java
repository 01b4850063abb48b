/*
 * Numeric ids for bindable properties: zero for all, one for listener.
 */
package com.fenvarel.pobedaaviasales;

public class BR {
  public static final int _all = 0;

  public static final int listener = 1;
}
