/*
 * View contract that adds display of a single lottery code string.
 */
package app.lottery;

import app.base4.BaseView;

public interface LuckyCodeView extends BaseView {
    void showLotteryCode(String code);
}
