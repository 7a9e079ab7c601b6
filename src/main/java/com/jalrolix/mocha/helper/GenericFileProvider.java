/*
 * An empty subclass of FileProvider that inherits all of its behavior unchanged.
 */
package com.jalrolix.mocha.helper;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
