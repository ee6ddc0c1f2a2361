// Stand-in for the APICloud engine's resource finder: looks a resource id up by name in the app's package.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {

    static Context sContext;

    public static int getResDrawableID(String name) {
        return sContext.getResources().getIdentifier(name, "drawable", sContext.getPackageName());
    }
}
