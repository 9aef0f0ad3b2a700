/*
 * Every value, dates and file_size included, is kept as a String with no parsing or unit handling
 * here. The first ten fields have setters and getters, so code can build an entry by hand; the
 * last six have getters only and get values only when the object is filled from JSON.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * One file of the public drive or the resource library; field names are the JSON keys.
 */
public class FileListModel implements Serializable {

    private String file_id;
    private String file_name;
    private String desc;
    private String upload_date;
    private String file_url;
    /**
     * file_size is text as received, so any display or comparison needs the caller to parse it.
     */
    private String file_size;
    private String file_format;
    private String subject;
    /**
     * Folder_id and Folder_Name keep their capital F because the field name itself is the key;
     * Gson's default matching is case-sensitive, so a field named folder_id would not be filled.
     */
    private String Folder_id;
    private String Folder_Name;
    private String category_type;
    private String document_no;
    /**
     * Published and validity dates are plain strings; nothing here compares them, so an expired
     * document looks no different.
     */
    private String document_published_date;
    private String document_validity_date;
    private String document_issued_by;
    private String source;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_format() {
        return file_format;
    }

    public void setFile_format(String file_format) {
        this.file_format = file_format;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFolder_id() {
        return Folder_id;
    }

    public void setFolder_id(String Folder_id) {
        this.Folder_id = Folder_id;
    }

    public String getFolder_Name() {
        return Folder_Name;
    }

    public void setFolder_Name(String Folder_Name) {
        this.Folder_Name = Folder_Name;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getDocument_no() {
        return document_no;
    }

    public String getDocument_published_date() {
        return document_published_date;
    }

    public String getDocument_validity_date() {
        return document_validity_date;
    }

    public String getDocument_issued_by() {
        return document_issued_by;
    }

    public String getSource() {
        return source;
    }
}
