/*
 * Inflates the about layout and wires its button so that a tap asks MainActivity.showFragment to
 * switch to the "new" fragment through this fragment's manager.
 */
package com.veltemex.coderoute.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veltemex.coderoute.R;

/**
 * Shows the about screen with a button
 * to start a new series.
 */
public final class AboutFragment extends Fragment {

    /**
     * Kept public and argument-free because the framework re-creates fragments through this
     * constructor when it restores them.
     */
    public AboutFragment(){
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_about,
                container, false);

        rootView.findViewById(R.id.tv_about);

        Button button_new_serie = (Button) rootView.findViewById(R.id.button_new_serie);
        button_new_serie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.showFragment("new", getFragmentManager());
            }
        });
        return rootView;
    }
}
