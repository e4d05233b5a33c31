/*
 * Describes one row of a user-profile edit list: an item type passed to the multi-item base class,
 * a string tag, a title, content text and an untyped extra value. The integer constants are the
 * type values and the string constants are the tag values, plus two gender values; equality and
 * hashing use the tag, title, content and extra.
 */
package com.nornetia.elohas.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class UserEditItem extends MultiItemEntity implements Serializable {
    public static final int EDIT_ITEM_TYPE_AVATAR = 1;
    public static final int EDIT_ITEM_TYPE_CHANGE = 2;
    public static final int EDIT_ITEM_TYPE_CHECK = 3;
    public static final int EDIT_ITEM_TYPE_DISPLAY1 = 4;
    public static final int EDIT_ITEM_TYPE_DISPLAY2 = 5;
    public static final int EDIT_ITEM_TYPE_DISPLAY3 = 6;

    public static final String item_tag_avatar = "avatar";
    public static final String item_tag_nick = "nick";
    public static final String item_tag_nick_edit = "nickEidt";
    public static final String item_tag_gender = "gender";
    public static final String item_tag_birthday = "birthday";
    public static final String item_tag_age = "age";
    public static final String item_tag_constellation = "constellation";
    public static final String item_tag_mobile = "mobile";


    public static final String item_tag_sex_male = "male";
    public static final String item_tag_sex_woman = "woman";


    String itemTag;

    String title;
    String content;
    /**
     * Holds a payload of any type; equals and hashCode call its own equals and hashCode, so rows
     * compare by value only if it does too.
     */
    Object extra;


    /**
     * setItemType stores the type in the base class, because this class has no field of its own
     * for it.
     */
    public UserEditItem(int itemType,String itemTag, String title, String content, Object extra) {
        setItemType(itemType);
        this.itemTag = itemTag;
        this.title = title;
        this.content = content;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }
    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getItemTag() {
        return itemTag;
    }

    public void setItemTag(String itemTag) {
        this.itemTag = itemTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserEditItem that = (UserEditItem) o;

        // Each check treats two nulls as equal and a null against a non-null as different;
        // itemType is never compared, so rows that differ only in type are equal.
        if (itemTag != null ? !itemTag.equals(that.itemTag) : that.itemTag != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        return extra != null ? extra.equals(that.extra) : that.extra == null;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields with multiplier 31, null counting as 0; for example, itemTag
        // "a" (hash 97) with the rest null gives 97 × 31³ = 2889727.
        int result = itemTag != null ? itemTag.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserEditItem{" +
                "itemTag='" + itemTag + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", extra=" + extra +
                '}';
    }
}
