/*
 * An editable text field that opens a modal drop-down list when the user taps its right-hand
 * compound drawable. The list comes from an adapter set by the caller; picking an item copies its
 * text into the field, closes the list and, when both a window pointer and a command are set,
 * reports the chosen position to native code.
 */
package com.midadex.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

public class LJComboBox extends EditText implements View.OnTouchListener, AdapterView.OnItemClickListener
{
	
	private Context ctx;
	private ListAdapter adapter;
	private String[] list;
	private ListPopupWindow lpw;
	private int pWindow = 0;
	private int iOnItemClickCommand = 0;
	
	public LJComboBox(Context context) 
	{
		super(context);
		ctx = context;
		init();
	}

	public LJComboBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ctx = context;
		init();
	}
	
	public LJComboBox(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		ctx = context;
		init();
	}
	
	/**
	 * Every constructor runs this, as the popup, its anchor and both listeners are created here;
	 * the field is its own touch and item-click listener.
	 */
	private void init()
	{
		// Initialize a popup list view
		lpw = new ListPopupWindow(ctx);

		// Show the list view just below the EditText
		lpw.setAnchorView(this);
		
		// Modal
		lpw.setModal(true);

		// Click item
		lpw.setOnItemClickListener(this);	
		
		// Attach touch listener to EditText
		setOnTouchListener(this); 
		
		// Make EditText focusable
		setFocusable(true);		
	}
	
	public void setAdapter(ListAdapter listAdapter)
	{
		adapter = listAdapter;
		lpw.setAdapter(adapter);
	}
	
	public ListAdapter getAdapter()
	{
		return adapter;
	}
	
	public void setOnItemClickCommand(int iCommand)
	{
		iOnItemClickCommand = iCommand;
	}
	
	public void setWindowPointer(int pWindow)
	{
		this.pWindow = pWindow;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Put list item in Edittext field
		String item = adapter.getItem(position).toString();
		setText(item);
		
		// Hide the popup
		lpw.dismiss();
		
		// Native code is told only when both values are non-zero, so without them a pick just
		// updates the text.
		if(pWindow != 0 && iOnItemClickCommand != 0)
			nativeOnItemClick(pWindow, iOnItemClickCommand, position);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		final int DRAWABLE_RIGHT = 2;

		if (event.getAction() == MotionEvent.ACTION_UP) 
		{
			// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
			// drawable; with width 300 and a 48-pixel drawable, a release at x of 252 or more
			// opens the list.
			if (event.getX() >= (v.getWidth() - ((EditText) v).getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
			{
				lpw.show();
				
				// Highlights the first item whose text starts with the typed text, ignoring case;
				// e.g. "ap" over Banana, Apple, Apricot selects index 1.
				int iMatchingIndex = findMatchingItem();
				if(iMatchingIndex != -1)
					lpw.setSelection(iMatchingIndex);
				
				return true; 
			}
		}
		
		return false;
	}
	
	private int findMatchingItem()
	{
		String sText = getText().toString().toLowerCase();
		for(int i=0; i<adapter.getCount(); i++)
		{
			String sData = adapter.getItem(i).toString().toLowerCase();
						
			if(sData.startsWith(sText))
				return i;
		}
		
		return -1;
	}
	
	public native void nativeOnItemClick(int pWindow, int iCommand, int iPosition);
}
