/*
 * Reads the stored user row (row 1) for a username and a base URL, then runs a background task
 * that fetches a product list for that user from a fixed PHP script under that URL. The task joins
 * each product's product_id, download_id and order_key into three comma-separated strings in the
 * same order. Every value lives in static fields shared by startSync and the task, so startSync
 * must fill context, usernameEmail and login_url before the task runs. When the task finishes it
 * passes the three lists to DBSync2.continueSync.
 */
package com.book.arunchinniah;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.book.database.DBAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBSync1
{

	/**
	 * Used only inside startSync to read the stored user row; the background task never touches
	 * it.
	 */
	static DBAdapter myDb;
	/**
	 * Static so that the task's dialog and the hand-off to DBSync2 can still reach it after
	 * startSync has returned.
	 */
	static Context context;

	static String TITLE = "title";
	static String EXCERPT = "excerpt";
	static String DATE = "date";
	static String ID = "id";
	static String FLAG = "flag";

	// Comma-separated lists collected from the product details
	static String BookId = "";
	/**
	 * Appended after every entry, so each list ends with a comma: products 5 and 9 give "5,9,".
	 */
	static String comma = ",";
	static String BookTitle = "";
	static String DownloadBookId = "";
	static String OrderBookKey = "";

	ListView listview;
	static ProgressDialog mProgressDialog;

	// JSON
	static JSONObject jsonobject;
	static JSONArray jsonarray;
	static ArrayList<HashMap<String, String>> arraylist;
	static String usernameEmail;
	static String login_url;

	public static void startSync(Context ctx)
	{
	Log.e("log_tag", "json function worked sucessfully DBSync1111");
		context = ctx;
		openDB(ctx);
		// Only row 1 is read; if it is absent, nothing is fetched and the log below is the only
		// result.
		Cursor data = myDb.getRow(1L);
		if (data.moveToFirst()){
			usernameEmail = data.getString(data.getColumnIndex("username"));
			login_url = data.getString(data.getColumnIndex("userurl"));		
			Log.e("log_tag", "Run db else part= " + usernameEmail);
			Log.e("log_tag", "Url Path= " + login_url);
			// execute returns at once, so the cursor and database are closed while the task runs;
			// the task needs only the static fields set above.
			new DownloadJSON().execute();
		}else{
			Log.e("log_tag", "DBsync1 else part");
		}
		data.close();
		closeDB();
		
	}
	

	private static void openDB(Context ctx)
	{
		myDb = new DBAdapter(ctx);
		myDb.open();
	}

	private static void closeDB()
	{
		myDb.close();
	}
	


	// DownloadJSON AsyncTask
	public static  class DownloadJSON extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(context);
			// Set progressdialog title
			mProgressDialog.setTitle("Jane Doe Books");
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			Log.e("log_tag", "json function - 1");
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Each sync starts from empty lists, so they hold this reply's products only.
			BookId = ""; DownloadBookId = ""; OrderBookKey = "";

			// The script name is appended to login_url as it is, with no separator added.
			String urlFormat = login_url.concat("get_json_product_detail.php");

			Log.e("log_tag", "json url format= " + urlFormat);

			// JSONfunction Class's getJSONFromUrl method
			jsonobject = JSONfunctionBooks.getJSONfromURL(urlFormat,usernameEmail);

			

			Log.e("log_tag", "product urls " + jsonobject );
			
			Log.e("log_tag", "product details ="+jsonobject);

			try
			{
				// Locate the products array
				jsonarray = jsonobject.getJSONArray("products");

				// Each pass appends to all three lists, so the nth entry of each belongs to the
				// same product. A product lacking one of the keys throws JSONException, which ends
				// the loop with only what was appended before it.
				for (int i = 0; i < jsonarray.length(); i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					// jsonobject is reused here, so after the loop it holds the last product
					// rather than the whole reply.
					jsonobject = jsonarray.getJSONObject(i);
					
					arraylist.add(map);
					
					 BookId = BookId.concat(jsonobject.getString("product_id"));
					 BookId = BookId.concat(comma);
					 
					 DownloadBookId = DownloadBookId.concat(jsonobject.getString("download_id"));
					 DownloadBookId = DownloadBookId.concat(comma);
					 
					 OrderBookKey = OrderBookKey.concat(jsonobject.getString("order_key"));
					 OrderBookKey = OrderBookKey.concat(comma);
				}
				
				Log.e("log_tag", BookId);
				Log.e("log_tag", BookTitle);
				Log.e("log_tag", DownloadBookId);
				Log.e("log_tag", OrderBookKey);
				mProgressDialog.dismiss();
				return null;

			}

			catch (JSONException e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args)
		{
			mProgressDialog.dismiss();
			// Count 1 makes DBSync2 scan for the first book not yet stored. With no products (or no
			// reply) count 3 goes straight back to the read-books list.
			DBSync2.continueSync(BookId,DownloadBookId, OrderBookKey, usernameEmail, login_url, context, BookId.length() == 0 ? 3 : 1);
		}
	}
}
