package com.jalrolix.mocha.module.valtelix.network.restpaser;

import java.io.Serializable;

/** The answer to a check before buying a music item; nothing in it is read. */
public class RestCheckBeforeBuy implements Serializable {
}
