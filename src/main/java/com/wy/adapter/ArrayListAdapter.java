package com.wy.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of list adapters over an ArrayList; subclasses draw the rows in getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
  protected Activity mContext;
  protected ArrayList<T> mList = new ArrayList<T>();

  public ArrayListAdapter(Activity context) {
    this.mContext = context;
  }

  /**
   * Keeps the list by reference and redraws.
   */
  public void setList(ArrayList<T> list) {
    this.mList = list;
    notifyDataSetChanged();
  }

  public ArrayList<T> getList() {
    return mList;
  }

  @Override
  public int getCount() {
    return mList == null ? 0 : mList.size();
  }

  @Override
  public Object getItem(int position) {
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
