/*
 * Builds the home grid of module tiles for the main activity, chooses which tiles to show from
 * per-module flags held in shared preferences, and opens the matching screen when a tile is
 * tapped. When the view is created, the grid is built straight away from the flags already stored.
 * If the network is up, a count request is then sent. Its response writes fresh module flags,
 * unread counts, user details and an EMS profile into preferences, static constants and fields of
 * the host activity, and then rebuilds the grid from the new flags. The updateUI field links each
 * request to that one rebuild. The gridArray field keeps tap positions in step with the tiles the
 * adapter shows.
 */
package com.valmevan.mPolice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityChatList;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityServiceSheet;
import com.valmevan.mPolice.activities.ActivityVideoStore;
import com.valmevan.mPolice.activities.WebViewPortaitActivity;
import com.valmevan.mPolice.adapters.AdapterGrid;
import com.valmevan.mPolice.adapters.CustomItemClickListener;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.fsl_officer.FslDashboardActivity;
import com.valmevan.mPolice.ems.io_officer.IoDashboardActivity;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalKarkunDashboardActivity;
import com.valmevan.mPolice.ems.station_incharge.InChargeDashboardActivity;
import com.valmevan.mPolice.ems.van_officer.VanPreActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDeshboardActivity;
import com.valmevan.mPolice.fragment.assets_fragment.FragmentAssetAllotted;
import com.valmevan.mPolice.fragment.broadcast.FragmentBCMessages;
import com.valmevan.mPolice.fragment.dailybulletin.FragmentDailyBulletin;
import com.valmevan.mPolice.fragment.duty_master.FragmentDutyMaster;
import com.valmevan.mPolice.fragment.etapal.FragmentETapal;
import com.valmevan.mPolice.fragment.eventcalc.ActivityEventCalendar;
import com.valmevan.mPolice.fragment.files.FragmentDropBox;
import com.valmevan.mPolice.fragment.igrms.AssignedCaseFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSAdminDashBoardFragment;
import com.valmevan.mPolice.fragment.intelligence.ActivityDataList;
import com.valmevan.mPolice.fragment.job.JobBroadcastActivity;
import com.valmevan.mPolice.fragment.kit_book.FragmentKitBook;
import com.valmevan.mPolice.fragment.leave_fragment.LeaveMainFragment;
import com.valmevan.mPolice.fragment.pairavi.SummonsMainFragment;
import com.valmevan.mPolice.fragment.patrol_fragments.FragmentPatrolTab;
import com.valmevan.mPolice.fragment.quick_byte.FragmentQBMenu;
import com.valmevan.mPolice.fragment.resource_library.FragmentSearchResources;
import com.valmevan.mPolice.fragment.salary_slip.FragmentSalarySlip;
import com.valmevan.mPolice.fragment.samadhan_fragments.FragmentSamadhanTab;
import com.valmevan.mPolice.fragment.service_sheet.FragmentServiceSheetMain;
import com.valmevan.mPolice.fragment.time_sheet_chart.FragmentTimeSheet;
import com.valmevan.mPolice.fragment.training_fragment.FragmentTraining;
import com.valmevan.mPolice.fragment.transfer.FragmentTransferLocation;
import com.valmevan.mPolice.fragment.visitor.FragmentVisitorMain;
import com.valmevan.mPolice.fragment.welfare.WelfareMainFragment;
import com.valmevan.mPolice.models.ModuleList;
import com.valmevan.mPolice.models.NotificationCount;
import com.valmevan.mPolice.models.UserAccess;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.GridSpacingItemDecoration;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by ActivityMain, because getMyActivity casts the host to that type and the code
 * reads and writes its public fields (name_designation and the unread counters). It also needs a
 * "source"-aware arguments bundle, since onCreateView reads getArguments() without a null check.
 */
public class FragmentDashboard extends Fragment {

    /**
     * Static, so all instances of the dashboard and any other class that reads it share one value.
     * It starts as true, and onCreateView only ever sets it to true.
     */
    public static boolean sourceVal = true;

    private RecyclerView recyclerView;
    /**
     * Holds the same list object as userAccessList and gridArray after each build, so updateMenu
     * and tap handling see the same tiles in the same order.
     */
    private AdapterGrid customGridAdapter;

    /**
     * Rebuilt as a new list on every getDashboardItems call, and then handed to the adapter
     * through setUserAccessList.
     */
    private ArrayList<UserAccess> userAccessList;
    /**
     * Tap positions from the adapter are used as indexes into this list in gridItemSelected. It
     * must therefore always be the list the adapter shows, which holds because it is assigned the
     * return value of getDashboardItems each time the grid is rebuilt.
     */
    private ArrayList<UserAccess> gridArray;
    /**
     * Set in onAttach. getDashboardItems and the title code read strings through it, so those
     * calls only work while the fragment is attached.
     */
    private Activity activity;
    /**
     * The EMS profile built from the latest count response. It stays null until then, and
     * openEmsApp loads the saved copy from preferences when it is null.
     */
    Profile profile;
    private SwipeRefreshLayout swipe_refresh;
    FloatingActionButton btnRefresh;

    public FragmentDashboard() {

    }

    /**
     * Stores the list and, when an adapter already exists, pushes it to the adapter with
     * updateMenu. On the very first build in onCreateView the adapter is created only after this
     * runs, so there the list reaches it through the AdapterGrid constructor instead.
     */
    public void setUserAccessList(ArrayList<UserAccess> userAccessList) {
        this.userAccessList = userAccessList;
        if (customGridAdapter != null && this.userAccessList != null)
            customGridAdapter.updateMenu(userAccessList);
    }

