/*
 * Bottom dialog offering camera, album or cancel. The first two open the GalleryFinal camera or
 * single-pick gallery with resultCallback and then cancel this dialog. show() refuses to open
 * without a callback, so setResultCallback() must come first. Each tap builds a fresh
 * FunctionConfig, so setCropEnabled() takes effect on the next tap.
 */
package com.nornetia.elohas.view.bottominDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.nornetia.elohas.R;

//选择图片弹窗
public class SelectPicDialog extends BaseBottomInDiolog {

    TextView takePhotoText;
    TextView albumText;
    TextView cancelText;

    /**
     * Multi-select starts on. buildConfig() does not read it; cropping follows cropEnabled.
     */
    boolean multiSelect = true;
    boolean cropEnabled;
    GalleryFinal.OnHanlderResultCallback resultCallback;

    public SelectPicDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_select_pic, null);
        takePhotoText = (TextView) view.findViewById(R.id.tv_take_photo);
        albumText = (TextView) view.findViewById(R.id.tv_select_from_ablum);
        cancelText = (TextView) view.findViewById(R.id.tv_cancle);
        bindListeners();
        return view;
    }

    public void setResultCallback(GalleryFinal.OnHanlderResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public void show() {
        if (resultCallback == null) {
            // Throws an Error, not an Exception, so ordinary catch (Exception) blocks do not stop
            // it.
            throw new Error("You need to set a callback");
        }
        super.show();
    }

    private void bindListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() goes through the overridden dismiss(), so the panel still slides out.
                SelectPicDialog.this.cancel();
            }
        });

        takePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拍照
                GalleryFinal.openCamera(102, buildConfig(), resultCallback);
                // The dialog is cancelled right after the camera is opened, whatever the result.
                // 102 here and 101 for the album are the request codes passed to GalleryFinal.
                SelectPicDialog.this.cancel();
            }
        });

        albumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开相册
                GalleryFinal.openGallerySingle(101, buildConfig(), resultCallback);
                SelectPicDialog.this.cancel();
            }
        });
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    private FunctionConfig buildConfig() {
        // Edit, camera and rotate are always on. cropEnabled switches crop, forced crop and square
        // crop together, and rotated or cropped images replace their source files.
        return new FunctionConfig.Builder()
                .setEnableEdit(true)
                .setEnableCamera(true)
                .setEnableCrop(cropEnabled)
                .setEnableRotate(true)
                .setRotateReplaceSource(true)
                .setCropReplaceSource(true)
                .setForceCrop(cropEnabled)
                .setCropSquare(cropEnabled)
                .build();
    }

}
