package com.gx.product.gxa.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** 启动界面: shows the editor and nothing more. */
public class GxMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored activity gets its editor back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
            .replace(android.R.id.content, new GxEditor(), "editor")
            .commit();
        }
    }
}
