package com.midadex.library;

import android.app.Activity;
import android.content.Intent;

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

	/**
	 * Hands a result that native code asked for (the gallery picker's "paths") on to native code;
	 * paths is null when the user left without choosing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		nativeOnActivityResult(requestCode, data != null ? data.getStringExtra("paths") : null);
	}

	public native void nativeOnActivityResult(int requestCode, String sPaths);

	public String getCurrentUser()
	{
		return sCurrentUser;
	}

	public void setCurrentUser(String _sCurrentUser)
	{
		sCurrentUser = _sCurrentUser;
	}
}
