/*
 * Holds a help entry's title, text and image drawable names, which HelpDetailPage resolves with
 * ResourceUtils.getDrawableId; id has a setter but no getter.
 */
package com.dallanex.quickpay;

public final class HelpItem {
	private int id;
	private String title;
	private String text;
	private String[] images;

	public final void setId(final int id) {
		this.id = id;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final void setImages(final String[] imageResIdList) {
		this.images = imageResIdList;
	}

	public final String getText() {
		return this.text;
	}

	public final void setText(final String text) {
		this.text = text;
	}

	public final String[] getImages() {
		return this.images;
	}
}
