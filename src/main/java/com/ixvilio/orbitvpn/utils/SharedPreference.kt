/*
 * Wraps the app's single preferences file. loadSettings, also reached as init or
 * loadAppFilterSettings, stores the SharedPreferences handle that every getter reads, and each
 * getter falls back to a fixed default for its key. The save methods instead open the file from
 * the context they are given, so they work before loadSettings has run. The companion holds the
 * one instance and forwards its save calls to it.
 */
package com.ixvilio.orbitvpn.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Singleton over the one preferences file AppConstants.SHARED_PREFERENCE_NAME. loadSettings keeps
 * the file; the getters read it on each access, so values written elsewhere are seen at once.
 */
class SharedPreference private constructor() {
    /**
     * Null until loadSettings gets a non-null context; until then each getter returns its default,
     * for example language gives "en".
     */
    private var prefs: SharedPreferences? = null

    fun loadSettings(context: Context?) {
        // A null context keeps any handle already stored.
        if (context != null) prefs = preferences(context)
    }

    fun init(context: Context?) = loadSettings(context)

    fun loadAppFilterSettings(context: Context) = loadSettings(context)

    val language: String get() = prefs?.getString("LANGUAGE", null) ?: "en"
    val networkCheck: Boolean get() = prefs?.getBoolean("NETWORK_CHECK", true) ?: true
    val pingTest: Boolean get() = prefs?.getBoolean("PING_TEST", false) ?: false
    val ipUrl: String get() = prefs?.getString("IP_URL", null) ?: "www.google.com"
    val autoChange: Boolean get() = prefs?.getBoolean("AUTO_CHANGE", false) ?: false
    /**
     * toSet copies the stored set, so callers never hold the set the framework returned.
     */
    val disallowedPackages: Collection<String> get() = prefs?.getStringSet("DISALLOWED_PACKAGE", null)?.toSet() ?: emptySet()
    val hideSystemApps: Boolean get() = prefs?.getBoolean("HIDE_SYSTEM_APPS", true) ?: true
    val appFilterFirstOpen: Boolean get() = prefs?.getBoolean("APP_FILTER_FIRST_OPEN", true) ?: true

    val getLanguage: String get() = language
    val getNetworkCheck: Boolean get() = networkCheck
    val getPingTest: Boolean get() = pingTest
    val getIpUrl: String get() = ipUrl
    val getAutoChange: Boolean get() = autoChange
    val getAllowBypass: Boolean get() = prefs?.getBoolean("ALLOW_BYPASS", false) ?: false
    val getListAlwaysExpanded: Boolean get() = prefs?.getBoolean("LIST_ALWAYS_EXPANDED", false) ?: false
    val getConnectionReport: Boolean get() = prefs?.getBoolean("CONNECTION_REPORT", false) ?: false
    val getAutoConnect: Boolean get() = prefs?.getBoolean("AUTO_CONNECT", false) ?: false
    val getAutoChangeDelay: Int get() = prefs?.getInt("AUTO_CHANGE_DELAY", 5) ?: 5

    /**
     * apply updates the in-memory copy at once and writes to disk in the background.
     */
    fun saveBoolean(context: Context, key: String, value: Boolean) = preferences(context).edit().putBoolean(key, value).apply()

    fun saveString(context: Context, key: String, value: String) = preferences(context).edit().putString(key, value).apply()

    fun saveInt(context: Context, key: String, value: Int) = preferences(context).edit().putInt(key, value).apply()

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(AppConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)

    companion object {
        // Renames the JVM getter from getInstance, which would clash on the companion with the
        // getInstance() function below.
        @get:JvmName("instance")
        val instance: SharedPreference = SharedPreference()

        val getInstance: SharedPreference get() = instance

        @JvmStatic
        fun getInstance(): SharedPreference = instance

        fun getAutoChange(): SharedPreference = instance

        fun saveBoolean(context: Context, key: String, value: Boolean) = instance.saveBoolean(context, key, value)

        // putBoolean and saveBoolean behave the same.
        fun putBoolean(context: Context, key: String, value: Boolean) = instance.saveBoolean(context, key, value)

        fun saveString(context: Context, key: String, value: String) = instance.saveString(context, key, value)
    }
}