    /**
     * Builds the view, shows the tiles for the flags already stored, and then starts a count
     * request without a dialog if the network is up. The grid is filled before the request goes
     * out, so a user with no network still sees the tiles from the last stored flags.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater,
                container, R.layout.fragment_dashboard);
        // The name and designation line of the host activity is shown here. Its text is refreshed
        // from preferences only when a count response arrives.
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(AppUtils.fromHtml(activity.getString(R.string.color_mahapolis)));
        swipe_refresh = view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh.setColorSchemeResources(R.color.colorOrange
                , R.color.colorAccent
                , R.color.colorBlue
                , R.color.colorRed);

        btnRefresh = view.findViewById(R.id.floating_action_button);
        // The floating button is the only trigger that shows the blocking progress dialog. The
        // first load and the swipe rely on the swipe spinner instead.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the request, because onResponse rebuilds the grid only while
                // this flag is still true.
                updateUI = true;
                getNotificationCount(true);
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        gridArray = new ArrayList<>();
        // Builds the tiles from the stored flags and keeps the returned list, so positions
        // reported by the adapter line up with this list.
        gridArray = getDashboardItems();
        try {
            // Each tap passes the adapter position to gridItemSelected, which looks the tile up in
            // gridArray. If building the adapter throws, the exception is only printed and the
            // grid stays without an adapter.
            customGridAdapter = new AdapterGrid(getMyActivity(), gridArray, new CustomItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    gridItemSelected(position);
                }
            });
            // Three columns. The spacing decoration on the next line is given the same count, so
            // both must change together.
            GridLayoutManager layoutManager = new GridLayoutManager(getMyActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            // The spacing is 10 dp turned into pixels by dpToPx.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(customGridAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A "source" key in the arguments sets the shared static flag. The key's value is never
        // read, only whether it is present.
        if (getArguments().containsKey("source"))
            sourceVal = true;
        // Without a connection no request is sent at all, so preferences, counters and the profile
        // keep the values from the last response.
        if (Utility.isNetworkConnected(Objects.requireNonNull(getMyActivity()))) {
            try {
                updateUI = true;
                getNotificationCount(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A pull-to-refresh runs the same request as the first load, without a dialog. With no
        // connection the spinner is stopped at once, because no callback would ever stop it.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isNetworkConnected(Objects.requireNonNull(getMyActivity()))) {
                    try {
                        updateUI = true;
                        getNotificationCount(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    swipe_refresh.setRefreshing(false);
                }
            }
        });
        return view;
    }

    /**
     * Creates a new tile list from two parallel arrays, keeping each tile only if its module flag
     * in preferences allows it, and returns that list after handing it to the adapter. Tile order
     * always follows array order, so hiding one tile shifts the positions of every tile after it.
     * For example, if INTELLIGENCE_PROFILE is 0, the first tile is hidden and the ACR tile moves
     * to position 0. Needs the fragment to be attached, because labels come from the attached
     * activity.
     */
    private ArrayList<UserAccess> getDashboardItems() {
        userAccessList = new ArrayList<>();
        // Parallel to menuResource: index i of this array is the icon for label i of that one.
        // Both hold 30 entries, which matches the loop bound below. Adding a module needs a new
        // entry in both arrays at the same index and a larger loop bound.
        int[] iconResource = {
                R.drawable.ic_activity,
                R.drawable.ic_acr,
                R.drawable.kit_book,
                R.drawable.chat,
                R.drawable.ic_daily_bulletin,
                R.drawable.duty,
                R.drawable.patrol_book,
                R.drawable.ic_pairavi,
                R.drawable.ic_tapal,
                R.drawable.ic_event_calc,
                R.drawable.dropbox,
                R.drawable.ic_igrms,
                R.drawable.ic_kit_one,
                R.drawable.leave,
                R.drawable.message,
                R.drawable.job_openings,
                R.drawable.or_room,
                R.drawable.ems_ic_launcher_round,
                R.drawable.quick_byte,
                R.drawable.resource_library,
                R.drawable.ic_reward,
                R.drawable.payslip,
                R.drawable.pfc,
                R.drawable.servicesheet,
                R.drawable.time_sheet,
                R.drawable.traning,
                R.drawable.transfer,
                R.drawable.video_store,
                R.drawable.visitor,
                R.drawable.walfare};

        // Labels come from string resources of the current locale. Both the visibility rules below
        // and gridItemSelected find a module by comparing this text, not by index or id.
        String[] menuResource = {
                activity.getString(R.string.ims_activity),
                activity.getString(R.string.acr),
                activity.getString(R.string.assets_allotted),
                activity.getString(R.string.messenger),
                activity.getString(R.string.daily_bulletin),
                activity.getString(R.string.dutymaster),
                activity.getString(R.string.Patrol_Book),
                activity.getString(R.string.e_pairavi),
                activity.getString(R.string.e_tapal),
                activity.getString(R.string.event_calc),
                activity.getString(R.string.drive),
                activity.getString(R.string.igrms),
                activity.getString(R.string.kit_book),
                activity.getString(R.string.leave_mgmt),
                activity.getString(R.string.inbox),
                activity.getString(R.string.job_traning),
                activity.getString(R.string.or_request),
                activity.getString(R.string.ems),
                activity.getString(R.string.quick_byte),
                activity.getString(R.string.resource_library),
                activity.getString(R.string.reward),
                activity.getString(R.string.salary_slip),
                activity.getString(R.string.shamadhan),
                activity.getString(R.string.service_sheet),
                activity.getString(R.string.time_sheet),
                activity.getString(R.string.training),
                activity.getString(R.string.transfer),
                activity.getString(R.string.video_store),
                activity.getString(R.string.visitor_management),
                activity.getString(R.string.welfare)
        };



        // The bound is fixed at 30 rather than taken from an array length. It must therefore never
        // exceed either array's size, or indexing throws.
        for (int i = 0; i < 30; i++) {
            UserAccess gridRawData = new UserAccess();
            gridRawData.setImageId(iconResource[i]);
            gridRawData.setMenuName(menuResource[i]);
            // Branches are tried in order and only the first label that matches applies its rule,
            // using case-insensitive comparison against the current locale's text. A tile is added
            // only when its stored flag equals exactly 1, so 0, 2 or any other value hides it.
            if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.dutymaster))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "DUTY_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.ems))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "EMS_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.e_tapal))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "TAPAL_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.e_tapal))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "RESOURCE_LIBRARY") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.leave_mgmt))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "LEAVE_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.daily_bulletin))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "DAILY_BULLETIN_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.event_calc))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "EVENT_CALENDAR_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.or_request))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "OR_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.service_sheet))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "SERVICE_SHEET_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.shamadhan))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "SAMADHAN_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.welfare))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "WELFARE_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.salary_slip))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "SALARY_SLIP_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.inbox))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "MESSAGE_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.messenger))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "CHAT_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.transfer))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "TRANSFER_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.drive))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "FILE_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.video_store))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "VIDEO_STORE_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.assets_allotted))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "ASSET_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.Patrol_Book))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "PATROL_BOOK_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.training))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "TRAINING_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.kit_book))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "KIT_BOOK_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.job_traning))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "JOB_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.visitor_management))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "VISITOR_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.acr))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "ACR_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.resource_library))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "RESOURCE_LIBRARY") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.e_pairavi))) {
                // Pairavi is shown when SUMMONS_PROFILE is exactly 1. onResponse stores the
                // server's summons value under this key, clamped so that negative values become 0.
                if (SharedPrefUtil.getProfile(getMyActivity(), "SUMMONS_PROFILE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.reward))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "REWARD_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.time_sheet))) {
                // The time sheet tile uses the key TimeSheetAllowed, the same menu_name onResponse
                // stores from the module list.
                if (SharedPrefUtil.getProfile(getMyActivity(), "TimeSheetAllowed") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.quick_byte))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "QUIECK_BYTE_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.igrms))) {
                // Either of the two IGRMS flags being 1 is enough to show the tile. Which screen
                // opens is decided later in gridItemSelected from other flags.
                if (SharedPrefUtil.getProfile(getMyActivity(), "IGRMS_PROFILE_MODULE") == 1
                        || SharedPrefUtil.getProfile(getMyActivity(), "IGRMS_MODULE") == 1) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.e_pairavi))) {
                if (SharedPrefUtil.getProfile(getMyActivity(), "SUMMONS_PROFILE") == 2) {
                    userAccessList.add(gridRawData);
                }
            } else if (menuResource[i].equalsIgnoreCase(getMyActivity().getString(R.string.ims_activity))) {
                // Both flags must be 1. ADD_ACTIVITY_PROFILE is written from the response's
                // activity_details value, and INTELLIGENCE_PROFILE comes from the module list.
                if (SharedPrefUtil.getProfile(getMyActivity(), "INTELLIGENCE_PROFILE") == 1) {
                    if (SharedPrefUtil.getProfile(getMyActivity(), "ADD_ACTIVITY_PROFILE") == 1) {
                        userAccessList.add(gridRawData);
                    }
                }
            } else {
                // A label with no rule of its own is always shown.
                userAccessList.add(gridRawData);
            }
        }
        // An empty result is pushed to the adapter as well, so no earlier tiles remain shown.
        if (userAccessList != null) {
            // This updates the adapter only when one already exists. On the first call from
            // onCreateView the adapter is still null, so the return value is what feeds it.
            setUserAccessList(userAccessList);
        }
        // The same list object that setUserAccessList stored, so gridArray and userAccessList
        // refer to one list after assignment.
        return userAccessList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    /**
     * A plain cast of the host. It returns null once the fragment is detached, which is why the
     * response handler checks it before writing anything.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Runs each time the dashboard returns to the foreground, for example after going back from a
     * module screen. It resets the toolbar title, which other screens may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(AppUtils.fromHtml(activity.getString(R.string.color_mahapolis)));
            // Clears the three static notification collections in ApplicationData every time the
            // dashboard resumes. The exception guard also covers the title call above when the
            // action bar is absent.
            ApplicationData._readUnreadMapping = null;
            ApplicationData._lstUnreadNotificationHistory = null;
            ApplicationData._lstNotificationHistory = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only between the start of a request and its response or error. Each trigger in
     * onCreateView sets it before calling getNotificationCount, and both callbacks clear it, so at
     * most one grid rebuild follows each request.
     */
    private boolean updateUI;

    /**
     * Posts device and user identifiers to the count service and, on success, copies everything in
     * the reply into preferences, ProfileConstant, Common and the host activity, then rebuilds the
     * grid. When showDialog is true, a progress dialog is shown until either callback dismisses
     * it. The swipe spinner is stopped in both callbacks no matter which trigger started the
     * request.
     */
    private void getNotificationCount(final boolean showDialog) {
        int versionSdk = Build.VERSION.SDK_INT;
        String deviceName = Build.DEVICE;
        String deviceMan = Build.MANUFACTURER;
        String deviceBrand = Build.BRAND;
        // Joins manufacturer, brand, device and SDK level. For example, manufacturer "M", brand
        // "B", device "D" and SDK 33 give "M B  D, Version-33", with two spaces before the device
        // name.
        String deviceInfo = deviceMan + " " + deviceBrand + "  " + deviceName + ", " + "Version-" + versionSdk;
        // The LinkedHashMap keeps the five parameters in insertion order. Its capacity argument
        // only sets the starting size, and the map still grows to hold all five.
        HashMap<String, String> map = new LinkedHashMap<>(1);
        map.put("flag", "N");
        map.put("apk_version", SharedPrefUtil.getAppVersion(getMyActivity()));
        map.put("os_version", deviceInfo);
        map.put("sevarth_number", SharedPrefUtil.getSevarthId(Objects.requireNonNull(getMyActivity())));
        map.put("fcm_id", SharedPrefUtil.getFcmid(getActivity()));
        // Shown only for the floating button trigger. Both callbacks dismiss it under the same
        // showDialog check, so it is never left open after a reply or an error.
        if (showDialog)
            MyCustomProgressDialog.showDialog(getMyActivity(), "Please wait... UI update is in progress ");
        // The reply is parsed as an array of NotificationCount through the class passed as the
        // last argument. Either onError or onResponse then runs.
        CallWebservice.getWebservice(false, getActivity(), Request.Method.POST, "https://hrms-portal.example/hrms_webservices/twenty_ten/count_record.php", map, new VolleyResponseListener<NotificationCount>() {
            // On error nothing stored is changed. The pending rebuild is cancelled, the spinner
            // and any dialog are stopped, and the message is shown as a long toast.
            @Override
            public void onError(String message) {
                try {
                    updateUI = false;
                    swipe_refresh.setRefreshing(false);
                    if (showDialog)
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Processes each element of the reply in its own try block, so an exception part way
            // through one element skips the rest of that element but not the next. An empty array
            // makes response[0] throw, which the outer catch absorbs, so nothing is stored and no
            // rebuild happens.
            @Override
            public void onResponse(NotificationCount[] response, String msg) {
                if (showDialog)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The spinner stops before any data is handled, so it also stops when handling
                // later throws.
                swipe_refresh.setRefreshing(false);
                try {
                    if (response[0] != null)
                        for (NotificationCount res : response) {
                            // The user class and transfer id are stored before the activity null
                            // check, with "NA" given as the fallback. gridItemSelected compares
                            // the transfer id with "NA" to decide between a toast and the transfer
                            // screen.
                            try {
                                SharedPrefUtil.setUserClass(getMyActivity(), Common.ChkNull(res.getTrasferClass(), "NA"));
                                SharedPrefUtil.setTransferId(getMyActivity(), Common.ChkNull(res.getTransId(), "NA"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // The reply can arrive after the fragment has been detached. In
                                // that case getMyActivity is null and the whole element is
                                // skipped, including the grid rebuild.
                                if (getMyActivity() != null) {
                                    ArrayList<ModuleList> res_list = res.getResult1();
                                    ModuleList module_list;
                                    // Every module entry is saved in preferences under its own
                                    // menu_name with its status, which is how getDashboardItems
                                    // later learns which tiles to show. For example, the entry
                                    // LEAVE_MODULE with status 1 stores 1 under LEAVE_MODULE, sets
                                    // ProfileConstant.LEAVE_PROFILE to 1, and shows the leave tile
                                    // on the rebuild.
                                    for (int i = 0; i < res_list.size(); i++) {
                                        module_list = res_list.get(i);
                                        SharedPrefUtil.setProfile(getMyActivity(), module_list.menu_name, module_list.status);
                                        // The name checks below are independent ifs, not else-ifs,
                                        // so every matching name updates its static mirror in
                                        // ProfileConstant. Names with no check here are still
                                        // saved in preferences by the line above.
                                        if (module_list.menu_name.equals("MPOLICE_LOCATION_TRACK"))
                                            ProfileConstant.LOCATION_TRACK = module_list.status;
                                        if (module_list.menu_name.equals("mPOLICE_DUTY_PICTURE"))
                                            ProfileConstant.MPOLICE_DUTY_PICTURE = module_list.status;
                                        if (module_list.menu_name.equals("REWARD_MODULE"))
                                            ProfileConstant.REWARD_MODULE = module_list.status;
                                        if (module_list.menu_name.equals("ACR_MODULE"))
                                            ProfileConstant.ACR_MODULE = module_list.status;
                                        if (module_list.menu_name.equals("AWARD_MODULE"))
                                            ProfileConstant.AWARD_MODULE = module_list.status;
                                        if (module_list.menu_name.equals("DUTY_MODULE"))
                                            ProfileConstant.DUTY_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("LEAVE_MODULE"))
                                            ProfileConstant.LEAVE_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("IGRMS_MODULE"))
                                            ProfileConstant.IGRMS_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("SERVICE_SHEET_MODULE"))
                                            ProfileConstant.SERVICE_SHEET_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("SAMADHAN_MODULE"))
                                            ProfileConstant.SAMADHAN_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("WELFARE_MODULE"))
                                            ProfileConstant.WELFARE_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("SALARY_SLIP_MODULE"))
                                            ProfileConstant.SALARY_SLIP_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("MESSAGE_MODULE"))
                                            ProfileConstant.MESSAGE_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("CHAT_MODULE"))
                                            ProfileConstant.CHAT_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("TRANSFER_MODULE"))
                                            ProfileConstant.TRANSFER_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("FILE_MODULE"))
                                            ProfileConstant.FILE_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("VIDEO_STORE_MODULE"))
                                            ProfileConstant.VIDEO_STORE_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("ASSET_MODULE"))
                                            ProfileConstant.ASSET_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("PATROL_BOOK_MODULE"))
                                            ProfileConstant.PATROL_BOOK_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("TRAINING_MODULE"))
                                            ProfileConstant.TRAINING_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("KIT_BOOK_MODULE"))
                                            ProfileConstant.KIT_BOOK_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("OR_MODULE"))
                                            ProfileConstant.OR_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("DAILY_BULLETIN_MODULE"))
                                            ProfileConstant.DAILY_BULLETIN = module_list.status;
                                        if (module_list.menu_name.equals("JOB_MODULE"))
                                            ProfileConstant.JOB_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("VISITOR_MODULE"))
                                            ProfileConstant.VISITOR_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("EVENT_CALENDAR_MODULE"))
                                            ProfileConstant.EVENT_CALENDAR_MODULE = module_list.status;
                                        if (module_list.menu_name.equals("TAPAL_MODULE"))
                                            ProfileConstant.TAPAL_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("RESOURCE_LIBRARY"))
                                            ProfileConstant.RESOURCE_LIBRARY_MODULE = module_list.status;
                                        if (module_list.menu_name.equals("TimeSheetAllowed"))
                                            ProfileConstant.TIME_SHEET_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("QUIECK_BYTE_MODULE"))
                                            ProfileConstant.QUICK_BYTE_PROFILE = module_list.status;
                                        if (module_list.menu_name.equals("QUICK_BYTE_ANALYTICS_MODULE"))
                                            ProfileConstant.QUICK_BYTE_ANALYTICS = module_list.status;
                                        if (module_list.menu_name.equals("DUTY_PICTURE"))
                                            ProfileConstant.DUTY_PICTURE = module_list.status;
                                        // DUTY_PICTURE is also saved through setDutySelfie, and
                                        // the QR code, geo fence radius and geo fence entries
                                        // below likewise get their own preference setters besides
                                        // the generic profile key.
                                        if (module_list.menu_name.equals("DUTY_PICTURE")) {
                                            ProfileConstant.DUTY_PICTURE = module_list.status;
                                            SharedPrefUtil.setDutySelfie(getMyActivity(), module_list.status);
                                        }
                                        if (module_list.menu_name.equals("MPOLICE_DUTY_QR_CODE")) {
                                            ProfileConstant.DUTY_QR_PROFILE = module_list.status;
                                            SharedPrefUtil.setQRScan(getMyActivity(), module_list.status);
                                        }
                                        // The status of this entry is stored as the geo fence
                                        // radius value itself, not as an on or off flag.
                                        if (module_list.menu_name.equals("GEO_FENCE_RADIUS")) {
                                            ProfileConstant.GEO_RADIUS = module_list.status;
                                            SharedPrefUtil.setGeoFenceRadius(getMyActivity(), module_list.status);
                                        }
                                        if (module_list.menu_name.equals("MPOLICE_DUTY_GEO_FENCE_CODE")) {
                                            ProfileConstant.DUTY_GEO_FENCE_PROFILE = module_list.status;
                                            SharedPrefUtil.setGeoFence(getMyActivity(), module_list.status);
                                        }
                                    }


                                    // Each counter copies a positive value and writes 0 otherwise,
                                    // so negative values from the server become 0. For example, a
                                    // duty count of 5 is kept and a count of -2 becomes 0. These
                                    // fields live on ActivityMain and are read there.
                                    if (res.getDutyCount() > 0)
                                        getMyActivity().UnreadDutyCount = res.getDutyCount();
                                    else
                                        getMyActivity().UnreadDutyCount = 0;

                                    if (res.getOr_approva() > 0)
                                        getMyActivity().IS_OR_APPROVAL = res.getOr_approva();
                                    else
                                        getMyActivity().IS_OR_APPROVAL = 0;

                                    if (res.getAdd_grievance() > 0)
                                        ProfileConstant.ADD_GRIEVANCE_PROFILE = res.getAdd_grievance();
                                    else
                                        ProfileConstant.ADD_GRIEVANCE_PROFILE = 0;

                                    // The grievance value is clamped to 0 or above before it is
                                    // saved. gridItemSelected reads this key, with the assign and
                                    // forward keys, to choose the IGRMS admin dashboard.
                                    SharedPrefUtil.setProfile(getMyActivity(), "ADD_GRIEVANCE_MODULE", ProfileConstant.ADD_GRIEVANCE_PROFILE);

                                    if (res.getDutyChart() > 0)
                                        SharedPrefUtil.setShowDutyChart(getMyActivity(), res.getDutyChart());
                                    else
                                        SharedPrefUtil.setShowDutyChart(getMyActivity(), 0);

                                    if (res.getPrint_salary() > 0)
                                        SharedPrefUtil.setPrintSS(getMyActivity(), res.getPrint_salary());
                                    else
                                        SharedPrefUtil.setPrintSS(getMyActivity(), 0);
                                    // The joining year is stored as the reply gives it, with no
                                    // clamping or null check.
                                    SharedPrefUtil.setSalaryFrmYear(getMyActivity(), res.getJoining_year());

                                    // The EMS flag is written again further down, while the
                                    // profile is built, and that later write, which needs a value
                                    // of exactly 1, is the value that remains in preferences and
                                    // ProfileConstant.
                                    if (res.getEms_module() > 0) {
                                        SharedPrefUtil.setProfile(getMyActivity(), "EMS_MODULE", 1);
                                        ProfileConstant.EMS_PROFILE = 1;
                                    } else {
                                        SharedPrefUtil.setProfile(getMyActivity(), "EMS_MODULE", 0);
                                        ProfileConstant.EMS_PROFILE = 0;
                                    }

                                    // Stored only as 1 or 0: any positive chart value is saved as
                                    // 1.
                                    if (res.getLeave_att_chart() > 0) {
                                        SharedPrefUtil.setProfile(getMyActivity(), "LEAVE_ATT_CHART", 1);
                                        ProfileConstant.LEAVE_ATT_CHART_PROFILE = 1;
                                    } else {
                                        SharedPrefUtil.setProfile(getMyActivity(), "LEAVE_ATT_CHART", 0);
                                        ProfileConstant.LEAVE_ATT_CHART_PROFILE = 0;
                                    }

                                    if (res.getAssign_grievance() > 0)
                                        ProfileConstant.ASSIGN_CASE_PROFILE = res.getAssign_grievance();
                                    else
                                        ProfileConstant.ASSIGN_CASE_PROFILE = 0;
                                    // The key read by gridItemSelected for the IGRMS admin
                                    // dashboard, next to the grievance and forward keys.
                                    SharedPrefUtil.setProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE", res.getAssign_grievance());

                                    // Any positive multi_unit value turns the multiple-unit
                                    // setting on, and 0 or less turns it off.
                                    if (res.getMulti_unit() > 0)
                                        SharedPrefUtil.setIsMultipleUnit(getMyActivity(), true);
                                    else
                                        SharedPrefUtil.setIsMultipleUnit(getMyActivity(), false);

                                    // The video key is stored as it comes in every reply.
                                    SharedPrefUtil.setVideLibraryKey(getMyActivity(), res.getVideo_key());
                                    if (res.getForward_case() > 0)
                                        ProfileConstant.FORWARD_CASE_PROFILE = res.getForward_case();
                                    else
                                        ProfileConstant.FORWARD_CASE_PROFILE = 0;
                                    SharedPrefUtil.setProfile(getMyActivity(), "FORWARD_IGRMS_MODULE", ProfileConstant.FORWARD_CASE_PROFILE);

                                    if (res.getSummons_profile() > 0)
                                        ProfileConstant.SUMMONS_PROFILE = res.getSummons_profile();
                                    else
                                        ProfileConstant.SUMMONS_PROFILE = 0;
                                    SharedPrefUtil.setProfile(getMyActivity(), "SUMMONS_PROFILE", ProfileConstant.SUMMONS_PROFILE);


                                    if (res.getActivity_details() > 0)
                                        ProfileConstant.ADD_ACTIVITY_PROFILE = res.getActivity_details();
                                    else
                                        ProfileConstant.ADD_ACTIVITY_PROFILE = 0;
                                    SharedPrefUtil.setProfile(getMyActivity(), "ADD_ACTIVITY_PROFILE", ProfileConstant.ADD_ACTIVITY_PROFILE);


                                    if (res.getCount() > 0)
                                        getMyActivity().UnreadLeaveCount = res.getCount();
                                    else
                                        getMyActivity().UnreadLeaveCount = 0;

                                    if (res.getMessageCount() > 0)
                                        Common.msg_count = res.getMessageCount();
                                    else
                                        Common.msg_count = 0;

                                    if (res.getOrcount() > 0)
                                        getMyActivity().UnreadORCount = res.getOrcount();
                                    else
                                        getMyActivity().UnreadORCount = 0;

                                    if (res.getVmscount() > 0)
                                        getMyActivity().vmsCount = res.getVmscount();
                                    else
                                        getMyActivity().vmsCount = 0;
                                    // When positive, the leave approval count is saved as 1, not
                                    // as the count itself.
                                    if (res.getLeave_approve() > 0)
                                        SharedPrefUtil.setLeaveApprovalCount(getMyActivity(), 1);
                                    if (res.getAssetCount() > 0)
                                        getMyActivity().UnreadAssetCount = res.getAssetCount();
                                    else
                                        getMyActivity().UnreadAssetCount = 0;
                                    if (res.getTrainingCount() > 0)
                                        getMyActivity().trainingCount = res.getTrainingCount();
                                    else
                                        getMyActivity().trainingCount = 0;
                                    if (res.getTrasferCount() > 0)
                                        getMyActivity().UnreadTransferCount = res.getTrasferCount();
                                    else
                                        getMyActivity().UnreadTransferCount = 0;
                                    if (res.getQuiteByteCount() > 0)
                                        getMyActivity().UnreadQuickByteCount = res.getQuiteByteCount();
                                    else
                                        getMyActivity().UnreadQuickByteCount = 0;
                                    if (res.getEtapalCount() > 0)
                                        getMyActivity().newTapalCount = res.getEtapalCount();
                                    else
                                        getMyActivity().newTapalCount = 0;
                                    if (res.getVmscount() > 0)
                                        getMyActivity().vmsCount = res.getVmscount();
                                    else
                                        getMyActivity().vmsCount = 0;
                                    if (res.getBcCount() > 0)
                                        getMyActivity().bcCount = res.getBcCount();
                                    else
                                        getMyActivity().bcCount = 0;

                                    // The identity fields are written only when the reply carries
                                    // them, so a missing field leaves the previous stored value in
                                    // place.
                                    if (res.getDesig_master_id() != null)
                                        SharedPrefUtil.setDesignationId(getMyActivity(), res.getDesig_master_id());

                                    if (res.getDesignation() != null)
                                        SharedPrefUtil.setDesignation(getMyActivity(), res.getDesignation());

                                    if (res.getUser_name() != null)
                                        SharedPrefUtil.setFullUserName(getMyActivity(), res.getUser_name());

                                    if (res.getDepu_id() != null)
                                        SharedPrefUtil.setUserDeputedUnitId(getMyActivity(), res.getDepu_id());

                                    // Type "c" marks a city user and "r" marks a non-city user.
                                    // For "b" the separate city flag decides in the same way. Any
                                    // other combination, such as "b" with no city flag, leaves the
                                    // stored setting unchanged.
                                    if (res.getType_flag().equalsIgnoreCase("c")) {
                                        SharedPrefUtil.setCityUser(activity, true);
                                    } else if (res.getType_flag().equalsIgnoreCase("r")) {
                                        SharedPrefUtil.setCityUser(activity, false);
                                    } else if (res.getType_flag().equalsIgnoreCase("b") && res.getCity_flag() != null
                                            && res.getCity_flag().equalsIgnoreCase("c")) {
                                        SharedPrefUtil.setCityUser(activity, true);
                                    } else if (res.getType_flag().equalsIgnoreCase("b") && res.getCity_flag() != null
                                            && res.getCity_flag().equalsIgnoreCase("r")) {
                                        SharedPrefUtil.setCityUser(activity, false);
                                    }
                                    SharedPrefUtil.setIsEnCharge(getMyActivity(), res.getIs_incharge());
                                    SharedPrefUtil.setAccessLevel(getMyActivity(), "" + res.getAccess_level());
                                    // Shows "name (designation)" from preferences, so it reflects
                                    // the values just written above, or the older ones when the
                                    // reply left them out.
                                    getMyActivity().name_designation.setText(SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getDesignation(getMyActivity()) + ")");
                                    // The profile is rebuilt on every successful response.
                                    // openEmsApp reads this field, and the saved profile until a
                                    // response has been handled.
                                    profile = new Profile();
                                    // Apart from the token, the EMS role and the EMS flag, every
                                    // profile field is read back from preferences saved elsewhere,
                                    // not from this reply.
                                    profile.setLogin(true);
                                    // The device token is saved through the EMS package's own
                                    // preference helper as well as inside the profile.
                                    com.valmevan.mPolice.ems.Utility.SharedPrefUtil.setToken(getMyActivity(), res.getDevice_token());
                                    profile.setDevice_token(res.getDevice_token());
                                    profile.setUsername(SharedPrefUtil.getSevarthId(getMyActivity()));
                                    profile.setId(SharedPrefUtil.getUserId(getMyActivity()));
                                    profile.setDepu_id(SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                                    profile.setCity_id(SharedPrefUtil.getcityid(getMyActivity()));
                                    profile.setDepu_unit(SharedPrefUtil.getDeputedUnitName(getMyActivity()));
                                    profile.setUser_contact_no(SharedPrefUtil.getContactNumber(getMyActivity()));
                                    profile.setEms_module(0);
                                    // This is the final write of the EMS flag for the reply. Only
                                    // a value of exactly 1 enables it, and any other value,
                                    // including 2, stores 0. openEmsApp needs this flag above 0 in
                                    // the saved profile to open anything.
                                    if (res.getEms_module() == 1) {
                                        profile.setEms_module(1);
                                        SharedPrefUtil.setProfile(getMyActivity(), "EMS_MODULE", 1);
                                        ProfileConstant.EMS_PROFILE = 1;
                                    } else {
                                        profile.setEms_module(0);
                                        SharedPrefUtil.setProfile(getMyActivity(), "EMS_MODULE", 0);
                                        ProfileConstant.EMS_PROFILE = 0;
                                    }

                                    // The first role flag equal to 1 in this fixed order wins. For
                                    // example, a reply with fsl_officer and station_incharge both
                                    // set to 1 gives "fsl_officer".
                                    if (res.getMuddemal_karkun() == 1) {
                                        profile.setFrgm("muddemal_karkun");
                                    } else if (res.getCourt_karkun() == 1) {
                                        profile.setFrgm("court_karkun");
                                    } else if (res.getFsl_officer() == 1) {
                                        profile.setFrgm("fsl_officer");
                                    } else if (res.getVan_officer() == 1) {
                                        profile.setFrgm("van_officer");
                                    } else if (res.getWarehouse_karkun() == 1) {
                                        profile.setFrgm("warehouse_karkun");
                                    } else if (res.getStation_incharge() == 1) {
                                        profile.setFrgm("station_incharge");
                                    } else if (res.getIo_officer() == 1) {
                                        profile.setFrgm("io_officer");

                                    } else {
                                        // With no role flag set, the profile still gets
                                        // io_officer, so openEmsApp always has a role to route on.
                                        profile.setFrgm("io_officer");
                                    }

                                    // Saved as JSON under Config.USER_PROFILE. openEmsApp loads
                                    // this copy when the profile field is still null.
                                    Utils.saveToSharedPrefs(getMyActivity(), Config.USER_PROFILE, new Gson().toJson(profile), "string");

                                    // Rebuilds the tiles from the flags just stored and points
                                    // gridArray at the new list. setUserAccessList inside
                                    // getDashboardItems has already passed the same list to the
                                    // adapter.
                                    if (updateUI)
                                        gridArray = getDashboardItems();
                                    // Clearing the flag here means that, when a reply has several
                                    // elements, only the first one that reaches this point
                                    // rebuilds the grid.
                                    updateUI = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared again outside the loop, so the flag is false after every reply, even
                // when handling threw or the activity was gone.
                updateUI = false;

            }
        }, NotificationCount[].class);

    }


    /**
     * Looks up the tapped tile's label in gridArray and compares it with each module's label in
     * the current locale. Fragment targets replace R.id.parent_view and go on the back stack, so
     * Back returns to this grid. Other targets start a new activity. An index or resource failure
     * is caught and printed, and nothing opens.
     */
    private void gridItemSelected(int position) {
        try {
            // The checks below are separate ifs, not a chain, so every label that matches gets its
            // action.
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.ems))) {
                openEmsApp();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.dutymaster))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentDutyMaster()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.leave_mgmt))) {
                // Leave and OR requests open the same fragment. Leave passes 0 and OR passes 1 to
                // its constructor.
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new LeaveMainFragment(0)).addToBackStack(null).commit();
            }

            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.service_sheet))) {
                // Access level "2" with an in-charge value of 0 opens the user's own service sheet
                // directly, with their user id and sevarth number. Every other combination opens
                // the service sheet main fragment.
                if (SharedPrefUtil.getAccessLevel(getMyActivity()).equalsIgnoreCase("2") && SharedPrefUtil.getIsEnCharge(getMyActivity()) == 0) {
                    Intent serviceSheetIntent = new Intent(getMyActivity(), ActivityServiceSheet.class);
                    serviceSheetIntent.putExtra("id", SharedPrefUtil.getUserId(getMyActivity()));
                    serviceSheetIntent.putExtra("selectedSevarth", SharedPrefUtil.getSevarthId(getMyActivity()));
                    startActivity(serviceSheetIntent);
                } else {
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentServiceSheetMain()).addToBackStack(null).commit();
                }
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.shamadhan))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentSamadhanTab()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.welfare))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new WelfareMainFragment()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.salary_slip))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentSalarySlip()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.inbox))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentBCMessages()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.messenger))) {
                // Messenger, the video store, job broadcasts, intelligence data and the event
                // calendar open as separate activities rather than inside parent_view.
                startActivity(new Intent(getMyActivity(), ActivityChatList.class));
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.transfer))) {
                // A stored transfer id of "NA" shows a long toast instead of opening the transfer
                // screen.
                if (SharedPrefUtil.getTransferId(getMyActivity())
                        .equals("NA")) {
                    Toast.makeText(getMyActivity(), R.string.you_dont_have, Toast.LENGTH_LONG).show();
                } else {
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentTransferLocation()).addToBackStack(null).commit();
                }
            }


            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.drive))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentDropBox()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.video_store))) {
                startActivity(new Intent(getMyActivity(), ActivityVideoStore.class));
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.assets_allotted))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentAssetAllotted()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.Patrol_Book))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentPatrolTab()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.training))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentTraining()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.kit_book))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentKitBook()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.job_traning))) {
                startActivity(new Intent(getMyActivity(), JobBroadcastActivity.class));
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.visitor_management))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentVisitorMain()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.time_sheet))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentTimeSheet()).addToBackStack(null).commit();
            }

            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.quick_byte))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentQBMenu()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.e_pairavi))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new SummonsMainFragment()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.ims_activity))) {
                startActivity(new Intent(getMyActivity(), ActivityDataList.class));
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.igrms))) {
                // Any one of the three admin flags equal to 1 opens the admin dashboard. Otherwise
                // IGRMS_MODULE equal to 1 opens the assigned cases. When neither holds, the tap
                // does nothing.
                if (SharedPrefUtil.getProfile(getMyActivity(), "ADD_GRIEVANCE_MODULE") == 1
                        || SharedPrefUtil.getProfile(getMyActivity(), "ASSIGN_IGRMS_MODULE") == 1
                        || SharedPrefUtil.getProfile(getMyActivity(), "FORWARD_IGRMS_MODULE") == 1) {
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new IGRMSAdminDashBoardFragment()).addToBackStack(null).commit();
                } else {
                    if (SharedPrefUtil.getProfile(getMyActivity(), "IGRMS_MODULE") == 1) {
                        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new AssignedCaseFragment()).addToBackStack(null).commit();
                    }
                }

            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.or_request))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new LeaveMainFragment(1)).addToBackStack(null).commit();
            }

            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.e_tapal))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentETapal()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.event_calc))) {
                startActivity(new Intent(getMyActivity(), ActivityEventCalendar.class));

            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.acr))) {
                // The page address, with user id, deputed unit id, city id and sevarth number as
                // query values, is set in a static field of the web view activity just before it
                // starts. It is not put in the intent, and only the title goes there.
                WebViewPortaitActivity.webViewUrl = "https://hrms-portal.example/mobile-view/acr-view?emp_id=" + SharedPrefUtil.getUserId(getMyActivity()) + "&sub_unit_id=" +
                        SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) + "&unit_id=" + SharedPrefUtil.getcityid(getMyActivity()) + "&sevarth_number=" + SharedPrefUtil.getSevarthId(getMyActivity());
                Intent acrIntent = new Intent(getMyActivity(), WebViewPortaitActivity.class);
                acrIntent.putExtra("title", "ACR");
                startActivity(acrIntent);
            }


            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.reward))) {

                // Built the same way as the ACR address, with the same four query values.
                WebViewPortaitActivity.webViewUrl = "https://hrms-portal.example/mobile-view/reward-employee-search?emp_id=" + SharedPrefUtil.getUserId(getMyActivity()) +
                        "&sub_unit_id=" +
                        SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) +
                        "&unit_id=" +
                        SharedPrefUtil.getcityid(getMyActivity()) +
                        "&sevarth_number=" +
                        SharedPrefUtil.getSevarthId(getMyActivity());
                Intent rewardIntent = new Intent(getMyActivity(), WebViewPortaitActivity.class);
                rewardIntent.putExtra("title", "Reward");
                startActivity(rewardIntent);
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.daily_bulletin))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentDailyBulletin()).addToBackStack(null).commit();
            }
            if (gridArray.get(position).getMenuName().equalsIgnoreCase(getMyActivity().getString(R.string.resource_library))) {
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentSearchResources()).addToBackStack(null).commit();
            }
        } catch (Resources.NotFoundException e) {
            // Missing resources get their own catch, but the handling is the same as for any other
            // exception: the trace is printed and nothing opens.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an EMS dashboard only when the stored profile has ems_module above 0 and a non-empty
     * role. Otherwise the tap does nothing. court_karkun opens the same activity as
     * muddemal_karkun, and an unknown role opens the IO dashboard. Before this screen has had a
     * count response, the profile the last login or response saved is used.
     */
    private void openEmsApp() {
        // Once loaded, the saved profile stays in the field, so later taps do not read preferences
        // again until a count reply builds a new profile.
        if (profile == null)
            profile = Utils.getSharedPrefsJson(getMyActivity(), Profile.class, Config.USER_PROFILE);
        // Both a null profile and a null EMS flag end here with no action.
        if (profile != null && profile.getEms_module() != null && profile.getEms_module() > 0) {
            String role = profile.getFrgm();
            if (role != null && !role.isEmpty()) {
                // The role strings must match those written by onResponse and saveEmsLoginData.
                switch (role) {
                    case "muddemal_karkun":
                        startActivity(new Intent(getActivity(), MuddemalKarkunDashboardActivity.class));
                        break;
                    case "court_karkun":
                        startActivity(new Intent(getActivity(), MuddemalKarkunDashboardActivity.class));
                        break;
                    case "fsl_officer":
                        startActivity(new Intent(getActivity(), FslDashboardActivity.class));
                        break;
                    case "van_officer":
                        startActivity(new Intent(getActivity(), VanPreActivity.class));
                        break;
                    case "warehouse_karkun":
                        startActivity(new Intent(getActivity(), WarehouseDeshboardActivity.class));
                        break;
                    case "station_incharge":
                        startActivity(new Intent(getActivity(), InChargeDashboardActivity.class));
                        break;
                    case "io_officer":
                        startActivity(new Intent(getActivity(), IoDashboardActivity.class));
                        break;


                    // The return has the same effect as a break here, since nothing follows the
                    // switch.
                    default:
                        // Handle unknown roles or provide a default behavior
                        startActivity(new Intent(getActivity(), IoDashboardActivity.class));
                        return;
                }
            }

        }

    }

    /**
     * Turns 10 dp into whole pixels for the grid spacing, using the display density. For example,
     * a density of 2.0 gives 20 px, and a density of 2.625 gives 26.25, which rounds to 26.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()));
    }

    /**
     * Builds an EMS profile from a login JSON object and saves it under the same key that
     * openEmsApp reads. User fields come from the nested "res" object, while the EMS flag and role
     * flags come from the top level. Any JSONException ends the method, and the profile is then
     * not saved.
     */
    private void saveEmsLoginData(JSONObject jsonObj) {
        if (jsonObj!=null){

            try {

                Profile profile = new Profile();
                profile.setLogin(true);
                // getJSONObject throws when "res" is missing, so nothing below runs and nothing is
                // stored.
                JSONObject res = jsonObj.getJSONObject("res");
                // The token is saved with optString first, so a missing device_token stores an
                // empty token. The getString on the next line then throws, and the profile is not
                // saved.
                com.valmevan.mPolice.ems.Utility.SharedPrefUtil.setToken(getMyActivity(), res.optString("device_token", ""));
                profile.setDevice_token(res.getString("device_token"));
                profile.setUsername(SharedPrefUtil.getSevarthId(getMyActivity()));
                profile.setId(res.optString("id", ""));
                profile.setDepu_id(res.optString("depu_id", ""));
                profile.setCity_id(res.optString("city_id",""));
                profile.setDepu_unit(res.optString("depu_unit",""));
                profile.setUser_contact_no(res.optString("user_contact_no",""));
                // The profile starts with an EMS value of 0 and takes the top-level ems_module
                // number only when that key is present.
                profile.setEms_module(0);
                if (jsonObj.has("ems_module")) {
                    profile.setEms_module(jsonObj.getInt("ems_module"));
                    SharedPrefUtil.setProfile(getMyActivity(),"EMS_MODULE", 1);
                    ProfileConstant.EMS_PROFILE = 1;
                } else {
                    SharedPrefUtil.setProfile(getMyActivity(), "EMS_MODULE", 0);
                    ProfileConstant.EMS_PROFILE = 0;
                }
                // Uses the same role order and the same io_officer default as the count reply. A
                // role flag counts only when its key is present and equals 1, and a non-numeric
                // value makes getInt throw.
                if (jsonObj.has("muddemal_karkun") && jsonObj.getInt("muddemal_karkun") == 1) {
                    profile.setFrgm("muddemal_karkun");
                } else if (jsonObj.has("court_karkun") && jsonObj.getInt("court_karkun") == 1) {
                    profile.setFrgm("court_karkun");
                } else if (jsonObj.has("fsl_officer") && jsonObj.getInt("fsl_officer") == 1) {
                    profile.setFrgm("fsl_officer");
                } else if (jsonObj.has("van_officer") && jsonObj.getInt("van_officer") == 1) {
                    profile.setFrgm("van_officer");
                } else if (jsonObj.has("warehouse_karkun") && jsonObj.getInt("warehouse_karkun") == 1) {
                    profile.setFrgm("warehouse_karkun");
                } else if (jsonObj.has("station_incharge") && jsonObj.getInt("station_incharge") == 1) {
                    profile.setFrgm("station_incharge");
                } else if (jsonObj.has("io_officer") && jsonObj.getInt("io_officer") == 1) {
                    profile.setFrgm("io_officer");

                } else {
                    profile.setFrgm("io_officer");
                }


                // Overwrites any profile saved earlier under Config.USER_PROFILE. The fragment's
                // own profile field is not touched here.
                Utils.saveToSharedPrefs(getMyActivity(), Config.USER_PROFILE, new Gson().toJson(profile), "string");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
