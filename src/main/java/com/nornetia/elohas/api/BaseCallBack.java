package com.nornetia.elohas.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 默认的基类CallBack
 */
public class BaseCallBack implements Callback{

    @Override
    public void onResponse(Call call, Response response) {

    }

    @Override
    public void onFailure(Call call, Throwable t) {

    }
}
