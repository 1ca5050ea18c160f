package com.midadex.library;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards gestures to the native handler. isTouchHandlerActive is true while a native handler
 * runs, so the controls' posted touches do not enter native code again.
 */
public class LJNativeOnGestureListener implements GestureDetector.OnGestureListener
{
	private int pHandler;
	public boolean isTouchHandlerActive = false;

	static
	{
		System.loadLibrary("native-activity");
	}

	public LJNativeOnGestureListener(int _pHandler)
	{
		pHandler = _pHandler;
	}

	public native boolean nativeOnSingleTapUp(int pHandler, MotionEvent event);
	public native void nativeOnLongPress(int pHandler, MotionEvent event);
	public native boolean nativeOnScroll(int pHandler, MotionEvent e1, MotionEvent e2, float fDistanceX, float fDistanceY);
	public native boolean nativeOnFling(int pHandler, MotionEvent e1, MotionEvent e2, float fVelocityX, float fVelocityY);

	public void Destroy()
	{
		pHandler = 0;
	}

	/**
	 * A down is left to the control's own touch path, which passes it to native code.
	 */
	public boolean onDown(MotionEvent event)
	{
		return false;
	}

	public void onShowPress(MotionEvent event)
	{
	}

	public boolean onSingleTapUp(MotionEvent event)
	{
		if (pHandler == 0)
			return false;
		isTouchHandlerActive = true;
		boolean bHandled = nativeOnSingleTapUp(pHandler, event);
		isTouchHandlerActive = false;
		return bHandled;
	}

	public void onLongPress(MotionEvent event)
	{
		if (pHandler == 0)
			return;
		isTouchHandlerActive = true;
		nativeOnLongPress(pHandler, event);
		isTouchHandlerActive = false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float fDistanceX, float fDistanceY)
	{
		if (pHandler == 0)
			return false;
		isTouchHandlerActive = true;
		boolean bHandled = nativeOnScroll(pHandler, e1, e2, fDistanceX, fDistanceY);
		isTouchHandlerActive = false;
		return bHandled;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float fVelocityX, float fVelocityY)
	{
		if (pHandler == 0)
			return false;
		isTouchHandlerActive = true;
		boolean bHandled = nativeOnFling(pHandler, e1, e2, fVelocityX, fVelocityY);
		isTouchHandlerActive = false;
		return bHandled;
	}
}
