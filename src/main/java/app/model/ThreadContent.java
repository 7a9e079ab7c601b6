package app.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable thread item. Some getters replace null fields with defaults as they read.
 */
public class ThreadContent implements Serializable {
	private String title;

	// the book's pages
	private ArrayList<PageData> children;

	private String description;

	private int position;

	private String subtitle;

	private String url;

	private int count;

	private int flags;

	private String ownerName;

	// the book's song
	private ExtraPayload extra;


	public String getDescription() {
		// Replaces a null description with an empty string and stores it, so later reads never see
		// null.
		if (description == null) description = "";
		return description;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public ExtraPayload getExtra() {
		return extra;
	}

	public void setExtra(ExtraPayload extra) {
		this.extra = extra;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setChildren(ArrayList<PageData> children) {
		this.children = children;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Blank means both title and subtitle are null or empty; the description is not considered.
	 */
	public boolean isBlank() {
		return TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle);
	}

	public ArrayList<PageData> getChildren() {
		// Creates and stores an empty list on first read, so callers may add to the returned list.
		if (children == null) children = new ArrayList<>();
		return children;
	}

	// ---- the guest-book names of the slots (as GuestBookManager.saveBookInfo fills them):
	// title holds the book id, ownerName its name, description its class (quote), flags the
	// owner id, count the private flag (typeBook) and extra the background music.

	public String getId() {
		return title;
	}

	public String getName() {
		return ownerName;
	}

	public String getClazz() {
		return description;
	}

	public ExtraPayload getMusic() {
		return getExtra();
	}

	/** 0 for a public book. */
	public int getIsPrivate() {
		return count;
	}

	public int getOwnerId() {
		return flags;
	}
}
