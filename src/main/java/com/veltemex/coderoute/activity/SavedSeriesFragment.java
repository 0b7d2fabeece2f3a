/*
 * Shows the saved answer summaries as a list, loading them from AnswerStore each time the view is
 * created.
 */
package com.veltemex.coderoute.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltemex.coderoute.R;

import java.util.ArrayList;
import java.util.List;

public final class SavedSeriesFragment extends Fragment
{
	SavedSeriesAdapter adapter;
	ListView listView;
	TextView titleText;
	AnswerStore store;
	List<AnswerRecord> records = new ArrayList<AnswerRecord>();
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_saved_series, container, false);
		
		listView = v.findViewById(R.id.listView);
		
		titleText = v.findViewById(R.id.title);
		
		// The store is built on the hosting activity's context, which the adapter also uses for
		// its dialogs.
		store = new AnswerStore(getActivity());
		records = new ArrayList<AnswerRecord>();
		records = store.loadAnswers();
		
		// With no rows, no adapter is set and only the title text and a toast show. Otherwise the
		// adapter gets this same records list, which its refresh later rewrites in place.
		if(records.size() == 0)
		{
			Toast.makeText(getActivity(), getResources().getString(R.string.
				no_records), Toast.LENGTH_SHORT).show();

			titleText.setVisibility(View.VISIBLE);
		}
		else
		{
			adapter = new SavedSeriesAdapter(getActivity(), records, store);
			
			listView.setAdapter(adapter);
			
			titleText.setVisibility(View.GONE);
		}
		
		return v;
    }
}
