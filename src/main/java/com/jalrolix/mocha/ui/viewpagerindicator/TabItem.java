/*
 * Holds the display data for one tab in one of three forms: an icon with a title resource (kind
 * 0), a title and subtitle with no icon (kind 1), or an icon with a literal title and a
 * caller-given kind.
 */
package com.jalrolix.mocha.ui.viewpagerindicator;

public class TabItem {

	private int iconRes;
	private int titleRes;
	private String title;
	private String subtitle;
	private int kind;
		
	public int getIconRes() {
		return iconRes;
	}
	
	public int getTitleRes() {
		return titleRes;
	}
	
	public int getKind() {
		return kind;
	}
	
	public String getTitle() {
		return title;
	} 
		
	/**
	 * Leaves titleRes at 0 and subtitle null, and stores kind exactly as passed instead of fixing
	 * it to 0 or 1.
	 */
	public TabItem(int iconRes, String title, int kind) {
		this.iconRes = iconRes;
		this.title = title;
		this.kind = kind;
	}
	
	public TabItem(int iconRes, int titleRes) {
		this.iconRes = iconRes;
		this.titleRes = titleRes;
		this.title = null;
		this.subtitle = null;
		kind = 0;
	}
	
	public TabItem(String title, String subtitle) {
		this.iconRes = 0;
		this.titleRes = 0;
		this.title = title;
		this.subtitle = subtitle;
		kind = 1;
	}
}
