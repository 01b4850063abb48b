/*
 * Empty class; declares no fields, methods or constructors.
 */
package com.fenvarel.pobedaaviasales;

public class DataBindingInfo {
}
