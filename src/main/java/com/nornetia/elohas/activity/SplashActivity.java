/*
 * Shows a full-screen launch screen with either a cached splash ad and a countdown skip label or a
 * fallback image, then moves on to MainActivity_. onCreate does launch setup and analytics setup
 * before the views exist. Once the views are bound, initView reads the cached AdConfig and picks
 * showAdImage (4 s) or showNoAd (2 s); each schedules jumpToMain on a one-thread scheduler.
 * Tapping skip, or tapping the ad when it carries a status link, shuts that scheduler down and
 * jumps at once, so the pending timed jump is dropped.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.config.PhoneScreen;
import com.nornetia.elohas.entity.AdConfig;
import com.nornetia.elohas.entity.events.AdClickEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.ImageLoaderUtils;
import com.nornetia.elohas.utils.UIUtils;
import com.nornetia.elohas.utils.countdown.CountDownListener;
import com.nornetia.elohas.utils.countdown.CountDownTimerImp;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_ad_splash)
public class SplashActivity extends BaseSingleActivity implements CountDownListener {
    /**
     * Height-to-width factor for the center image. On a 1080 px wide screen the image is
     * (int)(1080 * 1.41) = 1522 px high.
     */
    private final float scaleRatio = 1.41f;
    @ViewById(R.id.iv_center)
    ImageView centerImage;
    @ViewById(R.id.tv_skip)
    TextView skipText;
    @ViewById(R.id.iv_bottom)
    ImageView bottomImage;
    @ViewById(R.id.iv_bottom_big)
    ImageView bottomBigImage;
    @ViewById(R.id.ll_ad_root)
    LinearLayout adRoot;
    @ViewById(R.id.iv_no_ad_center)
    ImageView noAdCenterImage;
    @ViewById(R.id.iv_no_ad_bottom)
    ImageView noAdBottomImage;

    CountDownTimerImp countDownTimer;

    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        // Runs before the views are bound, so launch setup has already happened by the time
        // initView checks Hawk.isBuilt.
        CeltApplication.getInstance().initOnLaunch();
        initAnalytics();
    }

    @Override
    protected void onDestroy() {
        scheduler.shutdownNow();
        super.onDestroy();
    }


    /**
     * Runs jumpToMain once after delay milliseconds, on the scheduler thread rather than the UI
     * thread.
     */
    void scheduleJump(long delay) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                jumpToMain();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }


    private void initAnalytics() {
        MobclickAgent.setDebugMode(true);
        // Turns off automatic per-activity duration tracking, turns on encrypted reporting and
        // uses the normal scenario type.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    @AfterViews
    void initViews() {
        initView();
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        updateBottomImage();
        // the center image is as wide as the screen and 1.41 times as high
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(PhoneScreen.screenWidth, (int) (PhoneScreen.screenWidth * scaleRatio));
        centerImage.setLayoutParams(params);

        // The cache lookup is only attempted once Hawk is built. Otherwise the fallback screen is
        // shown with its 2 s jump.
        if (Hawk.isBuilt()) {
            final AdConfig adConfig = CacheProxy.getWithDefault("adSplashBean", null);

            if (adConfig != null) {
                String imgUrl = adConfig.getImgUrl();

                if (!TextUtils.isEmpty(imgUrl)) {
                    showAdImage(imgUrl);

                    // The ad becomes clickable only when it has a status link. The click posts the
                    // config as a sticky event, so a subscriber that registers after this activity
                    // is gone still receives it.
                    if (!TextUtils.isEmpty(adConfig.getStatusLink())) {
                        centerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().postSticky(new AdClickEvent(adConfig));
                                scheduler.shutdownNow();
                                jumpToMain();
                            }
                        });
                    }
                } else {
                    showNoAd();
                }

            } else {
                showNoAd();
            }

        } else {
            showNoAd();
        }
    }

    private void showNoAd() {

        // Without an ad the wait is 2000 ms, and the skip label and ad area are hidden.
        scheduleJump(2000L);

        UIUtils.showViews(noAdBottomImage, noAdCenterImage);
        UIUtils.hideViews(skipText, adRoot);
    }

    private void showAdImage(String imgUrl) {
        scheduleJump(4000L);

        UIUtils.hideViews(noAdBottomImage, noAdCenterImage);
        UIUtils.showViews(skipText, adRoot);
        ImageLoaderUtils.getInstance().displayImage(getApplicationContext(), centerImage, imgUrl);

        // Runs for the same 4000 ms as the scheduled jump with 1000 ms ticks, which drive onTick
        // and onFinish below.
        countDownTimer = new CountDownTimerImp(4000L, 1000L, this);
        countDownTimer.start();
    }

    /**
     * Shows the big bottom image when screenWidth/screenHeight is at most 0.6 (tall screens),
     * the normal bottom image otherwise.
     */
    void updateBottomImage() {
        double ratio = PhoneScreen.screenWidth * 1.0 / PhoneScreen.screenHeight;

        // Example: 1080 x 1920 gives 0.5625, so the big image shows; 720 x 1080 gives about 0.667,
        // so the normal one does.
        if (ratio <= 0.6) {
            bottomImage.setVisibility(View.GONE);
            bottomBigImage.setVisibility(View.VISIBLE);
        } else {
            bottomImage.setVisibility(View.VISIBLE);
            bottomBigImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {

    }

    @Click(R.id.tv_skip)
    void onSkipClicked() {
        scheduler.shutdownNow();
        jumpToMain();
    }

    /**
     * finish removes the splash from the back stack, so Back from main does not return here.
     */
    void jumpToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity_.class));
        finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The value is divided by 1000, so 3000 shows 跳过3 and 2500 shows 跳过2.
        skipText.setText("跳过" + millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        skipText.setText("跳过0");
    }
}
