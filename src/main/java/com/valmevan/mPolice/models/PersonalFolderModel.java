package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * One entry of the personal drive (a folder when type_flag is 1, else a file); field names are the JSON keys.
 */
public class PersonalFolderModel implements Serializable {

    private String file_id;
    private String file_name;
    private String folder_name;
    private String desc;
    private String upload_date;
    private String file_url;
    private String file_size;
    private String type_flag;

    public String getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getType_flag() {
        return type_flag;
    }
}
