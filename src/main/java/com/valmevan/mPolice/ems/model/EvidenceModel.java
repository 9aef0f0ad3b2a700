/*
 * Holds one evidence record as plain mutable fields, filled from a server JSON object, from a
 * Parcel, or through setters. The JSON constructor puts empty strings and zeros in place of absent
 * keys, so its Integer fields are never null, while the no-argument constructor leaves every
 * reference field null. writeToParcel and the Parcel constructor must stay in lockstep: each field
 * is written and read in the same order, with a one-byte presence flag ahead of each nullable
 * Integer. The three boolean flags, the item size strings and the storage-location strings travel
 * through the Parcel, but the URI file-name list, attachment status, user name and collected date
 * do not, and come back null or false after unparceling.
 */
package com.valmevan.mPolice.ems.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvidenceModel implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<EvidenceModel> CREATOR = new Creator<EvidenceModel>() {
        @Override
        public EvidenceModel createFromParcel(Parcel in) {
            return new EvidenceModel(in);
        }

        @Override
        public EvidenceModel[] newArray(int size) {
            return new EvidenceModel[size];
        }
    };
    private String evidence_title;
    private String evidence_description;
    /**
     * A nullable Integer rather than int, so the Parcel format can carry an absent value through
     * the presence byte written ahead of it.
     */
    private Integer login_sub_unit_id;
    private Integer login_unit_id;
    private Integer evidence_type;
    private Integer no_of_items;
    private String weights;
    private String estimated_value;
    /**
     * Coordinates, dates, file type and size values are kept as raw strings, and nothing in this
     * class parses or validates them.
     */
    private String hashvalue, filename, longitude, latitude, created_date, filetype, destination, evidence_name, width, height;
    private Integer fk_ems_case_id, file_size, id;
    /**
     * Only isDataConfirm has an explicit initializer, but isSelected and checkReportExistOrNot
     * start false by the Java default anyway. All three are parceled as single bytes.
     */
    private boolean isSelected, checkReportExistOrNot, isDataConfirm = false;
    private String reports_doc;
    private String send_to;
    /**
     * Filled only through setters, because the JSON constructor reads width and height but not
     * these. Both pairs are still parceled.
     */
    private String itemHeight, itemWidth;
    private String from_whom, from_where, to_emp_role, case_number, unit, me_no, me_date, warehouse_name, room_name, row_name, rack_name, level_name, crate_name, ps_name;
    /**
     * Not written to the Parcel, so it is null in any copy rebuilt by the Parcel constructor. The
     * setter stores the caller's list reference as given.
     */
    private List<String> uriFileNameList;
    /**
     * Also left out of the Parcel, so unparceled copies report false whatever the sender held.
     */
    private boolean isAttachmentStatus = false;
    /**
     * user_name and collected_date are neither read from JSON nor parceled, so only their setters
     * ever fill them.
     */
    private String user_name;
    private String collected_date;

    /**
     * The explicit false assignment only restates the Java default, and every reference field is
     * left null.
     */
    public EvidenceModel() {
        checkReportExistOrNot = false;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCollected_date() {
        return collected_date;
    }

    public void setCollected_date(String collected_date) {
        this.collected_date = collected_date;
    }

    /**
     * Reads fields back in exactly the order writeToParcel writes them. Reordering, adding or
     * removing a field on one side without the other shifts every later read and corrupts the rest
     * of the object. The early false assignment to checkReportExistOrNot is overwritten by the
     * byte read further down.
     */
    protected EvidenceModel(Parcel in) {
        checkReportExistOrNot = false;
        evidence_title = in.readString();
        evidence_description = in.readString();
        // A zero presence byte means the writer saw null and wrote no int, so nothing more is read
        // for this field. Any other byte is followed by the int itself.
        if (in.readByte() == 0) {
            login_sub_unit_id = null;
        } else {
            login_sub_unit_id = in.readInt();
        }
        if (in.readByte() == 0) {
            login_unit_id = null;
        } else {
            login_unit_id = in.readInt();
        }
        if (in.readByte() == 0) {
            evidence_type = null;
        } else {
            evidence_type = in.readInt();
        }
        if (in.readByte() == 0) {
            no_of_items = null;
        } else {
            no_of_items = in.readInt();
        }
        weights = in.readString();
        estimated_value = in.readString();
        hashvalue = in.readString();
        filename = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        created_date = in.readString();
        filetype = in.readString();
        destination = in.readString();
        evidence_name = in.readString();
        if (in.readByte() == 0) {
            fk_ems_case_id = null;
        } else {
            fk_ems_case_id = in.readInt();
        }
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            file_size = null;
        } else {
            file_size = in.readInt();
        }
        // Booleans come back as one byte each, nonzero meaning true, in the order isDataConfirm,
        // isSelected, checkReportExistOrNot.
        isDataConfirm = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        checkReportExistOrNot = in.readByte() != 0;
        reports_doc = in.readString();
        send_to = in.readString();
        itemHeight = in.readString();
        itemWidth = in.readString();
        width = in.readString();
        height = in.readString();

        // The case and storage-location strings follow the size fields, matching the tail of
        // writeToParcel.
        from_whom = in.readString();
        from_where = in.readString();
        to_emp_role = in.readString();
        case_number = in.readString();
        unit = in.readString();
        me_no = in.readString();
        me_date = in.readString();
        warehouse_name = in.readString();
        room_name = in.readString();
        row_name = in.readString();
        rack_name = in.readString();
        level_name = in.readString();
        crate_name = in.readString();
        ps_name = in.readString();
    }

    /**
     * Builds a record from a server JSON object using opt lookups, so a missing key yields an
     * empty string or 0 instead of an exception. For example, an object holding only "id": 7
     * produces id 7, evidence_type 0 and an empty evidence_title. Numeric strings are coerced, so
     * "no_of_items": "3" gives 3, while a non-numeric value falls back to 0. itemHeight,
     * itemWidth, user_name and collected_date are not read here and stay null.
     */
    public EvidenceModel(JSONObject jsonObject) throws JSONException {
        checkReportExistOrNot = false;

        this.evidence_title = jsonObject.optString("evidence_title", "");
        this.evidence_description = jsonObject.optString("evidence_description", "");
        // A stored zero cannot be told apart from an absent key, and none of these Integer fields
        // is null after this constructor.
        this.login_sub_unit_id = jsonObject.optInt("login_sub_unit_id", 0);
        this.login_unit_id = jsonObject.optInt("login_unit_id", 0);
        this.evidence_type = jsonObject.optInt("evidence_type", 0);
        this.no_of_items = jsonObject.optInt("no_of_items", 0);
        this.weights = jsonObject.optString("weights", "");
        this.estimated_value = jsonObject.optString("estimated_value", "");
        this.hashvalue = jsonObject.optString("hashvalue", "");
        this.filename = jsonObject.optString("filename", "");
        this.longitude = jsonObject.optString("longitude", "");
        this.latitude = jsonObject.optString("latitude", "");
        this.created_date = jsonObject.optString("created_date", "");
        this.filetype = jsonObject.optString("filetype", "");
        this.evidence_name = jsonObject.optString("evidence_name", "");
        this.fk_ems_case_id = jsonObject.optInt("fk_ems_case_id", 0);
        this.id = jsonObject.optInt("id", 0);
        this.file_size = jsonObject.optInt("file_size", 0);
        // destination and send_to are both taken from the send_to key, so they start out equal and
        // diverge only through their setters.
        this.destination = jsonObject.optString("send_to", "");
        this.send_to = jsonObject.optString("send_to", "");
        this.reports_doc = jsonObject.optString("reports_doc", "");
        this.width = jsonObject.optString("width", "");
        this.height = jsonObject.optString("height", "");
        this.from_whom = jsonObject.optString("from_whom", "");
        this.from_where = jsonObject.optString("from_where", "");
        this.to_emp_role = jsonObject.optString("to_emp_role", "");
        this.case_number = jsonObject.optString("case_number", "");
        this.unit = jsonObject.optString("unit", "");
        this.me_no = jsonObject.optString("me_no", "");
        this.me_date = jsonObject.optString("me_date", "");
        this.warehouse_name = jsonObject.optString("warehouse_name", "");
        this.room_name = jsonObject.optString("room_name", "");
        this.row_name = jsonObject.optString("row_name", "");
        this.rack_name = jsonObject.optString("rack_name", "");
        this.level_name = jsonObject.optString("level_name", "");
        this.crate_name = jsonObject.optString("crate_name", "");
        this.ps_name = jsonObject.optString("ps_name", "");
    }

    public String getReports_doc() {
        return reports_doc;
    }

    public void setReports_doc(String reports_doc) {
        this.reports_doc = reports_doc;
    }

    public String getSend_to() {
        return send_to;
    }

    public void setSend_to(String send_to) {
        this.send_to = send_to;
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

    public boolean isSelected() {
        return isSelected;
    }

    public String getEvidence_name() {
        return evidence_name;
    }

    public void setEvidence_name(String evidence_name) {
        this.evidence_name = evidence_name;
    }

    /**
     * Holds the send_to JSON value after JSON construction, and is parceled separately from
     * send_to.
     */
    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getEvidence_title() {
        return evidence_title;
    }

    public void setEvidence_title(String evidence_title) {
        this.evidence_title = evidence_title;
    }

    public String getEvidence_description() {
        return evidence_description;
    }

    public void setEvidence_description(String evidence_description) {
        this.evidence_description = evidence_description;
    }

    public Integer getLogin_sub_unit_id() {
        return login_sub_unit_id;
    }

    public void setLogin_sub_unit_id(Integer login_sub_unit_id) {
        this.login_sub_unit_id = login_sub_unit_id;
    }

    public Integer getLogin_unit_id() {
        return login_unit_id;
    }

    public void setLogin_unit_id(Integer login_unit_id) {
        this.login_unit_id = login_unit_id;
    }

    public Integer getEvidence_type() {
        return evidence_type;
    }

    public void setEvidence_type(Integer evidence_type) {
        this.evidence_type = evidence_type;
    }

    public Integer getNo_of_items() {
        return no_of_items;
    }

    public void setNo_of_items(Integer no_of_items) {
        this.no_of_items = no_of_items;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public String getEstimated_value() {
        return estimated_value;
    }

    public void setEstimated_value(String estimated_value) {
        this.estimated_value = estimated_value;
    }

    public String getHashvalue() {
        return hashvalue;
    }

    public void setHashvalue(String hashvalue) {
        this.hashvalue = hashvalue;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public Integer getFk_ems_case_id() {
        return fk_ems_case_id;
    }

    public void setFk_ems_case_id(Integer fk_ems_case_id) {
        this.fk_ems_case_id = fk_ems_case_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFile_size() {
        return file_size;
    }

    public void setFile_size(Integer file_size) {
        this.file_size = file_size;
    }

    /**
     * Lists only the title through the case id. The flags, report, size, sender, case-number and
     * storage-location fields do not appear, so log output built from it leaves them out.
     */
    @Override
    public String toString() {
        return "EvidenceModel{" +
                "evidence_title='" + evidence_title + '\'' +
                ", evidence_description='" + evidence_description + '\'' +
                ", login_sub_unit_id=" + login_sub_unit_id +
                ", login_unit_id=" + login_unit_id +
                ", evidence_type=" + evidence_type +
                ", no_of_items=" + no_of_items +
                ", weights='" + weights + '\'' +
                ", estimated_value='" + estimated_value + '\'' +
                ", hashvalue='" + hashvalue + '\'' +
                ", filename='" + filename + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", created_date='" + created_date + '\'' +
                ", filetype='" + filetype + '\'' +
                ", destination='" + destination + '\'' +
                ", evidence_name='" + evidence_name + '\'' +
                ", id='" + id + '\'' +
                ", fk_ems_case_id=" + fk_ems_case_id +
                '}';
    }

    /**
     * False after the no-argument or JSON constructor. Only the setter or a true byte read from a
     * Parcel makes it true.
     */
    public boolean isCheckReportExistOrNot() {
        return checkReportExistOrNot;
    }

    public void setCheckReportExistOrNot(boolean checkReportExistOrNot) {
        this.checkReportExistOrNot = checkReportExistOrNot;
    }

    /**
     * Zero means the Parcel holds no file descriptors, which matches a writer that emits only
     * strings, ints and bytes.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the layout the Parcel constructor expects: two strings, four nullable ints, ten
     * strings, three more nullable ints, three boolean bytes, then twenty strings. The flags
     * argument is not used. uriFileNameList, isAttachmentStatus, user_name and collected_date are
     * not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(evidence_title);
        dest.writeString(evidence_description);
        // A null Integer becomes a single 0 byte with no int after it. A value becomes byte 1
        // followed by the int, so login_sub_unit_id 12 writes 1 then 12.
        if (login_sub_unit_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(login_sub_unit_id);
        }
        if (login_unit_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(login_unit_id);
        }
        if (evidence_type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(evidence_type);
        }
        if (no_of_items == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(no_of_items);
        }
        dest.writeString(weights);
        dest.writeString(estimated_value);
        dest.writeString(hashvalue);
        dest.writeString(filename);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(created_date);
        dest.writeString(filetype);
        dest.writeString(destination);
        dest.writeString(evidence_name);
        if (fk_ems_case_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(fk_ems_case_id);
        }
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (file_size == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(file_size);
        }
        // Written as 1 or 0 in the order isDataConfirm, isSelected, checkReportExistOrNot, which
        // the reader relies on.
        dest.writeByte((byte) (isDataConfirm ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (checkReportExistOrNot ? 1 : 0));
        dest.writeString(reports_doc);
        dest.writeString(send_to);
        dest.writeString(itemHeight);
        dest.writeString(itemWidth);
        dest.writeString(width);
        dest.writeString(height);

        dest.writeString(from_whom);
        dest.writeString(from_where);
        dest.writeString(to_emp_role);
        dest.writeString(case_number);
        dest.writeString(unit);
        dest.writeString(me_no);
        dest.writeString(me_date);
        dest.writeString(warehouse_name);
        dest.writeString(room_name);
        dest.writeString(row_name);
        dest.writeString(rack_name);
        dest.writeString(level_name);
        dest.writeString(crate_name);
        dest.writeString(ps_name);
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Reflects only what setAttachmentStatus stored on this instance, since the value does not
     * survive parceling.
     */
    public boolean isAttachmentStatus() {
        return isAttachmentStatus;
    }

    public void setAttachmentStatus(boolean attachmentStatus) {
        isAttachmentStatus = attachmentStatus;
    }

    /**
     * Returns the stored list reference itself, or null when no list was set or the object came
     * from a Parcel.
     */
    public List<String> getUriFileNameList() {
        return uriFileNameList;
    }

    public void setUriFileNameList(List<String> uriFileNameList) {
        this.uriFileNameList = uriFileNameList;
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

    public String getTo_emp_role() {
        return to_emp_role;
    }

    public void setTo_emp_role(String to_emp_role) {
        this.to_emp_role = to_emp_role;
    }

    public String getCase_number() {
        return case_number;
    }

    public void setCase_number(String case_number) {
        this.case_number = case_number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMe_no() {
        return me_no;
    }

    public void setMe_no(String me_no) {
        this.me_no = me_no;
    }

    public String getMe_date() {
        return me_date;
    }

    public void setMe_date(String me_date) {
        this.me_date = me_date;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRow_name() {
        return row_name;
    }

    public void setRow_name(String row_name) {
        this.row_name = row_name;
    }

    public String getRack_name() {
        return rack_name;
    }

    public void setRack_name(String rack_name) {
        this.rack_name = rack_name;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getCrate_name() {
        return crate_name;
    }

    public void setCrate_name(String crate_name) {
        this.crate_name = crate_name;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    /**
     * True only after setDataConfirm(true) or when a true byte is read from a Parcel. The JSON
     * constructor leaves it false.
     */
    public boolean isDataConfirm() {
        return isDataConfirm;
    }

    public void setDataConfirm(boolean dataConfirm) {
        isDataConfirm = dataConfirm;
    }
}
