/*
 * Lets a ScrollView share touches with a pinch detector that is set from outside. Every event
 * reaches the detector before normal dispatch. While a pinch is in progress, the view neither
 * intercepts its children's touches nor scrolls, and it reports the touch as consumed.
 */
package com.midadex.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ScrollView;

/**
 * ScrollView that feeds a child paint control's scale detector, so a pinch inside it scales
 * instead of scrolling.
 */
public class LJScrollView extends ScrollView
{
	private ScaleGestureDetector scaleGestureDetector;

	public LJScrollView(Context context)
	{
		super(context);
	}

	public LJScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScaleGestureDetector(ScaleGestureDetector _scaleGestureDetector)
	{
		scaleGestureDetector = _scaleGestureDetector;
	}

	private boolean isScaling()
	{
		return scaleGestureDetector != null && scaleGestureDetector.isInProgress();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// With no detector set, this and both checks below fall through to plain ScrollView
		// behaviour.
		if (scaleGestureDetector != null)
			scaleGestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return !isScaling() && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return isScaling() || super.onTouchEvent(event);
	}
}
