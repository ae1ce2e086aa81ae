// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater, not served here): why a check failed.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE,
    JSON_ERROR
}
