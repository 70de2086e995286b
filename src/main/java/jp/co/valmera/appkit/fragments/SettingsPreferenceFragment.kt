/*
 * Inflates one preference screen from XML and attaches a shared change listener to the preferences
 * named in a key list. Keys come from setKeys or, on re-creation, from the "keys" argument. For
 * each list or switch preference, the stored value is first pushed through the listener, so
 * summaries and the ad sound setting match the saved state. After that the same listener handles
 * later changes.
 */
package jp.co.valmera.appkit.fragments

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.services.AppkitAdPreferenceService
import jp.co.valmera.appkit.ad.services.AppkitAdService

class SettingsPreferenceFragment : PreferenceFragmentCompat() {
    companion object {
        fun create(keys: Array<String>): SettingsPreferenceFragment {
            val fragment = SettingsPreferenceFragment()
            fragment.setKeys(keys)
            // Also kept in the arguments, which the system hands back to a re-created fragment.
            fragment.arguments = Bundle().apply { putStringArray("keys", keys) }
            return fragment
        }

        /**
         * For a list preference, the summary becomes the label of the matching entry, for example
         * value "b" at index 1 shows entries[1]. If findIndexOfValue returns -1, the summary is
         * empty. Otherwise only a Boolean on the ad sound key is forwarded. It always returns
         * true, so every change is kept.
         */
        private fun onPreferenceChanged(preference: Preference, newValue: Any?): Boolean {
            val stringValue = newValue.toString()
            if (preference is ListPreference) {
                val index = preference.findIndexOfValue(stringValue)
                preference.setSummary(if (index >= 0) preference.entries[index] else "")
            } else {
                if (preference.key == AppkitAdPreferenceService.AD_SOUND) {
                    val bool = newValue as? Boolean
                    if (bool != null) {
                        AppkitAdService.instance.setAdSound(bool)
                    }
                }
            }
            return true
        }
    }

    private var keys: Array<String>? = null

    fun setKeys(keys: Array<String>?) {
        this.keys = keys
    }

    private val changeListener =
        Preference.OnPreferenceChangeListener { preference, value -> onPreferenceChanged(preference, value) }

    private fun bindPreference(preference: Preference?) {
        if (preference == null) {
            return
        }

        // Unset list values read as "" and unset switches read as false. Any other preference type
        // yields null and stays unbound.
        val value = when (preference) {
            is ListPreference -> {
                val context = preference.context
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                preferences.getString(preference.key, "")
            }

            is SwitchPreferenceCompat -> {
                val context = preference.context
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                preferences.getBoolean(preference.key, false)
            }

            else -> null
        }

        if (value != null) {
            // Called directly with the stored value before attaching, to apply the saved state
            // once.
            changeListener.onPreferenceChange(preference, value)
            preference.onPreferenceChangeListener = changeListener
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_settings, rootKey)

        (keys ?: arguments?.getStringArray("keys"))?.also {
            for (key in it) {
                bindPreference(findPreference(key))
            }
        }
    }
}
