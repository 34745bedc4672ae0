package com.allavel.common.model;

import java.io.Serializable;
import java.util.List;

public class ItemGroup extends NamedLink implements Serializable{
	private List<StreamVariant> items;

	/**
	 * The given list is kept as the same reference, not copied.
	 */
	public void setItems(List<StreamVariant> items) {
		this.items = items;
	}
}
