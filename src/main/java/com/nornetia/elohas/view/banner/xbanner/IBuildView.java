package com.nornetia.elohas.view.banner.xbanner;

import android.view.View;

import java.util.List;

/**
 * Supplies the page views for a cycling banner.
 */
public interface IBuildView {
    /**
     * 返回Banner的view
     * @param list 数据集
     * @param currentPosition 当前的位置（可能大于list.size()）
     */
    View getView(List<? extends Object> list, int currentPosition);
}
