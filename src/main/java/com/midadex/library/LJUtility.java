package com.midadex.library;

import android.view.View;

public final class LJUtility
{
	private LJUtility()
	{
	}

	/**
	 * A window pointer is usable while it is set and its control is still attached to a window.
	 */
	public static boolean isDialogPtrValid(View sender, int pWindow)
	{
		return pWindow != 0 && sender.isAttachedToWindow();
	}
}
