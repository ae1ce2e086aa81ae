/*
 * Only inflates the activity_forbidden layout and has no logic of its own; whatever sends a user
 * here decides what happens next.
 */
package com.lanvevio.imageai.activities;

import android.os.Bundle;

import com.lanvevio.imageai.R;

import base.BaseActivity;

/** The screen every check sends a blocked user to. */
public class ForbiddenActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbidden);
    }
}
