package com.valmevan.mPolice.ems.model;

/**
 * The payload of an evidence QR code, written as Gson JSON. A printed label carries only
 * evidence_id (the scanners read that key); the QR made while adding evidence carries the type,
 * the officer, the description, the panchanama date and the crime number. Gson leaves out the
 * fields that are null.
 */
public class QRData {

    private String evidence_id;
    private String type;
    private String username;
    private String user_id;
    private String description;
    private String panchanama_date;
    private String crime_number;

    public QRData(String evidence_id) {
        this.evidence_id = evidence_id;
    }

    public QRData(String type, String username, String user_id, String description, String panchanama_date, String crime_number) {
        this.type = type;
        this.username = username;
        this.user_id = user_id;
        this.description = description;
        this.panchanama_date = panchanama_date;
        this.crime_number = crime_number;
    }
}
