/*
 * Plain holder for one saved row's id, name, date and score, which AnswerStore fills in.
 */
package com.veltemex.coderoute.activity;

public final class AnswerRecord
{
	int id;
	String name, date, score;
	
	public AnswerRecord()
	{
		super();
	}
	
	public AnswerRecord(int id, String name)
	{
		this.name = name;
		date = null;
		score = null;
		this.id = id;
	}
}
