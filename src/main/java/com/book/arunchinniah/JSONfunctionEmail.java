package com.book.arunchinniah;

import org.json.JSONObject;

/**
 * Sends the free consultation form to the clinic's site, which mails it on.
 */
public class JSONfunctionEmail
{
	static String URL = "http://www.clinic.example/free_consultation.php";

	public static JSONObject getJSONfromURL(String question1, String question2, String email, String phone)
	{
		return JSONfunctionBooks.post(URL, "question1", question1, "question2", question2,
				"email", email, "phone", phone);
	}
}
