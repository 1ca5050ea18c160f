/*
 * Keeps the list adapter's current selection in step with the view and tells native code about
 * each selection, while clearing the selection does nothing.
 */
package com.midadex.library;

import android.view.View;
import android.widget.AdapterView;

public class LJNativeListViewOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private int pWindow;
    private int iID;

    static {
        System.loadLibrary("native-activity");
    }
    public LJNativeListViewOnItemSelectedListener(int _pWindow, int _iID) {
        pWindow = _pWindow;
        iID = _iID;
    }

    public native void nativeListViewOnItemSelected(View sender, int pWindow, long iID);

    public void onItemSelected(AdapterView <?> parent, View view, int pos, long iSelectedItemId) {
        ((LJListAdapter)parent.getAdapter()).setCurSelected(pos);
        // Native code gets the control id, not the position, which is stored unshifted only in the
        // adapter.
        nativeListViewOnItemSelected(view, pWindow, iID);
    }

    public void onNothingSelected(AdapterView <?> parent) {
    }
}
