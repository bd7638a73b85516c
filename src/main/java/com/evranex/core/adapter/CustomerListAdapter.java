/*
 * Base list adapter that keeps its rows in a list and inflates each row from one layout id. It
 * calls notifyDataSetChanged after every mutation so the bound list view redraws. Subclasses
 * supply getView, while count, item and id come from the list position.
 */
package com.evranex.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class CustomerListAdapter<T> extends BaseAdapter{
		protected List<T> mObjects;
		protected LayoutInflater mInflater;
		/**
		 * 条目布局id
		 */
		private int itemLayoutId;
		protected Context context;
		
		
		/**
		 * 获得列表数据
		 * @return
		 */
		public List<T> getmObjects() {
			return mObjects;
		}

		/**
		 * 设置显示数据
		 * @param mObjects
		 */
		public void setmObjects(List<T> mObjects) {
			// The list is stored by reference, not copied, so later add or remove calls here also
			// change the caller's list.
			this.mObjects = mObjects;
			notifyDataSetChanged();
		}
		
		public int getItemLayoutId() {
			return itemLayoutId;
		}

		public void setItemLayoutId(int itemLayoutId) {
			this.itemLayoutId = itemLayoutId;
		}

		public CustomerListAdapter(Context context, int itemLayoutId){
			// Starts with an empty LinkedList so add calls work before any data is set.
			this(context, itemLayoutId, new LinkedList<T>());
		}
		
		public CustomerListAdapter(Context context, int itemLayoutId, List<T> objects){
			this.itemLayoutId = itemLayoutId;
			this.mObjects = objects;
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}
		
		public void reset(){
			mObjects.clear();
			notifyDataSetChanged();
		}
		
		public void reload(List<T> objects){
			// Unlike setmObjects, this copies the given list, so later edits here leave the
			// caller's list untouched.
			this.mObjects = new LinkedList<T>(objects);
			notifyDataSetChanged();
		}
		
		public void add(T object){
			mObjects.add(object);
			notifyDataSetChanged();
		}
		
		public void add(int index, T object){
			mObjects.add(index, object);
			notifyDataSetChanged();
		}
		
		public void addAll(List<T> objects){
			mObjects.addAll(objects);
			notifyDataSetChanged();
		}
		
		public void remove(T object){
			mObjects.remove(object);
			notifyDataSetChanged();
		}
		
		public void removeAll(List<T> objects) {
			mObjects.removeAll(objects);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return (null != mObjects && mObjects.size() > 0) ? mObjects.size() : 0;
			}
		
		@Override
		public T getItem(int position) {
			return mObjects.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The id is the position itself, so ids shift when rows are inserted or removed above.
			return position;
		}
}
