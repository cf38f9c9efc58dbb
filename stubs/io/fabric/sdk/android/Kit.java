// Stand-in for Fabric (crash reports), which is not served: a kit that Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
