/*
 * Dialog-styled screen that lists the pending duty points held by ApplicationData, with one reason
 * entry per point through DutyPointReasonAdapter. Submit accepts only when every point has a
 * non-empty remark; it then stores the adapter's list back in ApplicationData and returns
 * REASON_FORM_RESULT_SUCCESS. Cancel returns REASON_FORM_RESULT_CANCEL with a message. Back
 * presses and touches outside are ignored, so the two buttons are the only way out.
 */
package com.valmevan.mPolice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.DutyPointReasonAdapter;
import com.valmevan.mPolice.constants.Constants;
import com.valmevan.mPolice.models.DutyPointPOJO;

import java.util.ArrayList;

public class FinishDutyDialogActivity extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView _rvPointsReasonsList;

    private Button _btnCancel,_btnSubmit;

    private ArrayList<DutyPointPOJO> _objPendingDutyPointList;
    private DutyPointReasonAdapter _objDutyPointReasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so the dialog shows without a title bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_duty_dialog);

        _rvPointsReasonsList = findViewById(R.id.rvPointsList);
        //Extracting data for populating recycler view
        _objPendingDutyPointList = ApplicationData.getInstance().getPendingDutyPOJO();

        for(int index = 0; index < _objPendingDutyPointList.size(); index++) {
        }
        // The adapter receives the shared pending list; Submit later reads the data back through
        // getData.
        _objDutyPointReasonAdapter = new DutyPointReasonAdapter(_objPendingDutyPointList);

        LinearLayoutManager objLinearLayoutManager = new LinearLayoutManager(FinishDutyDialogActivity.this);
        _rvPointsReasonsList.setLayoutManager(objLinearLayoutManager);
        _rvPointsReasonsList.setAdapter(_objDutyPointReasonAdapter);

        _btnCancel = findViewById(R.id.btnFinishDutyCancel);
        _btnCancel.setOnClickListener(this);

        _btnSubmit = findViewById(R.id.btnFinishDutyOK);
        _btnSubmit.setOnClickListener(this);

        // Keeps a touch outside the dialog from closing it without a result.
        setFinishOnTouchOutside(false);

    }



    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case  R.id.btnFinishDutyCancel:
                    Intent intenCancel = new Intent(  );
                    intenCancel.putExtra(  "message" , getString(R.string.reason_cancel));
                    setResult(Constants.REASON_FORM_RESULT_CANCEL, intenCancel);
                    finish();
                    break;

            case  R.id.btnFinishDutyOK:

                // Assumes every remark is filled until a blank one is found. Example: with three
                // points and the second remark "", the loop stops at the second point and the
                // dialog stays open with no message.
                boolean blnRemarkFilledForAllPoints = true;
                _objPendingDutyPointList = _objDutyPointReasonAdapter.getData();

                for(int i=0;i<_objPendingDutyPointList.size();i++){
                    // getRemark must not return null; a remark made only of spaces counts as
                    // filled.
                    if(_objPendingDutyPointList.get(i).getRemark().equals("")){
                        blnRemarkFilledForAllPoints = false;
                        break;
                    }
                }

                if(blnRemarkFilledForAllPoints) {
                    Intent intentOk = new Intent();
                    // The list is saved before setResult, so the caller can read the remarks from
                    // ApplicationData once this screen returns.
                    ApplicationData.getInstance().setPendingDutyPOJO(_objPendingDutyPointList);
                    intentOk.putExtra("message", " Finish Duty");
                    setResult(Constants.REASON_FORM_RESULT_SUCCESS, intentOk);
                    finish();
                }
                break;

        }

    }

    /*
     * To disable back button on click.*/
    @Override
    public void onBackPressed() { }
}
