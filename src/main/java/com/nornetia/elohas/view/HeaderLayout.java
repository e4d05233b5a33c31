/*
 * Builds a title bar in code inside a FrameLayout: a centered title and a left image button that
 * stays hidden until setHeaderStyle shows it. setTitleAndLeftImageButton fills both and wires the
 * click but never changes visibility, so callers need both calls.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 标题栏：居中标题，左侧图片按钮
 */
public class HeaderLayout extends FrameLayout {

    /**
     * Only one style exists; any other value passed to setHeaderStyle, null included, hides the
     * button.
     */
    public enum HeaderStyle {
        TITLE_LEFT_IMAGEBUTTON
    }

    public interface onLeftImageButtonClickListener {
        void onClick();
    }

    private final TextView titleView;
    private final ImageButton leftButton;

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Centered across the whole bar, so the title stays in the middle whether or not the
        // button shows.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        leftButton = new ImageButton(context);
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        leftButton.setVisibility(View.GONE);
        // Full height with vertical centering makes the button's tap target span the bar's height.
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    public void setHeaderStyle(HeaderStyle style) {
        leftButton.setVisibility(style == HeaderStyle.TITLE_LEFT_IMAGEBUTTON ? View.VISIBLE : View.GONE);
    }

    public void setTitleAndLeftImageButton(CharSequence title, int iconRes, final onLeftImageButtonClickListener listener) {
        titleView.setText(title);
        leftButton.setImageResource(iconRes);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the click is then ignored.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }
}
