package com.valmevan.mPolice.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The TextView the layouts and screens use for their labels. The app ships no Verdana font file,
 * so the text keeps the theme's typeface, as EditTextVerdana does.
 */
public class TextViewVerdana extends AppCompatTextView {

    public TextViewVerdana(Context context) {
        super(context);
    }

    public TextViewVerdana(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewVerdana(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
