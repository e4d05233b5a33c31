/*
 * Message stores one push message as read from JSON, with SerializedName mapping keys such as
 * about_id and msg_id. Its equals and hashCode are built over the same twelve fields, so two
 * messages are equal only when every field matches. That makes them usable as keys in hash-based
 * collections as long as no field changes while stored. The constants at the end define the
 * read-state codes and the type codes with their description strings.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推送消息类
 */
public class Message implements Serializable{

    /**
     * The numeric id here is separate from msgId below, and both take part in equality.
     */
    int id;
    String uid;
    String title;
    String content;
    /**
     * Read state, with the codes MESSAGE_STATUS_UNREADED (0) and MESSAGE_STATUS_READED (1) defined
     * below.
     */
    int status;
    @SerializedName("about_id")
    String aboutId;
    /**
     * Held as an int, not a boolean, so code reading it must compare numbers.
     */
    @SerializedName("is_pushed")
    int isPushed;
    int type;
    @SerializedName("type_desc")
    String typeDesc;
    /**
     * Both dates stay as raw strings and are compared as text, so the same moment written in two
     * formats counts as different.
     */
    @SerializedName("create_at")
    String createDate;
    @SerializedName("update_at")
    String updateDate;
    @SerializedName("msg_id")
    String msgId;

    /**
     * The no-arg constructor leaves every int at 0 and every string null; 0 happens to match both
     * MESSAGE_STATUS_UNREADED and MESSAGE_TYPE_PKG.
     */
    public Message() {

    }

    public Message(int id, String uid, String title, String content, int status, String aboutId, int isPushed, int type, String typeDesc, String createDate, String updateDate, String msgId) {
        this.id = id;
        this.uid = uid;
        this.title = title;
        this.content = content;
        this.status = status;
        this.aboutId = aboutId;
        this.isPushed = isPushed;
        this.type = type;
        this.typeDesc = typeDesc;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.msgId = msgId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAboutId() {
        return aboutId;
    }

    public void setAboutId(String aboutId) {
        this.aboutId = aboutId;
    }

    public int getIsPushed() {
        return isPushed;
    }

    public void setIsPushed(int isPushed) {
        this.isPushed = isPushed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is checked first, then the exact class, so a subclass instance never equals a
        // Message. Each string comparison treats two nulls as equal and a null and a non-null as
        // unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        if (id != message.id) return false;
        if (status != message.status) return false;
        if (aboutId != null ? !aboutId.equals(message.aboutId) : message.aboutId != null) return false;
        if (isPushed != message.isPushed) return false;
        if (type != message.type) return false;
        if (uid != null ? !uid.equals(message.uid) : message.uid != null) return false;
        if (title != null ? !title.equals(message.title) : message.title != null) return false;
        if (content != null ? !content.equals(message.content) : message.content != null)
            return false;
        if (typeDesc != null ? !typeDesc.equals(message.typeDesc) : message.typeDesc != null)
            return false;
        if (createDate != null ? !createDate.equals(message.createDate) : message.createDate != null)
            return false;
        if (updateDate != null ? !updateDate.equals(message.updateDate) : message.updateDate != null)
            return false;
        return msgId != null ? msgId.equals(message.msgId) : message.msgId == null;
    }

    @Override
    public int hashCode() {
        // Starts from id and, for each later field, multiplies by 31 and adds that field's hash,
        // with 0 for null. With id 2 and a null uid, result is 62 after the uid step; ints wrap
        // silently on overflow. A field added to equals must also be added here.
        int result = id;
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (aboutId != null ? aboutId.hashCode() : 0);
        result = 31 * result + isPushed;
        result = 31 * result + type;
        result = 31 * result + (typeDesc != null ? typeDesc.hashCode() : 0);
        result = 31 * result + (createDate != null ? createDate.hashCode() : 0);
        result = 31 * result + (updateDate != null ? updateDate.hashCode() : 0);
        result = 31 * result + (msgId != null ? msgId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // aboutId is printed without quotes, unlike the other string fields.
        return "Message{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", aboutId=" + aboutId +
                ", isPushed=" + isPushed +
                ", type=" + type +
                ", typeDesc='" + typeDesc + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", msgId='" + msgId + '\'' +
                '}';
    }

    /**
     * 消息状态 - 未读
     */
    public static final int MESSAGE_STATUS_UNREADED=0;

    /**
     * 消息状态 - 已读
     */
    public static final int MESSAGE_STATUS_READED=1;

    /**
     * 消息类型 - 优惠券信息
     */
    public static final int MESSAGE_TYPE_COUPON=1;

    /**
     * Type codes pair with description strings: PKG is 0, COUPON is 1 and FREE is 2. They are
     * declared out of order, so check both sets when adding a type.
     */
    public static final String MESSAGE_TYPE_DESC_PKG="PKG";

    public static final int MESSAGE_TYPE_FREE=2;

    /**
     * 消息类型描述 - 优惠券信息
     */
    public static final String MESSAGE_TYPE_DESC_COUPON="COUPON";

    public static final int MESSAGE_TYPE_PKG=0;

    public static final String MESSAGE_TYPE_DESC_FREE="FREE";
}
