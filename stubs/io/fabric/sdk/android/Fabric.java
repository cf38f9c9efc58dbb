// Stand-in for Fabric (crash reports), which is not served: it keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private final List<Kit> kits;

    private Fabric(Kit... kits) {
        this.kits = Arrays.asList(kits);
    }

    /**
     * Starts none of the kits, unlike Fabric, which initialises each.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
