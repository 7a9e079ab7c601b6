package com.jalrolix.mocha.module.gameLive.util;

import util.StringUtils2;

/**
 * A live game prize as the winners dialog shows it: the amount with thousands grouped.
 */
public final class PrizeFormatter {
    private PrizeFormatter() {
    }

    public static String format(long prize) {
        return StringUtils2.formatMoney(prize);
    }
}
