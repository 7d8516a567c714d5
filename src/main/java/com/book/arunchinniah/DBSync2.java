/*
 * Takes three aligned comma-separated lists (book ids, download ids, order keys) and, for any
 * count but 3, opens the downloaded-books database and finds the first id with no stored row. It
 * builds a download URL for that book and starts a task that reads the file into memory, inserts
 * it under that id and closes the database. The task's onPostExecute then calls continueSync with
 * count 3, which finishes the read-books activity, starts a new one and finishes the calling
 * ListFromDB2. The lists, the chosen id, the database and the context are all static fields shared
 * by continueSync and the task.
 */
package com.book.arunchinniah;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.book.database.Contact;
import com.book.database.DBAdapterDownloadBooksDB;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads stored books one at a time. Each finished download calls continueSync again from
 * onPostExecute with count 3.
 */
public class DBSync2
{

	/**
	 * Opened by continueSync before a download starts and closed by the task's onPostExecute, so
	 * it stays open for the whole download.
	 */
	static DBAdapterDownloadBooksDB myDb;
	static Context context;

	public final static int DIALOG_DOWNLOAD_PROGRESS = 0;
	static ProgressDialog mProgressDialog;
	static ProgressDialog barProgressDialog;

	static Handler updateBarHandler;
	// Variables for info text
	static String parmUserId = null;
	static String parmUserPass = null;
	/**
	 * The id chosen by the scan; the download task reads it from here to key the stored row.
	 */
	static String newId ;
	static String newDownloadId;
	static String newOrderKey;
	static String newBookTitle;
	static String orderKey;
	static String downloadID;
	static String id = null;
	static String email = null;
	static String userUrl = null;
	static String DownloadBookID=null;
	static String OrderBookKey=null;
	/**
	 * Set to 3 when the book just stored was the last one in the list; within this class it is
	 * otherwise only logged.
	 */
	static int notify=0;
	static int bookCount=0;
	/**
	 * Index of the book being downloaded; it comes from the scan loop, so it is always below
	 * bookCount.
	 */
	static int bookIdIncrement=0;

	ContactImageAdapter adapter;
	ListView listview;

	// JSON
	static JSONObject jsonobject;
	JSONArray jsonarray;
	static ArrayList<HashMap<String, String>> arraylist;
	ArrayList<Contact> imageArry = new ArrayList<Contact>();
	EditText userId, userPass;
	private Button startBtn;

	public static void continueSync(String BookId,String DBID, String OBID,String usernameEmail, String login_url, Context ctx, int count)
	{
		Log.e("log_tag", "list read books notify= " + notify);
		
		id = BookId;
		DownloadBookID = DBID;
		OrderBookKey = OBID;
		email = usernameEmail;
		userUrl = login_url;
		context = ctx;
		
		if(count !=3){
			openDB();
			// split drops trailing empty strings, so "5,9," gives [5, 9]. All three lists are read
			// with the same j, so they need equal lengths. An empty id string splits to one empty
			// entry, which parseInt rejects; DBSync1 sends count 3 in that case, so the scan is
			// skipped.
			ArrayList<String> aListID = new ArrayList<String>(Arrays.asList(id.split(",")));
			ArrayList<String> DBookid_Array = new ArrayList<String>(Arrays.asList(DownloadBookID.split(",")));
			ArrayList<String> OrderBookKey_Array = new ArrayList<String>(Arrays.asList(OrderBookKey.split(",")));
			bookCount = aListID.size();
			Log.e("log_tag", "Book count " + bookCount);
			// Download the first book that is not stored yet
			for(int j=0; j<aListID.size(); j++){
				Log.e("log_tag", "Enter for loop");
				int rowId=Integer.parseInt(aListID.get(j));
				// A row already stored under this id means the book is present, so the loop moves
				// on to the next id.
				Cursor data= myDb.getRow(rowId);
			    if (data.moveToFirst()){
			    	data.close();
			    }
			    else{
			    	data.close();
			    	bookIdIncrement = j;
			    	Log.e("log_tag", "Book Increment " + bookIdIncrement);
			    	
			    	newId = aListID.get(j);
			    	newDownloadId = DBookid_Array.get(j);
					newOrderKey =OrderBookKey_Array.get(j);
					
			    	Log.e("log_tag", "That book ID= " + newId);
					Log.e("log_tag", "That bookname= " + newBookTitle);
					Log.e("log_tag", "That book DownloadId= " + newDownloadId);
					Log.e("log_tag", "That book Orderkey= " + newOrderKey);					
					
					// The break limits each scan to one download; if every id is already stored,
					// no download starts.
					startDownload(userUrl, newId, newOrderKey, email, newDownloadId);
					break;
			    }
						
			}
		}else{
			Log.e("log_tag", "list read books count= " + count);
			// The cast below throws ClassCastException unless the caller passed a ListFromDB2 as
			// context.
			ListReadBooks.fa.finish();
			Intent i = new Intent(context, ListReadBooks.class);
			context.startActivity(i);
			((ListFromDB2) context).finish();
		}
	}
	
