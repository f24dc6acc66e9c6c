// Host stand-in for SoLoader under Robolectric: the host has no Android .so files to load, and
// their native methods are stood in for by the other shadows here.
package com.obtanix.origami.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }
}
