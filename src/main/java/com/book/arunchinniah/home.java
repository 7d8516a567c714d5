/*
 * Shows a home screen of grid tiles and sends each tap to another screen. onCreate hides the
 * action bar, inflates the homepage layout and attaches an ImageAdapter to the grid. The click
 * listener launches an activity in the app for indices 0, 1, 2, 4 and 5, and hands a web address
 * to the browser for index 3. Pressing back finishes the activity and then ends the process.
 */
package com.book.arunchinniah;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.book.database.Contact;
import com.book.database.DBAdapterDownloadBooksDB;
import com.book.database.DBCheck;

import java.util.ArrayList;

public class home extends Activity{	
	DBAdapterDownloadBooksDB myDb; 
	
	
	ArrayList<Contact> imageArry = new ArrayList<Contact>();
	ContactImageAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	
    	super.onCreate(savedInstanceState);
    	ActionBar actionBar = getActionBar();
    	// getActionBar returns null when the theme has no action bar, so this call relies on the
    	// theme providing one.
    	actionBar.hide();
        setContentView(R.layout.homepage);
    				        
    
    GridView gv = findViewById(R.id.grid);
	gv.setAdapter(new ImageAdapter(getApplicationContext()));
	
	/********** Set Item Click Listner for LayoutInflater for each row *******/
	
	gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) 
			{
				// The indices must match the order of tiles the grid's adapter supplies, and a tap
				// outside 0 to 5 does nothing.
				if(position==0)
				{
					Intent i=new Intent(getApplicationContext(),aboutus.class);
					startActivity(i);
				}
				if (position==1)
				{
					Intent i=new Intent(getApplicationContext(),treatment.class);
					startActivity(i);
				}
				if(position==2)
				{
					Intent i = new Intent(getApplicationContext(),DBCheck.class);
					startActivity(i);
				}
				if(position==3)
				{
					 // ACTION_VIEW with a web URI lets the system choose an app to open the page.
					 Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(
		                        "http://www.clinic.example/video-library/"));
					 startActivity(it);
				}
				if(position==4)
				{
					Intent i=new Intent(getApplicationContext(),TermsCond.class);
					startActivity(i);
				}
				
				if(position==5)
				{
					Intent i= new Intent(getApplicationContext(),contactus.class);
					startActivity(i);
				}
			}
		});
	
    }
    /**********************************************************************************************************
     * Overriding the onBack Press
     *********************************************************************************************************/
@Override
public void onBackPressed() {
    super.onBackPressed();
   // This runs after super so the activity is finished first, and then the whole app process
   // stops.
   System.exit(0);
}	
}