	private static void startDownload(String url, String newId, String newOrderKey, String email, String newDownloadId) {  
	                   String fileUrl=url+"?download_file="+newId+"&order="+newOrderKey+"&email="+Uri.encode(email)+"&key="+newDownloadId;  
	                   Log.d("ANDRO_ASYNC","Lenght of file1: " + fileUrl);  
	                     
	                   new DownloadFileAsync().execute(fileUrl);  
	      }  
	                         
	       /**  
	        * Creates and shows the download progress dialog  
	        * */  
	       protected Dialog onCreateDialog(int id)   
	       {  
	         // Any id other than DIALOG_DOWNLOAD_PROGRESS yields null and shows no dialog.
	         switch (id) {  
	         case DIALOG_DOWNLOAD_PROGRESS:  
	             mProgressDialog = new ProgressDialog(context);  
	             mProgressDialog.setMessage("Downloading file..");  
	             mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
	             mProgressDialog.setCancelable(false);  
	             mProgressDialog.show();  
	             return mProgressDialog;  
	         default:  
	             return null;  
	         }  
	       }  
	      
	                  
	       /** 
	     * Background Async Task to download file 
	     * */  
	    public static class DownloadFileAsync extends AsyncTask<String, String, String>  
	    {     
	         @Override  
	         protected void onPreExecute() {  
	              super.onPreExecute();
	              mProgressDialog = new ProgressDialog(context);
	  			 
	  			  mProgressDialog.setTitle("File Downloading");
	  			  
	  			  mProgressDialog.setMessage("Loading...");
	  			  
	  			  mProgressDialog.setIndeterminate(false);
	  			  // Show progressdialog
	  			  mProgressDialog.show();
	  			  // Dismissed before its only reference is replaced; the bar below stays on screen.
	  			  mProgressDialog.dismiss();
	              mProgressDialog = new ProgressDialog(context);
	  			  mProgressDialog.setTitle("Books Downloading");
	  			  mProgressDialog.setMessage("Please Wait!");
	  			  mProgressDialog.setIndeterminate(false);
	  			  mProgressDialog.setMax(100);
	  			  mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	  			  // Show progressdialog
	  			  mProgressDialog.show();              
	         }  
	          
	            
	         @Override  
	         protected String doInBackground(String... aurl) {  
	                  int count;  
	                      
	                   Log.d("ANDRO_ASYNC", "doInBackground");
	                             
	                  try {  
	                           
	                       URL url = new URL(aurl[0]);  
	                       // This connection supplies only the length; the bytes come from a
	                       // second request made by openStream below.
	                       URLConnection conexion = url.openConnection();  
	                       conexion.connect();  
	                     // this will be useful so that you can show a tipical 0-100%  
	            // progress bar  
	                          
	                     int lenghtOfFile = conexion.getContentLength();  
	               
	            // download the file  
	                    InputStream input = new BufferedInputStream(url.openStream());  
	                    ByteArrayOutputStream bos = new ByteArrayOutputStream();  
	                    byte[] buf = new byte[1024];  
	                             
	                  long total = 0;  
	                          
	                 try {               
	  				    // An IOException while reading goes on to the outer catch, so a book cut short
	  				    // is not stored.
	  				    while ((count = input.read(buf)) != -1) { 
	  				      total += count;  
	                                  //publishing the progress   
	                          publishProgress(""+(int)((total*100)/lenghtOfFile));  
	           bos.write(buf,0,count);  
	  				    } 
	  				  } finally {
	  				    input.close();
	  				  }
	                  // The whole file is held in memory until the insert.
	                  byte[] bytes = bos.toByteArray();  
	                
	                Log.d("ANDRO_ASYNC", "download db id: " + newId);                
	               
				    // The book is stored under the id chosen by the scan, using the database
				    // opened in continueSync.
				    long id = myDb.insertRow(newId, newId, bytes, "1");
				    
				    Log.d("ANDRO_ASYNC", "download db id: " + newId);
				    Log.d("ANDRO_ASYNC", "download db id: " + id);                              
	                  
	                           
	             }   
	             catch (Exception e)   
	             {
	            	 Log.d("ANDRO_ASYNC", "Lenght of file3: " + e);
	            	    mProgressDialog.dismiss();
	             }  
	               
	              return null;  
	                         
	  }  
	                   
	            @Override
	            protected void onProgressUpdate(String... progress) {    
	                  super.onProgressUpdate(progress);
	                  // Runs on the UI thread and turns the percent string back into an int for
	                  // the bar.
	                  mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	            }
	   
	     
	     
	       @Override  
	         protected void onPostExecute(String unused)   
	       {  
	               
	            Log.d("ANDRO_ASYNC", "process completeddd: " );
	            mProgressDialog.dismiss();
	            mProgressDialog.hide();
	            // Releases the database that continueSync opened, before the list is restarted.
	            closeDB();
	            	if(bookIdIncrement+1==bookCount){
	            		notify=3;
	            	}
	            	// doInBackground catches every Exception, so this also runs after a failed
	            	// download, and the condition holds whenever the scan started a download.
	            	if(bookIdIncrement < bookCount){
	            		DBSync2.continueSync(id,DownloadBookID, OrderBookKey, email, userUrl, context, 3);            		
	            	}
	    }  
	}

	private static void openDB()
	{
		myDb = new DBAdapterDownloadBooksDB(context);
		myDb.open();
	}

	private static void closeDB()
	{
		myDb.close();
	}

}
