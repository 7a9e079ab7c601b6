package com.jalrolix.mocha.helper;

/**
 * The typing state of a chat thread. The chat thread screen keeps one; it sends and shows the
 * typing notices itself, so no member is called on it yet.
 */
public class TypingHelper {
}
