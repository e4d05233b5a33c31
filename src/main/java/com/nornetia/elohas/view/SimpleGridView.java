/*
 * Makes a GridView measure itself as tall as all of its rows, so it can sit inside a scrolling
 * parent; onMeasure replaces the height spec with a huge AT_MOST bound.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度自适应的gridview
 */
public class SimpleGridView extends GridView
{
    public SimpleGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SimpleGridView(Context context)
    {
        super(context);
    }

    public SimpleGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MAX_VALUE >> 2 fits in a MeasureSpec's 30 size bits, so the mode bits stay intact.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
