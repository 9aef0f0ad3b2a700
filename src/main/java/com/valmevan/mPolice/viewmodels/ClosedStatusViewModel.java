/*
 * Keeps the cases shown on a closed-status screen and the start and end dates chosen for it in
 * LiveData, which lives as long as the ViewModel and notifies the UI on each change. Every setter
 * calls setValue, which requires the main thread.
 */
package com.valmevan.mPolice.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valmevan.mPolice.models.CaseModel;

import java.util.ArrayList;

public class ClosedStatusViewModel extends ViewModel {
    private MutableLiveData<ArrayList<CaseModel>> caseLiveData=new MutableLiveData<>();
    private MutableLiveData<String> endDate=new MutableLiveData<>();
    private MutableLiveData<String> startDate=new MutableLiveData<>();


    public LiveData<ArrayList<CaseModel>> getCaseLiveData() {
        return caseLiveData;
    }

    public void setCase(ArrayList<CaseModel> caseModels) {
        caseLiveData.setValue(caseModels);
    }

    public void setStartDate(String startDate) {
        this.startDate.setValue(startDate);
    }

    /**
     * Exposes the MutableLiveData itself, so observers may also set the start date through it.
     */
    public MutableLiveData<String> getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate.setValue(endDate);
    }

    public MutableLiveData<String> getEndDate() {
        return endDate;
    }

    /**
     * Empties the list and sets both dates to "", so each observer fires once with blank values.
     */
    public void clearData(){
        caseLiveData.setValue(new ArrayList<CaseModel>());
        startDate.setValue("");
        endDate.setValue("");
    }

    /**
     * The output shows each LiveData's own string form, not the dates inside it.
     */
    @Override
    public String toString() {
        return "ClosedStatusViewModel{" +
                "endDate=" + endDate +
                ", startDate=" + startDate +
                '}';
    }
}
