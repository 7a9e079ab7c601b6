/*
 * Lets a tab strip ask how many tabs exist and which TabItem sits at a given position.
 */
package com.jalrolix.mocha.ui.viewpagerindicator;

public interface TabProvider {
	
	public int getCount();
	public TabItem getItem(int position);
}
