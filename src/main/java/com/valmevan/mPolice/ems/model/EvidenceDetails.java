/*
 * Mutable holder with no logic: each setter stores the value it is given, list references
 * included, without checks or copies. Gson serializes the non-transient fields under their Java
 * field names, so those names are the keys other code sees in the JSON.
 */
package com.valmevan.mPolice.ems.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

/**
 * One evidence item an IO officer adds to a panchanama: kept in EvidenceDetailsDbHelper and
 * handed on as Gson JSON ("evd_list"). The QR bitmap and the picked Uris are not part of the JSON.
 */
public class EvidenceDetails {

    /**
     * Primitive, so a new object has id 0 until setId is called.
     */
    private long id;
    private String title;
    /**
     * Counts, weight, value and item dimensions are kept as text. Nothing here parses them, so an
     * empty or non-numeric entry passes through unchanged.
     */
    private String noOfItems;
    private String itemsWeight;
    private String estimatedValue;
    private String desc;
    private String photoUrl;
    private String url;
    private String unit;
    private String videoUrl;
    private String type;
    /**
     * Boxed so it can stay null. Gson leaves out null fields by default, so an unset type id adds
     * no typeId key.
     */
    private Integer typeId;
    private String typeName;
    private String destination;
    private String itemHeight;
    private String itemWidth;
    /**
     * These snake-case names are JSON keys too, so renaming the fields changes the serialized
     * keys.
     */
    private String from_whom;
    private String from_where;
    /**
     * Stored as strings so they survive serialization. setUriList keeps the caller's list, so
     * later changes to that list show up here.
     */
    private List<String> uriList;
    private List<String> uriFileNameList;
    /**
     * Transient, so an object rebuilt from the JSON has both of these null, and they must be set
     * again before use.
     */
    private transient List<Uri> selectedUriList;
    private transient Bitmap bitmap;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoOfItems() {
        return noOfItems;
    }

    public void setNoOfItems(String noOfItems) {
        this.noOfItems = noOfItems;
    }

    public String getItemsWeight() {
        return itemsWeight;
    }

    public void setItemsWeight(String itemsWeight) {
        this.itemsWeight = itemsWeight;
    }

    public String getEstimatedValue() {
        return estimatedValue;
    }

    public void setEstimatedValue(String estimatedValue) {
        this.estimatedValue = estimatedValue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(String itemHeight) {
        this.itemHeight = itemHeight;
    }

    public String getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(String itemWidth) {
        this.itemWidth = itemWidth;
    }

    public String getFrom_whom() {
        return from_whom;
    }

    public void setFrom_whom(String from_whom) {
        this.from_whom = from_whom;
    }

    public String getFrom_where() {
        return from_where;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public List<String> getUriList() {
        return uriList;
    }

    public void setUriList(List<String> uriList) {
        this.uriList = uriList;
    }

    public List<String> getUriFileNameList() {
        return uriFileNameList;
    }

    public void setUriFileNameList(List<String> uriFileNameList) {
        this.uriFileNameList = uriFileNameList;
    }

    public void setSelectedUriList(List<Uri> selectedUriList) {
        this.selectedUriList = selectedUriList;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
