package com.book.database;

/**
 * One stored book as the library lists it.
 */
public class Contact
{
	private String name;

	public Contact(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
