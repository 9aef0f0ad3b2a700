/*
 * Base activity whose onSuccess(result, tag) and onFailure() hooks do nothing unless a subclass
 * overrides them.
 */
package com.valmevan.mPolice.activities;

import androidx.appcompat.app.AppCompatActivity;

public class MyActivity extends AppCompatActivity {

    public void onSuccess( String result, String tag) {
    }

    public void onFailure() {
    }
}
