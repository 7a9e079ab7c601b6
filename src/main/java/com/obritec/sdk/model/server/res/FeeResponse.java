/*
 * Response carrying a list of fee rules alongside the base code and description.
 */
package com.obritec.sdk.model.server.res;

import java.util.List;

public class FeeResponse extends BaseRes {
    public List<Fee> lstFee;
}
