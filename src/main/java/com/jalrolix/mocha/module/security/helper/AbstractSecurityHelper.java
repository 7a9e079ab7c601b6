/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.jalrolix.mocha.module.security.helper;

public abstract class AbstractSecurityHelper {
}
