/*
 * Hosts a raw EGL window surface for OpenGL ES 2.0 drawing and passes surface, draw and touch
 * events to native code, keyed by the control pointer stored as a view tag. surfaceCreated sets up
 * display, surface and context, surfaceChanged records the size for the next startPaint, and
 * surfaceDestroyed tears everything down. Touch moves go to native code at once, while down and up
 * events are copied and posted so the native handler runs after dispatch returns.
 */
package com.midadex.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.midadex.R;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class LJOpenGLControl extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * EGL 1.4 values that EGL10 does not define: the ES 2 renderable-type bit and the context
     * attribute selecting the client version.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private EGLDisplay mEglDisplay;
    private EGLSurface mEglSurface;
    private EGLContext mEglContext;
    private GestureDetector gestureDetector;
    private LJNativeOnGestureListener gestureListener;
    /**
     * Set by surfaceChanged and cleared by the next startPaint, which applies the stored size as
     * the viewport.
     */
    private boolean bIsSurfaceChanged = false;
    private int iViewWidth;
    private int iViewHeight;
    /**
     * Once true, startPaint no longer clears the back buffer; surfaceChanged sets it too, and
     * surfaceDestroyed resets it so a recreated surface is cleared again.
     */
    private boolean bIsSurfaceInitialized;
    /**
     * Native window pointer; while it is 0, touch events and already posted touch tasks are
     * ignored.
     */
    private int pWindow;

    static {
        System.loadLibrary("native-activity");
    }   
    public native void nativeOnTouch(int pPaintControl, MotionEvent event);
    public native void nativeOnDraw(int pControl, Canvas canvas);
    public native void nativeOnSurfaceChanged(int pControl);
    public native void nativeOnSurfaceDestroyed(int pControl);

    public void InitPaintControl(int _pWindow) {
        pWindow = _pWindow;
    }

    /**
     * Clearing pWindow makes pending posted touch tasks return without calling native code.
     */
    private void DestroyPaintControl() {
        pWindow = 0;
        if (gestureListener != null) {
            gestureListener.Destroy();
            gestureListener = null;
        }
    }

    public LJOpenGLControl(Context context) {
        super(context);
        getHolder().addCallback(this);
    }
    
    public boolean isSurfaceValid() {
        // False before surfaceCreated, after surfaceDestroyed, and when no ES 2 config was found.
        return (mEglSurface != null);
    }

    /**
     * Binds the context to this surface on the calling thread, so GL drawing belongs between this
     * and endPaint; both do nothing while the display is null. After a resize the viewport becomes
     * the stored size, e.g. 1080 by 720, and one swap is made before drawing.
     */
    public void startPaint() {
        if (mEglDisplay != null) {
            EGL10 mEgl = (EGL10)EGLContext.getEGL();
            mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
            if (bIsSurfaceChanged) {
                bIsSurfaceChanged = false;
                GL10 mGL = (GL10)mEglContext.getGL();
                mGL.glViewport(0, 0, iViewWidth, iViewHeight);
                mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
            } else if (!bIsSurfaceInitialized) {
                //need to clear the backbuffer the first time the surface is made
                bIsSurfaceInitialized = true;
                GL10 mGL = (GL10)mEglContext.getGL();
                mGL.glViewport(0, 0, 0, 0);
                mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
            }
        }
    }

    public void endPaint() {
        if (mEglDisplay != null) {
            EGL10 mEgl = (EGL10) EGLContext.getEGL();
            // Presents the back buffer drawn since startPaint.
            mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
        }
    }

    /**
     * Returns the native control pointer stored under PAINT_CONTROL_PTR_KEY, or 0 when no tag is
     * set, so native handlers can receive 0.
     */
    private int getControlPointer() {
        int pControl = 0;
        Object tag  = this.getTag(R.id.PAINT_CONTROL_PTR_KEY);
        if (tag != null){
            pControl = (Integer) tag;
        }
        return pControl;        
    }

    /**
     * The listener must be an LJNativeOnGestureListener or the cast throws ClassCastException; its
     * isTouchHandlerActive flag guards the posted touch tasks.
     */
    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        gestureDetector = new GestureDetector(listener);
        gestureListener = (LJNativeOnGestureListener) listener;
    }

    public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only records the size, which the next startPaint applies; native code is notified right
        // away, before that startPaint runs.
        iViewWidth = width;
        iViewHeight = height;
        bIsSurfaceChanged = true;                
        bIsSurfaceInitialized = true;
        int pControl = getControlPointer();
        nativeOnSurfaceChanged(pControl);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Asks for one config with 8-bit red, green and blue that can render OpenGL ES 2, and
        // num_config reports how many matched.
        EGL10 mEgl = (EGL10)EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        mEgl.eglInitialize(mEglDisplay, version);
        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        int[] configSpec = new int[] {
            EGL10.EGL_RED_SIZE,8,
            EGL10.EGL_GREEN_SIZE,8,
            EGL10.EGL_BLUE_SIZE,8,
            EGL10.EGL_RENDERABLE_TYPE,EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE};
        mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, configs.length, num_config);
        // With no match the display is terminated and nulled, so startPaint, endPaint and
        // surfaceDestroyed skip all EGL calls and the surface stays invalid.
        if (num_config[0]<=0){
            Log.e(LJDebug.TAG, "LJOpenGLControl.surfaceCreated OpenGL ES 2.0 is not supported");
            mEgl.eglTerminate(mEglDisplay);
            mEglDisplay = null;
        }
        else{
            int[] buffer_size = new int[1];
            mEgl.eglGetConfigAttrib(mEglDisplay, configs[0], EGL10.EGL_BUFFER_SIZE, buffer_size);
            EGLConfig mEglConfig = configs[0];
            mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, holder, null);
            // The context has no shared context and client version 2, matching the ES 2 config.
            mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, new int[]{
                EGL_CONTEXT_CLIENT_VERSION,2,
                EGL10.EGL_NONE});
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        bIsSurfaceInitialized = false;
        // Without an ES 2 config surfaceCreated already terminated and nulled the display.
        if (mEglDisplay != null) {
            EGL10 mEgl = (EGL10)EGLContext.getEGL();
            // The context is unbound first so it is not current while it and the surface are
            // destroyed.
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEgl.eglDestroyContext(mEglDisplay, mEglContext);
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            mEgl.eglTerminate(mEglDisplay);
        }
        // Nulling the handles makes isSurfaceValid false and startPaint and endPaint no-ops until
        // the next surfaceCreated.
        mEglDisplay = null;
        mEglSurface = null;
        mEglContext = null;
        // notify native code that the surface is destroyed
        int pControl = getControlPointer();
        nativeOnSurfaceDestroyed(pControl);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pControl = getControlPointer();
        nativeOnDraw(pControl, canvas);
    }

    /**
     * Consumes what the gesture detector handles plus moves, downs and ups; any other action, such
     * as a second pointer going down, returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the dialog was destroyed
        if (pWindow == 0) {

            return false;
        }

        if (!isEnabled()) {

            return false;
        }

        //let the gesture detector handle the event first
        if (gestureDetector != null){
            // An event the gesture detector consumes is not also sent to nativeOnTouch.
            if (gestureDetector.onTouchEvent(event)){

                return true;
            }
        }

        if (pWindow == 0){

            return false;
        }

        if ((event.getAction() == MotionEvent.ACTION_MOVE)){

            // pass moves straight to native code so a started touch continues
            Object obj = this.getTag(R.id.PAINT_CONTROL_PTR_KEY);
            if (obj != null){
               nativeOnTouch((Integer) obj, event);
            }

            return true;
        }            

        if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)){

            // the original event is owned by the caller, so a copy is handed to the posted task
            final MotionEvent newEvent = MotionEvent.obtainNoHistory(event);
            
            Runnable task = new Runnable() {            
                public void run() {
                    //skip if the window was destroyed in the meantime
                    if (pWindow != 0){

                        // If a native touch handler is already active, this event is dropped
                        // rather than retried; otherwise the flag is held while nativeOnTouch
                        // runs.
                        if (gestureListener != null){                            
                            if (gestureListener.isTouchHandlerActive){                                
                                return;
                            }
                            else {
                                gestureListener.isTouchHandlerActive = true;                            
                            }
                        }

                        Object obj = LJOpenGLControl.this.getTag(R.id.PAINT_CONTROL_PTR_KEY);
                        if (obj != null){
                           nativeOnTouch((Integer) obj, newEvent);
                        }

                        if (gestureListener != null){                            
                            gestureListener.isTouchHandlerActive = false;
                        }
                    }
                }
            };
            //run the native handler later instead of inside the touch dispatch
            this.post(task);

            return true;
        }        
                                         
        return false;
    }


}
