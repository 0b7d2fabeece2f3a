/*
 * Stores quiz answer sheets in a SQLite table through a nested SQLiteOpenHelper, and offers
 * insert, list, delete, name lookup and rename operations on it. Every operation gets its database
 * from the shared helper. The helper creates the table on first use, and drops and recreates it
 * when the version number changes. Rows are identified by the autoincrement _id, which callers
 * keep in AnswerRecord.id to address later deletes, lookups and updates.
 */
package com.veltemex.coderoute.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class AnswerStore
{
	/**
	 * Owned by this store; each method gets its database from it, so the table exists before any
	 * query runs.
	 */
	DatabaseHelper helper;
	
	//creates a helper with the given context
	public AnswerStore(Context context)
	{
		helper = new DatabaseHelper(context);
	}
	
	static final class DatabaseHelper extends SQLiteOpenHelper
	{
		//inner class for creating a database with sqlite
		public DatabaseHelper(Context context)
		{
			// Version 3; raising this number triggers onUpgrade, which discards every saved row.
			super(context, "coderoute_database", null, 3);
			
			// Kept so that a failing CREATE or DROP can show an alert dialog in this context.
			this.context = context;
		}
		
		private Context context;

		@Override
		public final void onCreate(SQLiteDatabase db)
		{
			try
			{
				// Create the table into the database
				db.execSQL("CREATE TABLE ANSWER_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name VARCHAR(255), " + 
					"Date datetime, Score CHARACTER(20), Q1 CHARACTER(20), Q2  CHARACTER(20), Q3  CHARACTER(20), Q4  CHARACTER(20), " + 
					"Q5  CHARACTER(20), Q6  CHARACTER(20), Q7  CHARACTER(20), Q8  CHARACTER(20), Q9  CHARACTER(20), Q10  CHARACTER(20), " + 
					"Q11  CHARACTER(20), Q12  CHARACTER(20), Q13  CHARACTER(20), Q14  CHARACTER(20), Q15  CHARACTER(20), Q16  CHARACTER(20), " + 
					"Q17  CHARACTER(20), Q18  CHARACTER(20), Q19  CHARACTER(20), Q20  CHARACTER(20), Q21  CHARACTER(20), Q22  CHARACTER(20), " + 
					"Q23  CHARACTER(20), Q24  CHARACTER(20), Q25  CHARACTER(20), Q26  CHARACTER(20), Q27  CHARACTER(20), Q28  CHARACTER(20), " + 
					"Q29  CHARACTER(20), Q30  CHARACTER(20), Q31  CHARACTER(20), Q32  CHARACTER(20), Q33  CHARACTER(20), Q34  CHARACTER(20), " + 
					"Q35  CHARACTER(20), Q36  CHARACTER(20), Q37  CHARACTER(20), Q38  CHARACTER(20), Q39  CHARACTER(20), Q40  CHARACTER(20)," + 
					"dat datetime);");
			}
			catch(SQLException e)
			{
				// If any exception, show the message
				new AlertDialog.Builder(context).setTitle("SQL Exeption").setMessage("Error Msg: \n" + 
					e).setNegativeButton("Ok", null).setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			try
			{
				// Drops the table, so all stored answers are lost on a version change; onCreate
				// then rebuilds the empty schema.
				db.execSQL("DROP TABLE IF EXISTS ANSWER_TABLE");
				// Recreate new database:
				onCreate(db);
			}
			catch(SQLException e)
			{
				// If any exception, show the message
				new AlertDialog.Builder(context).setTitle("SQL Exeption").setMessage("Error Msg: \n" + 
					e).setNegativeButton("Ok", null).setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		}
	}
	
	/**
	 * answers must hold at least 40 entries, one per column Q1 to Q40, or indexing throws. Returns the
	 * new row id, or -1 on failure.
	 */
	public final long insertAnswer(String name, String date, String score, String[] answers, String dat)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("Name", name);
		cv.put("Date", date);
		cv.put("Score", score);
		for(int i=0; i<40; i++)
			cv.put("Q" + (i+1), answers[i]);
		cv.put("dat", dat);

		return db.insert("ANSWER_TABLE", null, cv);
	}
		
	public final List<AnswerRecord> loadAnswers(){
		List<AnswerRecord> list = new ArrayList<AnswerRecord>();
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Reads only the summary columns, newest rows first because _id grows with each insert.
		Cursor cr = db.rawQuery("select _id,Name,Date,Score from ANSWER_TABLE ORDER BY _id DESC", null);
		
		if(cr.moveToFirst())
		{
			do {
				AnswerRecord record = new AnswerRecord();
				// _id is read as text and parsed back to an int for AnswerRecord.id.
				record.id = Integer.parseInt(cr.getString(0));
				record.name = cr.getString(1);
				record.date = cr.getString(2);
				record.score = cr.getString(3);
				list.add(record);
			}while(cr.moveToNext());
		}
		cr.close();
		
		return list;
	}
	
	public final void deleteRecord(int id)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM ANSWER_TABLE where _id = '" + id + "'");
	}
	
	public final String getRecordNameByID(int id)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		
		String name = "";
		
		// Returns an empty string when no row has this id; since _id is the primary key, the loop
		// sees at most one row.
		Cursor cr = db.rawQuery("select Name from ANSWER_TABLE where _id = '" + id + "'", null);
		
		while (cr.moveToNext())
		{
			name = cr.getString(0);
		}
		cr.close();
		
		return name;
	}
	
	public final int update(AnswerRecord answerRecord)
	{
		SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only the Name column is rewritten; date, score and answers stay as stored.
        values.put("Name", answerRecord.name);
        
        // Returns the number of rows changed, or 0 when no row has this id.
        return db.update("ANSWER_TABLE", values, "_id = " + answerRecord.id, null);
	}
}
