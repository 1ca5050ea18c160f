/*
 * Adapts a table of string rows, keyed by column name, into row views for an Android list or grid,
 * and reports check-state changes and button taps to native code through nativeOnCheckedChanged
 * with the owning window handle. Callers define columns, buttons and style flags first, then add
 * rows. Each row keeps its data in parallel per-row lists (check models, image ids, item data)
 * that must stay index-aligned with the row list. getView builds a row layout once per new view,
 * records its child views in a ViewHolder, and rebinds the data on every call. Every mutation ends
 * with notifyDataSetChanged, so registered observers such as the hosting AbsListView redraw.
 */
package com.midadex.library;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.midadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LJListAdapter implements ListAdapter {

	/**
	 * Describes one column; sName is the key used in every row map, so column names must be unique
	 * or later columns overwrite earlier ones in each row.
	 */
	public class LVColDynamic {
		public String			sName;
		public int				iMinWidthCharacters;
		public int				iAlign;
		public boolean			bStretch;
		public boolean			bHidden;
	}

	/**
	 * Describes a per-row button: iResource is its background drawable and also sets its natural
	 * size, and iCommand is sent to native code with the row index when it is tapped.
	 */
	private class LVButton {
		public int				iResource;
		public int				iCommand;
		public boolean			bHideButtonIfItemNotSelected;
	}

	/**
	 * rowViewList holds the optional check view, then the optional image view, then one TextView
	 * per column, in that order; buttonViewList holds the left buttons followed by the right
	 * buttons.
	 */
	private class ViewHolder {
		public ArrayList<View> rowViewList;
		public ArrayList<View> buttonViewList;
	}
	
	/**
	 * Check state of one row; a row that is not visible is drawn INVISIBLE, so its check column
	 * still takes up space.
	 */
	private class CBModel {
		public boolean bChecked;
		public boolean bVisible;
		
		public CBModel()
		{
			bChecked = false;
			bVisible = true;
		}
		
		public boolean isChecked() {
			return bChecked;
		}
		
		public boolean isVisible() {
			return bVisible;
		}
		
		public void setChecked(boolean _bChecked) {
			bChecked = _bChecked;
		}
		
		public void setVisible(boolean _bVisible) {
			bVisible = _bVisible;
		}
	}

	private boolean							bTextColorSet;
	private int								textColor;
	private DataSetObservable				mDataSetObservable;
	private TextViewGestureListener			gestureListener;
	
	/**
	 * Opaque window handle handed back unchanged as the first argument of every native callback.
	 */
	private int pWindow;
	
	public ArrayList<LVColDynamic> columnsList;
	private ArrayList<LVButton> leftButtonList;
	private ArrayList<LVButton> rightButtonList;
	/**
	 * Maps a button command to a map from row index to drawable resource; a resource of 0 hides
	 * that row's button.
	 */
	private HashMap<Integer, HashMap<Integer, Integer>> buttonImages;
	
	/**
	 * One map per row from column name to cell text; its size is the adapter's item count.
	 */
	private ArrayList<HashMap<String, String>> rowsList;
	private HashMap<Integer, Integer> rowTextColor;
	/**
	 * Holder recorded for the position at which each row view was first created; setColumnString
	 * uses it to update the visible text directly.
	 */
	private HashMap<Integer, ViewHolder> rowViewHolder;
	
	private HashMap<Integer, Integer> colTextColor;
	private HashMap<Integer, Boolean> colTextBold;
	private HashMap<Integer, Boolean> colTextItalic;
	private HashMap<Integer, Float>	colTextSize;
	
	private Context ctx;
	private int curSelected;

	private ArrayList<Integer> imagesidList;
	/**
	 * Filled only while bStyleCheck is on when rows are added, so the check style must be enabled
	 * before any rows are added to keep this list aligned with rowsList.
	 */
	private ArrayList<CBModel> cbmodelList;
	
	/**
	 * One integer per row for the caller's own use; rows added through add() get 0.
	 */
	private ArrayList<Integer> itemDataList;
	
	private boolean bStyleCheck;
	private boolean bStyleSubImages;
	private boolean bStyleHeaderText;
	private int iCheckChangedCommand;
	private static final int DEFAULT_IMAGE_WIDTH = 85;
	private static final int DEFAULT_IMAGE_HEIGHT = 85;
	private static final float DEFAULT_TEXT_SIZE = 14;
	private static final int AN_OR_HORIZONTAL = 0;
	private static final int AN_OR_VERTICAL = 1;
	static { 
			// Loads the native library that implements nativeOnCheckedChanged before any instance
			// can call it.
			System.loadLibrary("native-activity"); 
		} 
	/**
	 * Native entry point used both for check-state changes and for row button taps, receiving the
	 * window handle, the command and the row index.
	 */
	public native void nativeOnCheckedChanged(int pWindow, int iCommand, int iIndex);
	private float textSize;
	private int iTextViewHeight;
	private int iButtonWidth;
	private int iCheckboxColumnWidth;
	
	private boolean bIsGridView;
	private int imageWidth;
	private int imageHeight;
	
	private boolean bIsSingleSel;
	private boolean bIsCheckedWhenClicked;
	
	private static final int INVALID_POSITION = -1;
	
	public void setButtonWidth(int iNewButtonWidth) { iButtonWidth = iNewButtonWidth; }
	public int getButtonWidth() { return iButtonWidth; }
	/**
	 * Sets one color for all rows; row-specific colors are cleared so the new global color takes
	 * over, while column colors still win in getView.
	 */
	public void setTextColor(int iAlpha, int iRed, int iGreen, int iBlue) { 
		bTextColorSet = true;
		textColor = Color.argb(iAlpha, iRed, iGreen, iBlue);
		rowTextColor.clear();
	}
	public void setRowTextColor(int row, int iAlpha, int iRed, int iGreen, int iBlue) {
		rowTextColor.put(row, Color.argb(iAlpha, iRed, iGreen, iBlue));
	}
	public void setColumnTextColor(int iCol, int iAlpha, int iRed, int iGreen, int iBlue) {
		colTextColor.put(iCol, Color.argb(iAlpha, iRed, iGreen, iBlue));
	}
	public void setColumnTextSize(int iCol, float fSize) {
		colTextSize.put(iCol, fSize);
	}
	public void setColumnTextBold(int iCol, boolean bBold) {
		colTextBold.put(iCol, bBold);
	}
	public void setColumnTextItalic(int iCol, boolean bItalic) {
		colTextItalic.put(iCol, bItalic);
	}
	
	/**
	 * Starts empty with no columns, list mode, multiple selection, 14-unit text, 60-pixel buttons
	 * and a 50-pixel check column; a check-changed command of -1 means no native callback.
	 */
	public LJListAdapter(Context _ctx, int _pWindow) {
		ctx = _ctx;
		iCheckChangedCommand = -1;
		iCheckboxColumnWidth = 50;
		pWindow = _pWindow;
		mDataSetObservable = new DataSetObservable();
		gestureListener = new TextViewGestureListener(); 
		bTextColorSet = false;

		columnsList = new ArrayList<LVColDynamic>();
		
		leftButtonList = new ArrayList<LVButton>();
		rightButtonList = new ArrayList<LVButton>();
		buttonImages = new HashMap<Integer, HashMap<Integer, Integer>>();
		
		rowsList = new ArrayList<HashMap<String, String>>();
		rowTextColor = new HashMap<Integer, Integer>();
		rowViewHolder = new HashMap<Integer, LJListAdapter.ViewHolder>();
		
		colTextColor = new HashMap<Integer, Integer>();
		colTextBold = new HashMap<Integer, Boolean>();
		colTextItalic = new HashMap<Integer, Boolean>();
		colTextSize = new HashMap<Integer, Float>();
		
		imagesidList = new ArrayList<Integer>();		
		
		cbmodelList = new ArrayList<CBModel>();
		
		itemDataList = new ArrayList<Integer>();
		
		bStyleCheck = false;
		bStyleSubImages = false;
		bStyleHeaderText = false;
		textSize = DEFAULT_TEXT_SIZE;
		iTextViewHeight = 14;
		iButtonWidth = 60;
		
		bIsGridView = false;
		imageWidth = DEFAULT_IMAGE_WIDTH;
		imageHeight = DEFAULT_IMAGE_HEIGHT;
		
		bIsSingleSel = false;
		bIsCheckedWhenClicked = true;
	}

    @Override  
    public boolean hasStableIds() {  
        return true;  
    }

	public void insertColumn(String _sName, int _iMinWidthCharacters, int _iAlign, boolean _bStretch) {
		LVColDynamic lvc = new LVColDynamic();
		lvc.sName = _sName;
		lvc.iMinWidthCharacters = _iMinWidthCharacters;
		lvc.iAlign = _iAlign;
		lvc.bStretch = _bStretch;
		lvc.bHidden = false;
		columnsList.add(lvc);
	}

	public void insertLeftButton(int _iResource, int _iCommand, boolean _bHideButtonIfItemNotSelected) {
		LVButton button = new LVButton();
		button.iResource = _iResource;
		button.iCommand = _iCommand;
		button.bHideButtonIfItemNotSelected = _bHideButtonIfItemNotSelected;
		leftButtonList.add(button);
	}

	public void insertRightButton(int _iResource, int _iCommand, boolean _bHideButtonIfItemNotSelected) {
		LVButton button = new LVButton();
		button.iResource = _iResource;
		button.iCommand = _iCommand;
		button.bHideButtonIfItemNotSelected = _bHideButtonIfItemNotSelected;
		rightButtonList.add(button);
	}
	
	public int getLeftButtonCount() { return leftButtonList.size(); }
	public int getRightButtonCount() { return rightButtonList.size(); }
	
	/**
	 * Creates the command's row map on first use, then records or replaces the resource for that
	 * row.
	 */
	public void setButtonImage(int _iCommand, int _idx, int _iResource) {
		if (!buttonImages.containsKey(_iCommand)) {
			HashMap<Integer, Integer> idxMap = new HashMap<Integer, Integer>();
			buttonImages.put(_iCommand, idxMap);
		}
		buttonImages.get(_iCommand).put(_idx, _iResource);
	}
	
	public void resetButtonImages(int _iCommand) {
		if (buttonImages.containsKey(_iCommand)) {
			buttonImages.remove(_iCommand);
		}
	}

	/**
	 * Stores one value per column by position; extra strings are ignored and missing columns stay
	 * absent from the row. Returns the new row's index, which is getCount() - 1.
	 */
	public int add(ArrayList<String> rowStringList) {
		HashMap<String, String> row = new HashMap<String, String>();
		for (int i=0; i<getColumnCount() && i<rowStringList.size(); i++) {
			LVColDynamic lvc = columnsList.get(i);
			row.put(lvc.sName, rowStringList.get(i));
		}
		rowsList.add(row);
		
		if (bStyleCheck)
			cbmodelList.add(new CBModel());
		
		itemDataList.add(0);
		
		this.notifyDataSetChanged();

		return getCount() - 1;
	}
	
	/**
	 * Stores text only in the first column and always appends to the image list, so image rows
	 * must come from this method when the sub-image style is on. Returns -1 without adding
	 * anything if no columns exist.
	 */
	public int addTextWithImage(String text, int imageID, int itemData) {
		if ( columnsList.size() > 0 ) {
			HashMap<String, String> row = new HashMap<String, String>();
			LVColDynamic lvc = columnsList.get(0);
			row.put(lvc.sName, text);
			rowsList.add(row);
			
			if (bStyleCheck)
				cbmodelList.add(new CBModel());
			
			imagesidList.add(imageID);		//images ids
			itemDataList.add(itemData);
		}
		else
		{
			return -1;
		}
		
		notifyDataSetChanged();
		return getCount() - 1;
	}
	
	/**
	 * Removes the row from every parallel list and shifts row-keyed colors and button images so
	 * later rows keep their own settings.
	 */
	public void deleteItem(int position)
	{
		rowsList.remove(position);
		if (bStyleCheck)
			cbmodelList.remove(position);
		if (bStyleSubImages)
			imagesidList.remove(position);
		itemDataList.remove(position);
		removeRow(rowTextColor, position);
		for (HashMap<Integer, Integer> rowImages : buttonImages.values())
			removeRow(rowImages, position);
        notifyDataSetChanged();  
	}
	
	/**
	 * Drops the deleted row's entry from a map keyed by row and moves the entries of the rows
	 * after it up by one, so they stay with their rows.
	 */
	private static void removeRow(HashMap<Integer, Integer> rowMap, int position) {
		// Works on a copy because renumbering keys in place could overwrite an entry not yet
		// moved. Example: {1:a, 3:b, 4:c} with position 3 becomes {1:a, 3:c}.
		HashMap<Integer, Integer> rows = new HashMap<Integer, Integer>(rowMap);
		rowMap.clear();
		for (Integer row : rows.keySet())
			if (row != position)
				rowMap.put(row > position ? row - 1 : row, rows.get(row));
	}
	
	/**
	 * Empties all row data and row colors, while columns, buttons, column styles and button images
	 * stay.
	 */
	public void clear()
	{
		rowsList.clear();
		cbmodelList.clear();
		imagesidList.clear();
		itemDataList.clear();
		
		rowTextColor.clear();
		notifyDataSetChanged();
	}	
	
	public void setTextViewHeight(int _iTextViewHeight) {
		iTextViewHeight = _iTextViewHeight;
	}

	public void setStyleCheck(boolean _bStyleCheck) {
		bStyleCheck = _bStyleCheck;
	}

	public boolean getStyleCheck() {
		return bStyleCheck;
	}
	
	/**
	 * Style flags are read while building row views, so they must be set before rows and views are
	 * created; recycled views assume the layout they were built with.
	 */
	public void setStyleSubImages() {
		bStyleSubImages = true;
	}
	
	public boolean getStyleSubImages() {
		return bStyleSubImages;
	}
	
	public void setStyleHeaderText() {
		bStyleHeaderText = true;
	}
	
	public boolean getStyleHeaderText() {
		return bStyleHeaderText;
	}
	

	/**
	 * Replaces the list reference, so the caller's list becomes the adapter's and must have one
	 * entry per row.
	 */
	public void setImages(ArrayList<Integer> _imagesidList) {
		this.imagesidList = _imagesidList;
	}
	
	public void setCheckChangedCommand(int _iCheckChangedCommand) {
		iCheckChangedCommand = _iCheckChangedCommand;
	}
	
	public void setCheckboxColumnWidth(int _iCheckboxColumnWidth) {
		iCheckboxColumnWidth = _iCheckboxColumnWidth;
	}
	public int getCheckboxColumnWidth() { return iCheckboxColumnWidth; }
	
	public void setTextSize(float _textSize) {
		textSize = _textSize;
	}

	public int getCount() {
		return rowsList.size();
	}
	
	public int getColumnCount() {
		return columnsList.size();
	}
	
	public void selectAll() {
		for (CBModel model : cbmodelList) {
			model.setChecked(true);
		}
		notifyDataSetChanged();
	}
	
	public void unSelectAll() {
		for (CBModel model : cbmodelList) {
			model.setChecked(false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * -1 unchecks every row; any other index checks that row, which in single-selection mode also
	 * clears the rest.
	 */
	public void setCurSelected (int i) {
		if (i == -1) {
			unSelectAll();
			return;
		}
		else {	
			setCheck(i, true);
			return;
		}
	}
	
	public void showCheckBox (int iRow, boolean bShow) {
		if (bStyleCheck)
			cbmodelList.get(iRow).setVisible(bShow);
	}

	/**
	 * Returns the first checked row, or -1 when none is checked or the check style is off.
	 */
	public int getCurSelected() {
		int iCurSelected = INVALID_POSITION;
		for(int i=0; i<cbmodelList.size(); i++) {
			if(cbmodelList.get(i).isChecked()) {
				iCurSelected = i;
				break;
			}
		}
		return iCurSelected;
	}
	
	public int getCheckedCount() {
		int iCheckedCount = 0;
		for (CBModel checkbox : cbmodelList) {
			if (checkbox.isChecked()) iCheckedCount++;
		}
		return iCheckedCount;
	}
	
	public boolean getCheck(int position) {
		if (position >= 0 && position < cbmodelList.size()) {
			return cbmodelList.get(position).isChecked();
		}
		else
			return false;
	}

	/**
	 * Does nothing for an out-of-range position or when the state already matches, which also
	 * stops the check view's own listener from looping back here when getView rebinds it.
	 */
	public void setCheck(int position, boolean bChecked) {
		if ((position >= 0 && position < cbmodelList.size()) && getCheck(position) != bChecked) {
			
			// In single-selection mode every row is cleared first, so at most one row stays
			// checked; unchecking in this mode leaves no row checked.
			if (bIsSingleSel)
				unSelectAll();
			
			cbmodelList.get(position).setChecked(bChecked);
	
			// The native side is told only when a check-changed command was set.
			if (iCheckChangedCommand != -1) {
				nativeOnCheckedChanged(pWindow, iCheckChangedCommand, position);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Forwards a button tap to native code with the command and row, then refreshes so changed
	 * button images or data show.
	 */
	public void handleButtonClick(int iPosition, int iCommand) {
		nativeOnCheckedChanged(pWindow, iCommand, iPosition);
		
		notifyDataSetChanged();
	}
	
	public Object getItem(int position) {
		return rowsList.get(position);
	}

	public long getItemId(int position) {
		return 1;
	}
	public boolean areAllItemsEnabled() {
		return true;
	}
	public boolean isEnabled(int position) {
		return true;
	}
	public boolean isEmpty() {
		return false;
	}
	public int getItemViewType(int position) {
		return -1;
	}

	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Builds a row view only when none is given to reuse; otherwise reuses the holder from the
	 * view's tag. Either way the binding below sets every per-row value, because a reused view
	 * still shows another row's data.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = new LinearLayout(ctx);
			
			if (bIsGridView)
			{
				((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);
				((LinearLayout)convertView).setGravity(Gravity.CENTER);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			else
			{
				ViewGroup.LayoutParams viewgroupLayoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				AbsListView.LayoutParams abslistviewLayoutParams = new AbsListView.LayoutParams(viewgroupLayoutParams);
				((LinearLayout)convertView).setOrientation(LinearLayout.HORIZONTAL);
				((LinearLayout)convertView).setGravity(Gravity.CENTER);
				convertView.setLayoutParams(abslistviewLayoutParams);
			}
			
			View dataWrapperView = new LinearLayout(ctx);
			((LinearLayout)dataWrapperView).setOrientation(LinearLayout.VERTICAL);
			((LinearLayout)dataWrapperView).setGravity(Gravity.LEFT);
			dataWrapperView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			holder = new ViewHolder();
			holder.rowViewList = new ArrayList<View>();
			holder.buttonViewList = new ArrayList<View>();

			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT, 
					0);
			
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT, 
					0);
			
			// check view		
			if (bStyleCheck) {
				// A RadioButton is used in single-selection mode so the control matches the
				// one-of-many behavior of setCheck.
				CompoundButton checkboxView;
				if (bIsSingleSel)
					checkboxView = new RadioButton(ctx);
				else
					checkboxView = new CheckBox(ctx);

				LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT);
				checkboxView.setLayoutParams(checkboxLayoutParams);
				checkboxView.setFocusable(false);
				checkboxView.setMinWidth(iButtonWidth);
				// The row index is read from the view's tag at event time, since a recycled view
				// serves different rows.
				checkboxView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer pos = (Integer) buttonView.getTag();
						setCheck(pos, isChecked);

					}
				});
				holder.rowViewList.add(checkboxView);
				((LinearLayout) convertView).addView(checkboxView);
			}

			// image view
			if (bStyleSubImages) {
				ImageView imageView = new ImageView(ctx);
				if (bIsGridView) {
					imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else {
					imageView.setLayoutParams(linearLayoutParams);
				}
				((LinearLayout) convertView).addView(imageView);
				holder.rowViewList.add(imageView);
			}

			// text view	
		    View blockView = null;
		    // Width left for text is the parent width minus one button width for each button,
		    // image and check view. Example: 480 pixels, two buttons and a check view with
		    // 60-pixel buttons leave 480 - 3 * 60 = 300.
		    int width = parent.getWidth();
			int size = leftButtonList.size();
			size += rightButtonList.size();
			size += (bStyleSubImages ? 1 : 0);
			size += (bStyleCheck ? 1 : 0);
			int iParentWidth = width - size * iButtonWidth;
			int iCurrentRowWidth = 0;
			int iDataRows = 1;
			for (int iColumn = 0; iColumn < getColumnCount(); ++iColumn) {
				LVColDynamic lvc = columnsList.get(iColumn);
				TextView txtView = new TextView(ctx);
				txtView.setLayoutParams(textLayoutParams);
				if (rowTextColor.containsKey(position)) {
					txtView.setTextColor(rowTextColor.get(position));
				}
				else if (bTextColorSet) {
					txtView.setTextColor(textColor);
				}
				if (bIsGridView) {
					txtView.setGravity(Gravity.CENTER_HORIZONTAL);
				}
				txtView.setGravity(Gravity.CENTER_VERTICAL);
				// Column width in pixels is text size times the column's minimum character count,
				// e.g. 14 * 10 = 140.
				int iWidth = (int)(textSize * lvc.iMinWidthCharacters);
				txtView.setMinWidth(iWidth);
				txtView.setGravity(lvc.iAlign);
	
				// A column joins the current line if two thirds of its width still fits. Example
				// with 300 available and 140-pixel columns: column 1 gives 94 + 140 = 234, which
				// fits; column 2 gives 94 + 280 = 374, so it starts a new line.
				if ((iColumn != 0) && ((iWidth - iWidth / 3) + iCurrentRowWidth < iParentWidth)) {
					// same data row
					iCurrentRowWidth += iWidth;
				} else {
					// new data row
					if (iColumn != 0) {
						// add data to view group
						((LinearLayout)dataWrapperView).addView(blockView);
						iDataRows++;
					}
					// create new
					blockView = new LinearLayout(ctx);
					((LinearLayout)blockView).setOrientation(LinearLayout.HORIZONTAL);
					((LinearLayout)blockView).setGravity(Gravity.CENTER);
					blockView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
					iCurrentRowWidth = iWidth; 
				}
				
				((LinearLayout)blockView).addView(txtView);
				holder.rowViewList.add(txtView);
			}
			((LinearLayout)dataWrapperView).addView(blockView);
			
			// row - left buttons
			for(int i=0; i < leftButtonList.size(); i++){
				LVButton bttnParams = leftButtonList.get(i);
				addButtonToItem(convertView, bttnParams, holder);
			}

			((LinearLayout)convertView).addView(dataWrapperView);
			
			// row - right buttons
			for(int i=0; i < rightButtonList.size(); i++){
				LVButton bttnParams = rightButtonList.get(i);
				addButtonToItem(convertView, bttnParams, holder);
			}
			
			convertView.setTag(holder);
			
			// Recorded only when a view is created for this position, so the entry is not updated
			// when the view is later reused for another row.
			rowViewHolder.put(position, holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> row = (HashMap<String, String>)getItem(position);

		if (bStyleCheck) {
			// The check view is always the first child in the holder when the check style is on.
			CompoundButton cbView = (CompoundButton) holder.rowViewList.get(0);
			Integer pos = position;
			// The tag must be set before setChecked, since setChecked can fire the listener, which
			// reads the tag; setCheck then sees the model already matches and does nothing.
			cbView.setTag(pos);
			
			cbView.setChecked(cbmodelList.get(position).isChecked());
			
			cbView.setVisibility(cbmodelList.get(position).isVisible()?View.VISIBLE:View.INVISIBLE);
			
			cbView.setWidth(iCheckboxColumnWidth);
			
			if (!bIsSingleSel) {
				try {
					// The custom check drawable is parsed again on each bind; if that fails the
					// platform's default check drawable stays and the failure is only logged.
					XmlResourceParser parser = ctx.getResources().getXml(R.drawable.zlcheckbox);
					Drawable di = Drawable.createFromXml(ctx.getResources(), parser);
					cbView.setButtonDrawable(di);
				}
				catch (Exception e)
				{
			        Log.v(LJDebug.TAG, "List view - setButtonDrawable failed." );
				}
			}
		}

		// Skips past the check and image views to find the first column's TextView in the holder.
		int idxOffset = 0;
		idxOffset += (bStyleCheck?1:0);
		if (bStyleSubImages) {
			((ImageView) holder.rowViewList.get(idxOffset)).setImageResource(imagesidList.get(position));
		}
		idxOffset += (bStyleSubImages?1:0);
		
		int iColumnCount = getColumnCount();
		for (int i = 0; i < iColumnCount; ++i) {
			LVColDynamic lvc = columnsList.get(i);
			TextView txtView = (TextView)holder.rowViewList.get(i+idxOffset);
			
			// A hidden column keeps its TextView but is given zero width and its text is not
			// updated.
			if (lvc.bHidden) {
				txtView.setWidth(0);
			}
			else {

				// set text view size
				if (colTextSize.containsKey(i)) {
					txtView.setTextSize(colTextSize.get(i));
				} else {
					txtView.setTextSize(textSize);
				}
				
				// Color precedence is column color, then row color, then the global color; with
				// none set the TextView keeps its current color.
				if (colTextColor.containsKey(i)) { // color per column has priority
					txtView.setTextColor(colTextColor.get(i));
				} else if (rowTextColor.containsKey(position)) {
					txtView.setTextColor(rowTextColor.get(position));
				} else if (bTextColorSet) {
					txtView.setTextColor(textColor);
				}
				
				boolean bBold = false;
				boolean bItalic = false;
				if (colTextBold.containsKey(i)) { // bold
					bBold = colTextBold.get(i);
				}
				if (colTextItalic.containsKey(i)) { // italic
					bItalic = colTextItalic.get(i);
				}
				if (bBold && bItalic) {
					txtView.setTypeface(null, Typeface.BOLD_ITALIC);
				} else if (bBold) {
					txtView.setTypeface(null, Typeface.BOLD);
				} else if (bItalic) {
					txtView.setTypeface(null, Typeface.ITALIC);
				} else {
					txtView.setTypeface(null, Typeface.NORMAL);
				}
				
				// List rows are single-line and cut off with an ellipsis at the column width; grid
				// cells may wrap and grow.
				if (!bIsGridView) {
					txtView.setEllipsize(TextUtils.TruncateAt.END);
					txtView.setMaxLines(1);
				}
				
				if (!bIsGridView) {
					int iWidth = (int)(textSize * lvc.iMinWidthCharacters);
					txtView.setWidth(iWidth);
				}

				txtView.setText(row.get(lvc.sName));
			}
		}

		// Buttons are matched to their parameters by index: the first entries are left buttons,
		// the rest right buttons, the same order addButtonToItem added them.
		for(int i=0; i<holder.buttonViewList.size(); i++){
			// get buttons parameters
			Button bttnView = (Button) holder.buttonViewList.get(i);
			Integer pos = position;
			bttnView.setTag(pos);
			
			LVButton bttnParams;
			if (i < leftButtonList.size()) {
				bttnParams = leftButtonList.get(i);
			}
			else {
				bttnParams = rightButtonList.get(i - leftButtonList.size());
			}
			
			// set button images for commands
			if (buttonImages.containsKey(bttnParams.iCommand)) {
				if (buttonImages.get(bttnParams.iCommand).containsKey(pos)) {
					View viewParent = (View)bttnView.getParent();
					// A resource of 0 hides the whole wrapper with GONE so the button takes no
					// space; rows without an entry keep the button's current look, which on a
					// reused view may come from another row.
					if (buttonImages.get(bttnParams.iCommand).get(pos) == 0)
					{
						viewParent.setVisibility(View.GONE);
					} else {
						viewParent.setVisibility(View.VISIBLE);
						bttnView.setBackgroundResource( buttonImages.get(bttnParams.iCommand).get(pos) );
					}
				}
			}

			// Clears any pressed darkening left on a reused button.
			setColorFilter(bttnView, null);
		}
		return convertView;
	}

	/**
	 * Wraps each button in a square container of iButtonWidth pixels and adds it to the row,
	 * recording the button in the holder.
	 */
	private void addButtonToItem(View itemView, final LVButton bttnParams, ViewHolder holder){
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				0);
		
		LinearLayout.LayoutParams buttonWrapperLayoutParams = new LinearLayout.LayoutParams(
				iButtonWidth, 
				iButtonWidth, 
				0);
		
		View buttonWrapperView = new LinearLayout(ctx);
		((LinearLayout)buttonWrapperView).setOrientation(LinearLayout.HORIZONTAL);
		((LinearLayout)buttonWrapperView).setGravity(Gravity.CENTER);
		buttonWrapperView.setLayoutParams(buttonWrapperLayoutParams);

		Button bttn = new Button(ctx);
		bttn.setLayoutParams(linearLayoutParams);
		bttn.setFocusable(false);
		bttn.setBackgroundResource(bttnParams.iResource);
		// because of setWidth and setHeight we must get original image size
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Only the image bounds are read, without decoding pixels, so the button can be sized to
		// its drawable's natural dimensions.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(itemView.getResources(), bttnParams.iResource, opt);
		bttn.setHeight(opt.outHeight);
		bttn.setWidth(opt.outWidth);
		// Darkens the button on press and restores it on release, when the tap is reported for the
		// row stored in the tag; dragging off the visible area clears the darkening only. Events
		// other than release are not consumed.
		bttn.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                	setColorFilter(v, 0x6D6D6D);
                    break;

                case MotionEvent.ACTION_UP:
                	setColorFilter(v, null);
                	Integer pos = (Integer) v.getTag();
                	handleButtonClick(pos, bttnParams.iCommand);
                    return true;

                case MotionEvent.ACTION_MOVE:
                	Rect r = new Rect();
                	v.getLocalVisibleRect(r);
                    // The visible rect is in the view's own coordinates, like the event's x and y,
                    // so they can be compared directly.
                    if(r.contains((int)event.getX(), (int)event.getY())){
                    	// inside - leave as is
                    } else {
                    	// out
                    	setColorFilter(v, null);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    break;
                }
        		return false;
            }
        });
		
		// Consumes every touch in the wrapper area around the button so it does not reach the row
		// underneath.
		buttonWrapperView.setOnTouchListener(new OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
            	return true;
            }
        });
		
		bttn.setMinimumWidth(0);
		bttn.setMinimumHeight(0);

		holder.buttonViewList.add(bttn);

		((LinearLayout)buttonWrapperView).addView(bttn);
		((LinearLayout)itemView).addView(buttonWrapperView);
	}
	
	/**
	 * Acts on the view's background drawable, so the view must have one; null removes the filter.
	 */
	private void setColorFilter(View v, Integer filter) {
		if (filter == null) {
			v.getBackground().clearColorFilter();
		} else {
			// LightingColorFilter multiplies each color channel by the matching channel of the
			// first value, so 0x6D6D6D keeps about 43% of each channel, and adds nothing.
			LightingColorFilter darken = new LightingColorFilter(filter, 0x0);
			v.getBackground().setColorFilter(darken);
		}		
		v.getBackground().invalidateSelf();
	}

	/**
	 * Reports an out-of-range column as hidden.
	 */
	public boolean isColumnHidden(int iColumn) {
		boolean bHidden = true;
		if (columnsList.size() == 0 || iColumn >= columnsList.size() || iColumn < 0)
			return bHidden;
		LVColDynamic lvc = columnsList.get(iColumn);
		bHidden = lvc.bHidden;
		return bHidden;
	}

	public void setColumnHidden(int iColumn, boolean bHidden) {
		if (columnsList.size() == 0 || iColumn >= columnsList.size() || iColumn < 0)
			return;
		LVColDynamic lvc = columnsList.get(iColumn);
		lvc.bHidden = bHidden;
		notifyDataSetChanged();
	}

	/**
	 * Starts at the given row, or at 0 when given -1, and returns the first row at or after it
	 * that has a cell exactly equal to the text, or -1.
	 */
	public int findString(String text, int start) {
		if (start == INVALID_POSITION) {
			start = 0;
		}
		
		for(int i=start; i<rowsList.size(); ++i) {
			HashMap<String, String> row = rowsList.get(i);
			if (row.containsValue(text)) {
				return i;
			}
		}
		return INVALID_POSITION;
	}
	
	/**
	 * Returns "" for any out-of-range row or column, but null when the row has no value for that
	 * column.
	 */
	public String getColumnString(int iRow, int iColumn) {
		String s = "";
		if (rowsList.size() == 0 || columnsList.size() == 0 || iRow >= rowsList.size() || iColumn >= columnsList.size() || iRow < 0 || iColumn < 0)
			return s;
		HashMap<String, String> row = rowsList.get(iRow);
		LVColDynamic lvc = columnsList.get(iColumn);
		s = row.get(lvc.sName);
		return s;
	}

	/**
	 * Updates the stored text and, if a view was recorded for this row, the matching TextView at
	 * once without a data-set notification.
	 */
	public void setColumnString(int iRow, int iColumn, String text) {
		if (rowsList.size() == 0 || columnsList.size() == 0 || iRow >= rowsList.size() || iColumn >= columnsList.size() || iRow < 0 || iColumn < 0)
			return;
		HashMap<String, String> row = rowsList.get(iRow);
		LVColDynamic lvc = columnsList.get(iColumn);
		row.put(lvc.sName, text);
		if (rowViewHolder.containsKey(iRow)) {
			if ((iColumn + (bStyleCheck ? 1 : 0) + (bStyleSubImages ? 1 : 0)) < rowViewHolder.get(iRow).rowViewList.size()) {
				TextView txtView = (TextView)rowViewHolder.get(iRow).rowViewList.get(iColumn + (bStyleCheck ? 1 : 0) + (bStyleSubImages ? 1 : 0));
				txtView.setText(text);
			}
		}
	}

	/**
	 * Turns touches on an item into check toggles: onTouch records the item index before passing
	 * the event to the detector, which later calls onSingleTapConfirmed.
	 */
	private class TextViewGestureListener extends SimpleOnGestureListener {
		private GestureDetector gestureDetector; 
		private int iItemIndex;
		public TextViewGestureListener()  { 
			iItemIndex = INVALID_POSITION;		
			gestureDetector = new GestureDetector(ctx, this); 
		} 

		public boolean onTouch(int index, MotionEvent event) { 
			iItemIndex = index;
			return gestureDetector.onTouchEvent(event); 
		} 
		@Override
		public boolean onDown(MotionEvent ev) { 
			return true; 
		} 
		@Override
		public boolean onSingleTapConfirmed(MotionEvent ev) { 
			// Toggles the item in multiple-selection mode; in single-selection mode it always
			// checks, which setCheck ignores if the item is already checked.
			setCheck(iItemIndex, bIsSingleSel ? true : !getCheck(iItemIndex)); 
			return true; 
		}
	}

    public void registerDataSetObserver(DataSetObserver observer) {   
        mDataSetObservable.registerObserver(observer);   
    }   
    public void unregisterDataSetObserver(DataSetObserver observer) {   
        mDataSetObservable.unregisterObserver(observer);   
    }  
    /**
     * Calls every registered observer; the hosting AbsListView registers one when this adapter is
     * set on it.
     */
    public void notifyDataSetChanged() {   
        mDataSetObservable.notifyChanged();   
    }  
    public void notifyDataSetInvalidated() {   
        mDataSetObservable.notifyInvalidated();   
    }

    public void setStyleGridView() {
    	bIsGridView = true;
    }
    
    public void setStyleSingleSel() {
    	bIsSingleSel = true;
    }
    public void setStyleCheckWhenItemClicked(boolean bCheckWhenClicked) {
    	bIsCheckedWhenClicked = bCheckWhenClicked;
    }

    public boolean isStyleGridView() { return bIsGridView; }
    public boolean isStyleSingleSel() { return bIsSingleSel; }
    public boolean isStyleCheckWhenItemClicked() { return bIsCheckedWhenClicked; }
    public boolean isStyleCheck() { return bStyleCheck; }
    
    /**
     * Any non-positive size falls back to the default of 85 pixels; the size is used only for grid
     * images.
     */
    public void setImageSize(int width, int height) {
    	if (width > 0)
    		imageWidth = width;
    	else
    		imageWidth = DEFAULT_IMAGE_WIDTH;
    	
    	if (height > 0)
    		imageHeight = height;
    	else
    		imageHeight = DEFAULT_IMAGE_HEIGHT;
    }
    public int getImageWidth() { return imageWidth; }
    
    /**
     * Returns the first row whose item data equals the value, or -1.
     */
    public int findItemData(int itemData) {
    	for (int idx=0; idx < itemDataList.size(); ++idx) {
    		if (itemData == itemDataList.get(idx))
    			return idx;
    	}
		return -1;
    }
    
    /**
     * Returns 0 for an out-of-range index, which matches the default stored by add().
     */
    public int getItemData(int idx) {
    	if (idx >= 0 && idx < itemDataList.size())
    		return itemDataList.get(idx);
    	else
    		return 0;
    }
    
    public void setItemData(int idx, int itemData) {
    	if (idx >= 0 && idx < itemDataList.size()) {
            itemDataList.set(idx, itemData);
    	}
    }
    
}
