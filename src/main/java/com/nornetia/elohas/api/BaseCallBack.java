/*
 * A Retrofit Callback whose response and failure methods do nothing, so subclasses override only
 * the ones they need.
 */
package com.nornetia.elohas.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 默认的基类CallBack
 */
public class BaseCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }
}
