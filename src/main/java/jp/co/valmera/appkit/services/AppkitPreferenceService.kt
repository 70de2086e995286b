/*
 * Wraps the app's default SharedPreferences, opened lazily from AppkitApplication.instance on
 * first use, with typed getters and setters. Each put goes through apply(), which updates the
 * in-memory values at once and writes to disk in the background. A read right after a put
 * therefore sees the new value.
 */
package jp.co.valmera.appkit.services

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import jp.co.valmera.appkit.AppkitApplication

object AppkitPreferenceService {
    private val sharedPreferences : SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(AppkitApplication.instance)
    }

    fun getString(key:String, defValue:String):String {
        // Falls back to defValue if the stored value comes back null.
        return sharedPreferences.getString(key, defValue)?:defValue
    }

    fun getInt(key:String, defValue:Int):Int {
        return sharedPreferences.getInt(key, defValue)
    }

    fun getFloat(key:String, defValue:Float):Float {
        return sharedPreferences.getFloat(key, defValue)
    }

    fun getBoolean(key:String, defValue:Boolean):Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    fun putString(key:String, value:String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun putInt(key:String, value:Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun putFloat(key:String, value:Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
