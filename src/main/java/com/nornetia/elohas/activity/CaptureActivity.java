package com.nornetia.elohas.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.ScanCodeRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.ScanCodeResponse;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.qrcode.camera.CameraManager;
import com.nornetia.elohas.qrcode.handler.CaptureActivityHandler;
import com.nornetia.elohas.utils.BeepManager;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.InactivityTimer;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.StringUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.SimpleDialog;

import java.io.IOException;
import java.lang.reflect.Field;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This activity opens the camera, shows an animated scan line over the crop area
 * and handles the scanned results.
 */
public final class CaptureActivity extends  BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    Dialog dialog;
    private CheckBox flashlightCheckBox;
    private SurfaceView previewView = null;
    private RelativeLayout container;
    private RelativeLayout cropView;
    private RelativeLayout topBar;
    private ImageView scanLine;
    private TextView titleView;
    private TextView hintView;
    private boolean paused;
    private final String codePrefix = "code=";
    private Rect cropRect = null;
    private boolean surfaceReady = false;
    //@type: all full scan | openkey scan openkey | package | web
    private String scanType = "";

    @Override
    public void onBackClick(View view) {
        CeltApplication.getInstance().setScanning(false);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager=new CameraManager(getApplication());
        handler = null;
        if (surfaceReady) {
            initCamera(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }

        inactivityTimer.onResume();
    }
    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        if (!surfaceReady) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A valid barcode has been found, so give an indication of success and handle
     * the results.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The extras
     */
    public void handleResult(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeep();
        String resultString = rawResult.getText();
        if (!TextUtils.isEmpty(resultString)) {
            switch (scanType) {
                case "package":
                    Intent intent = new Intent();
                    intent.putExtra("result", resultString);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case "web":
                    Intent codeResult = new Intent();
                    codeResult.putExtra("code", resultString);
                    setResult(RESULT_OK, codeResult);
                    finish();
                    break;
                case "openkey":
                    handleScanCode(resultString);
                    break;
                case "all":
                    if (resultString.contains(codePrefix)) {
                        handleScanCode(resultString);
                    } else if (resultString.startsWith("http")) {
                        showOutsideWebsiteDialog(resultString);
                    }else if(!TextUtils.isEmpty(StringUtils.getExpressCode(resultString))){
                        showExpressDialog(StringUtils.getExpressCode(resultString));
                    }else {
                        showScanErrorDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    void showOutsideWebsiteDialog(final String website) {
        final SimpleDialog simpleDialog = new SimpleDialog(this, true, true);
        simpleDialog.setTitle(R.string.warm_hint);
        simpleDialog.setMessage(website + "" + getString(R.string.to_outside_website_hint));
        simpleDialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpleDialog.cancel();
                restartPreviewDelayed(800);
            }
        });
        simpleDialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpleDialog.cancel();
                NetUtils.openWebPage(CaptureActivity.this, website, "");
                finish();
            }
        });
        simpleDialog.show();
    }

    void showExpressDialog(final String expressNum){
        if(!TextUtils.isEmpty(expressNum)){
            CacheProxy.put("expressCode",expressNum);
            final SimpleDialog simpleDialog = new SimpleDialog(this, true, true);
            simpleDialog.setTitle(R.string.warm_hint);
            simpleDialog.setLeftButtonText(R.string.no_need);
            simpleDialog.setRightButtonText(R.string.query_right_now);
            simpleDialog.setMessage(getString(R.string.want_to_query_express)+""+expressNum);
            simpleDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpleDialog.cancel();
                    restartPreviewDelayed(800);
                }
            });
            simpleDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpleDialog.cancel();
                    Intent intent=new Intent(CaptureActivity.this, ExpressQueryActivity_.class);
                    intent.putExtra("expressCode",expressNum);
                    startActivity(intent);
                }
            });
            simpleDialog.show();
        }
    }

    /**
     * 显示扫描失败的提示对话框
     */
    void showScanErrorDialog() {
        dialog = DialogUtil.showNonCancelableDialog(this, getResources().getString(R.string.scan_err_hint), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartPreviewDelayed(800);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handle scan code
     */
    void handleScanCode(String scanCode) {
        // scan short code, e.g. a link ending with a code= parameter
        if (!scanCode.contains(codePrefix)) {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.please_scan_correct_code));
            restartPreviewDelayed(800);
            return;
        }
        String code = scanCode.substring(scanCode.indexOf(codePrefix) + codePrefix.length());
        //统计扫描的Code
        ActionBean actionBean = new ActionBean("getPkg", "scan", code, scanCode, true);
        CeltApplication.getInstance().addAction(actionBean);
        LogUtils.debug("Code:" + code);
        String decodeCode;
        try {
            decodeCode = new String(Base64.decode(code, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.please_scan_correct_code));
            restartPreviewDelayed(800);
            return;
        }
        String[] arrays = decodeCode.split("\\|");
        if (arrays == null || arrays.length < 3) {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.please_scan_correct_code));
            restartPreviewDelayed(800);
            return;
        }
        ToastUtils.show(getApplicationContext(), getResources().getString(R.string.handling));
        showLoading();
        // call the scan code api on the server
        LogUtils.debug("Code:" + code);
        ExpressApiService apiService = APIServiceGenerator.getRetrofit().create(ExpressApiService.class);
        Call<ScanCodeResponse> scanCodeCall = apiService.scanCode(new ScanCodeRequest(code));
        scanCodeCall.enqueue(new retrofit2.Callback<ScanCodeResponse>() {
            @Override
            public void onResponse(Call<ScanCodeResponse> call, Response<ScanCodeResponse> response) {
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    showRequestError();
                    restartPreviewDelayed(800);
                    return;
                }
                BaseResponse body = response.body();
                if (!checkResponse(body)) {
                    restartPreviewDelayed(800);
                    return;
                }
                int openStatus = response.body().getData().getOpenStatus();
                String link = response.body().getData().getLink();
                switch (openStatus) {
                    case 1:
                        String pkgText = getResources().getString(R.string.open_successfully);
                        dialog = DialogUtil.showActivityDialog(CaptureActivity.this, pkgText, link);
                        break;
                    case 2:
                        String package_code_full = getResources().getString(R.string.open_failed);
                        dialog = DialogUtil.showPackageCodeDialog(CaptureActivity.this, package_code_full);
                        break;
                    case 0:
                        String no_package = getResources().getString(R.string.no_pkg);
                        dialog = DialogUtil.showPackageCodeDialog(CaptureActivity.this, no_package);
                        break;
                }
                dialog.show();
            }

            @Override
            public void onFailure(Call<ScanCodeResponse> call, Throwable t) {
                showNetworkError(call);
                restartPreviewDelayed(800);
            }
        });
    }

    /**
     * Initialize the {@link CameraManager} and create the {@link CaptureActivityHandler}.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                // 768: decode mode passed to the handler
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            updateCropRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    private void showCameraErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开出错，请稍后重试");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    public void restartPreviewDelayed(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public Rect getCropRect() {
        return cropRect;
    }


    /**
     * Maps the crop view's area in the container onto the camera resolution,
     * so that only this part of the preview is decoded.
     */
    private void updateCropRect() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropView.getLocationInWindow(location);
        int cropLeft = location[0];
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        cropRect = new Rect(x, y, width + x, height + y);
    }

    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        int statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int id = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void initData() {
        scanType = getIntent().getExtras().getString("type", "all");
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        container = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        topBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        titleView = (TextView) findViewById(R.id.tv_title);
        hintView = (TextView) findViewById(R.id.tv_hint);
        flashlightCheckBox = (CheckBox) findViewById(R.id.capture_flashlight);
        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cameraManager.setTorch(true);
                } else {
                    cameraManager.setTorch(false);
                }
            }
        });
        TranslateAnimation lineAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        lineAnim.setDuration(4000);
        lineAnim.setRepeatCount(TranslateAnimation.INFINITE);
        lineAnim.setRepeatMode(TranslateAnimation.RESTART);
        scanLine.startAnimation(lineAnim);
        switch (scanType) {
            case "openkey":
                titleView.setText(R.string.scan_package_code);
                hintView.setText(R.string.please_scan_qrcode_on_box);
                break;
            case "package":
                titleView.setText(R.string.scan_package_code);
                hintView.setText(R.string.please_scan_express_code);
                break;
        }
    }

    @Override
    public void initListener() {

    }
}
