package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.util.Base64;

import base.BaseActivity;
import helper.PlayerHelper;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    // CSS selectors matching ad elements
    public static final String[] adSelectors = new String[]{
            ".ad", "." + "ads",
            ".adunit",
            ".ad-slot",
            ".ad-container",
            ".ad-label",
            ".ad-banner",
            ".advertisment",
            ".ad-tag",
            ".advertising",
            ".ad-placeholder",
            ".ad-frame",
            "#ads",
            "#ad",
            ".adsbox",
    };

    // CSS selectors matching popup elements
    public static final String[] popupSelectors = new String[]{
            ".popup",
            ".pop-up",
            ".popup-wrapper",
            ".popup-container",
            ".popup-overlay",
            ".popup-close",
            ".modal",
    };

    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public String text7;
    public String text8;

    /**
     * Each string is decoded once, during class initialization, with flag 0 (Base64.DEFAULT).
     * Malformed input throws IllegalArgumentException at that point, and the class fails to
     * initialize. new String without a charset uses the platform default, which is UTF-8 on
     * Android.
     */
    public static final String base64UrlField1 = new String(Base64.decode("aHR0cHM6Ly9lbWJlZC5zbWFzaHlzdHJlYW0uY29tL3BsYXllcmUucGhwP3RtZGI9",0));
    public static final String base64UrlField2 = new String(Base64.decode("aHR0cHM6Ly9nb21vc3RyZWFtLmNvbS9tb3ZpZS8=",0));
    public static final String base64UrlField3 = new String(Base64.decode("aHR0cHM6Ly9hcGkuMTIzbW92aWUuY2MvaW1kYi5waHA/aW1kYj0=",0));
    public static final String base64UrlField4 = new String(Base64.decode("aHR0cHM6Ly9hdXRvZW1iZWQudG8vbW92aWUvdG1kYi8=",0));
    public static final String base64UrlField5 = new String(Base64.decode("aHR0cHM6Ly92aWRzcmMubWUvZW1iZWQv",0));
    public static final String base64UrlField6 = new String(Base64.decode("aHR0cDovL2RhdGFiYXNlLmdkcml2ZXBsYXllci51cy9wbGF5ZXIucGhwP2ltZGI9",0));
    public static final String base64UrlField7 = new String(Base64.decode("aHR0cHM6Ly9ibGFja3ZpZC5zcGFjZS9lbWJlZD90bWRiPQ==",0));
    public static final String base64UrlField8 = new String(Base64.decode("aHR0cHM6Ly92aWRzcmMudG8vZW1iZWQvbW92aWUv",0));
    public static final String base64UrlField9 = new String(Base64.decode("aHR0cHM6Ly9yZW1vdGVzdHJlLmFtL2UvP3RtZGI9",0));
    public static final String base64UrlField10 = new String(Base64.decode("aHR0cHM6Ly9tb3ZpZXNhcGkuY2x1Yi9tb3ZpZS8=",0));
    public static final String base64UrlField11 = new String(Base64.decode("aHR0cHM6Ly9tb3ZpZS13ZWIuYXBwL21lZGlhL3RtZGItbW92aWUt",0));

    /**
     * Several encoded strings below repeat earlier ones exactly: 12 matches 1, 13 matches 3, 15
     * matches 5, 17 matches 7 and 19 matches 9. Each pair decodes to equal values, but editing one
     * does not change its twin.
     */
    public static final String base64UrlField12 = new String(Base64.decode("aHR0cHM6Ly9lbWJlZC5zbWFzaHlzdHJlYW0uY29tL3BsYXllcmUucGhwP3RtZGI9",0));
    public static final String base64UrlField13 = new String(Base64.decode("aHR0cHM6Ly9hcGkuMTIzbW92aWUuY2MvaW1kYi5waHA/aW1kYj0=",0));
    public static final String base64UrlField14 = new String(Base64.decode("aHR0cHM6Ly9hdXRvZW1iZWQudG8vdHYvdG1kYi8=",0));
    public static final String base64UrlField15 = new String(Base64.decode("aHR0cHM6Ly92aWRzcmMubWUvZW1iZWQv",0));
    public static final String base64UrlField16 = new String(Base64.decode("aHR0cHM6Ly9kYXRhYmFzZS5nZHJpdmVwbGF5ZXIudXMvcGxheWVyLnBocD90eXBlPXNlcmllcyZpbWRiPQ==",0));
    public static final String base64UrlField17 = new String(Base64.decode("aHR0cHM6Ly9ibGFja3ZpZC5zcGFjZS9lbWJlZD90bWRiPQ==",0));
    public static final String base64UrlField18 = new String(Base64.decode("aHR0cHM6Ly92aWRzcmMudG8vZW1iZWQvdHYv",0));
    public static final String base64UrlField19 = new String(Base64.decode("aHR0cHM6Ly9yZW1vdGVzdHJlLmFtL2UvP3RtZGI9",0));
    public static final String base64UrlField20 = new String(Base64.decode("aHR0cHM6Ly9tb3ZpZXNhcGkuY2x1Yi90di8=",0));
    public static final String base64UrlField21 = new String(Base64.decode("aHR0cHM6Ly9tb3ZpZS13ZWIuYXBwL21lZGlhL3RtZGItc2hvdy0=",0));
    public PlayerHelper helper;
    public AlertDialog dialog;
}
