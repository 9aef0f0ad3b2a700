/*
 * Lists self-assessment records with their title, date range, description and count. The edit icon
 * opens ACREditselfAssessmentFragment with the record's model. The delete icon asks for
 * confirmation in getDialog, and then DeleteAPICall posts the user id and record id through the
 * app's Volley queue. When the server returns success "1", the row is removed from the list and
 * the view is redrawn, with a progress dialog shown for the length of the request.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.acr.ACREditselfAssessmentFragment;
import com.valmevan.mPolice.models.SelfAssessmentModel;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ACRSelfAssessmentAdapter extends RecyclerView.Adapter<ACRSelfAssessmentAdapter.ViewHolder> {
    /**
     * This is the caller's list by reference. A successful delete removes the item from the
     * caller's list as well.
     */
    private ArrayList<SelfAssessmentModel> assessmentModels;
    Context context;

    public ACRSelfAssessmentAdapter(Context context, ArrayList<SelfAssessmentModel> assessmentModels) {
        this.assessmentModels = assessmentModels;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (assessmentModels != null && assessmentModels.size() > 0) {
            SelfAssessmentModel objAssessment = assessmentModels.get(position);
            holder.tvTitle.setText(objAssessment.getTitle());
            holder.tvFromDate.setText(objAssessment.getFrom_date());
            holder.tvToDate.setText(objAssessment.getTo_date());
            holder.tvDescription.setText(objAssessment.getDescription());
            holder.tvCount.setText(objAssessment.getCount());

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read from the list at click time, using the position captured at
                    // bind. After a removal, notifyDataSetChanged rebinds the visible rows, so
                    // each listener gets its current position.
                    String id = assessmentModels.get(position).getId();
                    getDialog(id, position);
                }
            });

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model captured at bind is passed under "SelfAssessmentModel". The
                    // fragment then replaces parent_view in the host activity, which must be an
                    // AppCompatActivity, and goes on the back stack.
                    Fragment fragment = new ACREditselfAssessmentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SelfAssessmentModel", objAssessment);
                    fragment.setArguments(bundle);
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return assessmentModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvFromDate, tvCount, tvToDate, tvDescription;
        private ImageView ivDelete, ivEdit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvFromDate = itemView.findViewById(R.id.tvFromDate);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvToDate = itemView.findViewById(R.id.tvToDate);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivEdit = itemView.findViewById(R.id.ivEdit);
        }
    }

    /**
     * Shows a confirmation with an empty title. Yes starts the delete request for this id and
     * position. No has no listener, so it only closes the dialog.
     */
    private void getDialog(String id, int pos) {
        new AlertDialog.Builder(context)
                .setTitle("")
                .setMessage("Are you sure you want to Delete?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DeleteAPICall(id, pos);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }


    private void DeleteAPICall(String id, int pos) {

        // The progress dialog opens before the request is queued. Success, a parse failure and a
        // network error each close it.
        MyCustomProgressDialog.showDialog(context, context.getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/acr_emp_performence_delete.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(context);
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a "success" value equal to "1", in any letter case, removes the
                            // row. Any other value leaves the list unchanged with no message. A
                            // missing key or a body that is not JSON throws and is caught below.
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                // The item at pos is removed. For example, deleting row 2 of 5
                                // leaves 4 rows, and notifyDataSetChanged rebinds them all.
                                assessmentModels.remove(assessmentModels.get(pos));
                                notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(context);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(context);
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A LinkedHashMap keeps insertion order, so the form fields go as user_id and then
                // record_id. The capacity of 1 is only a starting size.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("user_id", SharedPrefUtil.getUserId(context));
                params.put("record_id", id);
                return params;
            }


        };
        // The request runs asynchronously. Volley delivers both listeners on the main thread,
        // where they update the dialog and the list.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
}
