/*
 * Holds one training application record that Gson decodes from JSON, where each @SerializedName
 * key binds one JSON key to one field. The record can be passed between Android components as a
 * Parcelable. The class is flat: application, course, institute, topic and status keys sit side by
 * side with no nested objects. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order, because a Parcel stores values by position and not by name. Apart
 * from the three int ids, every value, dates and counts included, is kept as unparsed text.
 */
package com.valmevan.mPolice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TrainingApplication implements Parcelable {
    /**
     * The three int fields are written and read before any String. A JSON key missing from the
     * response leaves an int at 0 and a String field at null.
     */
    @SerializedName("id") private int id;
    @SerializedName("institute_id") private int institute_id;
    @SerializedName("course_id") private int course_id;
    /**
     * Dates are stored exactly as the server sent them; nothing here parses or checks their
     * format, so any comparison or date arithmetic needs the caller to parse them first.
     */
    @SerializedName("from_date") private String from_date;
    @SerializedName("to_date") private String to_date;
    /**
     * A seat count held as a String; arithmetic on it needs the caller to parse it, and parsing
     * fails on null or non-numeric text.
     */
    @SerializedName("no_of_seats") private String no_of_seats;
    @SerializedName("location") private String location;
    @SerializedName("trainer_name") private String trainer_name;
    @SerializedName("trainer_contact") private String trainer_contact;
    @SerializedName("remark") private String remark;
    @SerializedName("approve_status") private String approve_status;
    @SerializedName("approve_by") private String approve_by;
    @SerializedName("approve_date") private String approve_date;
    @SerializedName("approve_remark") private String approve_remark;
    @SerializedName("created_by") private String created_by;
    @SerializedName("created_date") private String created_date;
    @SerializedName("updated_by") private String updated_by;
    @SerializedName("updated_date") private String updated_date;
    @SerializedName("status") private String status;
    /**
     * These annotation keys must match the response keys letter for letter; changing the spelling
     * in the annotation alone would leave these fields null after decoding.
     */
    @SerializedName("cource_name") private String cource_name;
    @SerializedName("cource_description") private String cource_description;
    @SerializedName("cource_duration") private String cource_duration;
    @SerializedName("cource_fees") private String cource_fees;
    @SerializedName("topic_id") private String topic_id;
    @SerializedName("subtopic_id") private String subtopic_id;
    /**
     * Institute contact and registration values; any key the response leaves out decodes to null,
     * so display code must allow null here.
     */
    @SerializedName("institute_name") private String institute_name;
    @SerializedName("institute_representative_name") private String institute_representative_name;
    @SerializedName("institute_address") private String institute_address;
    @SerializedName("institute_representative_contact_no") private String institute_representative_contact_no;
    @SerializedName("institute_representative_email") private String institute_representative_email;
    @SerializedName("institute_regi_date") private String institute_regi_date;
    @SerializedName("institute_regi_no") private String institute_regi_no;
    @SerializedName("unit_id") private String unit_id;
    @SerializedName("industry_id") private String industry_id;
    @SerializedName("location_name") private String location_name;
    @SerializedName("description") private String description;
    @SerializedName("creation_dt") private String creation_dt;
    @SerializedName("last_upd_by") private String last_upd_by;
    @SerializedName("last_upd_dt") private String last_upd_dt;
    @SerializedName("appliedstatus") private String appliedstatus;
    @SerializedName("marital_status_master_id") private String marital_status_master_id;
    @SerializedName("current_status") private String current_status;
    @SerializedName("topic_name") private String topic_name;
    @SerializedName("topic_description") private String topic_description;
    @SerializedName("sub_topic_name") private String sub_topic_name;
    @SerializedName("sub_topic_description") private String sub_topic_description;
    /**
     * Paired with current_status; both are the last two values written to and read from the
     * parcel.
     */
    @SerializedName("current_status_label") private String current_status_label;

    public String getCurrent_status_label() {
        return current_status_label;
    }

    public void setCurrent_status_label(String current_status_label) {
        this.current_status_label = current_status_label;
    }

    /**
     * Returns the same static CREATOR instance, for callers that want a method instead of the
     * field.
     */
    public static Creator<TrainingApplication> getCREATOR() {
        return CREATOR;
    }

    /**
     * Rebuilds an object by reading each value in exactly the order writeToParcel wrote it. Adding
     * a field means adding a read here at the same position as its write, or every later value
     * shifts into the wrong field. The constructor is private, so outside this class only CREATOR
     * can call it.
     */
    private TrainingApplication(Parcel in) {
        id = in.readInt();
        institute_id = in.readInt();
        course_id = in.readInt();
        // readString returns null where writeString was given null, so fields that were null
        // before parceling stay null after.
        from_date = in.readString();
        to_date = in.readString();
        no_of_seats = in.readString();
        location = in.readString();
        trainer_name = in.readString();
        trainer_contact = in.readString();
        remark = in.readString();
        approve_status = in.readString();
        approve_by = in.readString();
        approve_date = in.readString();
        approve_remark = in.readString();
        created_by = in.readString();
        created_date = in.readString();
        updated_by = in.readString();
        updated_date = in.readString();
        status = in.readString();
        cource_name = in.readString();
        cource_description = in.readString();
        cource_duration = in.readString();
        cource_fees = in.readString();
        topic_id = in.readString();
        subtopic_id = in.readString();
        institute_name = in.readString();
        institute_representative_name = in.readString();
        institute_address = in.readString();
        institute_representative_contact_no = in.readString();
        institute_representative_email = in.readString();
        institute_regi_date = in.readString();
        institute_regi_no = in.readString();
        unit_id = in.readString();
        industry_id = in.readString();
        location_name = in.readString();
        description = in.readString();
        creation_dt = in.readString();
        last_upd_by = in.readString();
        last_upd_dt = in.readString();
        // writeToParcel emits last_upd_dt, then marital_status_master_id, then appliedstatus, so
        // the reads follow that sequence even though the fields are declared in another order.
        // Reordering only one side would put the applied status into the marital status field and
        // the reverse.
        marital_status_master_id = in.readString();
        appliedstatus = in.readString();

        // The four topic values come after appliedstatus in both methods, and current_status and
        // its label close the sequence.
        topic_name = in.readString();
        topic_description = in.readString();
        sub_topic_name = in.readString();
        sub_topic_description = in.readString();
        current_status = in.readString();
        current_status_label = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild objects, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<TrainingApplication> CREATOR = new Creator<TrainingApplication>() {
        @Override
        public TrainingApplication createFromParcel(Parcel in) {
            // Delegates to the private constructor, which consumes values from the parcel's
            // current read position onward.
            return new TrainingApplication(in);
        }

        @Override
        public TrainingApplication[] newArray(int size) {
            // Allocates an array of the requested size with every slot null; the framework uses it
            // when reading arrays of this type from a parcel.
            return new TrainingApplication[size];
        }
    };

    /**
     * The getters and setters below only read and assign, with no validation, so null or empty
     * strings are stored and returned as given.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInstitute_id() {
        return institute_id;
    }

    public void setInstitute_id(int institute_id) {
        this.institute_id = institute_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getNo_of_seats() {
        return no_of_seats;
    }

    public void setNo_of_seats(String no_of_seats) {
        this.no_of_seats = no_of_seats;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTrainer_name() {
        return trainer_name;
    }

    public void setTrainer_name(String trainer_name) {
        this.trainer_name = trainer_name;
    }

    public String getTrainer_contact() {
        return trainer_contact;
    }

    public void setTrainer_contact(String trainer_contact) {
        this.trainer_contact = trainer_contact;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    public String getApprove_by() {
        return approve_by;
    }

    public void setApprove_by(String approve_by) {
        this.approve_by = approve_by;
    }

    public String getApprove_date() {
        return approve_date;
    }

    public void setApprove_date(String approve_date) {
        this.approve_date = approve_date;
    }

    public String getApprove_remark() {
        return approve_remark;
    }

    public void setApprove_remark(String approve_remark) {
        this.approve_remark = approve_remark;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCource_name() {
        return cource_name;
    }

    public void setCource_name(String cource_name) {
        this.cource_name = cource_name;
    }

    public String getCource_description() {
        return cource_description;
    }

    public void setCource_description(String cource_description) {
        this.cource_description = cource_description;
    }

    public String getCource_duration() {
        return cource_duration;
    }

    public void setCource_duration(String cource_duration) {
        this.cource_duration = cource_duration;
    }

    public String getCource_fees() {
        return cource_fees;
    }

    public void setCource_fees(String cource_fees) {
        this.cource_fees = cource_fees;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getSubtopic_id() {
        return subtopic_id;
    }

    public void setSubtopic_id(String subtopic_id) {
        this.subtopic_id = subtopic_id;
    }

    public String getInstitute_name() {
        return institute_name;
    }

    public void setInstitute_name(String institute_name) {
        this.institute_name = institute_name;
    }

    public String getInstitute_representative_name() {
        return institute_representative_name;
    }

    public void setInstitute_representative_name(String institute_representative_name) {
        this.institute_representative_name = institute_representative_name;
    }

    public String getInstitute_address() {
        return institute_address;
    }

    public void setInstitute_address(String institute_address) {
        this.institute_address = institute_address;
    }

    public String getInstitute_representative_contact_no() {
        return institute_representative_contact_no;
    }

    public void setInstitute_representative_contact_no(String institute_representative_contact_no) {
        this.institute_representative_contact_no = institute_representative_contact_no;
    }

    public String getInstitute_representative_email() {
        return institute_representative_email;
    }

    public void setInstitute_representative_email(String institute_representative_email) {
        this.institute_representative_email = institute_representative_email;
    }

    public String getInstitute_regi_date() {
        return institute_regi_date;
    }

    public void setInstitute_regi_date(String institute_regi_date) {
        this.institute_regi_date = institute_regi_date;
    }

    public String getInstitute_regi_no() {
        return institute_regi_no;
    }

    public void setInstitute_regi_no(String institute_regi_no) {
        this.institute_regi_no = institute_regi_no;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreation_dt() {
        return creation_dt;
    }

    public void setCreation_dt(String creation_dt) {
        this.creation_dt = creation_dt;
    }

    public String getLast_upd_by() {
        return last_upd_by;
    }

    public void setLast_upd_by(String last_upd_by) {
        this.last_upd_by = last_upd_by;
    }

    public String getLast_upd_dt() {
        return last_upd_dt;
    }

    public void setLast_upd_dt(String last_upd_dt) {
        this.last_upd_dt = last_upd_dt;
    }

    public String getAppliedstatus() {
        return appliedstatus;
    }

    public void setAppliedstatus(String appliedstatus) {
        this.appliedstatus = appliedstatus;
    }

    public String getMarital_status_master_id() {
        return marital_status_master_id;
    }

    public void setMarital_status_master_id(String marital_status_master_id) {
        this.marital_status_master_id = marital_status_master_id;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

    public String getSub_topic_name() {
        return sub_topic_name;
    }

    public void setSub_topic_name(String sub_topic_name) {
        this.sub_topic_name = sub_topic_name;
    }

    public String getSub_topic_description() {
        return sub_topic_description;
    }

    public void setSub_topic_description(String sub_topic_description) {
        this.sub_topic_description = sub_topic_description;
    }

    /**
     * Flattens every field into the Parcel in a fixed order that the Parcel constructor replays.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints go before strings. For example, an object with id 7, institute_id 3 and course_id
        // 12 puts 7, 3, 12 at the start of the parcel, and the constructor reads them back into
        // those same fields.
        dest.writeInt(id);
        dest.writeInt(institute_id);
        dest.writeInt(course_id);
        dest.writeString(from_date);
        dest.writeString(to_date);
        dest.writeString(no_of_seats);
        dest.writeString(location);
        dest.writeString(trainer_name);
        dest.writeString(trainer_contact);
        dest.writeString(remark);
        dest.writeString(approve_status);
        dest.writeString(approve_by);
        dest.writeString(approve_date);
        dest.writeString(approve_remark);
        dest.writeString(created_by);
        dest.writeString(created_date);
        dest.writeString(updated_by);
        dest.writeString(updated_date);
        dest.writeString(status);
        dest.writeString(cource_name);
        dest.writeString(cource_description);
        dest.writeString(cource_duration);
        dest.writeString(cource_fees);
        dest.writeString(topic_id);
        dest.writeString(subtopic_id);
        dest.writeString(institute_name);
        dest.writeString(institute_representative_name);
        dest.writeString(institute_address);
        dest.writeString(institute_representative_contact_no);
        dest.writeString(institute_representative_email);
        dest.writeString(institute_regi_date);
        dest.writeString(institute_regi_no);
        dest.writeString(unit_id);
        dest.writeString(industry_id);
        dest.writeString(location_name);
        dest.writeString(description);
        dest.writeString(creation_dt);
        dest.writeString(last_upd_by);
        dest.writeString(last_upd_dt);
        dest.writeString(marital_status_master_id);
        dest.writeString(appliedstatus);
        dest.writeString(topic_name);
        dest.writeString(topic_description);
        dest.writeString(sub_topic_name);
        dest.writeString(sub_topic_description);
        // current_status and current_status_label go last. A new field can be appended after this
        // line if its read is appended at the end of the constructor.
        dest.writeString(current_status);
        dest.writeString(current_status_label);
    }

    /**
     * Returns 0 because no field holds a file descriptor, the special content this value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
