/*
 * Shows each court-appearance record as a card in a RecyclerView, with name, CR number, SSC
 * number, unit, remark and two status spinners. Selections are written back into the
 * CourtAppearanceData objects in the shared appearanceList: appearance status is stored as the
 * spinner index, and testimony status as the chosen text. The appearance listener enables the
 * testimony spinner only for "Yes" and disables it for every other index. Card taps and the save
 * button both go to OnItemClickListener with the row position and the tag "view" or "save". Save
 * first copies the current appearance index and remark into the item.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.CourtAppearanceData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourtAppearanceAdapter extends RecyclerView.Adapter<CourtAppearanceAdapter.LRViewHolder> {
    ArrayAdapter<String> appearanceAdapter;
    ArrayAdapter<String> testimonyAdapter;
    private ArrayList<String> arrayList;
    private ArrayList<String> arrayListTestimony;
    private Context context;
    private List<CourtAppearanceData> appearanceList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Receives the tapped view, the bound row position, and viewName, which is "view" for a card
     * tap and "save" for the save button.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String viewName);
    }
    /**
     * Holds the last appearance index chosen through an appearance listener; it starts at 1.
     */
    int selectPos = 1;
    String[] statusOptions = { "yes", "No" };
    public CourtAppearanceAdapter(Context context, List<CourtAppearanceData> appearanceList, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.appearanceList = appearanceList;
        this.mOnItemClickListener = mOnItemClickListener;

        // The order of arrayList is the meaning of the stored appearance status: 0 is the hint, 1
        // "Yes", 2 "No", 3 "Rechedule", 4 "Other". Reordering it changes what saved values mean.
        // Restoring testimony looks up "Yes" and "No" in arrayListTestimony by text, so those two
        // strings must stay spelled as they are.
        arrayList = new ArrayList<>(1);
        arrayListTestimony = new ArrayList<>(1);
        arrayListTestimony.add("Select Status");
        arrayListTestimony.add("Yes");
        arrayListTestimony.add("No");
        arrayList.add("Select Status");
        arrayList.add("Yes");
        arrayList.add("No");
        arrayList.add("Rechedule");
        arrayList.add("Other");
    }

    /**
     * Swaps the list reference and redraws every row; later selections are written into this new
     * list.
     */
    public void setData(List<CourtAppearanceData> appearanceList) {
        this.appearanceList = appearanceList;
        notifyDataSetChanged();
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.court_appearance_row, parent, false);
        return new LRViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, int position) {
    	// A null entry leaves the row's text and spinners unbound, but the card and save listeners
    	// below are still attached.
    	if (appearanceList.get(position) != null) {
            CourtAppearanceData obj = appearanceList.get(position);
            holder.tv_wname.setText(obj.getSummons_person_name());
            holder.tv_cr_no.setText(obj.getCr_number());
            holder.ssc_rcc.setText(obj.getSummons_ssc_no());

            // The first entry is a hint and is hidden in the drop-down list
            appearanceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrayList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        TextView view2 = new TextView(getContext());
                        view = view2;
                        view2.setHeight(0);
                        view2.setVisibility(View.GONE);
                    } else {
                        // Passing null instead of convertView makes ArrayAdapter inflate a fresh
                        // row, so the zero-height placeholder built for position 0 is never reused
                        // as a visible item.
                        view = super.getDropDownView(position, null, parent);
                    }
                    // Turns off the scroll bar on the drop-down list that hosts these rows.
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            appearanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spn_appearance.setAdapter(appearanceAdapter);
            holder.spn_appearance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                    // position1 is the spinner index, and position is the row captured at bind
                    // time; index 0 is the hint and is ignored.
                    if (position1 > 0) {
                        selectPos = position1;
                        appearanceList.get(position).setCourt_appearance_status(position1);
                        CourtAppearanceData courtAppearanceData = appearanceList.get(position);
                        courtAppearanceData.setCourt_appearance_status(position1);
                        appearanceList.set(position, courtAppearanceData);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            testimonyAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrayListTestimony) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view;
                    if (position == 0) {
                        TextView view2 = new TextView(getContext());
                        view = view2;
                        view2.setHeight(0);
                        view2.setVisibility(View.GONE);
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            testimonyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spn_testimony_status.setAdapter(testimonyAdapter);
            holder.spn_testimony_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                    if (position1 > 0) {
                        CourtAppearanceData courtAppearanceData = appearanceList.get(position);
                        // Stores the item's text, so the saved value is "Yes" or "No" rather than
                        // an index.
                        appearanceList.get(position).setWitness_testinory_status(holder.spn_testimony_status.getSelectedItem().toString());
                        appearanceList.set(position, courtAppearanceData);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // A status of 0 means nothing was chosen, so the spinner keeps showing the hint.
            if (obj.getCourt_appearance_status() != 0) {
                holder.spn_appearance.setSelection(obj.getCourt_appearance_status());
            }


            // Writes any non-hint index into obj and sets whether testimony can be edited. For
            // example, choosing "Rechedule" stores 3 and disables the testimony spinner.
            holder.spn_appearance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                    try {
                        if (position > 0) {
                            obj.setCourt_appearance_status(position);
                        }
                        // Index 1 is "Yes" in arrayList; the hint, "No", "Rechedule" and "Other"
                        // all disable testimony.
                        if (position == 1) {
                            holder.spn_testimony_status.setClickable(true);
                            holder.spn_testimony_status.setEnabled(true);
                        } else {
                            holder.spn_testimony_status.setClickable(false);
                            holder.spn_testimony_status.setEnabled(false);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // A stored testimony value of "1" or "Yes" selects "Yes", and any other non-null value selects
            // "No". Lookup is by text, so these strings must match arrayListTestimony exactly.
            int index = 0;
            if (obj.getWitness_testinory_status() != null) {
                if (obj.getWitness_testinory_status().equalsIgnoreCase("1")
                        || obj.getWitness_testinory_status().equalsIgnoreCase("Yes")) {
                    index = testimonyAdapter.getPosition("Yes");
                } else {
                    index = testimonyAdapter.getPosition("No");
                }
            }

            holder.spn_testimony_status.setSelection(index);
            holder.unit_name.setText(obj.getUnit_name());
            holder.tv_app_remark.setText(obj.getRemark());

        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yy");
        String strDate = simpleDateFormat.format(new Date());

        // position is the value from this bind call, passed unchanged to the listener.
        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view, position, "view");
            }
        });

        holder.tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item again from appearanceList at the bound position, so the save acts
                // on whatever the list holds at that index.
                CourtAppearanceData courtAppearanceData = appearanceList.get(position);
                // getSelectedItemPosition returns 0 when the hint is still selected, and that 0 is
                // stored as the status.
                courtAppearanceData.setCourt_appearance_status(holder.spn_appearance.getSelectedItemPosition());
                courtAppearanceData.setRemark(holder.tv_app_remark.getText().toString());
                appearanceList.set(position, courtAppearanceData);
                mOnItemClickListener.onItemClick(view, position, "save");
            }
        });
    }

    /**
     * Binds the given spinner to the testimony list and stores the chosen text into appearanceList
     * at position, ignoring the hint at index 0.
     */
    private void setSpinnerDataTestimony_old(Spinner sp, int position) {
        testimonyAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrayListTestimony) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position == 0) {
                    TextView view2 = new TextView(getContext());
                    view = view2;
                    view2.setHeight(0);
                    view2.setVisibility(View.GONE);
                } else {
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        testimonyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(testimonyAdapter);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long l) {
                if (position1 > 0) {
                    appearanceList.get(position).setWitness_testinory_status(sp.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds the given spinner to the appearance list and stores the chosen index into
     * appearanceList at position. ArrayAdapter's item id equals its position, so the value set
     * first is the same index set next.
     */
    private void setSpinnerData_old(Spinner sp, int position) {
        appearanceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrayList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position == 0) {
                    TextView view2 = new TextView(getContext());
                    view = view2;
                    view2.setHeight(0);
                    view2.setVisibility(View.GONE);
                } else {
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        appearanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(appearanceAdapter);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                if (position1 > 0) {
                    selectPos = position1;

                    appearanceList.get(position).setCourt_appearance_status((int) sp.getSelectedItemId());
                    CourtAppearanceData courtAppearanceData = appearanceList.get(position);
                    courtAppearanceData.setCourt_appearance_status(position1);
                    appearanceList.set(position, courtAppearanceData);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // appearanceList must be non-null, because its size is read directly.
        return appearanceList.size();
    }

    public CourtAppearanceData getItemAt(int position) {
        return appearanceList.get(position);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_wname, tv_cr_no, ssc_rcc, tv_save, unit_name;
        public Spinner spn_appearance, spn_testimony_status;
        public EditText tv_app_remark;
        public CardView parent_card;

        /**
         * The view ids come from court_appearance_row, and each is looked up once per holder.
         */
        public LRViewHolder(View itemView) {
            super(itemView);
            tv_wname = itemView.findViewById(R.id.tv_wname);
            tv_cr_no = itemView.findViewById(R.id.tv_cr_no);
            ssc_rcc = itemView.findViewById(R.id.ssc_rcc);
            spn_appearance = itemView.findViewById(R.id.spn_appearance);
            tv_app_remark = itemView.findViewById(R.id.tv_app_remark);
            parent_card = itemView.findViewById(R.id.parent_card);
            tv_save = itemView.findViewById(R.id.tv_save);
            unit_name = itemView.findViewById(R.id.unit_name);
            spn_testimony_status = itemView.findViewById(R.id.spn_testimony_status);
        }
    }
}
