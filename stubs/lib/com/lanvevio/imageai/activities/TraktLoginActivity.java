/*
 * Stand-in for the Trakt sign-in screen: the sign-in service is not rebuilt, so this screen only
 * says so and never stores a session.
 */
package com.lanvevio.imageai.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvevio.imageai.R;

import base.BaseActivity;

public class TraktLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.trakt_login_unavailable);
        setContentView(message);
    }
}
