// Stand-in for the APICloud engine's UZUtility: CSS colours and pixels, dip to pixels, MD5 and local images.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;

import java.security.MessageDigest;

public class UZUtility {

    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dipToPix(int dip) {
        return Math.round(dip * density());
    }

    /** "12", "12px" give 12; "auto" gives MATCH_PARENT; anything else 0. */
    public static int parseCssPixel(String pixel) {
        if (pixel == null) {
            return 0;
        }
        String value = pixel.trim().toLowerCase();
        if (value.equals("auto")) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2).trim();
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isHtmlColor(String color) {
        if (color == null) {
            return false;
        }
        String value = color.trim().toLowerCase();
        return value.matches("#([0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})") || value.matches("rgba?\\(.*\\)");
    }

    /** #rgb, #rrggbb, #aarrggbb, rgb(r,g,b), rgba(r,g,b,a); anything else gives transparent. */
    public static int parseCssColor(String color) {
        if (!isHtmlColor(color)) {
            return Color.TRANSPARENT;
        }
        String value = color.trim().toLowerCase();
        if (value.startsWith("#")) {
            if (value.length() == 4) {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                        + value.charAt(3) + value.charAt(3);
            }
            return (int) Long.parseLong(value.substring(1).length() == 6 ? "ff" + value.substring(1) : value.substring(1), 16);
        }
        String[] parts = value.substring(value.indexOf('(') + 1, value.indexOf(')')).split(",");
        try {
            int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    public static Bitmap getLocalImage(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path);
    }

    public static String toMd5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
