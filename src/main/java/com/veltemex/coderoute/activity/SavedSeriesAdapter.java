/*
 * Binds saved answer summaries to list rows and lets each row be deleted or renamed through a
 * popup menu. Each row's record id is stored as the id of its list_item layout, and the delete and
 * edit actions read it back to address AnswerStore. After any change, refresh reloads every record
 * from the store into the shared list and redraws it. The score text is tinted by band so the list
 * shows how each series went.
 */
package com.veltemex.coderoute.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltemex.coderoute.R;

import java.util.List;

public final class SavedSeriesAdapter extends ArrayAdapter<AnswerRecord>
{
	private Context context;
	/**
	 * The same list passed to the ArrayAdapter superclass, so clearing and refilling it changes
	 * what the adapter shows.
	 */
	private List<AnswerRecord> items;
	private AnswerStore answers;
	
	public SavedSeriesAdapter(Context context, List<AnswerRecord> items, AnswerStore
		answers)
	{
		super(context, R.layout.saved_series_adapter, items);

		this.context = context;
		this.answers = answers;
		this.items = items;
	}
	
	public final void refresh()
	{
		// Cleared first so that reloading does not duplicate rows; this is also the list the
		// fragment holds, so the fragment sees the change.
		items.clear();
		items.addAll(answers.loadAnswers());
		notifyDataSetChanged();
	}
    
	@Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        
        final ViewHolder viewHolder;
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Rows are recycled: a new view is inflated and its ViewHolder stored as a tag only when
        // there is no view to reuse.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.saved_series_adapter, parent,false);
            
            viewHolder = new ViewHolder(convertView);
            viewHolder.nameText = convertView.findViewById(R.id.name_txt);
            viewHolder.dateText = convertView.findViewById(R.id.date_txt);
            viewHolder.scoreText = convertView.findViewById(R.id.score_txt);
            viewHolder.listItem  = convertView.findViewById(R.id.list_item);
            viewHolder.deleteButton = convertView.findViewById(R.id.delete_btn);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.nameText.setText(getItem(position).name);
        viewHolder.dateText.setText(getItem(position).date);
        viewHolder.scoreText.setText(getItem(position).score);
        // The row's view id carries the database _id, which the delete and edit actions below read
        // back.
        viewHolder.listItem.setId(getItem(position).id);
        
        // score must hold a whole number or parseInt throws. The bands are: below 30 red, 30 to 33
        // orange, 34 to 36 blue, 37 to 40 green. A score of 35 fails the first two tests and is
        // tinted blue.
        if(Integer.parseInt(getItem(position).score) < 30)
            ViewCompat.setBackgroundTintList(viewHolder.scoreText, context.getResources().getColorStateList(R.color.red));
        else if(Integer.parseInt(getItem(position).score) > 29 && Integer.parseInt(getItem(position).score) < 34)
            ViewCompat.setBackgroundTintList(viewHolder.scoreText, context.getResources().getColorStateList(R.color.orange));
        else if(Integer.parseInt(getItem(position).score) > 33 && Integer.parseInt(getItem(position).score) < 37)
            ViewCompat.setBackgroundTintList(viewHolder.scoreText, context.getResources().getColorStateList(R.color.blue));
        else if(Integer.parseInt(getItem(position).score) > 36 && Integer.parseInt(getItem(position).score) < 41)
            ViewCompat.setBackgroundTintList(viewHolder.scoreText, context.getResources().getColorStateList(R.color.green));
        
        // A fresh listener is set on each bind so that it captures this row's holder and position.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				//creating a popup menu
				ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu);
				PopupMenu popup = new PopupMenu(ctw, viewHolder.deleteButton);
				
				popup.getMenuInflater().inflate(R.menu.options, popup.getMenu());
				
				//registering popup with OnMenuItemClickListener
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
				{
					public final boolean onMenuItemClick(MenuItem item)
					{
						if(item.getItemId() == R.id.Delete)
						{
							// Deletes by the id stored on the row view, then reloads the list so
							// the removed row disappears.
							answers.deleteRecord(viewHolder.listItem.getId());
							
							Toast.makeText(context, context.getResources().getString(R.string.
								record_deleted), Toast.LENGTH_SHORT).show();
							
							refresh();
						}
						else if(item.getItemId() == R.id.Edit)
						{
							// Prefills the dialog with the stored name, read fresh from the
							// database rather than from the list item.
							String name = answers.getRecordNameByID(viewHolder.listItem.getId());
							
							final EditText editTxt = new EditText(context);
							
		                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
							
							alert.setTitle(context.getResources().getString(R.string.edit_name));
							
							LinearLayout layout = new LinearLayout(context);
							layout.setPadding(10, 10, 10, 10);
							layout.setOrientation(LinearLayout.VERTICAL);
							layout.addView(editTxt);
							editTxt.setText(name);
							alert.setView(layout);
							
							alert.setPositiveButton(context.getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int whichButton)
								{
									AnswerRecord answerRecord = new AnswerRecord(viewHolder.listItem.getId(), editTxt.getText().toString());
									
									// Replaces the id taken from the row view with the id of the
									// item at this position; update then renames only that row.
									answerRecord.id = getItem(position).id;
									
									answers.update(answerRecord);
									
									Toast.makeText(context, context.getResources().getString(R.string.record_updated), Toast.LENGTH_SHORT).show();
									
									refresh();
								}
							});
							
							alert.setNegativeButton(context.getResources().getString(R.string.cancel), null);
							
							alert.show();
						}
						
						// Returning true marks the menu click as handled for both actions and for
						// any other item.
						return true;
					}
				});
				
				popup.show();
			}
		});
        
        return convertView;
    }
    
    private static final class ViewHolder
    {
        TextView nameText;
        TextView dateText;
        TextView scoreText;
        RelativeLayout listItem;
        ImageView deleteButton;
        
        public ViewHolder(View view)
        {
            nameText = view.findViewById(R.id.name_txt);
            dateText = view.findViewById(R.id.date_txt);
            scoreText = view.findViewById(R.id.score_txt);
            deleteButton = view.findViewById(R.id.delete_btn);
        }
    }
}
