/*
 * Holds a fixed debug flag and log tag; the class cannot be instantiated.
 */
package com.midadex.library;

final class LJDebug
{

	public static final boolean DEBUG	= false;

	public static final String TAG		= "NCH";

	private LJDebug()
	{
		
	}

}
