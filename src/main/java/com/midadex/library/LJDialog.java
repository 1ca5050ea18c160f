/*
 * A dialog whose menu items are kept in a list and shown either as a drop-down popup of text rows
 * or as the options menu; selecting an item in either sends its id, with the menu handler pointer,
 * to native code. Items are added, enabled or cleared in the list and take effect only when the
 * popup or options menu is next built from it. The back key is also routed to native code, which
 * decides whether the dialog is cancelled.
 */
package com.midadex.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midadex.R;

import java.util.Enumeration;
import java.util.Vector;

public class LJDialog extends Dialog 
{
	
	private PopupWindow popup;
	private Vector<LJMenuItem> mMainMenu;
	private int mMenuHandler;
	/**
	 * Native dialog pointer passed to nativeOnBackPressed; it stays 0 when the single-argument
	 * constructor is used.
	 */
	private int pDialog;
	
	static 
	{
		System.loadLibrary("native-activity");
	}
	
	public LJDialog(Context context) 
	{
		super(context);
		CreateMenuStorage();
	}
	
	public LJDialog(Context context, int theme, int _pDialog)
	{
		super(context, theme);
		pDialog = _pDialog;
		CreateMenuStorage();
	}

	void CreateMenuStorage()
	{
		mMainMenu	= new Vector<LJMenuItem>();
		mMenuHandler = 0;
	}
	
	/**
	 * Changes only the first item with the given id and does nothing when none matches.
	 */
	public void enableMenuItem(int id, boolean bEnabled)
	{
		Enumeration<LJMenuItem> e	= mMainMenu.elements();

		while(e.hasMoreElements())
		{
			LJMenuItem menuItem	= e.nextElement();
			
			if(menuItem.id == id)
			{
				menuItem.enabled	= bEnabled;
				break;
			}
		}
	}
	
	public void showMenu(Context context, View anchor)
	{
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view 				= inflater.inflate(R.layout.popup_menu, null);
        ScrollView layout 		= (ScrollView)view.findViewById(R.id.popup_layout);
        LinearLayout content 	= (LinearLayout)view.findViewById(R.id.popup_content);

        // The popup wraps its content, so its size follows the number and length of the menu rows.
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);      
        addMenu(context, content);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        
        popup.showAsDropDown(anchor);
	}
	
	private void addMenu(Context context, LinearLayout content)
	{
		Enumeration<LJMenuItem> e	= mMainMenu.elements();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, 
			LinearLayout.LayoutParams.WRAP_CONTENT
			);
		
		lp.setMargins(5, 10, 5, 10);		
		
		while(e.hasMoreElements())
		{
			LJMenuItem menuItem	= e.nextElement();
			
			// Items with an id of zero or less are stored but never shown, in the popup or in the
			// options menu.
			if(menuItem.id > 0)
			{
				TextView textView = new TextView(context);
				textView.setLayoutParams(lp);
				textView.setId(menuItem.id);
				textView.setText(menuItem.text);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				textView.setEnabled(menuItem.enabled);
				
				textView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						popup.dismiss();
						// The popup is closed before native code runs; the view id is the menu
						// item id set on the TextView above.
						nativeOnOptionsItemSelected(mMenuHandler, v.getId());
					}
				});
				
				content.addView(textView);
			}
		}
	}
	
    @Override    
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		Enumeration<LJMenuItem> e	= mMainMenu.elements();
		
		while(e.hasMoreElements())
		{
			LJMenuItem menuItem	= e.nextElement();
			
			if(menuItem.id > 0)
			{
				MenuItem item = menu.add(Menu.NONE, menuItem.id, Menu.NONE, menuItem.text);
				item.setEnabled(menuItem.enabled);
			}
		}
		
		return true;
	}
    
	@Override
	 public boolean onMenuItemSelected(int iFeatureId, MenuItem item)
	 {
		// When native code does not handle the item, the default options-item handling decides.
		if (nativeOnOptionsItemSelected(mMenuHandler, item.getItemId()))
			 return true;
		 else 
			 return super.onOptionsItemSelected(item);
	 }
	
	public void addMenu(int id, String text)
	{
		LJMenuItem menuItem	= new LJMenuItem(id, text);
		mMainMenu.add(menuItem);
	}
	
	public void clearMenu()
	{
		mMainMenu.clear();
	}
	
	public void setMenuHandler(int menuHandler)
	{
		mMenuHandler = menuHandler;
	}
    
    public native boolean nativeOnOptionsItemSelected(int pMenuHandler, int iItemId);
	public native boolean nativeOnBackPressed(int pDialogHandle);
	
	//Native code decides whether the back key closes the dialog
	public void onBackPressed()
	{
		if(nativeOnBackPressed(pDialog))
			cancel();
	}
}
