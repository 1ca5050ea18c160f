/*
 * Forwards selection changes of an enabled control to native code, using the window pointer and
 * control id, but only when the position differs from the remembered one. Presetting that position
 * through setLastItemSelected therefore keeps a later selection of it from reaching native code.
 */
package com.midadex.library;

import android.view.View;
import android.widget.AdapterView;

public class LJNativeOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private int pWindow;
    private int iID;
    private int iLastSelected;

    static {
        System.loadLibrary("native-activity");
    }
    public LJNativeOnItemSelectedListener(int _pWindow, int _iID) { 
        pWindow = _pWindow;
        iID = _iID;
        // -1 is never a valid position, so the first selection of any position counts as a change.
        iLastSelected = -1;
    }

    public native void nativeOnItemSelected(View sender, int pWindow, long iID);

    public void setLastItemSelected(int pos) {
        iLastSelected = pos;
    }

    public void onItemSelected(AdapterView <?> parent, View sender, int pos, long id) {
        if (sender!=null && sender.isEnabled()){ //only serve the msgs if the control is enabled
            if (iLastSelected != pos) {
                iLastSelected = pos;

                //skip the native call if the parent window is no longer valid
                if (LJUtility.isDialogPtrValid(sender, pWindow)){
                    nativeOnItemSelected(sender, pWindow, iID);
                }
            }
        }        
    }

    public void onNothingSelected(AdapterView <?> parent) {
    }
}
