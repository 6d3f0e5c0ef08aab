package ir.mm.android.application.phonemanager.kordestan;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int transparent_black=0x7f070000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int aboutcon=0x7f020000;
        public static final int back=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int bottle_tip_button_pressed=0x7f020003;
        public static final int bottle_toast_bg=0x7f020004;
        public static final int buybazaar=0x7f020005;
        public static final int callno=0x7f020006;
        public static final int callphone=0x7f020007;
        public static final int callyes=0x7f020008;
        public static final int helpcon=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int ic_loading=0x7f02000b;
        public static final int rotate360=0x7f02000c;
        public static final int shape_window_dim=0x7f02000d;
    }
    public static final class id {
        public static final int ad=0x7f090002;
        public static final int bottle_dialog=0x7f090013;
        public static final int btnBuy=0x7f090006;
        public static final int btncallnumber=0x7f090009;
        public static final int btncallnumberno=0x7f09001d;
        public static final int btncallnumberyes=0x7f09001e;
        public static final int btnstartModi=0x7f090016;
        public static final int btnstopModi=0x7f090019;
        public static final int etgetnumber=0x7f090007;
        public static final int imagc=0x7f09000d;
        public static final int imageListc=0x7f090001;
        public static final int imageViewAbout=0x7f090000;
        public static final int imageViewHelp=0x7f09000f;
        public static final int imgIcon=0x7f090011;
        public static final int loading_icon=0x7f090015;
        public static final int loading_text=0x7f090014;
        public static final int menu_help=0x7f09001f;
        public static final int scroll_content=0x7f090017;
        public static final int textView=0x7f09000e;
        public static final int textViewN=0x7f09000a;
        public static final int textViewNEWN=0x7f09000c;
        public static final int textViewOLDN=0x7f09000b;
        public static final int tvDiscription=0x7f090004;
        public static final int tvDiscription0=0x7f090003;
        public static final int tvDiscription1=0x7f090005;
        public static final int tvalert0=0x7f09001a;
        public static final int tvalert1=0x7f09001b;
        public static final int tvalert2=0x7f09001c;
        public static final int tvnewnumber=0x7f090008;
        public static final int txtHeader=0x7f090010;
        public static final int txtTitle=0x7f090012;
        public static final int txt_log=0x7f090018;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int buyfullversionactivity=0x7f030002;
        public static final int callnumber=0x7f030003;
        public static final int dialog=0x7f030004;
        public static final int grid_contacts=0x7f030005;
        public static final int grid_item=0x7f030006;
        public static final int help=0x7f030007;
        public static final int listview_header_row=0x7f030008;
        public static final int listview_item_row=0x7f030009;
        public static final int loading=0x7f03000a;
        public static final int modifier=0x7f03000b;
        public static final int viewnewtell=0x7f03000c;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int dialog=0x7f050002;
        public static final int dialog_title=0x7f050003;
        public static final int menu_help=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MMFontTitleInList=0x7f060002;
    }
}
