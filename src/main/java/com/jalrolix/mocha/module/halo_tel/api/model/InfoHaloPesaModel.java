package com.jalrolix.mocha.module.halo_tel.api.model;

import java.io.Serializable;

/**
 * One entry of the customer id lookup reply (CusIDResponse.data).
 */
public class InfoHaloPesaModel implements Serializable {
}
