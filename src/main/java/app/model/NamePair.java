/*
 * Serializable pair of names with getters only. The copy constructor copies both names from
 * another pair, and leaves both null when given null.
 */
package app.model;

import java.io.Serializable;

public class NamePair implements Serializable {

	private String primaryName;

	private String secondaryName;

	public String getSecondaryName() {
		return secondaryName;
	}

	public String getPrimaryName() {
		return primaryName;
	}

	public NamePair() {
	}

	public NamePair(NamePair key) {
		if (key != null) {
			this.primaryName = key.getPrimaryName();
			this.secondaryName = key.getSecondaryName();
		}

	}
}
