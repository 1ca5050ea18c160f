/*
 * Relays each phase of a pinch from a ScaleGestureDetector to native code, along with the handler
 * value and the detector's current scale factor and focus point. Each callback checks the handler
 * first. After Destroy sets the handler to zero, begin and scale report the event as unhandled,
 * and end is dropped.
 */
package com.midadex.library;

import android.view.ScaleGestureDetector;

/**
 * Forwards a pinch to the native handler with the scale factor and the focus point.
 */
public class LJNativeOnScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener
{
	private int pHandler;

	static
	{
		System.loadLibrary("native-activity");
	}

	public LJNativeOnScaleGestureListener(int _pHandler)
	{
		pHandler = _pHandler;
	}

	public native boolean nativeOnScaleBegin(int pHandler, float fScaleFactor, float fFocusX, float fFocusY);
	public native boolean nativeOnScale(int pHandler, float fScaleFactor, float fFocusX, float fFocusY);
	public native void nativeOnScaleEnd(int pHandler, float fScaleFactor, float fFocusX, float fFocusY);

	public void Destroy()
	{
		pHandler = 0;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// A false result makes the detector ignore the rest of this pinch. So a zero handler, or a
		// native refusal, cancels the scaling.
		return pHandler != 0 && nativeOnScaleBegin(pHandler, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
	}

	public boolean onScale(ScaleGestureDetector detector)
	{
		return pHandler != 0 && nativeOnScale(pHandler, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
	}

	public void onScaleEnd(ScaleGestureDetector detector)
	{
		if (pHandler != 0)
			nativeOnScaleEnd(pHandler, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
	}
}
