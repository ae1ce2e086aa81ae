/*
 * Temporary stand-in for the app's own LinksActivity (issue 5, not in the build yet), so that the
 * movie detail screens compile with their play-button starts as written. Delete this file when
 * issue 5's LinksActivity joins the build.
 */
package com.lanvevio.imageai.activities;

import base.BaseActivity;

public class LinksActivity extends BaseActivity {
}
