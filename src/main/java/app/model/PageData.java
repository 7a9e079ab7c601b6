/*
 * Serializable page record holding bounds, children, a NamePair of content info, a position, a
 * depth and several strings, with getters and setters. The copy constructor copies depth, the
 * strings, position and ownerName, and gives the copy its own NamePair. It leaves bounds and
 * children null, so a copy neither shares nor carries them. It also logs the copied owner name at
 * debug level. The title and assigned-number accessors are second names for the text and label
 * fields.
 */
package app.model;

import com.jalrolix.mocha.util.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;

public class PageData implements Serializable {

	private BoundsRect bounds;

	private ArrayList children;

	/**
	 * Starts as an empty NamePair, so getContentInfo is non-null unless setContentInfo is given
	 * null.
	 */
	private NamePair contentInfo = new NamePair();

	/**
	 * Stays -1 until setPosition or the copy constructor sets it.
	 */
	private int position = -1;

	private int depth;

	private String text;

	private String caption;

	private String label;

	private String iconUrl;

	private String ownerName;

	public String getLabel() {
		return label;
	}

	public BoundsRect getBounds() {
		return bounds;
	}

	public String getText() {
		return text;
	}

	public NamePair getContentInfo() {
		return contentInfo;
	}

	public String getCaption() {
		return caption;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public int getDepth() {
		return depth;
	}

	public ArrayList getChildren() {
		return children;
	}

	public int getPosition() {
		return position;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public PageData() {
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setBounds(BoundsRect bounds) {
		this.bounds = bounds;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setContentInfo(NamePair contentInfo) {
		this.contentInfo = contentInfo;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setChildren(ArrayList children) {
		this.children = children;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public PageData(PageData data) {
		// A null source leaves the defaults: position -1, an empty NamePair, and null strings.
		if (data != null) {
			this.depth = data.getDepth();
			this.text = data.getText();
			this.caption = data.getCaption();
			this.label = data.getLabel();
			this.iconUrl = data.getIconUrl();
			// A fresh NamePair, so changing the copy's pair does not touch the source; a null
			// source pair gives a pair with both names null.
			this.contentInfo = new NamePair(data.getContentInfo());
			this.position = data.getPosition();
			this.ownerName = data.getOwnerName();
			AppLogger.logDebug("PAGE", "copy value ownerName: " + data.getOwnerName());
		}
	}

	// ---- guest-book names of the slots: text holds the id of the book the page belongs to (see
	// GuestBookManager.savePage), label the number the page is assigned to.

	public String getTitle() {
		// Reads the same field as getText, so setText changes this value too.
		return text;
	}

	public String getAssignedNumber() {
		return label;
	}

	public void setAssignedNumber(String number) {
		// Writes the label field, so getLabel returns the same value afterwards.
		this.label = number;
	}
}
