package vallario.ar;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int pin=0x7f020001;
    }
    public static final class id {
        public static final int layout_settings_notify_distance_spiiner=0x7f050017;
        public static final int location_list_add=0x7f050001;
        public static final int location_list_home=0x7f050002;
        public static final int location_list_list=0x7f050000;
        public static final int location_list_row_modify=0x7f050005;
        public static final int location_list_row_name=0x7f050003;
        public static final int location_list_row_remove=0x7f050006;
        public static final int location_list_row_todo=0x7f050004;
        public static final int location_setting_dialog_cancel=0x7f05000c;
        public static final int location_setting_dialog_name=0x7f05000a;
        public static final int location_setting_dialog_return=0x7f05000d;
        public static final int location_setting_dialog_set=0x7f05000b;
        public static final int location_setting_map=0x7f050009;
        public static final int location_setting_search=0x7f050008;
        public static final int location_setting_search_text=0x7f050007;
        public static final int main_location=0x7f050010;
        public static final int main_service_switch=0x7f05000e;
        public static final int main_settings=0x7f050011;
        public static final int main_todo_list=0x7f05000f;
        public static final int notified_list_row_name=0x7f050012;
        public static final int notified_list_row_ok=0x7f050013;
        public static final int notified_list_row_pending=0x7f050014;
        public static final int settings_gps_polling_interval_distance=0x7f050016;
        public static final int settings_gps_polling_interval_time=0x7f050015;
        public static final int settings_home_button=0x7f050018;
        public static final int todo_list_add=0x7f05001a;
        public static final int todo_list_list=0x7f05001b;
        public static final int todo_list_name=0x7f050019;
        public static final int todo_list_return=0x7f05001c;
        public static final int todo_list_row_name=0x7f05001d;
        public static final int todo_list_row_remove=0x7f05001e;
    }
    public static final class layout {
        public static final int location_list=0x7f030000;
        public static final int location_list_row=0x7f030001;
        public static final int location_setting=0x7f030002;
        public static final int location_setting_dialog=0x7f030003;
        public static final int main=0x7f030004;
        public static final int notified_list_row=0x7f030005;
        public static final int settings=0x7f030006;
        public static final int todo_list=0x7f030007;
        public static final int todo_list_row=0x7f030008;
    }
    public static final class string {
        public static final int add=0x7f040003;
        public static final int add_location=0x7f040002;
        public static final int app_name=0x7f040000;
        public static final int cancel=0x7f04000c;
        public static final int gps_notify_distance=0x7f040014;
        public static final int gps_polling_interval_distance=0x7f040013;
        public static final int gps_polling_interval_time=0x7f040012;
        public static final int location_list=0x7f040006;
        public static final int location_setting=0x7f04000e;
        public static final int modify=0x7f040004;
        public static final int name=0x7f040007;
        public static final int not_found=0x7f040011;
        public static final int ok=0x7f04000b;
        public static final int pending=0x7f04000d;
        public static final int remove=0x7f040005;
        public static final int return_text=0x7f040010;
        public static final int search=0x7f040008;
        public static final int service_switch=0x7f040001;
        public static final int set=0x7f04000a;
        public static final int settings=0x7f04000f;
        public static final int todo=0x7f040009;
    }
}
