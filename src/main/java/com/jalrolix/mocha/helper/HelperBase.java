package com.jalrolix.mocha.helper;

/**
 * helper base for application
 */
public abstract class HelperBase {
}
