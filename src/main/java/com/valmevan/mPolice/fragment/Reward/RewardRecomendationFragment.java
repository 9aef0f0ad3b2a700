/*
 * Lets the user pick a police sub-unit, load that sub-unit's employees from a web service, check
 * some of them and pass them on. Opening the view starts two POST requests. One fills the
 * reward-type list and the other fills the sub-unit list, and the picker dialog opens only once
 * the sub-unit list has data. Choosing a unit in the dialog stores its id in strSelectedPSId and
 * runs apiListData, which also runs again in onResume while an id is held. The adapter callback
 * collects checked employees in selectedRewardList, and the search view narrows the loaded
 * employees. Submit hands both lists to RewardRecomDataToForwardFragment.
 */
package com.valmevan.mPolice.fragment.Reward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.RewardRecomAdapter;
import com.valmevan.mPolice.models.RewardRecomModel;
import com.valmevan.mPolice.models.RewardTytpeModel;
import com.valmevan.mPolice.models.SubUnitModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.RewardRecomListerner;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardRecomendationFragment extends Fragment implements RewardRecomListerner{

    /**
     * Shows the chosen unit's name. It is made non-focusable in onCreateView so a tap opens the
     * picker dialog instead of the keyboard.
     */
    private TextInputEditText etSubUnit;
    /**
     * Full sub-unit list from the server. A successful parse replaces it with a new list, and the
     * dialog's search always filters against this full list.
     */
    private ArrayList<SubUnitModel> subUnitList = new ArrayList<>();
    /**
     * Id of the chosen sub-unit. An empty value means no unit has been chosen yet, and in that
     * case onResume loads no employees.
     */
    private String strSelectedPSId = "";
    private RecyclerView recyclerViewdata;
    private RewardRecomAdapter rewardRecomAdapter;
    /**
     * Employees checked in the list. Submit needs at least one entry, and the list is sent to the
     * next fragment.
     */
    private ArrayList<RewardRecomModel> selectedRewardList;
    private Button btnSubmit;
    private ArrayList<RewardTytpeModel> rewardTypeList=new ArrayList<>();
    private SearchView searchViewEmp;
    /**
     * Every employee from the last load. filter searches this list, not the rows the adapter
     * currently shows.
     */
    private ArrayList<RewardRecomModel> modelArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.fragment_reward_recomendation);
        // initIds must run before the requests and listeners below, because they all use the views
        // and the selectedRewardList it sets.
        initIds(root);
        getPoliceStationName();
        // Non-focusable but clickable, so the field acts as a button that opens the dialog.
        etSubUnit.setFocusable(false);
        etSubUnit.setClickable(true);
        getRewardTypeData();
        etSubUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until the sub-unit request has filled the list, and also
                // after an empty or failed load.
                if (subUnitList != null && subUnitList.size() > 0) {
                    showPoliceStationNameList();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks moving on when no employee is checked.
                if (selectedRewardList.size()>0)
                {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("selectedRewardList", selectedRewardList);
                    bundle1.putSerializable("rewardTypeList", rewardTypeList);
                    RewardRecomDataToForwardFragment rewardRecomDataToForwardFragment = new RewardRecomDataToForwardFragment();
                    rewardRecomDataToForwardFragment.setArguments(bundle1);
                    // The replace is added to the back stack, so pressing back returns here. The
                    // fragment then resumes, and onResume reloads the employees for the held id,
                    // which empties the selection.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, rewardRecomDataToForwardFragment).addToBackStack(null).commit();
                }
                else {
                    Toast.makeText(getActivity(), "Please select employee", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return root;
    }

    /**
     * Asks for reward types for the user id. On success == 1 with a non-empty "data" array, Gson
     * parses the array into the list. Otherwise the server's message is shown and the list stays
     * empty.
     */
    private void getRewardTypeData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/reward_get_type.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list is cleared before parsing. A missing "success", "message" or "data"
                    // key throws JSONException, which shows a toast, and the list stays empty.
                    rewardTypeList.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.getInt("success");
                    String strMesssage = jsonObject.getString("message");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (success == 1) {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            // Assigns a freshly parsed list to the field instead of filling the
                            // one cleared above.
                            rewardTypeList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RewardTytpeModel>>() {
                            }.getType());
                        } else {
                            Toast.makeText(getActivity(), strMesssage.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), strMesssage.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to load reward types", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load reward types", Toast.LENGTH_SHORT).show();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>(1);
                // String concatenation turns the stored user id into the text form value.
                map.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                return map;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        // Builds its own request queue here, while apiListData uses the one held by
        // ApplicationData.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the sub-units that the dialog offers, using the same success/message/data handling as
     * getRewardTypeData. A JSON or network failure shows nothing and leaves the list empty, so the
     * dialog cannot open.
     */
    private void getPoliceStationName() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/reward_get_subunit_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Emptied first, so a response that fails to parse leaves no stale entries
                    // behind.
                    subUnitList.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.getInt("success");
                    String strMesssage = jsonObject.getString("message");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (success == 1) {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            subUnitList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<SubUnitModel>>() {
                            }.getType());
                        } else {
                            Toast.makeText(getActivity(), strMesssage.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), strMesssage.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>(1);
                // Sends the user's deputed unit from preferences, whereas apiListData sends the
                // unit chosen in the dialog.
                map.put("sub_unit_id", "" + SharedPrefUtil.getUserDeputedUnitID(getActivity()));
                map.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                return map;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a single-choice dialog with a search field over the sub-units. On OK it stores the
     * checked unit and loads its employees.
     */
    private void showPoliceStationNameList() {
        // A copy that backs the adapter and is rewritten in place by the search field, while
        // subUnitList stays complete. The model objects are shared, so selected flags set on OK
        // last into the next opening of the dialog.
        final List<SubUnitModel> filteredItems = new ArrayList<>(subUnitList);
        final ListView listView;
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getLayoutInflater();
        View customLayout = layoutInflater.inflate(R.layout.custom_dialog_layout, null);
        final EditText editTextSearch = customLayout.findViewById(R.id.editTextSearch);
        listView = customLayout.findViewById(R.id.listView);
        editTextSearch.setHint("Police station name");
        final ArrayAdapter<SubUnitModel> itemsAdapter = new ArrayAdapter<SubUnitModel>(getActivity(),
                android.R.layout.simple_list_item_single_choice, filteredItems) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                // Shows the unit name instead of the model's toString text.
                textView.setText(getItem(position).getUnit_name());
                return view;
            }
        };
        listView.setAdapter(itemsAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The row's radio button from simple_list_item_single_choice shows the choice, so no
        // highlight is drawn.
        listView.setSelector(android.R.color.transparent);
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                // Flags the item whose id matches the stored one. Other items keep any flag set on
                // an earlier OK. In single-choice mode each setItemChecked(i, true) unchecks the
                // previous item, so when several items are flagged the last one stays checked.
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty() && filteredItems.get(i).getId().equals(strSelectedPSId)) {
                    filteredItems.get(i).setSelected(true);
                }
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }
        editTextSearch.addTextChangedListener(new TextWatcher() {
            // The model that was checked before the latest filter. It is kept across keystrokes,
            // so a choice hidden by one filter is checked again when a later filter shows it.
            private SubUnitModel checkedItem;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterText = s.toString().toLowerCase();
                // This position refers to the list before rebuilding, so it is turned into a model
                // while it is still valid.
                int checkedPos = listView.getCheckedItemPosition();
                if (checkedPos != ListView.INVALID_POSITION && checkedPos < filteredItems.size()) {
                    checkedItem = filteredItems.get(checkedPos);
                }
                filteredItems.clear();
                for (SubUnitModel subUnitModel : subUnitList) {
                    // A case-insensitive substring match. Empty text matches every unit and
                    // restores the full list.
                    if (subUnitModel.getUnit_name().toLowerCase().contains(filterText)) {
                        filteredItems.add(subUnitModel);
                    }
                }
                itemsAdapter.notifyDataSetChanged();
                // Checked positions refer to the old list, so they are cleared and the remembered
                // item is checked again at its new index. For example, a unit at position 3 that
                // is the only match for the new text ends up checked at position 0.
                listView.clearChoices();
                // filteredItems holds the same instances as subUnitList, so the remembered model
                // is found by indexOf unless the current filter hides it, which gives -1.
                int newPos = filteredItems.indexOf(checkedItem);
                if (newPos >= 0) {
                    listView.setItemChecked(newPos, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        b.setView(customLayout);
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Name of the checked unit. It stays empty when nothing is checked.
                String district = "";
                if (filteredItems != null && filteredItems.size() > 0) {
                    // Only the rows the filter shows are visited. strSelectedPSId changes only
                    // when one of them is checked.
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean checked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(checked);
                        if (checked) {
                            district = filteredItems.get(i).getUnit_name();
                            strSelectedPSId = filteredItems.get(i).getId();
                        }
                    }
                }
                etSubUnit.setText("" + district);
                // Any non-empty id, whether new or kept from an earlier choice, triggers an
                // employee load. The else branch runs only while no unit has ever been chosen.
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty()) {
                    apiListData();
                }else {
                    searchViewEmp.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });

        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        b.create().show();
    }
    /**
     * Runs after onCreateView, so searchViewEmp has already been found by initIds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchViewEmp.setQueryHint("Search Here");
        searchViewEmp.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to the SearchView, since filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });
    }

    /**
     * Keeps the employees whose first name, last name, sevarth number, unit name or reward name
     * contains the text, ignoring case, and hands them to the adapter. It uses modelArrayList and
     * rewardRecomAdapter, which are first set by a successful apiListData. That is also the only
     * place the search view is made visible.
     */
    private void filter(String text) {
        ArrayList<RewardRecomModel> filterList = new ArrayList<>();
        for (RewardRecomModel rewardRecomModel : modelArrayList) {
            // && binds tighter than ||, so each null check guards only its own field. A null field
            // is skipped and does not reject the record.
            if (rewardRecomModel.getEmpFirstname() != null && rewardRecomModel.getEmpFirstname().toLowerCase().contains(text.toLowerCase())
            || rewardRecomModel.getEmpLastname() != null && rewardRecomModel.getEmpLastname().toLowerCase().contains(text.toLowerCase())
            || rewardRecomModel.getSevarthNumber() != null && rewardRecomModel.getSevarthNumber().toLowerCase().contains(text.toLowerCase())
            || rewardRecomModel.getUnitName() != null && rewardRecomModel.getUnitName().toLowerCase().contains(text.toLowerCase())
            || rewardRecomModel.getRewardName() != null && rewardRecomModel.getRewardName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(rewardRecomModel);
            }
        }
        rewardRecomAdapter.filterList(filterList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume once a unit has been chosen. At first creation the id is empty,
        // so nothing is loaded here.
        if (strSelectedPSId != null && !strSelectedPSId.isEmpty()){
            apiListData();
        }
    }

    /**
     * Posts the chosen sub-unit id and user id, and on success replaces the employee list with a
     * new adapter. Every outcome, including errors, starts by clearing the list and the selection.
     */
    private void apiListData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/reward_get_employee_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Hides the list, search and submit button. They come back only when a
                    // non-empty employee list is parsed.
                    clearEmployeeList();
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.getInt("success");
                    String strMesssage = jsonObject.getString("message");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (success == 1) {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            // A new adapter is built on each successful load. Selections made
                            // before the reload were dropped by clearEmployeeList, since the
                            // reloaded models start unselected.
                            modelArrayList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RewardRecomModel>>() {
                            }.getType());
                            if (modelArrayList!=null && !modelArrayList.isEmpty()){
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                recyclerViewdata.setLayoutManager(layoutManager);
                                // Passes a listener that updates selectedRewardList in the same
                                // way as this fragment's own onRewardClickListerner.
                                rewardRecomAdapter=new RewardRecomAdapter(getActivity(),modelArrayList, new RewardRecomListerner() {
                                    @Override
                                    public void onRewardClickListerner(RewardRecomModel model, boolean isSelected) {
                                        if (isSelected==true){
                                            selectedRewardList.add(model);
                                        }else {
                                            // remove drops the first entry that equals the model,
                                            // and does nothing if there is none.
                                            selectedRewardList.remove(model);
                                        }
                                    }
                                });
                                recyclerViewdata.setAdapter(rewardRecomAdapter);
                                rewardRecomAdapter.notifyDataSetChanged();
                                searchViewEmp.setVisibility(View.VISIBLE);
                                btnSubmit.setVisibility(View.VISIBLE);
                            }
                            else {
                                btnSubmit.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "data not found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), strMesssage.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), strMesssage.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to load employees", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                clearEmployeeList();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load employees", Toast.LENGTH_SHORT).show();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>(1);
                map.put("sub_unit_id", "" + strSelectedPSId);
                map.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                return map;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        // Uses the shared queue held by ApplicationData instead of a new one.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Resets to the no-employees state: empty selection, no adapter, and search and submit hidden.
     */
    private void clearEmployeeList() {
        selectedRewardList.clear();
        // A null adapter removes the old rows. The rewardRecomAdapter field keeps its last value
        // until the next successful load.
        recyclerViewdata.setAdapter(null);
        searchViewEmp.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
    }

    private void initIds(View view) {
        // The spSelectUnit id holds the text field used as the unit picker.
        etSubUnit = view.findViewById(R.id.spSelectUnit);
        recyclerViewdata = view.findViewById(R.id.recycler_view);
        btnSubmit=view.findViewById(R.id.btn_submit);
        searchViewEmp = view.findViewById(R.id.sv_emp);
        // Created once per view; clearEmployeeList empties it on each employee load.
        selectedRewardList = new ArrayList<>();
        searchViewEmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the collapsed search view expands it for typing.
                searchViewEmp.setIconified(false);
            }
        });
    }

    @Override
    public void onRewardClickListerner(RewardRecomModel model, boolean isSelected) {
        if (isSelected==true){
            selectedRewardList.add(model);
        }else {
            selectedRewardList.remove(model);
        }
    }
}
