package com.jalrolix.mocha.module.valtelix.network.restpaser;

import java.io.Serializable;

/** The answer to liking a music item; nothing in it is read. */
public class RestDataMessage implements Serializable {
}
