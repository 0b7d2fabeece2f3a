/*
 * Shows the settings screen and applies a language choice at once, by switching the default locale
 * and recreating the hosting activity.
 */
package com.veltemex.coderoute.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.veltemex.coderoute.R;

import java.util.Locale;

public final class SettingsFragment extends PreferenceFragment
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PreferenceManager prefmng=getPreferenceManager();
        // Preferences are stored in the private file named by settings_key, so any code reading
        // these settings must open that same name.
        prefmng.setSharedPreferencesName(getString(R.string.settings_key));
        prefmng.setSharedPreferencesMode(Context.MODE_PRIVATE);
        addPreferencesFromResource(R.xml.settings_screen);
        
        // settings_screen must define a ListPreference with the key language, or the listener call
        // below fails.
        final ListPreference language = (ListPreference) findPreference("language");
        
        language.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public final boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // newValue is the selected entry value, taken as a language code for the new
                // Locale.
                String langcode = newValue.toString();
                Locale myLocale = new Locale(langcode);
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getActivity().getResources().updateConfiguration(config,
                    getActivity().getResources().getDisplayMetrics());

                // Recreate the activity so the new locale applies, returning to the settings screen
                Intent intent = getActivity().getIntent();
                // The extra is written into the activity's current intent, which the recreated
                // activity receives again.
                intent.putExtra("frag", "settings");
                getActivity().recreate();
                
                // Returning true lets the preference save the new value.
                return true;
            }
        });
    }
    
    @Override
    public final void onStop()
    {
        super.onStop();
    }
}
