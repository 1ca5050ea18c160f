package com.midadex.library;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.midadex.R;

public class LJAbsoluteLayout extends AbsoluteLayout 
{
	private int pPaintBackground;		/// Pointer to the native object that paints the background of this layout.
	private int pMouseHandler;			/// Pointer to the native object to forward mouse events to.
	private boolean bIsCapture;			/// True only when this LJAbsoluteLayout is the one with mouse capture
	
	
	static {

		System.loadLibrary("native-activity");

	}


	public LJAbsoluteLayout(Context context) {

		super(context);
		
		setWillNotDraw(true);

	}

	
	public LJAbsoluteLayout(Context context, AttributeSet attrs) 
	{

		super(context, attrs);
		

	}

	
	public LJAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) 
	{

		super(context, attrs, defStyle);

	}

	
	public void setPaintBackground(int _pPaintBackground)
	{
		
		pPaintBackground = _pPaintBackground;

		/// Don't call onDraw unless there is a valid call back function for drawing.
		setWillNotDraw(pPaintBackground == 0);

	}

	
	public native void nativeOnDraw(int pPaintHandler, Canvas canvas);
	
	
	public void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);

		if(pPaintBackground != 0)
			nativeOnDraw(pPaintBackground, canvas);

	}

	
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
	{
		
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		
		Object obj = getTag(R.id.SIZE_CHANGED_PTR);
		if (obj != null)
		{
			int pActiveWindow = (Integer)obj;
			post(new LJSizeChangedRunnable(pActiveWindow, xNew, yNew, xOld, yOld) );
			
		}

	}

	
	//Always report this view as opaque
	public boolean isOpaque()
	{
		
		return true;

	}

	
	@SuppressWarnings("deprecation")
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		
		/**
		 *  If this LJAbsoluteLayout has mouse capture then any event is forwarded
		 *  to the mouse handler regardless of which child it was meant for.  This
		 *  works like the SetCapture/ReleaseCapture Windows API functions: if a mouse
		 *  is pressed over a child and released somewhere else, the mouse up still
		 *  goes to the handler that holds the capture.
		 */
		if (pMouseHandler != 0 && bIsCapture)
		{
			
			return nativeOnTouch(pMouseHandler, event);

		}

		/// Otherwise let the children handle the event.
		return false;

	}
	
	
	private native boolean nativeOnTouch(int pHandler, MotionEvent event);
	
	@SuppressWarnings("deprecation")
	public boolean onTouchEvent(MotionEvent event)
	{
		/// If there is a mouse handler then forward the event to it for dealing with.
		if (pMouseHandler != 0)
		{
			
			return nativeOnTouch(pMouseHandler, event);

		}

		return false;

	}
	
	
	/**
	 * Notifies native code that the layout has changed.
	 */
	private native void nativeOnLayout();
	
	
	protected void onLayout(boolean bChanged, int iLeft, int iTop, int iRight, int iBottom)
	{
		
		if (bChanged)
			nativeOnLayout();

		super.onLayout(bChanged, iLeft, iTop, iRight, iBottom);

		/**
		 * On API 15 and 16 some layout parameters of this view or its children may have been
		 * cached after a change, so another layout pass is requested.
		 */
		if (bChanged && (Build.VERSION.SDK_INT == 15 || Build.VERSION.SDK_INT == 16))
		{
							
			class RequestLayoutRunnable implements Runnable 
			{
				
				private View view;
				
				RequestLayoutRunnable(View _view)
				{
					
					view = _view;
					
				}
				
				public void run()
				{
					
					view.requestLayout();
					
				}

			};
			
			Handler h = new Handler();
			h.post(new RequestLayoutRunnable(this));
			
		}

	}

	
	public void SetMouseHandler(int _pMouseHandler)
	{

		pMouseHandler = _pMouseHandler;

	}
	
	
	public void SetCapture(boolean _bIsCapture)
	{

		bIsCapture = _bIsCapture;

	}

}
