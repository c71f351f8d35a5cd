package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric kit type (Fabric is not served): a kit that Fabric.with starts.
 */
public abstract class Kit {
}
