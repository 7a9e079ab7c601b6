/*
 * Presenter that fetches lottery data from the data manager through loadData and passes results to
 * its LuckyCodeView. Each request gets an anonymous ResultCallback. Its onSuccess casts the
 * delivered object to the expected type and hands it to a local handleResult.
 */
package app.lottery;

import com.jalrolix.mocha.module.loyalty.models.LuckyCode;

import api.ApiResponse;

import app.base4.BasePresenter2;
import app.callback3.ResultCallback;

public class LuckyCodePresenterImpl extends BasePresenter2 implements LuckyCodePresenter {

    public LuckyCodePresenterImpl(LuckyCodeView view) {
        super(view);
    }

    @Override
    public void loadCodes() {
        loadData(getDataManager().getGiftCatalog(), new ResultCallback() {

            public void handleResult(ApiResponse resultData) {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onSuccess(Object object) {
                handleResult((ApiResponse) object);
            }
        });
    }

    @Override
    public void requestLuckyCode() {
        loadData(getDataManager().getScore(), true, false, new ResultCallback() {

            // A null result is ignored. Code 200 shows the lottery code, and any other code shows
            // the server message; for example, code 500 shows getMessage().
            public void handleResult(LuckyCode resultData) {
                if (resultData != null) {
                    if (resultData.getCode() == 200) {
                        ((LuckyCodeView) getView()).showLotteryCode(resultData.getLotteryCode());
                    } else {
                        ((LuckyCodeView) getView()).showMessage(resultData.getMessage());
                    }
                }
            }

            // The view receives the exception's message, which can be null.
            @Override
            public void onError(Throwable throwable) {
                ((LuckyCodeView) getView()).showMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                handleResult((LuckyCode) object);
            }
        });
    }
}
