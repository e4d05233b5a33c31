/*
 * Shows a dialog with one curved wheel for picking a single string from a list, plus cancel and
 * confirm buttons. The wheel's selection callback stores the chosen string, and getSelectedValue
 * returns it. The confirm button is disabled while the wheel is moving, so a value cannot be
 * confirmed mid-scroll. Cancel closes the dialog by default, while confirm does nothing until
 * setConfirmListener installs a handler.
 */
package com.nornetia.elohas.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.wheelpicker.core.AbstractWheelPicker;
import com.nornetia.elohas.view.wheelpicker.view.WheelCurvedPicker;

import java.util.List;

/**
 * 单选湾滚动滚轮选择器
 */
public class SingleWheelDialog extends Dialog
{
    // 相关子View
    private TextView cancelButton, confirmButton;
    private WheelCurvedPicker wheelPicker;

    /**
     * Set only in onWheelSelected; it stays null until the wheel has reported a selection.
     */
    private String selectedValue;

    /**
     * 无参数构造函数
     *
     * @param context
     */
    public SingleWheelDialog(Context context)
    {
        // This constructor sets no data; call setData before showing the dialog.
        super(context, R.style.SelectDialogStyleBottom);
        initViews();
        bindListeners();
    }

    /**
     * 带参数的构造函数
     *
     * @param context 上下文
     */
    public SingleWheelDialog(Context context, List<String> data)
    {
        super(context, R.style.SelectDialogStyleBottom);
        initViews();
        wheelPicker.setData(data);
        bindListeners();
    }

    /**
     * 初始化内部子控件
     */
    private void initViews()
    {
        // 获取视图
        View mContentView = View.inflate(getContext(), R.layout.dialog_single_wheel, null);
        cancelButton = (TextView) mContentView.findViewById(R.id.tv_cancle);
        confirmButton = (TextView) mContentView.findViewById(R.id.tv_sure);
        wheelPicker = (WheelCurvedPicker) mContentView.findViewById(R.id.wp_data);

        // 设置动画
        getWindow().setWindowAnimations(R.style.StyleDialogAnimation);
        // 设置内容显示
        super.setContentView(mContentView);
    }

    /**
     * 设置确定按钮监听器
     *
     * @param listener 监听器
     */
    public void setConfirmListener(View.OnClickListener listener)
    {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * 设置取消按钮监听器
     *
     * @param listener 监听器
     */
    public void setCancelListener(View.OnClickListener listener)
    {
        // Replaces the default handler that cancels the dialog, so the new listener must close the
        // dialog if that is wanted.
        cancelButton.setOnClickListener(listener);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners()
    {
        wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener()
        {
            @Override
            public void onWheelScrolling(float velocityX, float velocityY)
            {
            }

            @Override
            public void onWheelSelected(int position, String data)
            {
                selectedValue = data;
            }

            // Any non-idle state counts as moving; confirm is enabled again only when the wheel
            // reports idle.
            @Override
            public void onWheelScrollStateChanged(int scrollState)
            {
                // 滚动中禁用确定按钮
                if (scrollState != AbstractWheelPicker.SCROLL_STATE_IDLE)
                    confirmButton.setEnabled(false);
                else
                    confirmButton.setEnabled(true);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });
    }

    /**
     * 获取最新被选择的值
     *
     * @return String
     */
    public String getSelectedValue()
    {
        return selectedValue;
    }

    /**
     * 动态设置滚轮列表数据
     *
     * @param data List of String
     */
    public void setData(List<String> data)
    {
        // Replaces the wheel's items; selectedValue keeps its old string until the wheel reports a
        // new selection.
        wheelPicker.setData(data);
    }
}
