/*
 * Builds a bottom-navigation tab as a vertical LinearLayout holding an icon and an optional
 * caption, with a normal and a pressed look. The three-argument constructor reads colors, text
 * size, caption, both icons, icon size and title visibility from XML, falling back to app color
 * resources. initViews then creates the child views and applies the initial state. setStatuIsPress
 * switches background, icon and caption color together and records the state in pressed.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.DisplayUtils;
import com.nornetia.elohas.utils.LogUtils;

/**
 * 自定义底部导航栏的按钮
 */
public class TabButton extends LinearLayout
{
    private TextView titleView;
    private ImageView iconView;
    private int iconWidth, iconHeight;

    private Context context;

    /**
     * When false, the pressed state leaves the current background unchanged.
     */
    private boolean showPressBackground = true;
    private boolean showTitle;

    /**
     * The constructor overwrites this with the pressed attribute, whose default is false.
     */
    private boolean pressed = true;
    private String text;
    private Drawable normalIcon, pressIcon;
    private int normalBgColor, pressBgColor, normalTextColor, pressTextColor;
    private float textSize;

    public TabButton(Context ctx)
    {
        this(ctx, null);
    }


    public TabButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TabButton(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
        this.context = ctx;

        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.TabButton);
        pressed = a.getBoolean(R.styleable.TabButton_pressed, false);

        normalBgColor = a.getColor(R.styleable.TabButton_normalBgColor,
                context.getResources().getColor(R.color.tab_button_normal_bg_color));
        pressBgColor = a.getColor(R.styleable.TabButton_pressBgColor,
                context.getResources().getColor(R.color.tab_button_press_bg_color));

        normalTextColor = a.getColor(R.styleable.TabButton_normalTextColor,
                context.getResources().getColor(R.color.tab_button_normal_text_color));
        pressTextColor = a.getColor(R.styleable.TabButton_pressTextColor,
                context.getResources().getColor(R.color.tab_button_press_text_color));

        // getDimension returns pixels, and its fallback of 12 is returned unchanged, so an unset
        // size means 12 px; it is applied later with COMPLEX_UNIT_PX.
        textSize = a.getDimension(R.styleable.TabButton_textSize, 12);
        LogUtils.debug("TextSize : " + textSize);
        text = a.getString(R.styleable.TabButton_text);

        normalIcon = a.getDrawable(R.styleable.TabButton_normalIcon);
        pressIcon = a.getDrawable(R.styleable.TabButton_pressIcon);

        showTitle = a.getBoolean(R.styleable.TabButton_titleVisible, true);

        // Falls back to WRAP_CONTENT so an unset attribute lets the icon wrap its drawable; a real
        // dimension is truncated to whole pixels.
        iconWidth = (int) a.getDimension(R.styleable.TabButton_iconWidth, LayoutParams.WRAP_CONTENT);
        iconHeight = (int) a.getDimension(R.styleable.TabButton_iconHeight, LayoutParams.WRAP_CONTENT);

        // initViews uses every field read above, so it must come after them.
        initViews();

        a.recycle();
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        //按钮布局
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);

        //图标
        iconView = new ImageView(context);
        // Replaced right away by setStatuIsPress below, which picks the icon for the initial
        // state.
        iconView.setImageDrawable(pressIcon);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        iconView.setLayoutParams(iconParams);
        //标题
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setTextColor(normalTextColor);
        titleView.setText(text);
        //设置上一个间距
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DisplayUtils.dip2px(context, 5f);
        titleView.setLayoutParams(titleParams);
        titleView.setIncludeFontPadding(false);
        // 设置是否被按压
        setStatuIsPress(pressed);
        addView(iconView);
        if (showTitle)
            addView(titleView);

    }

    /**
     * The pressed state uses pressIcon and pressTextColor; the normal state always restores
     * normalBgColor, even if the pressed background was skipped.
     */
    public void setStatuIsPress(boolean isPressed)
    {
        this.pressed = isPressed;
        if (isPressed)
        {
            if (showPressBackground)
                setBackgroundColor(pressBgColor);
            iconView.setImageDrawable(pressIcon);
            titleView.setTextColor(pressTextColor);
        }
        else
        {
            setBackgroundColor(normalBgColor);
            iconView.setImageDrawable(normalIcon);
            titleView.setTextColor(normalTextColor);
        }
    }
}
