package com.veltemex.coderoute.activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.veltemex.coderoute.R;

/**
 * Lets the user compose a report that is handed to an email app rather than sent directly.
 */
public final class ReportFragment extends Fragment 
{
    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View v = inflater.inflate(R.layout.fragment_report, container, false);
    	Button send = v.findViewById(R.id.send_btn);
    	final TextView fullNameTxt = v.findViewById(R.id.full_name), emailTxt = v.findViewById(R.id.email), subjectTxt = v.
    	findViewById(R.id.subject), messageTxt = v.findViewById(R.id.message);
    	
    	send.setOnClickListener(new View.OnClickListener()
		{
    		public final void onClick(View v)
    		{
    			// matches("") is true only for an empty string, so whitespace-only input passes;
    			// subject may be empty.
    			if(fullNameTxt.getText().toString().matches("") || emailTxt.getText().toString().
    			matches("") || messageTxt.getText().toString().matches(""))
    				Toast.makeText(getActivity(), getResources().getString(R.
        			string.report_message_empty), Toast.LENGTH_LONG).show();
    			else
    			{
    				// Each field goes on its own line, prefixed by a label; the subject is
    				// prefixed with the app name.
    				if(email(SerieConfig.reportEmails, "Code Route Report: " + subjectTxt.getText(), "\n\rFull Name: " + 
    	            		fullNameTxt.getText() + "\n\rEmail: " + emailTxt.getText() + "\n\rMessage: " +
    	            		messageTxt.getText()))
    				{
    				 // The form is cleared as soon as the email app is launched, whether or not
    				 // the user then sends it; with no email app it is kept.
    				 fullNameTxt.setText("");
    				 emailTxt.setText("");
    				 subjectTxt.setText("");
    				 messageTxt.setText("");
    				}
    			}
    		}
		});
    	
        return v;
    }
    
    /**
     * Uses ACTION_SENDTO with a mailto: URI so only email apps match; recipients, subject and body
     * travel as extras. Returns whether an email app was started.
     */
    private boolean email(String[] emailTo, String emailSubject, String emailText)
    {
    	/* Create the Intent */
    	final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);

    	/* Fill it with Data */
    	emailIntent.setData(Uri.parse("mailto:"));
    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailTo);
    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);

    	/* Only start it when an app can handle it */
    	if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) 
    	{
            startActivity(emailIntent);
            return true;
        }
    	Toast.makeText(getActivity(), getResources().getString(R.string.no_email_app), Toast.LENGTH_LONG).show();
    	return false;
    }
}
