package com.valmevan.mPolice.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valmevan.mPolice.models.AttachedFileModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a form's attached files while its view is rebuilt (the form scopes it to the activity).
 */
public class FileViewModel extends ViewModel {
    private final MutableLiveData<List<AttachedFileModule>> files = new MutableLiveData<>();

    public LiveData<List<AttachedFileModule>> getFilesLiveData() {
        return files;
    }

    public void setFiles(ArrayList<AttachedFileModule> list) {
        files.setValue(list);
    }

    public void clearData() {
        files.setValue(null);
    }
}
