/*
 * Keeps at most one live instance of each concrete subclass: a new instance finishes the earlier
 * one of the same class and takes its slot in the static map.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有单例模式activity继承的父类
 */
public class BaseSingleActivity extends BaseActivity {

    private static Map<Class<? extends Activity>, Activity> activityInstances = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Activity instance = activityInstances.get(getClass());
        if (instance != null) {
            instance.finish();
        }
        activityInstances.put(getClass(), this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Activity instance = activityInstances.get(getClass());
        // The slot is cleared only if it still holds this instance, so an old instance destroyed
        // late does not evict its replacement.
        if (instance == this) {
            activityInstances.remove(getClass());
        }

        super.onDestroy();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
