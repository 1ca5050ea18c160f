/*
 * A view whose drawing and touch handling are done in native code, keyed by the control pointer
 * stored as a view tag. Touches pass first through a scale detector, unless a parent LJScrollView
 * was given it, then a gesture detector. Whatever neither consumes goes to native code: moves at
 * once, downs and ups as posted copies. Capture mode skips both detectors and stops the parent
 * from intercepting.
 */
package com.midadex.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.midadex.R;

public class LJPaintControl extends View {
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private LJNativeOnGestureListener gestureListener;
    private LJNativeOnScaleGestureListener scaleGestureListener;
    private int pWindow;
    /**
     * False when an enclosing LJScrollView received the scale detector, so this view does not feed
     * it events as well.
     */
    private boolean bHandleScaleEvent = true;
    private boolean bIsOpaque = true;
    /**
     * While set, both detectors are bypassed and touches go straight to the native dispatch below.
     */
    private boolean bIsCapture = false;
    /**
     * True from a pinch in progress until an up, pointer-up or cancel event, which keeps the
     * gesture detector from seeing the pinch.
     */
    private boolean bScaling = false;
    private Context context;


    static {
        System.loadLibrary("native-activity");
    }

    public native void nativeOnTouch(int pPaintControl, MotionEvent event);

    public native void nativeOnDraw(int pPaintControl, Canvas canvas);

    public LJPaintControl(Context _context) {
        super(_context);
        context = _context;
    }

    public LJPaintControl(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        context = _context;
    }

    public LJPaintControl(Context _context, AttributeSet attrs, int defStyle) {
        super(_context, attrs, defStyle);
        context = _context;
    }

    public void InitPaintControl(int _pWindow) {
        pWindow = _pWindow;
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
    }
    
    public void setIsOpaque(boolean _bIsOpaque) {
        bIsOpaque = _bIsOpaque;
    }
    
    /**
     * Returning true tells the framework this view covers its bounds, so nothing behind it is
     * drawn; pass false through setIsOpaque when native drawing leaves areas transparent.
     */
    @Override
    public boolean isOpaque() {                
        return bIsOpaque;
    }    

    public void setCapture(boolean _bIsCapture){
        bIsCapture = _bIsCapture;
    }

    private void DestroyPaintControl() {
        // Clearing pWindow stops drawing and touch dispatch, including touch tasks already posted.
        pWindow = 0;
        if (gestureListener != null) {
            gestureListener.Destroy();
            gestureListener = null;
        }
        if (scaleGestureListener != null) {
            scaleGestureListener.Destroy();
            scaleGestureListener = null;
        }
    }

    /**
     * Walks up getParent while each parent is a View and returns the first LJScrollView, or null
     * when the chain ends or reaches a non-View parent, e.g. for a detached view.
     */
    public static View findParentScrollView(View childView) {
        View parentScrollView = null;
        View paintControlView = childView;
        while (paintControlView != null) {
            ViewParent parentView = paintControlView.getParent();
            if (parentView instanceof View) {

                View parentViewAsView = (View)parentView;
                if (parentViewAsView instanceof LJScrollView){
                    parentScrollView = parentViewAsView;
                    break;
                }
                paintControlView =  parentViewAsView;
                continue;
            }
            break;
        }

        return parentScrollView;
    }

    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        gestureDetector = new GestureDetector(listener);
        gestureListener = (LJNativeOnGestureListener) listener;
    }

    /**
     * The listener must be an LJNativeOnScaleGestureListener. The ancestor lookup happens only
     * here, so the view must already sit inside its LJScrollView when this is called for the
     * scroll view to get the detector.
     */
    public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener _gestureListener) {

        scaleGestureDetector = new ScaleGestureDetector(context, _gestureListener);
        scaleGestureListener = (LJNativeOnScaleGestureListener) _gestureListener;
        //see if we are in a scroll viewer; if so, it handles the scale events

        View parentView = findParentScrollView(this);
        if (parentView != null){
            bHandleScaleEvent = false;
            LJScrollView parentScrollView = (LJScrollView) parentView;
            parentScrollView.setScaleGestureDetector(scaleGestureDetector);
        } else {
            bHandleScaleEvent = true;
        }



    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn once pWindow is 0 or before a control pointer tag is set.
        if (pWindow != 0){
            Object obj = this.getTag(R.id.PAINT_CONTROL_PTR_KEY);
            if (obj != null){
               nativeOnDraw((Integer) obj, canvas);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // the dialog was destroyed
        if (pWindow == 0) {

            return false;
        }

        if (!isEnabled()) {

            return false;
        }


        //if the scale or gesture detector handled the event, it is consumed here
        if (bIsCapture){
            // Capture keeps ancestors from intercepting this gesture and skips both detectors, so
            // the event falls through to the native dispatch.
            this.getParent().requestDisallowInterceptTouchEvent(true);
        } else {            

            if (bHandleScaleEvent){ //false when a parent scroll view handles scaling
                if ((scaleGestureDetector != null)) {
                    if (scaleGestureDetector.onTouchEvent(event)) {
                        // The detector can return true with no pinch running, e.g. on a plain
                        // down, so only an active scale consumes the event here.
                        if (scaleGestureDetector.isInProgress()) {
                            // bScaling stays set until an up or cancel event is seen below,
                            // keeping the gesture detector off for the rest of the pinch.
                            bScaling = true;
                            return true;
                        }
                    }
                }
            }

            if (bScaling) {
                 //don't run the gesture detector while scaling

            } else {

                if (gestureDetector != null)
                    {
                    if (gestureDetector.onTouchEvent(event)){

                        // keep the parent view from intercepting the following touch events
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
            }
        }

        if (pWindow == 0){
            return false;
        }

        int iAction = event.getAction();
        if ((iAction == MotionEvent.ACTION_POINTER_UP) || (iAction == MotionEvent.ACTION_UP) || (iAction == MotionEvent.ACTION_CANCEL)) {
            // The reset happens before dispatch, so an up event still reaches native code.
            bScaling = false;
        }

        if ((iAction == MotionEvent.ACTION_MOVE)) {

            // pass moves straight to native code so a started touch continues
            Object obj = this.getTag(R.id.PAINT_CONTROL_PTR_KEY);
            if (obj != null){
               nativeOnTouch((Integer) obj, event);
            }

            return true;
        }            

        if ((iAction == MotionEvent.ACTION_DOWN) || (iAction == MotionEvent.ACTION_UP)){

            // the original event is owned by the caller, so a copy is handed to the posted task
            final MotionEvent newEvent = MotionEvent.obtainNoHistory(event);
            
            Runnable task = new Runnable() {            
                public void run() {
                    //skip if the window was destroyed in the meantime
                    if (pWindow != 0){

                        // If a native touch handler is still active, this posted event is dropped,
                        // not retried.
                        if (gestureListener != null){                            
                            if (gestureListener.isTouchHandlerActive){                                
                                return;
                            }
                            else {
                                gestureListener.isTouchHandlerActive = true;                            
                            }
                        }

                        Object obj = LJPaintControl.this.getTag(R.id.PAINT_CONTROL_PTR_KEY);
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
                                         
        // Cancel, pointer and any other actions end here unconsumed.
        return false;
    }    


}
