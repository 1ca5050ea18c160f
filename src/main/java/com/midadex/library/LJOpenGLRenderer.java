/*
 * Forwards GLSurfaceView renderer callbacks to native code, passing the control id set through
 * SetControlID with size changes and frames. Frames are skipped while that id is 0, but a size
 * change is forwarded even then.
 */
package com.midadex.library;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LJOpenGLRenderer implements GLSurfaceView.Renderer {


    int iSurfaceControl = 0;

    static {
        System.loadLibrary("native-activity");
    }
    public native void nativeOnSurfaceCreated();
    public native void nativeOnSurfaceChanged(int iControl, int width, int height);
    public native void nativeOnDraw(int iControl);

    public void SetControlID(int iControl) {
        iSurfaceControl = iControl;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        nativeOnSurfaceCreated();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeOnSurfaceChanged(iSurfaceControl, width, height);
    }

    public void onDrawFrame(GL10 gl) {
        if (iSurfaceControl != 0){
            nativeOnDraw(iSurfaceControl);
        }
    }
}
