/*
 * Backs the combo box's drop-down list with a list of items, showing each as a TextView inflated
 * from a caller-given layout and filled with the item's text. Changes to the list are made under a
 * private lock and followed by notifyDataSetChanged so attached views refresh.
 */
package com.midadex.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LJComboBoxAdapter<T> extends BaseAdapter 
{
	
	/**
	 * The caller's list is kept as given, not copied, so outside changes to it show up here too.
	 */
	private List<T> lObjects;
	private int iDropDownItemStyle;
	private LayoutInflater inflater;
	private Context ctx;
	
	private final Object mLock = new Object();
	
	public LJComboBoxAdapter(Context context, int iDropDownItemStyle, List<T> objects)
	{
		init(context, iDropDownItemStyle, objects);
	}
	
	public LJComboBoxAdapter(Context context, int iDropDownItemStyle, T[] objects)
	{
		// Arrays.asList gives a fixed-size list backed by the array, so with this constructor sort
		// works but add, insert, remove and clear throw UnsupportedOperationException.
		init(context, iDropDownItemStyle, Arrays.asList(objects));
	}
	
	private void init(Context context, int iDropDownItemStyle, List<T> objects)
	{
		ctx = context;
		lObjects = objects;
		this.iDropDownItemStyle = iDropDownItemStyle;
	}
	
	public void add(T object)
	{
		synchronized (mLock) 
		{
			lObjects.add(object);
		}
		notifyDataSetChanged();	
	}
	
	public void addAll(Collection<? extends T> collection)
	{
		synchronized (mLock) 
		{
			lObjects.addAll(collection);
		}
		notifyDataSetChanged();			
	}
	
	public void addAll(T... items)
	{
		synchronized (mLock)
		{
			Collections.addAll(lObjects, items);
		}
		
		notifyDataSetChanged();			
	}
	
	public void insert(T object, int index)
	{
		synchronized (mLock)
		{
			lObjects.add(index, object);
		}
		notifyDataSetChanged();			
	}
	
	public void remove(T object)
	{
		synchronized (mLock)
		{
			// Removes only the first element equal to the object; when none matches the list is
			// unchanged, but listeners are still notified.
			lObjects.remove(object);
		}
		notifyDataSetChanged();			
	}
	
	public void clear()
	{
		synchronized (mLock)
		{
			lObjects.clear();
		}
		notifyDataSetChanged();			
	}
	
	public void sort(Comparator<? super T> comparator)
	{
		synchronized (mLock)
		{
			Collections.sort(lObjects, comparator);
		}
		notifyDataSetChanged();
	}
	
	public int getCount() 
	{
		return lObjects.size();
	}

	public T getItem(int position) 
	{
		return lObjects.get(position);
	}
	
	public int getPosition(T item)
	{
		return lObjects.indexOf(item);
	}

	public long getItemId(int position) 
	{
		// Ids are the positions themselves, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}
	
	@Override	
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
	    return null;
	}
	
	/**
	 * Reuses convertView when given, otherwise inflates a new item view.
	 * The inflater is fetched again on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textView;
		
		if (convertView == null) 
			textView = (TextView) inflater.inflate(iDropDownItemStyle, parent, false);
		else
			textView = (TextView)convertView;
		
		T item = getItem(position);
		
		// CharSequence items keep their styling; any other item is shown through its toString.
		if(item instanceof CharSequence)
			textView.setText((CharSequence) item);
		else
			textView.setText(item.toString());
		
		return textView;
	}
}
