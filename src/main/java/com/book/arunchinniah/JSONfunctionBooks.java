package com.book.arunchinniah;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Posts a form to the clinic's site and returns its JSON reply. A failed request or an unreadable
 * reply is logged and gives an empty JSONObject, so the caller's JSONException path reports it.
 */
public class JSONfunctionBooks
{
	public static JSONObject getJSONfromURL(String url, String email)
	{
		return post(url, "email", email);
	}

	// Pairs of field names and values, e.g. post(url, "email", "a@b.example").
	static JSONObject post(String url, String... fields)
	{
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				if (i > 0) form.append('&');
				form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			URLConnection conexion = new URL(url).openConnection();
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream output = conexion.getOutputStream();
			output.write(form.toString().getBytes("UTF-8"));
			output.close();

			InputStream input = conexion.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			while ((count = input.read(buf)) != -1) {
				bos.write(buf, 0, count);
			}
			input.close();
			return new JSONObject(bos.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("log_tag", "Error posting to " + url + ": " + e);
			return new JSONObject();
		}
	}
}
