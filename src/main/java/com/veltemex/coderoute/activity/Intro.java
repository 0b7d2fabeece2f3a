/*
 * Runs a three-slide introduction built on the AppIntro library and hands off to MainActivity when
 * it ends. Skipping simply opens MainActivity. Finishing reads the checked option on the last
 * slide and turns it into the "letters_or_numbers" setting according to the stored language. It
 * then records a flag in the "app_data" preferences and opens MainActivity on its about screen.
 * Both paths finish this activity, and the back key is ignored meanwhile.
 */
package com.veltemex.coderoute.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltemex.coderoute.R;

public class Intro extends com.github.paolorotolo.appintro.AppIntro {

    private SharedPreferences appDataPrefs;

    @Override
    public final void onSkipPressed(Fragment fragment) {
        // Skipping writes no setting and no app_data flag and passes no extras, so MainActivity
        // shows its default screen.
        super.onSkipPressed(fragment);
        Intent open = new Intent(this, MainActivity.class);
        startActivity(open);
        // finish() closes the intro so it is not left beneath MainActivity.
        finish();
    }

    @Override
    public final void onDonePressed(Fragment fragment) {
        super.onDonePressed(fragment);

        // This reads the chooser slide's view from this activity, so it needs that slide's view to
        // exist when this runs, also when the pager restored the slide after a rotation.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // This is the checked button's position among the group's children, so the stored value
        // follows the button order in the layout.
        int indexOfSelectedChild = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
        Toast.makeText(this, "" + this.getResources().getString(R.string.welcom_text), Toast.LENGTH_SHORT).show();
        SharedPreferences settingsPref;
        boolean isArabic = getSharedPreferences(getString(R.string.settings_key), MODE_PRIVATE).getString("language", "").equals("ar");
        settingsPref = getSharedPreferences(getString(R.string.settings_key), MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsPref.edit();
        // Arabic stores the index itself, so index 1 is stored as "1". Other languages swap it, 0
        // becoming "1" and 1 becoming "0", and any other index leaves the setting untouched.
        if (isArabic) {
            editor.putString("letters_or_numbers", String.valueOf(indexOfSelectedChild));

        } else {
            if (indexOfSelectedChild == 0) {
                editor.putString("letters_or_numbers", "1");

            } else if (indexOfSelectedChild == 1) {
                editor.putString("letters_or_numbers", "0");

            }
        }
        // commit() writes synchronously, so the setting is saved before MainActivity starts.
        editor.commit();

        appDataPrefs = getSharedPreferences("app_data", MODE_PRIVATE);
        SharedPreferences.Editor application_data = appDataPrefs.edit();
        // The flag is the string "true", not a boolean, under a key equal to the file name.
        application_data.putString("app_data", "true");
        application_data.commit();
        Intent open = new Intent(this, MainActivity.class);
        // MainActivity opens "about" for any "frag" value other than "new", "saved" or "settings".
        open.putExtra("frag", "about");
        startActivity(open);
        finish();
    }


    /**
     * The empty override keeps the back key from closing the intro.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // default slides: title, description, image and background color
        addSlide(com.github.paolorotolo.appintro.AppIntroFragment.newInstance(getString(R.string.intro_p1_t1), getString(R.string.intro_p1_t2), R.mipmap.intro1, ContextCompat.getColor(this, R.color.darkGrey_6)));
        addSlide(com.github.paolorotolo.appintro.AppIntroFragment.newInstance(getString(R.string.intro_p2_t1), getString(R.string.intro_p2_t2), R.mipmap.intro2, ContextCompat.getColor(this, R.color.darkGrey_6)));
        // onDonePressed() reads this slide's radio group.
        addSlide(new ChooserFragment());

        // These are the library's own view ids, so its layout must contain them when this runs.
        int color = ContextCompat.getColor(this, R.color.darkGrey_5);
        ((LinearLayout) findViewById(com.github.paolorotolo.appintro.R.id.bottom)).setBackgroundColor(color);

        color = ContextCompat.getColor(this, R.color.btnBlue_2);
        ((TextView) findViewById(com.github.paolorotolo.appintro.R.id.bottom_separator)).setBackgroundColor(color);

        showSkipButton(true);
        setProgressButtonEnabled(true);
        setVibrate(true);
        setVibrateIntensity(30);
    }

}
