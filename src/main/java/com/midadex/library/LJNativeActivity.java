package com.midadex.library;

import android.app.Activity;

import com.amazon.inapp.purchasing.PurchasingManager;

/**
 * The app's activity. Native code builds its controls over it; the store observer keeps the
 * current store user here.
 */
public class LJNativeActivity extends Activity
{
	private String sCurrentUser;

	static
	{
		System.loadLibrary("native-activity");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		PurchasingManager.registerObserver(new LJAmazonObserver(this));
	}

	public String getCurrentUser()
	{
		return sCurrentUser;
	}

	public void setCurrentUser(String _sCurrentUser)
	{
		sCurrentUser = _sCurrentUser;
	}
}
