/*
 * Holds one job opening that can be sent between screens as a Parcelable. Instances come only from
 * the private constructor, which is reached through CREATOR, or from reflection, because there is
 * no public constructor or setter. The private constructor reads fields in exactly the order
 * writeToParcel writes them. The getters then expose the read-back values unchanged.
 */
package com.valmevan.mPolice.fragment.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Job opening filled by Gson from get_emp_job_details.php and passed to the detail screen as a
 * Parcelable. The field names are the JSON keys.
 */
public class JobApplication implements Parcelable {
    /**
     * The count of open positions is kept as text in no_of_position, not as an int, while id is an
     * int.
     */
    private int id;
    private String company_name_name;
    private String position_title;
    private String industry_name;
    private String location_name;
    private String no_of_position;
    private String experience;
    private String criteria;
    private String description;
    private String date;
    private String current_status;
    private String current_status_label;

    /**
     * Reads an int and then eleven strings. The order must match writeToParcel field by field,
     * because a Parcel has no keys: if two fields are swapped in only one of the two methods,
     * every value after that point lands in the wrong field. A new field must be added at the same
     * place in both methods.
     */
    private JobApplication(Parcel in) {
        id = in.readInt();
        company_name_name = in.readString();
        position_title = in.readString();
        industry_name = in.readString();
        location_name = in.readString();
        no_of_position = in.readString();
        experience = in.readString();
        criteria = in.readString();
        description = in.readString();
        date = in.readString();
        current_status = in.readString();
        current_status_label = in.readString();
    }

    /**
     * Android finds this object by reflection under the exact name CREATOR, so it must stay
     * public, static and final.
     */
    public static final Creator<JobApplication> CREATOR = new Creator<JobApplication>() {
        @Override
        public JobApplication createFromParcel(Parcel in) {
            return new JobApplication(in);
        }

        @Override
        public JobApplication[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; Android uses it when
            // unparcelling arrays of this type.
            return new JobApplication[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getCompany_name_name() {
        return company_name_name;
    }

    public String getPosition_title() {
        return position_title;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getNo_of_position() {
        return no_of_position;
    }

    public String getExperience() {
        return experience;
    }

    public String getCriteria() {
        return criteria;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public String getCurrent_status_label() {
        return current_status_label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order used by the private constructor.
        dest.writeInt(id);
        dest.writeString(company_name_name);
        dest.writeString(position_title);
        dest.writeString(industry_name);
        dest.writeString(location_name);
        dest.writeString(no_of_position);
        dest.writeString(experience);
        dest.writeString(criteria);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(current_status);
        dest.writeString(current_status_label);
    }

    @Override
    public int describeContents() {
        // A value of 0 declares that the parcel carries no file descriptors.
        return 0;
    }
}
