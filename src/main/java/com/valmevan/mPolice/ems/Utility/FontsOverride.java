/*
 * Loads a font file from the app's assets and writes it into a named static field of Typeface
 * through reflection, so code that reads that field afterwards gets the loaded font.
 */
package com.valmevan.mPolice.ems.Utility;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypeField, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypeField, regular);
    }

    protected static void replaceFont(String staticTypeField, Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypeField);
            staticField.setAccessible(true);
            // The null target works because the field is static; a wrong field name or access
            // failure is only printed, leaving the field unchanged.
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
