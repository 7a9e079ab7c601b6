package com.jalrolix.mocha.model;

/**
 * Interface dùng để gán từ khoá cho item hiển thị theo từ khoá
 */
public interface Filterable {
    /**
     * Key used to match this item against a filter keyword.
     */
    String getIdFilter();
}
