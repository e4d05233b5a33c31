/*
 * Holds the detail view of one listing: title, win and join flags, comment count, link, status,
 * rule text, next period, allowed batch purchase sizes, remaining units, unit price and purchase
 * limit. Gson maps the annotated snake_case keys, while id, title, link, status and rule bind to
 * keys with the same names. Objects come from Gson, from the public all-field constructor, or from
 * the nested Builder. Each of the Builder's with* calls sets one value and returns the same
 * builder for chaining, and build() then copies the values into a new bean. Being Serializable,
 * the whole object can go through Java object serialization.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnePieceDetailBean implements Serializable {
    int id;
    String title;

    @SerializedName("is_win")
    boolean isWin;

    @SerializedName("comment_count")
    int commentCount;
    String link;
    @SerializedName("is_join")
    boolean isJoin;
    int status;
    String rule;

    @SerializedName("next_period")
    int nextPeriod;

    /**
     * This array of purchase-count options comes from batch_buy_num and is stored and returned by
     * reference. Changing an element obtained through getBuyNumSettings() therefore changes this
     * bean, and the field is null when the key is absent.
     */
    @SerializedName("batch_buy_num")
    int[] buyNumSettings;

    @SerializedName("left_unit")
    int leftUnit;

    /**
     * This is a float, so arithmetic on it carries float rounding: 0.1f times 3, for example, is
     * not exactly 0.3.
     */
    @SerializedName("unit_price")
    float unitPrice;

    @SerializedName("buy_limit")
    int buyLimit;

    public int getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(int buyLimit) {
        this.buyLimit = buyLimit;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isWin() {
        return isWin;
    }

    public void setWin(boolean win) {
        isWin = win;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getNextPeriod() {
        return nextPeriod;
    }

    public void setNextPeriod(int nextPeriod) {
        this.nextPeriod = nextPeriod;
    }

    public int[] getBuyNumSettings() {
        return buyNumSettings;
    }

    public void setBuyNumSettings(int[] buyNumSettings) {
        this.buyNumSettings = buyNumSettings;
    }

    public int getLeftUnit() {
        return leftUnit;
    }

    public void setLeftUnit(int leftUnit) {
        this.leftUnit = leftUnit;
    }

    public OnePieceDetailBean(int id, String title, boolean isWin, int commentCount, String link, boolean isJoin, int
            status, String rule, int nextPeriod, int[] buyNumSettings, int leftUnit, float unitPrice, int buyLimit) {
        this.id = id;
        this.title = title;
        this.isWin = isWin;
        this.commentCount = commentCount;
        this.link = link;
        this.isJoin = isJoin;
        this.status = status;
        this.rule = rule;
        this.nextPeriod = nextPeriod;
        this.buyNumSettings = buyNumSettings;
        this.leftUnit = leftUnit;
        this.unitPrice = unitPrice;
        this.buyLimit = buyLimit;
    }


    /**
     * This constructor copies the builder's values field by field. The Builder has no unitPrice or
     * buyLimit, so an instance made this way keeps 0.0f and 0 for them until setUnitPrice or
     * setBuyLimit is called.
     */
    private OnePieceDetailBean(Builder builder) {
        id = builder.id;
        title = builder.title;
        isWin = builder.isWin;
        commentCount = builder.commentCount;
        link = builder.link;
        isJoin = builder.isJoin;
        status = builder.status;
        rule = builder.rule;
        nextPeriod = builder.nextPeriod;
        buyNumSettings = builder.buyNumSettings;
        leftUnit = builder.leftUnit;
    }

    /**
     * Builder fields that are never set keep Java defaults (0, false, null), so build() with no
     * with* calls yields an all-default bean. Each build() call creates a new bean, but every bean
     * built shares the buyNumSettings array that was passed in.
     */
    public static final class Builder {
        private int id;
        private String title;
        private boolean isWin;
        private int commentCount;
        private int nextPeriod;
        private String link;
        private boolean isJoin;
        private int status;
        private String rule;
        private int leftUnit;
        private int[] buyNumSettings;

        public Builder withBuyNumSettings(int[] val) {
            buyNumSettings = val;
            return this;
        }

        public Builder withNextPeriod(int val) {
            nextPeriod = val;
            return this;
        }

        public Builder withRule(String val) {
            rule = val;
            return this;
        }

        public Builder withStatus(int val) {
            status = val;
            return this;
        }

        public Builder withIsJoin(boolean val) {
            isJoin = val;
            return this;
        }

        public Builder withLink(String val) {
            link = val;
            return this;
        }

        public Builder withCommentCount(int val) {
            commentCount = val;
            return this;
        }

        public Builder withIsWin(boolean val) {
            isWin = val;
            return this;
        }

        public Builder withTitle(String val) {
            title = val;
            return this;
        }

        public Builder withId(int val) {
            id = val;
            return this;
        }

        public Builder withLeftUnit(int val) {
            leftUnit = val;
            return this;
        }

        public OnePieceDetailBean build() {
            return new OnePieceDetailBean(this);
        }
    }
}
