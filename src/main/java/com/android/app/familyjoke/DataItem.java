package com.android.app.familyjoke;

/**
 * One entry of the catalogue: the text file's name, its title and its image name, linked to the
 * previous and next entries (null at the ends).
 */
public class DataItem {
	private String name;
	private String value;
	private String image;
	private DataItem preItem;
	private DataItem nextItem;

	public DataItem(String name, String value, String image) {
		this.name = name;
		this.value = value;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getImage() {
		return image;
	}

	public DataItem getPreItem() {
		return preItem;
	}

	public void setPreItem(DataItem preItem) {
		this.preItem = preItem;
	}

	public DataItem getNextItem() {
		return nextItem;
	}

	public void setNextItem(DataItem nextItem) {
		this.nextItem = nextItem;
	}
}
