/*
 * Generic list adapter that keeps its items in a list and hands each row's view type, creation and
 * rebinding to a UtilListViewCreatorTypeInterface. Each method that changes the data calls
 * notifyDataSetChanged so the list redraws. getView calls createView when no recycled view is
 * offered and updateView otherwise.
 */
package com.jallara.recovery.android.views.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class UtilListAdapterType <E> extends BaseAdapter {
	private List<E> mDataCache;

	private UtilListViewCreatorTypeInterface<E> mCreator;

	private LayoutInflater mInflater;
	
	private int typeCount;
	
	
	/**
	 * typeCount must be greater than every value the creator's getItemViewType returns, because
	 * Android expects view types from 0 to getViewTypeCount minus one.
	 */
	public UtilListAdapterType(LayoutInflater inflater,
			UtilListViewCreatorTypeInterface<E> creator,int typeCount) {
		this.mInflater = inflater;
		this.mCreator = creator;
		this.typeCount=typeCount;
	}
	
	public void update(List<E> data) {
		// Keeps the caller's list itself, so later add, remove and clear calls change that list;
		// passing null empties the adapter.
		this.mDataCache = data;
		notifyDataSetChanged();
	}
	
	public void add(List<E> set) {
		if (mDataCache == null)
		{
			mDataCache = new ArrayList<E>();
		}
		mDataCache.addAll(set);
		notifyDataSetChanged();
	}
	
	public void add(E item){
	    if (mDataCache == null) {
            mDataCache = new ArrayList<E>();
        }
	    mDataCache.add(item);
	    notifyDataSetChanged();
	}

	/**
	 * Needs data set by update or add first.
	 */
	public void remove(int position)
	{
		mDataCache.remove(position);
		notifyDataSetChanged();
	}
	
	public void clear(){
		if(mDataCache !=null)
		{
			mDataCache.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDataCache == null ? 0 : mDataCache.size();
	}

	@Override
	public E getItem(int position) {
		return mDataCache == null ? null : mDataCache.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@Override
	public int getItemViewType(int position) {
		int type=mCreator.getItemViewType(position);
		return type;
	}
	
	public void replace(int position, E item) {
        if (mDataCache != null && position < mDataCache.size()) {
            mDataCache.set(position, item);
           notifyDataSetChanged();
        }
    }
	@Override
	public int getViewTypeCount() {
	
		return typeCount;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    return convertView == null ? mCreator.createView(mInflater, position, getItem(position))
                : mCreator.updateView(convertView, position, getItem(position));
	}
	
}
