/*
 * Fee rule for one bank, pack and source, with an amount range, a fee and a support status.
 */
package com.obritec.sdk.model.server.res;

import model.BankItem;

public class Fee {
    public Long minAmount;
    public Long maxAmount;
    public String bankCode;
    public String pack;
    public String transFee;
    public String source;
    public Integer status;

    /**
     * Copies only bankCode, pack and source; the amounts, fee and status stay null.
     */
    public Fee(BankItem item){
        this.bankCode = item.bankCode;
        this.pack = item.pack;
        this.source = item.source;
    }

    /**
     * True only when status equals 1.
     */
    public boolean isSupport(){
        return status == 1;
    }
}
