/*
 * Stand-in for the Fabric SDK's Kit, which no registry serves here: a service that Fabric.with is
 * given.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
