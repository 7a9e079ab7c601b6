package com.jalrolix.mocha.module.gameLive.service;

import android.os.Handler;
import android.os.Looper;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.module.gameLive.service.response.GameLiveResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Client of the game-live service on the file domain (next to the games list and the shake
 * game): the game on now for a user. Answers reach the callback on the main thread.
 */
public class GameLiveService {

    interface Api {
        @GET("ReengBackendBiz/api/getGameLive")
        Call<GameLiveResponse> getGameLive(@Query("userId") String userId);
    }

    private final Api api;

    public GameLiveService() {
        Handler main = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(DomainConfig.getInstance(ApplicationController.getInstance()).getFileDomain() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(Api.class);
    }

    public void getGameLive(String userId, GameLiveCallback<GameLiveResponse> callback) {
        api.getGameLive(userId).enqueue(new Callback<GameLiveResponse>() {
            @Override
            public void onResponse(Call<GameLiveResponse> call, Response<GameLiveResponse> response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(Call<GameLiveResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
