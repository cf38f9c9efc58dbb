// Stand-in for the Audience Network SDK (ads), which can't run here: an ad, as its listeners see it.
package com.facebook.ads;

public interface Ad {
}
