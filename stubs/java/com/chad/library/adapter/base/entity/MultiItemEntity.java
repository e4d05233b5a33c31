/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x's MultiItemEntity (a class in 1.x), not the library's code.
 */
package com.chad.library.adapter.base.entity;

public class MultiItemEntity {

    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
