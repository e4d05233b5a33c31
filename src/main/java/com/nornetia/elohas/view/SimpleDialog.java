/*
 * Provides a centered confirm-style dialog with an optional title, a scrollable message and up to
 * two text buttons. Each constructor inflates the layout first, then applies its visibility flags,
 * then binds default handlers that only cancel the dialog. The setters change texts and title
 * visibility, or replace a button's handler. A listener passed to setLeftButtonListener or
 * setRightButtonListener replaces the default, so it must dismiss or cancel the dialog itself if
 * the dialog should close.
 */
package com.nornetia.elohas.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.nornetia.elohas.R;

/**
 * 简单对话框
 */
public class SimpleDialog extends Dialog
{
    /**
     * Looked up in initViews; every setter below dereferences them, which works because each
     * constructor calls initViews first.
     */
    TextView titleView, messageView, leftButton, rightButton;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SimpleDialog(Context context)
    {
        // Title and both buttons keep the visibility the layout declares.
        super(context, R.style.SelectDialogStyleCenter);
        initViews();
        bindListeners();
    }

    public SimpleDialog(Context context, boolean showLeftButton)
    {
        super(context, R.style.SelectDialogStyleCenter);
        initViews();
        // Passing false for showLeftButton hides the left button, leaving only the right one.
        if (!showLeftButton)
            leftButton.setVisibility(View.GONE);
        bindListeners();
    }

    /**
     * hasTitle can only show the title; false leaves it at the layout's own visibility rather than
     * hiding it.
     */
    public SimpleDialog(Context context, boolean showLeftButton, boolean hasTitle)
    {
        super(context, R.style.SelectDialogStyleCenter);
        initViews();
        if (!showLeftButton)
            leftButton.setVisibility(View.GONE);
        if (hasTitle)
            titleView.setVisibility(View.VISIBLE);
        bindListeners();
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's own title view instead of the
     * window title; the view's visibility is not changed.
     */
    @Override
    public void setTitle(CharSequence message)
    {
        titleView.setText(message);
    }

    @Override
    public void setTitle(int resId)
    {
        // Resolves the string through the dialog's context; an unknown id throws
        // Resources.NotFoundException.
        titleView.setText(getContext().getString(resId));
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setTitleVisibility(int vis)
    {
        titleView.setVisibility(vis);
    }

    public void setMessage(CharSequence message)
    {
        messageView.setText(message);
    }

    public void setMessage(int resId)
    {
        messageView.setText(getContext().getString(resId));
    }

    public void setLeftButtonText(CharSequence message)
    {
        leftButton.setText(message);
    }

    public void setRightButtonText(CharSequence message)
    {
        rightButton.setText(message);
    }

    public void setLeftButtonText(int resId)
    {
        leftButton.setText(getContext().getString(resId));
    }

    public void setRightButtonText(int resId)
    {
        rightButton.setText(getContext().getString(resId));
    }

    /**
     * Replaces the default cancel handler from bindListeners; after that, the dialog stays open
     * unless the new listener closes it.
     */
    public void setLeftButtonListener(View.OnClickListener listener)
    {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener)
    {
        rightButton.setOnClickListener(listener);
    }

    /**
     * 初始化视图
     */
    public void initViews()
    {
        // 获取视图
        View mContentView = View.inflate(getContext(), R.layout.dialog_simple, null);
        titleView = (TextView) mContentView.findViewById(R.id.tv_title);
        messageView = (TextView) mContentView.findViewById(R.id.tv_message);
        // Lets the user scroll the message by touch when its text is taller than the view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        leftButton = (TextView) mContentView.findViewById(R.id.tv_left_button);
        rightButton = (TextView) mContentView.findViewById(R.id.tv_right_button);

        // 设置内容显示视图
        super.setContentView(mContentView);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners()
    {
        // Both defaults cancel the dialog, which also triggers any registered OnCancelListener.
        leftButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                cancel();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                cancel();
            }
        });
    }

}
