/*
 * Holds one menu entry's id and text; every new entry starts enabled.
 */
package com.midadex.library;

public class LJMenuItem
{
	public int id;
	public String text;
	public boolean enabled;

	public LJMenuItem(int _id, String _text)
	{
		id = _id;
		text = _text;
		enabled = true;
	}
}
