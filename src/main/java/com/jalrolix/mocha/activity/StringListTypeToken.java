/*
 * Gson type token that captures the generic type ArrayList<String>, so string lists can be
 * deserialized.
 */
package com.jalrolix.mocha.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
