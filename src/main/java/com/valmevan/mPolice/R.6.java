package com.valmevan.mPolice;

public final class R {
    public static final class string {
        public static final int you_already_have_weekly_off_on_from_date = 0x7f13068d;
        public static final int you_already_have_weekly_off_on_to_date = 0x7f13068e;
        public static final int you_are_offline = 0x7f13068f;
        public static final int you_can_not_attach_more_than_five_file = 0x7f130690;
        public static final int you_can_not_attach_more_than_three_file = 0x7f130691;
        public static final int you_dont_have = 0x7f130692;
        public static final int you_have_duty = 0x7f130693;
        public static final int you_need_to_allow_access_permissions = 0x7f130694;
        public static final int you_need_to_have_mobile_data = 0x7f130695;
        public static final int your_form_is_saved = 0x7f130696;
        public static final int your_form_is_submited_your_ticket_no_is = 0x7f130697;
        public static final int your_leave_balance_is_less_than_your_applied_leave = 0x7f130698;
        public static final int your_leave_balence_is_empty = 0x7f130699;
        public static final int your_location_setting_is = 0x7f13069a;
        public static final int your_password_is = 0x7f13069b;
        public static final int your_storage_limit_exceeded_by = 0x7f13069c;
        public static final int your_transaction_id = 0x7f13069d;
        public static final int your_transaction_id_is = 0x7f13069e;
        public static final int zone_name = 0x7f13069f;

        private string() {}
    }

    public static final class style {
        public static final int AppMaterialTheme = 0x7f140009;
        public static final int AppTheme = 0x7f14000a;
        public static final int AppTheme_AppBarOverlay = 0x7f14000b;
        public static final int AppTheme_NoActionBar = 0x7f14000c;
        public static final int BaseTheme = 0x7f14011f;
        public static final int Base_Theme_EAwaas_MaterialComponents = 0x7f14005b;
        public static final int Base_Theme_EMS = 0x7f14005c;
        public static final int Base_Widget_Design_TabLayout = 0x7f1400fc;
        public static final int DialogFragmentTheme = 0x7f140123;
        public static final int LibAppTheme = 0x7f140125;
        public static final int MyAlertDialogTheme = 0x7f14013a;
        public static final int PickerTabLayout = 0x7f14013b;
        public static final int Tablayout = 0x7f140196;
        public static final int Theme_EAwaas = 0x7f140230;
        public static final int Theme_EMS = 0x7f140231;
        public static final int Theme_MyDialog = 0x7f14027c;
        public static final int ToolbarTheme = 0x7f1402ed;
        public static final int myCustomTheme = 0x7f14046c;
        public static final int noActionBar = 0x7f14046d;

        private style() {}
    }

    public static final class styleable {
        public static final int[] CalendarView = { 0x7f040002, 0x7f040003, 0x7f040038, 0x7f040182,
                0x7f040187, 0x7f040193, 0x7f0401d0, 0x7f04022c, 0x7f04023e, 0x7f04023f,
                0x7f04024d, 0x7f040345, 0x7f0403a3, 0x7f0403c5, 0x7f0403f4, 0x7f0403f5,
                0x7f040450, 0x7f0404e0, 0x7f040504 };
        public static final int CalendarView_abbreviationsBarColor = 0;
        public static final int CalendarView_abbreviationsLabelsColor = 1;
        public static final int CalendarView_anotherMonthsDaysLabelsColor = 2;
        public static final int CalendarView_datePicker = 3;
        public static final int CalendarView_daysLabelsColor = 4;
        public static final int CalendarView_disabledDaysLabelsColor = 5;
        public static final int CalendarView_eventsEnabled = 6;
        public static final int CalendarView_forwardButtonSrc = 7;
        public static final int CalendarView_headerColor = 8;
        public static final int CalendarView_headerLabelColor = 9;
        public static final int CalendarView_highlightedDaysLabelsColor = 10;
        public static final int CalendarView_maximumDaysRange = 11;
        public static final int CalendarView_pagesColor = 12;
        public static final int CalendarView_previousButtonSrc = 13;
        public static final int CalendarView_selectionColor = 14;
        public static final int CalendarView_selectionLabelColor = 15;
        public static final int CalendarView_swipeEnabled = 16;
        public static final int CalendarView_todayLabelColor = 17;
        public static final int CalendarView_type = 18;
        public static final int[] MultiSpinnerSearch = { 0x7f0400ef, 0x7f04024b, 0x7f04024c, 0x7f040250,
                0x7f0404a1 };
        public static final int MultiSpinnerSearch_clearText = 0;
        public static final int MultiSpinnerSearch_highlightColor = 1;
        public static final int MultiSpinnerSearch_highlightSelected = 2;
        public static final int MultiSpinnerSearch_hintText = 3;
        public static final int MultiSpinnerSearch_textColor = 4;
        public static final int[] SingleSpinnerSearch = { 0x7f0400ef, 0x7f04024b, 0x7f04024c, 0x7f040250,
                0x7f0404a1 };
        public static final int SingleSpinnerSearch_clearText = 0;
        public static final int SingleSpinnerSearch_highlightColor = 1;
        public static final int SingleSpinnerSearch_highlightSelected = 2;
        public static final int SingleSpinnerSearch_hintText = 3;
        public static final int SingleSpinnerSearch_textColor = 4;
        public static final int[] Theme = { 0x7f0401ae, 0x7f040421 };
        public static final int Theme_dropDownSpinnerStyle = 0;
        public static final int Theme_spinnerStyle = 1;

        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths = 0x7f160000;
        public static final int network_security_config = 0x7f160002;
        public static final int provider_paths = 0x7f160003;

        private xml() {}
    }
}
