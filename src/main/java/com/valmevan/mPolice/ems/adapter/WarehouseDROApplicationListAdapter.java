/*
 * Shows warehouse document records as cards in a RecyclerView and passes the user's actions back
 * to the owning screen through Callback, tagged with a type string. The list given to the
 * constructor is held by reference: onBindViewHolder and getItemCount read it, and
 * setModelPosition replaces entries in place. screen_flag decides the labels and values on each
 * card. "application" shows application details plus a received date, and any other non-empty
 * value shows crime-case details. Verification must come before pickup: the pickup button only
 * calls back once verify_status is 1.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.WarehouseDocumentModule;

import java.util.List;

public class WarehouseDROApplicationListAdapter extends RecyclerView.Adapter<WarehouseDROApplicationListAdapter.Holder> {

    private final Context context;
    private List<WarehouseDocumentModule> nameList;
    private String filterValue;
    public Callback listener;
    /**
     * The list that binding, counting and setModelPosition all use. The constructor also stores
     * the same reference in nameList, so both fields name one list object.
     */
    private List<WarehouseDocumentModule> visitStationModels;
    /**
     * "application" picks the application label set, and any other non-empty value picks the
     * crime-case set. Null or empty skips both, so the five labels and their values keep whatever
     * the layout or an earlier bind left there.
     */
    private String screen_flag;

    public WarehouseDROApplicationListAdapter(List<WarehouseDocumentModule> loginStationModel, Context context, Callback listener, String screen_flag) {
        this.visitStationModels = loginStationModel;
        this.context = context;
        this.listener = listener;
        this.nameList = loginStationModel;
        this.screen_flag = screen_flag;
    }

    /**
     * type is "verify", "pickup" or "view", depending on which control was tapped. model is the
     * record bound at that position.
     */
    public interface Callback {
        void onClick(View v, int position, String type, WarehouseDocumentModule model);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Attaching it here as
        // well would throw when the holder is added.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.warehouse_dro_application_list_item_activity, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final WarehouseDROApplicationListAdapter.Holder holder, final int pos) {

        // Views are recycled, so both buttons are made visible again on every bind. Then no row
        // inherits a visibility set by an earlier row.
        holder.btnAck.setVisibility(View.VISIBLE);
        holder.btnVerify.setVisibility(View.VISIBLE);

        final WarehouseDocumentModule model = visitStationModels.get(pos);

        if (screen_flag != null && !screen_flag.isEmpty()) {
            if (screen_flag.equals("application")) {
                holder.txtCrimeNoLabel.setText("" + context.getResources().getString(R.string.application_no_col));
                holder.txtActAndSectionLabel.setText("" + context.getResources().getString(R.string.application_type_col));
                holder.txtClosureLabel.setText("" + context.getResources().getString(R.string.closure_type_col));
                holder.txtChartSheetLabel.setText("" + context.getResources().getString(R.string.applicant_name_col));
                holder.txtCaseDairyLabel.setText("" + context.getResources().getString(R.string.enquiry_officer_col));
                // The received-date row appears only in application mode. The else branch hides it
                // again, so a recycled card doesn't keep it.
                holder.llReceivedDateMain.setVisibility(View.VISIBLE);

                // Every field check treats null, an empty string and the literal text "null" as
                // missing, and writes "" instead. A recycled card then never shows the previous
                // record's value. For example, received_date "null" leaves the date blank.
                if (model.getReceived_date() != null && !model.getReceived_date().isEmpty() && !model.getReceived_date().equals("null")) {
                    // The stored date is passed through Utils.parseDateWithOutTimeToddMMyyyy
                    // before display, not shown as received.
                    holder.txtReceivedDateShow.setText("" + Utils.parseDateWithOutTimeToddMMyyyy(model.getReceived_date()));
                } else {
                    holder.txtReceivedDateShow.setText("");
                }

                if (model.getApplication_no() != null && !model.getApplication_no().isEmpty() && !model.getApplication_no().equals("null")) {
                    // panchId carries the first value column. Here it holds the application
                    // number, and in the crime-case branch it holds cr_no.
                    holder.panchId.setText("" + model.getApplication_no());
                } else {
                    holder.panchId.setText("");
                }

                if (model.getApplication_type() != null && !model.getApplication_type().isEmpty() && !model.getApplication_type().equals("null")) {
                    holder.txtActAndSectionShow.setText("" + model.getApplication_type());
                } else {
                    holder.txtActAndSectionShow.setText("");
                }

                if (model.getClosure_type() != null && !model.getClosure_type().isEmpty() && !model.getClosure_type().equals("null")) {
                    holder.txtClosureShow.setText("" + model.getClosure_type());
                } else {
                    holder.txtClosureShow.setText("");
                }

                if (model.getApplicant_name() != null && !model.getApplicant_name().isEmpty() && !model.getApplicant_name().equals("null")) {
                    holder.txtChartSheetShow.setText("" + model.getApplicant_name());
                } else {
                    holder.txtChartSheetShow.setText("");
                }

                if (model.getIo_name() != null && !model.getIo_name().isEmpty() && !model.getIo_name().equals("null")) {
                    holder.txtCaseDairyShow.setText("" + model.getIo_name());
                } else {
                    holder.txtCaseDairyShow.setText("");
                }
            } else {
                holder.llReceivedDateMain.setVisibility(View.GONE);
                // In crime-case mode the same five TextViews get different labels and are filled
                // from cr_no, act_section, closure, chart_sheet and case_dairy.
                holder.txtCrimeNoLabel.setText("" + context.getResources().getString(R.string.crime_no));
                holder.txtActAndSectionLabel.setText("" + context.getResources().getString(R.string.act_and_section_col));
                holder.txtClosureLabel.setText("" + context.getResources().getString(R.string.closure_col));
                holder.txtChartSheetLabel.setText("" + context.getResources().getString(R.string.chart_sheet_col));
                holder.txtCaseDairyLabel.setText("" + context.getResources().getString(R.string.case_dairy_col));

                if (model.getCr_no() != null && !model.getCr_no().isEmpty() && !model.getCr_no().equals("null")) {
                    holder.panchId.setText("" + model.getCr_no());
                } else {
                    holder.panchId.setText("");
                }

                if (model.getAct_section() != null && !model.getAct_section().isEmpty() && !model.getAct_section().equals("null")) {
                    holder.txtActAndSectionShow.setText("" + model.getAct_section());
                } else {
                    holder.txtActAndSectionShow.setText("");
                }

                if (model.getClosure() != null && !model.getClosure().isEmpty() && !model.getClosure().equals("null")) {
                    holder.txtClosureShow.setText("" + model.getClosure());
                } else {
                    holder.txtClosureShow.setText("");
                }

                if (model.getChart_sheet() != null && !model.getChart_sheet().isEmpty() && !model.getChart_sheet().equals("null")) {
                    holder.txtChartSheetShow.setText("" + model.getChart_sheet());
                } else {
                    holder.txtChartSheetShow.setText("");
                }

                if (model.getCase_dairy() != null && !model.getCase_dairy().isEmpty() && !model.getCase_dairy().equals("null")) {
                    holder.txtCaseDairyShow.setText("" + model.getCase_dairy());
                } else {
                    holder.txtCaseDairyShow.setText("");
                }
            }
        }

        // Warehouse placement (warehouse, room, row, rack, level, crate) and ps_name are filled
        // for every screen_flag value, including null or empty.
        if (model.getWarehouse_name() != null && !model.getWarehouse_name().isEmpty() && !model.getWarehouse_name().equals("null")) {
            holder.txtLocationShow.setText("" + model.getWarehouse_name());
        } else {
            holder.txtLocationShow.setText("");
        }


        if (model.getRoom_name() != null && !model.getRoom_name().isEmpty() && !model.getRoom_name().equals("null")) {
            holder.txtRoomNameShow.setText("" + model.getRoom_name());
        } else {
            holder.txtRoomNameShow.setText("");
        }

        if (model.getRow_name() != null && !model.getRow_name().isEmpty() && !model.getRow_name().equals("null")) {
            holder.txtRowNoShow.setText("" + model.getRow_name());
        } else {
            holder.txtRowNoShow.setText("");
        }

        if (model.getRack_name() != null && !model.getRack_name().isEmpty() && !model.getRack_name().equals("null")) {
            holder.txtRackNameShow.setText("" + model.getRack_name());
        } else {
            holder.txtRackNameShow.setText("");
        }

        if (model.getLevel_name() != null && !model.getLevel_name().isEmpty() && !model.getLevel_name().equals("null")) {
            holder.txtLevelNoShow.setText("" + model.getLevel_name());
        } else {
            holder.txtLevelNoShow.setText("");
        }

        if (model.getCrate_name() != null && !model.getCrate_name().isEmpty() && !model.getCrate_name().equals("null")) {
            holder.txtCrateNoShow.setText("" + model.getCrate_name());
        } else {
            holder.txtCrateNoShow.setText("");
        }

        if (model.getPs_name() != null && !model.getPs_name().isEmpty() && !model.getPs_name().equals("null")) {
            holder.name.setText("" + model.getPs_name());
        } else {
            holder.name.setText("");
        }

        // Only a pickup_status of exactly 1 counts as picked up. Any other value shows the
        // primary-colored "Pick Up" button.
        if ((model.getPickup_status()) == 1) {
            holder.btnAck.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.btnAck.setText("Picked Up");
        } else {
            holder.btnAck.setBackgroundColor(context.getResources().getColor(R.color.primary));
            holder.btnAck.setText("Pick Up");
        }

        // A verify_status of 1 turns the button green, reads "Verified" and shows imageView.
        // Otherwise the image is hidden, so a recycled verified card doesn't leave its mark on an
        // unverified one.
        if ((model.getVerify_status()) == 1) {
            holder.btnVerify.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.btnVerify.setText("Verified");
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.btnVerify.setBackgroundColor(context.getResources().getColor(R.color.primary));
            holder.btnVerify.setText("Verify");
            holder.imageView.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind. Each one captures the model and pos of this bind
        // rather than looking them up at click time.
        holder.btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record needs an id that is neither null nor the text "null" before any
                // callback fires. If it has none, a toast appears instead. An already verified
                // record ignores the tap silently.
                if (model.getId() != null && !model.getId().equals("null")) {
                    if ((model.getVerify_status()) != 1) {
                        listener.onClick(v, pos, "verify", model);
                    }
                } else {
                    Toast.makeText (context, "Invalid evidence please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping anywhere else on the card sends "view" whatever the verify or pickup status.
        // Only the id check applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getId() != null && !model.getId().equals("null")) {
                    listener.onClick(v, pos, "view", model);
                } else {
                    Toast.makeText (context, "Invalid evidence please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.btnAck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pickup is gated on verification. With verify_status 1 and pickup_status 0 the
                // "pickup" callback fires. With verify_status 0 the user gets "First verify!".
                // With both at 1 nothing happens.
                if (model.getId() != null && !model.getId().equals("null")) {
                    if ((model.getVerify_status()) == 1) {
                        if ((model.getPickup_status()) != 1) {
                            listener.onClick(v, pos, "pickup", model);
                        }
                    }else {
                        Utils.createToast(context, "First verify!");
                    }
                } else {
                    Toast.makeText (context, "Invalid evidence please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void filterValueStatus(String filterValue) {
        // Only records the value. Nothing in this method triggers a redraw.
        this.filterValue = filterValue;
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0 and no rows are bound.
        if (visitStationModels.size() > 0) {
            return visitStationModels.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the entry in the shared list, which is the same object the caller passed to the
     * constructor. pos must be between 0 and size-1, or List.set throws. notifyDataSetChanged then
     * rebinds every visible row, not just pos, which also refreshes the button states and captured
     * listeners.
     */
    public void setModelPosition(int pos, WarehouseDocumentModule model) {
        visitStationModels.set(pos, model);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's child views once, when the row is inflated. onBindViewHolder then only
     * sets text, colors and visibility on these references.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView name, assignedDate, destination, panchId;
        CardView cardView;
        Button  btnVerify, btnAck;
        ImageView imageView;

        TextView txtEviTitleShow, txtLocationShow, txtRoomNameShow, txtRowNoShow, txtRackNameShow, txtLevelNoShow, txtCrateNoShow, txtActAndSectionShow, txtClosureShow, txtChartSheetShow, txtCaseDairyShow;
        TextView txtCrimeNoLabel, txtActAndSectionLabel, txtClosureLabel, txtChartSheetLabel, txtCaseDairyLabel, txtReceivedDateShow;

        /**
         * Wraps the received-date row, so hiding it in crime-case mode removes the date's label
         * and value together.
         */
        private LinearLayout llReceivedDateMain;

        public Holder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.req_name);
            cardView = itemView.findViewById(R.id.req_container);
            panchId = itemView.findViewById(R.id.req_panch_ids);
            imageView = itemView.findViewById(R.id.imageView4);
            assignedDate = itemView.findViewById(R.id.tv_assign_date);
            destination = itemView.findViewById(R.id.tv_destination);
            btnVerify = itemView.findViewById(R.id.btnVerify);
            btnAck = itemView.findViewById(R.id.btn_ack);

            txtEviTitleShow = itemView.findViewById(R.id.txtEviTitleShow);
            txtLocationShow = itemView.findViewById(R.id.txtLocationShow);
            txtRoomNameShow = itemView.findViewById(R.id.txtRoomNameShow);
            txtRowNoShow = itemView.findViewById(R.id.txtRowNoShow);
            txtRackNameShow = itemView.findViewById(R.id.txtRackNameShow);
            txtLevelNoShow = itemView.findViewById(R.id.txtLevelNoShow);
            txtCrateNoShow = itemView.findViewById(R.id.txtCrateNoShow);
            txtActAndSectionShow = itemView.findViewById(R.id.txtActAndSectionShow);
            txtClosureShow = itemView.findViewById(R.id.txtClosureShow);
            txtChartSheetShow = itemView.findViewById(R.id.txtChartSheetShow);
            txtCaseDairyShow = itemView.findViewById(R.id.txtCaseDairyShow);
            txtCrimeNoLabel = itemView.findViewById(R.id.txtCrimeNoLabel);
            txtActAndSectionLabel = itemView.findViewById(R.id.txtActAndSectionLabel);
            txtClosureLabel = itemView.findViewById(R.id.txtClosureLabel);
            txtChartSheetLabel = itemView.findViewById(R.id.txtChartSheetLabel);
            txtCaseDairyLabel = itemView.findViewById(R.id.txtCaseDairyLabel);
            txtReceivedDateShow = itemView.findViewById(R.id.txtReceivedDateShow);
            llReceivedDateMain = itemView.findViewById(R.id.llReceivedDateMain);
        }

    }


}
