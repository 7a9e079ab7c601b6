/*
 * Declares the payment endpoints as Retrofit calls that all POST to the same relative path, so
 * requests differ only in their form fields. Each body is turned into a signed form by
 * SignedFormConverterFactory. Each reply is parsed as a Rep that wraps the typed data, with Void
 * where no data comes back. Each OTP request method has a submit counterpart that takes the same
 * request type: payment, transfer, register and gift.
 */
package app.payment;

import com.obritec.sdk.model.server.req.Active;
import com.obritec.sdk.model.server.req.DefaultBank;
import com.obritec.sdk.model.server.req.FeeRequest;
import com.obritec.sdk.model.server.req.GetAccount;
import com.obritec.sdk.model.server.req.GetMerchant;
import com.obritec.sdk.model.server.req.Gift;
import com.obritec.sdk.model.server.req.Payment;
import com.obritec.sdk.model.server.req.Register;
import com.obritec.sdk.model.server.req.Transfer;
import com.obritec.sdk.model.server.res.Account;
import com.obritec.sdk.model.server.res.FeeResponse;
import com.obritec.sdk.model.server.res.Merchant;
import com.obritec.sdk.model.server.res.Otp;
import com.obritec.sdk.model.server.res.Rep;
import com.obritec.sdk.model.server.res.Transaction;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentApi {

    /**
     * Void data leaves callers with only the status, code and message.
     */
    @POST("postData")
    Call<Rep<Void>> submitDefaultBank(@Body DefaultBank params);

    @POST("postData")
    Call<Rep<Otp>> requestPaymentOtp(@Body Payment params);

    @POST("postData")
    Call<Rep<Transaction>> submitPayment(@Body Payment params);

    @POST("postData")
    Call<Rep<FeeResponse>> queryFee(@Body FeeRequest params);

    @POST("postData")
    Call<Rep<Otp>> requestTransferOtp(@Body Transfer params);

    @POST("postData")
    Call<Rep<Transaction>> submitTransfer(@Body Transfer params);

    /**
     * The three account queries take the same GetAccount type and return Account, so only the
     * fields set on the request tell them apart on the wire.
     */
    @POST("postData")
    Call<Rep<Account>> queryAccount(@Body GetAccount params);

    @POST("postData")
    Call<Rep<Account>> queryAccountDetail(@Body GetAccount params);

    @POST("postData")
    Call<Rep<Merchant>> queryMerchant(@Body GetMerchant params);

    @POST("postData")
    Call<Rep<Account>> queryAccountSummary(@Body GetAccount params);

    @POST("postData")
    Call<Rep<Void>> submitRegister(@Body Register params);

    @POST("postData")
    Call<Rep<Otp>> requestRegisterOtp(@Body Register params);

    @POST("postData")
    Call<Rep<Transaction>> submitGift(@Body Gift params);

    /**
     * Takes Active and returns no data.
     */
    @POST("postData")
    Call<Rep<Void>> activate(@Body Active params);

    @POST("postData")
    Call<Rep<Otp>> requestGiftOtp(@Body Gift params);

}
