/*
 * Stand-in for the Trakt sign-in screen: the sign-in service is not rebuilt. Its one "Sign in"
 * button stores a session made on the device at that moment through ej.PlayerHelper, then
 * goes on as the callers expect: from the splash (isFromSplash) to MainActivity, else back.
 */
package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lanvevio.imageai.R;

import java.util.UUID;

import base.BaseActivity;
import ej.PlayerHelper;

public class TraktLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button signIn = new Button(this);
        signIn.setText(R.string.sign_in);
        signIn.setOnClickListener(v -> {
            new PlayerHelper(this).saveSession(UUID.randomUUID().toString());
            if (getIntent().getBooleanExtra("isFromSplash", false)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        });
        setContentView(signIn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
