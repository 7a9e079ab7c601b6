package com.jalrolix.mocha.database.model;

import java.io.Serializable;

/**
 * A country (or a language) in a pick list. Countries come from the country_codes array, one
 * "ISO;+prefix;Name" entry each, e.g. "TZ;+255;Tanzania", and are named "Tanzania (+255)".
 */
public class Country implements Serializable {
    private String code = "";
    private String name = "";
    private String countryName = "";
    private boolean selected;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
        this.countryName = name;
    }

    public Country(String entry) {
        String[] parts = entry == null ? new String[0] : entry.split(";");
        if (parts.length > 0) code = parts[0].trim();
        String prefix = parts.length > 1 ? parts[1].trim() : "";
        if (parts.length > 2) countryName = parts[2].trim();
        name = prefix.isEmpty() ? countryName : countryName + " (" + prefix + ")";
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCountryName() {
        return countryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
