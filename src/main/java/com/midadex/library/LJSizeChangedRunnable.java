package com.midadex.library;

/**
 * Tells native code, after the layout pass, that a window's layout changed size.
 */
public class LJSizeChangedRunnable implements Runnable
{
	private int pWindow;
	private int xNew;
	private int yNew;
	private int xOld;
	private int yOld;

	static
	{
		System.loadLibrary("native-activity");
	}

	public LJSizeChangedRunnable(int _pWindow, int _xNew, int _yNew, int _xOld, int _yOld)
	{
		pWindow = _pWindow;
		xNew = _xNew;
		yNew = _yNew;
		xOld = _xOld;
		yOld = _yOld;
	}

	public native void nativeOnSizeChanged(int pWindow, int xNew, int yNew, int xOld, int yOld);

	public void run()
	{
		nativeOnSizeChanged(pWindow, xNew, yNew, xOld, yOld);
	}
}
