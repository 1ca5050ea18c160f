/*
 * Handles item clicks on a native-backed list or grid. Grid style only records the clicked
 * position as current, while check style with check-on-click changes the clicked item's check
 * mark. Then, for a nonzero window and a non-negative control id, native code gets the item index.
 */
package com.midadex.library;

import android.view.View;
import android.widget.AdapterView;

public class LJNativeListViewOnItemClickListener implements AdapterView.OnItemClickListener {
    private int pWindow;
    private int iID;
    private LJListAdapter adapter;
    
    static {
        System.loadLibrary("native-activity");        
    }    
    public LJNativeListViewOnItemClickListener(int _pWindow, int _iID, LJListAdapter _adapter) {        
        pWindow = _pWindow;
        iID = _iID;
        adapter = _adapter;
    }
    
    public native void nativeListViewOnItemClick(int pWindow, int iID, int pos);
    
    public void onItemClick(AdapterView <?> parent, final View view, int pos, final long id) 
    {        
        if (adapter.isStyleGridView()){
            adapter.setCurSelected(pos);
        } else {
            if ((adapter.isStyleCheckWhenItemClicked()) && (adapter.isStyleCheck())) {
                if (pos > 0){
                    // Multi-select toggles the current check, while single-select always passes
                    // true, e.g. clicking at pos 3 sets check 2 whatever its state.
                    adapter.setCheck(pos-1,!((!adapter.isStyleSingleSel()) && adapter.getCheck(pos-1)));
                }
            }
        }
        
        // position 0 is not a list item, so items are passed on zero-based
        if ((pWindow != 0) && (iID >= 0)){
            if (pos > 0) {
                nativeListViewOnItemClick(pWindow, iID, pos - 1);
            }
        }        
    }
}
