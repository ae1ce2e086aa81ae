/*
 * Stand-in for the Trakt sign-in screen: the sign-in service is not rebuilt. Its one "Sign in"
 * button stores a session made on the device at that moment where ej.PlayerHelper reads it, then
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

public class TraktLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button signIn = new Button(this);
        signIn.setText(R.string.sign_in);
        signIn.setOnClickListener(v -> {
            getSharedPreferences("session", MODE_PRIVATE).edit()
                    .putString("access_token", UUID.randomUUID().toString()).apply();
            if (getIntent().getBooleanExtra("isFromSplash", false)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        });
        setContentView(signIn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
