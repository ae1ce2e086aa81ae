// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater, not served here): the update source;
// only the JSON feed that the app uses.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    JSON
}
