/*
 * Shows a form with two questions, an email and a phone number, and checks them on the button
 * press in a fixed order, stopping at the first failure with an error on that field. When the form
 * passes and a mobile or wifi network is connected, a background task reads the same text views
 * again and sends the four values through JSONfunctionEmail. The reply's "status" string decides
 * the result: only "true" shows the success toast and closes the activity.
 */
package com.book.arunchinniah;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeConsultatn extends Activity
{
	 TextView txtViewQues1;
	 TextView txtViewQues2; 
	 TextView txtViewEmail;
	 TextView txtViewPh;
	 ProgressDialog mProgressDialog;
	 // JSON
	 JSONObject jsonobject_com;
	 
	// JSON
	 ArrayList<HashMap<String, String>> arraylist;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		
		setContentView(R.layout.free_consulting);
		
		// Listen button click on the layout
		Button btn = findViewById(R.id.freeConsultant);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The views are stored in fields on each click because DownloadJSON.doInBackground
				// reads its values from these fields, not from the click handler.
				txtViewQues1 = findViewById(R.id.question1);
				txtViewQues2 = findViewById(R.id.question2);
				txtViewEmail = findViewById(R.id.emailFree);
				txtViewPh = findViewById(R.id.phnumber);
				
				String qus1 = txtViewQues1.getText().toString();
				String qus2 = txtViewQues2.getText().toString();
				String email = txtViewEmail.getText().toString();
				String PhNum = txtViewPh.getText().toString();
				
				// At least one question must be filled; only the first failing check sets an
				// error, so later fields are not checked yet.
				if(qus1.length() == 0 && qus2.length() ==0)
			    {
			    	txtViewQues1.setError( "Please Fill Any One Question" );
			    } else if (!isValidEmail(email)) {
			    	txtViewEmail.setError("Please Enter Valid Email ID");
			    } else if (email.length() < 0) {
			    	txtViewEmail.setError("Please Enter Email ID");
			    } else if (PhNum.length() == 0) {
			    	txtViewPh.setError("Please Enter Phone Number");
			    } else {
			    	if (isInternetOn()) {
							new DownloadJSON().execute();
				    } else {
							Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
				    }
			    }
		   }
		});   
	}
	// validating email id
    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile( EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
   
    public final boolean isInternetOn() {
		boolean  net_ind=false;
 		
		// Only a CONNECTED state on mobile or wifi returns true; any other state, or a type the
		// device lacks (null), leaves it false.
		ConnectivityManager connec =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		    // Mobile or wifi network connected
	    if ( (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
		(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)  )
	    {
			net_ind=true;	 
		}else if((mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED) ||
				(wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED)  ) {
				net_ind=false;
		}
			 
		return net_ind;
	}
    

 // DownloadJSON AsyncTask
	 private class DownloadJSON extends AsyncTask<Void, Void, Void>
	 {
		String userStatus_com;
		
		 @Override
		 protected void onPreExecute()
		 {
			 super.onPreExecute();
			 // Create a progressdialog
			 mProgressDialog = new ProgressDialog(FreeConsultatn.this);
			 // Set progressdialog title
			 mProgressDialog.setTitle("Email to Dr.Jane Doe");
			 // Set progressdialog message
			 mProgressDialog.setMessage("Sending....");
			 mProgressDialog.setIndeterminate(false);
			 // Show progressdialog
			 mProgressDialog.show();
		 }
	 
	 @Override
	 protected Void doInBackground(Void... params)
	 {
		    String qus1 = txtViewQues1.getText().toString();
		    String qus2 = txtViewQues2.getText().toString();
		    String email = txtViewEmail.getText().toString();
		    String PhNum = txtViewPh.getText().toString();
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Send the question details and receive the json response
			jsonobject_com =JSONfunctionEmail.getJSONfromURL(qus1,qus2,email,PhNum);

			Log.e("log_tag", "json_com" + jsonobject_com);
			
		 try
		 {
			 // A reply without "status" throws here and leaves userStatus_com null, which
			 // onPostExecute treats as a failure.
			 userStatus_com = jsonobject_com.getString("status");
					
		 } catch (JSONException e) {
			 Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

		 return null;
	 }
		 
		@Override
		 protected void onPostExecute(Void args)
		{
			mProgressDialog.dismiss();
			// Comparing from the literal means a null status just gives false and the failure
			// toast.
			if ("true".equals(userStatus_com)) {
 				Toast.makeText(getApplicationContext(), "Email has been send sucessfully", Toast.LENGTH_LONG).show();
				// The form closes only on success, so after a failure the entered text stays for
				// another try.
				FreeConsultatn.this.finish();
 			} else {
 				Toast.makeText(getApplicationContext(), "Email not send", Toast.LENGTH_LONG).show();
		 	}
	 
	  }
	 }
}
