package com.jalrolix.mocha.database.model;

/**
 * One place the strangers' filter can be limited to, read from an entry of the filter's location
 * list ({"name", "short_name", "id"}); the id and name are BaseModel2's.
 */
public class StrangerLocation extends BaseModel2 {
}
