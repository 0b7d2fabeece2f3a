/*
 * Inflates a screen with letter and number radio buttons and gives a short vibration when either
 * is tapped; it stores no choice itself.
 */
package com.veltemex.coderoute.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.veltemex.coderoute.R;

public final class ChooserFragment extends Fragment implements View.OnClickListener {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chooser, container, false);
        RadioButton radioLetters = (RadioButton) view.findViewById(R.id.letters);
        RadioButton radioNumbers = (RadioButton) view.findViewById(R.id.numbers);
        radioLetters.setOnClickListener(this);
        radioNumbers.setOnClickListener(this);
        return view;
    }

    /**
     * Both radio buttons share this handler, and it never checks which one was tapped; the 30 ms
     * pulse matches the choice buttons on the answer sheet.
     */
    @Override
    public final void onClick(View v) {
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
    }
}
