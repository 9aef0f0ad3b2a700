/*
 * Holds one notification record that Gson fills from JSON, with each field bound to the key named
 * in its @SerializedName annotation. It only holds data and checks nothing: values are stored and
 * returned as given, strings may be null, and the numeric fields stay 0 when their key is absent.
 * Several accessor pairs are aliases that read and write the same field, so a change made through
 * one name shows through the other.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class NotificationHistory {
    /**
     * Read as a JSON number. A missing key leaves 0, and a value Gson cannot read as a long makes
     * the whole parse fail. Renaming the Java field is harmless, but changing the annotation value
     * changes which key fills it.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("message")
    private String message;

    @SerializedName("title")
    private String title;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("tt")
    private String tt;

    @SerializedName("srl_no")
    private String srl_no;

    @SerializedName("msgimportantflag")
    private String msgimportantflag;

    /**
     * Like id, this is a primitive, so a missing key and a sent 0 both give 0 and cannot be told
     * apart afterwards.
     */
    @SerializedName("msg_flag")
    private int msg_flag;

    @SerializedName("message_by")
    private String message_by;

    public String getSrl_no() {
        return srl_no;
    }

    public void setSrl_no(String srl_no) {
        this.srl_no = srl_no;
    }

    public String getMsgimportantflag() {
        return msgimportantflag;
    }

    public void setMsgimportantflag(String msgimportantflag) {
        this.msgimportantflag = msgimportantflag;
    }

    @SerializedName("file_name")
    private String file_name;

    /**
     * getSrlNo and setSrlNumber are a second name pair for srl_no, next to getSrl_no and
     * setSrl_no. A value set through either setter is returned by both getters.
     */
    public String getSrlNo() {
        return srl_no;
    }

    public void setSrlNumber(String srl_no) {
        this.srl_no = srl_no;
    }


    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getMessage_by() {
        return message_by;
    }

    public void setMessage_by(String message_by) {
        this.message_by = message_by;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * getCreated_at and setCreated_at alias getCreatedAt and setCreatedAt over the single
     * createdAt field, which Gson fills from the created_at key.
     */
    public String getCreated_at() {
        return createdAt;
    }

    public void setCreated_at(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getMsg_flag() {
        return msg_flag;
    }

    public void setMsg_flag(int msg_flag) {
        this.msg_flag = msg_flag;
    }


}
