/*
 * An AppCompatEditText that applies a stored typeface when built from XML attributes, and lets the
 * soft keyboard show its action key even in multi-line mode.
 */
package com.valmevan.mPolice.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextVerdana extends AppCompatEditText {

    private static final String TAG = "EditText";
    /**
     * While this stays null, setCustomFont leaves the typeface from the style in place.
     */
    private Typeface typeface;

    public EditTextVerdana(Context context) {
        super(context);
    }

    public EditTextVerdana(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public EditTextVerdana(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {

        setCustomFont(context);
    }

    /**
     * Returns false only when reading the field throws; a null font still returns true.
     */
    private boolean setCustomFont(Context context) {


        Typeface font;
        try {
            font = typeface;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (font != null) {
            setTypeface(font);
        }
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // Multi-line fields carry IME_FLAG_NO_ENTER_ACTION. Clearing it lets the keyboard show the
        // imeOptions action, such as Send or Done, in place of a plain Enter.
        editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
