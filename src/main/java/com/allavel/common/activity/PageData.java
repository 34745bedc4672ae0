/*
 * Holds one page of list rows plus two counts that the list activities use to decide when paging
 * stops. Rows are added in bulk through addItems, which ignores a null list, and are read by
 * index.
 */
package com.allavel.common.activity;

import java.util.ArrayList;
import java.util.List;

public class PageData {
	private int totalCount;
	private int pageCount;
	private ArrayList items = null;

	public PageData() {
		items = new ArrayList();
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	public void addItems(List list){
		if(items != null && list != null){
			items.addAll(list);
		}
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public int size(){
		return items != null ? items.size(): 0;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size()-1.
	 */
	public Object getItem(int index) {
		return items.get(index);
	}
}
