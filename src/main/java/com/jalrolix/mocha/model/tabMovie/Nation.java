/*
 * Adds nothing to MovieKind; a nation section carries exactly the same fields and behaviour.
 */
package com.jalrolix.mocha.model.tabMovie;

public class Nation extends MovieKind {
}
