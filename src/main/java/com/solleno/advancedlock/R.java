package com.solleno.advancedlock;

public final class R {
    public static final class array {
        public static final int background_pic=0x7f050001;
        public static final int back_mode=0x7f050003;
        public static final int button_pic=0x7f050000;
        public static final int security_list=0x7f050002;
        public static final int timeout=0x7f050004;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int battery1=0x7f020000;
        public static final int battery2=0x7f020001;
        public static final int battery3=0x7f020002;
        public static final int battery4=0x7f020003;
        public static final int battery5=0x7f020004;
        public static final int battery6=0x7f020005;
        public static final int battery_warning=0x7f020006;
        public static final int battery_yellow=0x7f020007;
        public static final int bg_mode01=0x7f020008;
        public static final int bg_mode02=0x7f020009;
        public static final int bg_mode03=0x7f02000a;
        public static final int bg_mode04=0x7f02000b;
        public static final int bg_mode05=0x7f02000c;
        public static final int bg_mode06=0x7f02000d;
        public static final int bg_mode07=0x7f02000e;
        public static final int bg_mode08=0x7f02000f;
        public static final int bg_mode09=0x7f020010;
        public static final int bg_mode10=0x7f020011;
        public static final int btn_mode01=0x7f020012;
        public static final int btn_mode02=0x7f020013;
        public static final int btn_mode03=0x7f020014;
        public static final int btn_mode04=0x7f020015;
        public static final int btn_mode05=0x7f020016;
        public static final int btn_mode06=0x7f020017;
        public static final int config=0x7f020018;
        public static final int dialog_divider=0x7f020019;
        public static final int gradient=0x7f02001a;
        public static final int help=0x7f02001b;
        public static final int icon=0x7f02001c;
        public static final int info=0x7f02001d;
        public static final int lock=0x7f02001e;
        public static final int lock_=0x7f02001f;
        public static final int lock_2=0x7f020020;
        public static final int lock_bg=0x7f020021;
        public static final int lock_selected=0x7f020022;
        public static final int lock_selected_bg=0x7f020023;
        public static final int slider_mode01=0x7f020024;
        public static final int slider_mode02=0x7f020025;
        public static final int slider_mode03=0x7f020026;
        public static final int slider_mode04=0x7f020027;
        public static final int slider_mode05=0x7f020028;
        public static final int slider_mode06=0x7f020029;
        public static final int topback=0x7f02002a;
        public static final int txtmask=0x7f02002b;
        public static final int unlock=0x7f02002c;
        public static final int warning=0x7f02002d;
    }
    public static final class id {
        public static final int Button01=0x7f07003a;
        public static final int Gallery01=0x7f070002;
        public static final int ImageView01=0x7f07000a;
        public static final int ImageView02=0x7f070028;
        public static final int ImageView03=0x7f070029;
        public static final int ImageView04=0x7f07002a;
        public static final int ImageView05=0x7f07002b;
        public static final int ImageView06=0x7f070023;
        public static final int LinearLayout01=0x7f070001;
        public static final int LinearLayout02=0x7f070003;
        public static final int LinearLayout03=0x7f07000d;
        public static final int LinearLayout04=0x7f07001f;
        public static final int LinearLayout05=0x7f070021;
        public static final int Number0=0x7f07001d;
        public static final int Number1=0x7f070010;
        public static final int Number2=0x7f070011;
        public static final int Number3=0x7f070012;
        public static final int Number4=0x7f070014;
        public static final int Number5=0x7f070015;
        public static final int Number6=0x7f070016;
        public static final int Number7=0x7f070018;
        public static final int Number8=0x7f070019;
        public static final int Number9=0x7f07001a;
        public static final int RelativeLayout01=0x7f070006;
        public static final int RelativeLayout02=0x7f070027;
        public static final int TableLayout01=0x7f07000e;
        public static final int TableRow01=0x7f07000f;
        public static final int TableRow02=0x7f070013;
        public static final int TableRow03=0x7f070017;
        public static final int TableRow04=0x7f07001b;
        public static final int TextHint=0x7f070039;
        public static final int TextView01=0x7f07000b;
        public static final int TextView02=0x7f070035;
        public static final int TextView03=0x7f070037;
        public static final int UnlockBt=0x7f070022;
        public static final int UnlockHint=0x7f070020;
        public static final int ad01=0x7f070024;
        public static final int all=0x7f07002c;
        public static final int backBt=0x7f07001e;
        public static final int background=0x7f07002d;
        public static final int batteryImage=0x7f070034;
        public static final int bigtxt=0x7f07002f;
        public static final int btBgImage=0x7f070007;
        public static final int btImage=0x7f070008;
        public static final int btn=0x7f070032;
        public static final int buttonList=0x7f070009;
        public static final int cleanBt=0x7f07001c;
        public static final int edit01=0x7f070036;
        public static final int edit02=0x7f070038;
        public static final int inputpassword=0x7f07000c;
        public static final int layout=0x7f070000;
        public static final int lockImage=0x7f070025;
        public static final int lockimage2=0x7f070026;
        public static final int setBackground=0x7f070004;
        public static final int showSelf=0x7f070005;
        public static final int slide=0x7f07002e;
        public static final int slider=0x7f070031;
        public static final int smalltxt=0x7f070030;
        public static final int txt=0x7f070033;
        public static final int warning_enter=0x7f07003c;
        public static final int web=0x7f07003b;
    }
    public static final class layout {
        public static final int background=0x7f030000;
        public static final int button=0x7f030001;
        public static final int button_list=0x7f030002;
        public static final int inpurt_password=0x7f030003;
        public static final int lock=0x7f030004;
        public static final int main=0x7f030005;
        public static final int set_password=0x7f030006;
        public static final int showhelp=0x7f030007;
        public static final int warning=0x7f030008;
    }
    public static final class string {
        public static final int SetBackground=0x7f060008;
        public static final int app_name=0x7f060000;
        public static final int config_version=0x7f060001;
        public static final int config_version_url=0x7f060002;
        public static final int set_password_confirm_empty=0x7f060005;
        public static final int set_password_confirm_error=0x7f060009;
        public static final int set_password_newpassword_empty=0x7f060004;
        public static final int unlock_confirm_error=0x7f060006;
        public static final int warning_dialog_warningStr=0x7f060007;
        public static final int warning_str=0x7f060003;
    }
    public static final class styleable {
        public static final int[] Gallery = {
            0x0101004c
        };
        public static final int Gallery_android_galleryItemBackground = 0;
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
