// Stand-in for the APICloud engine's core utilities; the same work as UZUtility under the engine's other names.
package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.uzkit.UZUtility;

public class UZCoreUtil {

    public static int parseColor(String color) {
        return UZUtility.parseCssColor(color);
    }

    public static int dipToPix(int dip) {
        return UZUtility.dipToPix(dip);
    }

    public static int pixToDip(int pix) {
        return Math.round(pix / UZUtility.density());
    }

    public static String toMD5(String text) {
        return UZUtility.toMd5(text);
    }
}
