package com.ixsavel.iapa;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's default faces (e.g. "SERIF") with a font from the assets, so every
 * view using that face shows the app's font.
 */
public class TypeFaceUtil {

    public static void overrideFont(Context context, String defaultFontName, String customFontAsset) {
        try {
            Typeface custom = Typeface.createFromAsset(context.getAssets(), customFontAsset);
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            field.set(null, custom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
