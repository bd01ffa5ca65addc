package mk.prv;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraZoom=0x7f010008;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int closeOnTapEnabled=0x7f010021;
        public static final int dividerColor=0x7f010016;
        public static final int dividerPadding=0x7f010019;
        public static final int drawSelectorOnTop=0x7f010011;
        public static final int indicatorColor=0x7f010014;
        public static final int indicatorHeight=0x7f010017;
        public static final int itemMargin=0x7f010013;
        public static final int mapType=0x7f010003;
        public static final int numColumns=0x7f010012;
        public static final int offsetWidth=0x7f010023;
        public static final int openOnTapEnabled=0x7f010022;
        public static final int scrollOffset=0x7f01001b;
        public static final int shadowDrawable=0x7f01001f;
        public static final int shadowWidth=0x7f010020;
        public static final int shouldExpand=0x7f01001d;
        public static final int stickTo=0x7f010024;
        public static final int tabBackground=0x7f01001c;
        public static final int tabPaddingLeftRight=0x7f01001a;
        public static final int textAllCaps=0x7f01001e;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int underlineColor=0x7f010015;
        public static final int underlineHeight=0x7f010018;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int background_tab_pressed=0x7f04000b;
        public static final int background_window=0x7f04000a;
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f040012;
        public static final int common_signin_btn_text_light=0x7f040013;
        public static final int news_background_title=0x7f04000e;
        public static final int news_events=0x7f040011;
        public static final int news_opportunities=0x7f040010;
        public static final int news_tipsandhints=0x7f04000f;
        public static final int roundedshape=0x7f04000c;
        public static final int white=0x7f04000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int layer_width=0x7f070004;
        public static final int margin=0x7f070002;
        public static final int offset_width=0x7f070005;
        public static final int shadow_width=0x7f070003;
    }
    public static final class drawable {
        public static final int arrow_login=0x7f020000;
        public static final int arrow_right=0x7f020001;
        public static final int background_card=0x7f020002;
        public static final int background_tab=0x7f020003;
        public static final int background_with_shadow=0x7f020004;
        public static final int backstrelka=0x7f020005;
        public static final int cancelicon=0x7f020006;
        public static final int common_signin_btn_icon_dark=0x7f020007;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020008;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020009;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000a;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000b;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000c;
        public static final int common_signin_btn_icon_focus_light=0x7f02000d;
        public static final int common_signin_btn_icon_light=0x7f02000e;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000f;
        public static final int common_signin_btn_icon_normal_light=0x7f020010;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020011;
        public static final int common_signin_btn_icon_pressed_light=0x7f020012;
        public static final int common_signin_btn_text_dark=0x7f020013;
        public static final int common_signin_btn_text_disabled_dark=0x7f020014;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020015;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020016;
        public static final int common_signin_btn_text_disabled_light=0x7f020017;
        public static final int common_signin_btn_text_focus_dark=0x7f020018;
        public static final int common_signin_btn_text_focus_light=0x7f020019;
        public static final int common_signin_btn_text_light=0x7f02001a;
        public static final int common_signin_btn_text_normal_dark=0x7f02001b;
        public static final int common_signin_btn_text_normal_light=0x7f02001c;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001d;
        public static final int common_signin_btn_text_pressed_light=0x7f02001e;
        public static final int emailicon=0x7f02001f;
        public static final int events=0x7f020020;
        public static final int events42=0x7f020021;
        public static final int fb=0x7f020022;
        public static final int filterbutton=0x7f020023;
        public static final int gmail=0x7f020024;
        public static final int hand=0x7f020025;
        public static final int ic_launcher=0x7f020026;
        public static final int ic_plusone_medium_off_client=0x7f020027;
        public static final int ic_plusone_small_off_client=0x7f020028;
        public static final int ic_plusone_standard_off_client=0x7f020029;
        public static final int ic_plusone_tall_off_client=0x7f02002a;
        public static final int interestedin=0x7f02002b;
        public static final int kraenrok=0x7f02002c;
        public static final int layout_bg=0x7f02002d;
        public static final int loading0=0x7f02002e;
        public static final int loading1=0x7f02002f;
        public static final int loading2=0x7f020030;
        public static final int loading3=0x7f020031;
        public static final int loginbutton=0x7f020032;
        public static final int logoonblack=0x7f020033;
        public static final int mapicon=0x7f020034;
        public static final int novosti=0x7f020035;
        public static final int novosti53=0x7f020036;
        public static final int obuka=0x7f020037;
        public static final int obukawhite=0x7f020038;
        public static final int oppertunities=0x7f020039;
        public static final int oppertunities42=0x7f02003a;
        public static final int option=0x7f02003b;
        public static final int phoneicon=0x7f02003c;
        public static final int pinpoint=0x7f02003d;
        public static final int praksa=0x7f02003e;
        public static final int praksawhite=0x7f02003f;
        public static final int rabota=0x7f020040;
        public static final int rabotawhite=0x7f020041;
        public static final int reload=0x7f020042;
        public static final int reload_all_tabs=0x7f020043;
        public static final int samovrabotuvanje=0x7f020044;
        public static final int samovrabotuvanjewhite=0x7f020045;
        public static final int searchbutton=0x7f020046;
        public static final int settingsbutton=0x7f020047;
        public static final int shape=0x7f020048;
        public static final int share=0x7f020049;
        public static final int share1=0x7f02004a;
        public static final int shareicon=0x7f02004b;
        public static final int sharetest=0x7f02004c;
        public static final int signout=0x7f02004d;
        public static final int tipsandtricks=0x7f02004e;
        public static final int tipsandtricks42=0x7f02004f;
        public static final int volontiranje=0x7f020050;
        public static final int volontiranjewhite=0x7f020051;
    }
    public static final class id {
        public static final int action_back=0x7f0a009a;
        public static final int action_login=0x7f0a009b;
        public static final int action_signout=0x7f0a009c;
        public static final int animationLayout=0x7f0a000e;
        public static final int auto=0x7f0a0005;
        public static final int bottom=0x7f0a0006;
        public static final int btnBack=0x7f0a0072;
        public static final int btnExpand=0x7f0a0068;
        public static final int btnLogin=0x7f0a0062;
        public static final int btnShareFb=0x7f0a0019;
        public static final int btnShareMail=0x7f0a008e;
        public static final int changeLocation=0x7f0a0099;
        public static final int chkCheckPref=0x7f0a005a;
        public static final int chkCheckPrefInd=0x7f0a005c;
        public static final int chkPersonalized=0x7f0a008a;
        public static final int controlPage=0x7f0a0067;
        public static final int controlPageCompany=0x7f0a0013;
        public static final int dividerView=0x7f0a004e;
        public static final int fragment_container=0x7f0a000c;
        public static final int hybrid=0x7f0a0000;
        public static final int imageTile=0x7f0a004f;
        public static final int imageView1=0x7f0a007d;
        public static final int imgIconFavourites=0x7f0a001e;
        public static final int imgIconOptions=0x7f0a0086;
        public static final int imgIconOptionsCities=0x7f0a0088;
        public static final int imgItem=0x7f0a0054;
        public static final int imgLoader=0x7f0a0098;
        public static final int imgLogo=0x7f0a003f;
        public static final int imgLogo1=0x7f0a007e;
        public static final int imgLogoCompany=0x7f0a0010;
        public static final int imgLogoDetails=0x7f0a0017;
        public static final int imgMap=0x7f0a0040;
        public static final int imgSearch=0x7f0a0041;
        public static final int imgSettings=0x7f0a0042;
        public static final int imgSettingsCompany=0x7f0a0012;
        public static final int imgSettingsDetails=0x7f0a001a;
        public static final int imgTile=0x7f0a0073;
        public static final int imgTypeAdvert=0x7f0a007b;
        public static final int imgTypeAdvertDetails=0x7f0a0021;
        public static final int item_layout=0x7f0a0079;
        public static final int layActionBar=0x7f0a003e;
        public static final int layActionBarCompany=0x7f0a000f;
        public static final int layActionBarDetails=0x7f0a0016;
        public static final int layButtonFavourites=0x7f0a001c;
        public static final int layCategory1=0x7f0a0047;
        public static final int layCategory2=0x7f0a0048;
        public static final int layCategory3=0x7f0a0049;
        public static final int layCategory4=0x7f0a004a;
        public static final int layCategory5=0x7f0a004b;
        public static final int layCheckPersonalized=0x7f0a0089;
        public static final int layCities=0x7f0a004c;
        public static final int layControlLineFavourites=0x7f0a001b;
        public static final int layEachCity=0x7f0a0077;
        public static final int layEmailDetails=0x7f0a003b;
        public static final int layGoUnlogged=0x7f0a0065;
        public static final int layInputs=0x7f0a005e;
        public static final int layLegenda=0x7f0a0031;
        public static final int layLicniPodatoci=0x7f0a0082;
        public static final int layLogin=0x7f0a0061;
        public static final int layMap=0x7f0a0070;
        public static final int layNajava=0x7f0a0080;
        public static final int layNewLay=0x7f0a0091;
        public static final int layNovosti=0x7f0a0069;
        public static final int layObuka=0x7f0a006d;
        public static final int layPraksa=0x7f0a006a;
        public static final int layPreferredCities=0x7f0a004d;
        public static final int layRabota=0x7f0a006b;
        public static final int laySamovrabotuvanje=0x7f0a006e;
        public static final int laySettings=0x7f0a0011;
        public static final int laySettingsDetails=0x7f0a0018;
        public static final int laySignout=0x7f0a008c;
        public static final int laySite=0x7f0a006f;
        public static final int layVestini=0x7f0a0084;
        public static final int layVestiniDetails=0x7f0a002f;
        public static final int layVolontiranje=0x7f0a006c;
        public static final int layout_title=0x7f0a007a;
        public static final int lblActiveTo=0x7f0a0059;
        public static final int lblCity=0x7f0a0058;
        public static final int lblFavourite=0x7f0a001d;
        public static final int lblImeIPrezime=0x7f0a0081;
        public static final int lblIndustry=0x7f0a0057;
        public static final int lblInfo=0x7f0a0063;
        public static final int lblInfoFreePositions=0x7f0a0093;
        public static final int lblInfoFreePositions1=0x7f0a0092;
        public static final int lblInfoFreePositions2=0x7f0a0094;
        public static final int lblInfoFreePositions3=0x7f0a0095;
        public static final int lblInfoFreePositions4=0x7f0a0096;
        public static final int lblInfoFreePositions5=0x7f0a0097;
        public static final int lblInstructionsDetails=0x7f0a0038;
        public static final int lblKontaktLabelDetails=0x7f0a003a;
        public static final int lblKorisnik=0x7f0a007f;
        public static final int lblLicniPodatoci=0x7f0a0083;
        public static final int lblName=0x7f0a0056;
        public static final int lblNumPositions=0x7f0a0029;
        public static final int lblOpisDetali=0x7f0a002c;
        public static final int lblPersonalized=0x7f0a008b;
        public static final int lblPlataDetails=0x7f0a0027;
        public static final int lblPreferredCitiesTitle=0x7f0a0087;
        public static final int lblSignout=0x7f0a008d;
        public static final int lblTypeAdvertDetails=0x7f0a0020;
        public static final int lblTypeEmployment=0x7f0a0024;
        public static final int lblVestiniForUser=0x7f0a0085;
        public static final int lblWorkingHoursPerDay=0x7f0a0032;
        public static final int lblWorkingHoursPerWeek=0x7f0a0034;
        public static final int lblWorkingPeriod=0x7f0a0036;
        public static final int left=0x7f0a0007;
        public static final int linkGoUnlogged=0x7f0a0066;
        public static final int linkRegistration=0x7f0a0064;
        public static final int lstAdvertsForCompany=0x7f0a0015;
        public static final int lstAdvertsForDetails=0x7f0a001f;
        public static final int lstCities=0x7f0a0076;
        public static final int lstIndustries=0x7f0a0078;
        public static final int mainLayout=0x7f0a000b;
        public static final int map=0x7f0a0071;
        public static final int middle=0x7f0a0008;
        public static final int none=0x7f0a0001;
        public static final int normal=0x7f0a0002;
        public static final int pager=0x7f0a0044;
        public static final int result=0x7f0a000d;
        public static final int right=0x7f0a0009;
        public static final int satellite=0x7f0a0003;
        public static final int scrollSlider=0x7f0a0046;
        public static final int scrollView=0x7f0a0090;
        public static final int slidingLayer1=0x7f0a0045;
        public static final int staggeredGridView1=0x7f0a008f;
        public static final int tabs=0x7f0a0043;
        public static final int terrain=0x7f0a0004;
        public static final int titleItem=0x7f0a0055;
        public static final int title_item=0x7f0a007c;
        public static final int top=0x7f0a000a;
        public static final int txtCityName=0x7f0a005b;
        public static final int txtCompanyDetails=0x7f0a0026;
        public static final int txtDate=0x7f0a0051;
        public static final int txtEmail=0x7f0a005f;
        public static final int txtEmailDetails=0x7f0a003c;
        public static final int txtFullText=0x7f0a0074;
        public static final int txtHashtags=0x7f0a0052;
        public static final int txtIndustryName=0x7f0a005d;
        public static final int txtInstrukciiDetails=0x7f0a0039;
        public static final int txtKraenRokDetails=0x7f0a003d;
        public static final int txtLegenda=0x7f0a0030;
        public static final int txtNameAdvertDetails=0x7f0a0022;
        public static final int txtNameCompany=0x7f0a0014;
        public static final int txtNumPositions=0x7f0a002a;
        public static final int txtOblastDetails=0x7f0a0023;
        public static final int txtOpisDetails=0x7f0a002d;
        public static final int txtOpisInstrukcii=0x7f0a0075;
        public static final int txtPassword=0x7f0a0060;
        public static final int txtPlataDetails=0x7f0a0028;
        public static final int txtTitle=0x7f0a0050;
        public static final int txtTypeEmployment=0x7f0a0025;
        public static final int txtWebPageDetails=0x7f0a002b;
        public static final int txtWorkingHoursPerDay=0x7f0a0033;
        public static final int txtWorkingHoursPerWeek=0x7f0a0035;
        public static final int txtWorkingPeriod=0x7f0a0037;
        public static final int txtZadolzitelniVestiniDetails=0x7f0a002e;
        public static final int typeTitle=0x7f0a0053;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_result=0x7f030001;
        public static final int animation_list=0x7f030002;
        public static final int company_fragment=0x7f030003;
        public static final int details_fragment=0x7f030004;
        public static final int details_view=0x7f030005;
        public static final int divider=0x7f030006;
        public static final int empty_list_layout=0x7f030007;
        public static final int list_item_advert_0=0x7f030008;
        public static final int list_item_news=0x7f030009;
        public static final int list_item_obuka=0x7f03000a;
        public static final int list_item_praksa=0x7f03000b;
        public static final int list_item_pref_city=0x7f03000c;
        public static final int list_item_pref_industry=0x7f03000d;
        public static final int list_item_rabota=0x7f03000e;
        public static final int list_item_volontiranje=0x7f03000f;
        public static final int login_fragment=0x7f030010;
        public static final int main_fragment=0x7f030011;
        public static final int main_gcm=0x7f030012;
        public static final int map_fragment=0x7f030013;
        public static final int news_fragment=0x7f030014;
        public static final int preferred_cities_fragment=0x7f030015;
        public static final int preferred_city_item=0x7f030016;
        public static final int preferred_industries_fragment=0x7f030017;
        public static final int preferred_industry_item=0x7f030018;
        public static final int row_staggered_demo=0x7f030019;
        public static final int settings_fragment=0x7f03001a;
        public static final int shape=0x7f03001b;
        public static final int sharing=0x7f03001c;
        public static final int staggered_fragment=0x7f03001d;
        public static final int test_layout=0x7f03001e;
        public static final int waiting_fragment=0x7f03001f;
    }
    public static final class menu {
        public static final int map_menu=0x7f090000;
        public static final int map_menu_unlogged=0x7f090001;
        public static final int menu_login=0x7f090002;
        public static final int menu_main=0x7f090003;
        public static final int menu_main_verified=0x7f090004;
    }
    public static final class string {
        public static final int action_back=0x7f050020;
        public static final int action_back_map=0x7f050034;
        public static final int action_choose_location_map=0x7f050035;
        public static final int action_login=0x7f05001d;
        public static final int action_map=0x7f050033;
        public static final int action_settings=0x7f05001b;
        public static final int action_signout=0x7f050025;
        public static final int app_name=0x7f05001a;
        public static final int auth_client_needs_enabling_title=0x7f050015;
        public static final int auth_client_needs_installation_title=0x7f050016;
        public static final int auth_client_needs_update_title=0x7f050017;
        public static final int auth_client_play_services_err_notification_msg=0x7f050018;
        public static final int auth_client_requested_by_msg=0x7f050019;
        public static final int auth_client_using_bad_version_title=0x7f050014;
        public static final int backtext=0x7f05003b;
        public static final int common_google_play_services_enable_button=0x7f050006;
        public static final int common_google_play_services_enable_text=0x7f050005;
        public static final int common_google_play_services_enable_title=0x7f050004;
        public static final int common_google_play_services_install_button=0x7f050003;
        public static final int common_google_play_services_install_text_phone=0x7f050001;
        public static final int common_google_play_services_install_text_tablet=0x7f050002;
        public static final int common_google_play_services_install_title=0x7f050000;
        public static final int common_google_play_services_invalid_account_text=0x7f05000c;
        public static final int common_google_play_services_invalid_account_title=0x7f05000b;
        public static final int common_google_play_services_network_error_text=0x7f05000a;
        public static final int common_google_play_services_network_error_title=0x7f050009;
        public static final int common_google_play_services_unknown_issue=0x7f05000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f050010;
        public static final int common_google_play_services_unsupported_text=0x7f05000f;
        public static final int common_google_play_services_unsupported_title=0x7f05000e;
        public static final int common_google_play_services_update_button=0x7f050011;
        public static final int common_google_play_services_update_text=0x7f050008;
        public static final int common_google_play_services_update_title=0x7f050007;
        public static final int common_signin_button_text=0x7f050012;
        public static final int common_signin_button_text_long=0x7f050013;
        public static final int hello_world=0x7f05001c;
        public static final int lblCities=0x7f050031;
        public static final int lblCompanyDetails=0x7f05003e;
        public static final int lblEmail=0x7f05001e;
        public static final int lblEmptyListView=0x7f05003a;
        public static final int lblInstrukcii=0x7f050043;
        public static final int lblKategorii=0x7f050029;
        public static final int lblNewUser=0x7f050026;
        public static final int lblKorisnik=0x7f050032;
        public static final int lblKraenRokDetails=0x7f050044;
        public static final int lblLegendaSoPoznavanja=0x7f050045;
        public static final int lblLiceZaKontraktDetails=0x7f050042;
        public static final int lblLogin=0x7f050021;
        public static final int lblLoginUserMenu=0x7f05004f;
        public static final int lblNovosti=0x7f05002a;
        public static final int lblPassword=0x7f05001f;
        public static final int lblNumPositions=0x7f05004b;
        public static final int lblOblastDetails=0x7f05003d;
        public static final int lblObuka=0x7f05002e;
        public static final int lblOpisDetails=0x7f050040;
        public static final int lblPlataDetails=0x7f05004a;
        public static final int lblPraksa=0x7f05002b;
        public static final int lblPreferredCities=0x7f050039;
        public static final int lblRabota=0x7f05002c;
        public static final int lblSamovrabotuvanje=0x7f05002f;
        public static final int lblSettingLicniPodatoci=0x7f050037;
        public static final int lblSettingNajava=0x7f050036;
        public static final int lblSignout=0x7f050050;
        public static final int lblSite=0x7f050030;
        public static final int lblTokenInvalidated=0x7f050024;
        public static final int lblTypeEmployment=0x7f05003f;
        public static final int lblVestini=0x7f050038;
        public static final int lblVolontiranje=0x7f05002d;
        public static final int lblWorkingHoursPerDay=0x7f05004c;
        public static final int lblWorkingHoursPerWeek=0x7f05004d;
        public static final int lblWorkingPeriod=0x7f05004e;
        public static final int lblZadolzitelniVestini=0x7f050041;
        public static final int lblloginfail=0x7f050023;
        public static final int linkUnlogged=0x7f050027;
        public static final int news_events=0x7f050053;
        public static final int news_opportunities=0x7f050052;
        public static final int news_tipsandhints=0x7f050051;
        public static final int nisko=0x7f050048;
        public static final int noInternetConnection=0x7f050028;
        public static final int pleaseWait=0x7f050022;
        public static final int txtInFavourites=0x7f05003c;
        public static final int spodeli=0x7f050049;
        public static final int sredno=0x7f050047;
        public static final int visoko=0x7f050046;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        /**  Application theme.

        */
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        /** Attributes that can be used with a Ads.
         @see #AdsAttrs_adSize
         @see #AdsAttrs_adSizes
         @see #AdsAttrs_adUnitId
        */
        public static final int[] AdsAttrs={
                0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name mk.prv:adSize

        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name mk.prv:adSizes

        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name mk.prv:adUnitId

        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a Map.
         @see #MapAttrs_cameraBearing
         @see #MapAttrs_cameraTargetLat
         @see #MapAttrs_cameraTargetLng
         @see #MapAttrs_cameraTilt
         @see #MapAttrs_cameraZoom
         @see #MapAttrs_mapType
         @see #MapAttrs_uiCompass
         @see #MapAttrs_uiRotateGestures
         @see #MapAttrs_uiScrollGestures
         @see #MapAttrs_uiTiltGestures
         @see #MapAttrs_uiZoomControls
         @see #MapAttrs_uiZoomGestures
         @see #MapAttrs_useViewLifecycle
         @see #MapAttrs_zOrderOnTop
        */
        public static final int[] MapAttrs={
                0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
                0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:cameraBearing

        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:cameraTargetLat

        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:cameraTargetLng

        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:cameraTilt

        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:cameraZoom

        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:mapType

        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:uiCompass

        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:uiRotateGestures

        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:uiScrollGestures

        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:uiTiltGestures

        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:uiZoomControls

        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:uiZoomGestures

        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:useViewLifecycle

        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name mk.prv:zOrderOnTop

        */
        public static final int MapAttrs_zOrderOnTop = 13;
        /** Attributes that can be used with a PagerSlidingTabStrip.
         @see #PagerSlidingTabStrip_dividerColor
         @see #PagerSlidingTabStrip_dividerPadding
         @see #PagerSlidingTabStrip_indicatorColor
         @see #PagerSlidingTabStrip_indicatorHeight
         @see #PagerSlidingTabStrip_scrollOffset
         @see #PagerSlidingTabStrip_shouldExpand
         @see #PagerSlidingTabStrip_tabBackground
         @see #PagerSlidingTabStrip_tabPaddingLeftRight
         @see #PagerSlidingTabStrip_textAllCaps
         @see #PagerSlidingTabStrip_underlineColor
         @see #PagerSlidingTabStrip_underlineHeight
        */
        public static final int[] PagerSlidingTabStrip={
                0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
                0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
                0x7f01001e
        };
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#dividerColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:dividerColor

        */
        public static final int PagerSlidingTabStrip_dividerColor = 2;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#dividerPadding}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:dividerPadding

        */
        public static final int PagerSlidingTabStrip_dividerPadding = 5;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#indicatorColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:indicatorColor

        */
        public static final int PagerSlidingTabStrip_indicatorColor = 0;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#indicatorHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:indicatorHeight

        */
        public static final int PagerSlidingTabStrip_indicatorHeight = 3;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#scrollOffset}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:scrollOffset

        */
        public static final int PagerSlidingTabStrip_scrollOffset = 7;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#shouldExpand}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:shouldExpand

        */
        public static final int PagerSlidingTabStrip_shouldExpand = 9;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#tabBackground}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:tabBackground

        */
        public static final int PagerSlidingTabStrip_tabBackground = 8;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#tabPaddingLeftRight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:tabPaddingLeftRight

        */
        public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 6;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#textAllCaps}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:textAllCaps

        */
        public static final int PagerSlidingTabStrip_textAllCaps = 10;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#underlineColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:underlineColor

        */
        public static final int PagerSlidingTabStrip_underlineColor = 1;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#underlineHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.

          @attr name mk.prv:underlineHeight

        */
        public static final int PagerSlidingTabStrip_underlineHeight = 4;
        /** Attributes that can be used with a SlidingLayer.
         @see #SlidingLayer_closeOnTapEnabled
         @see #SlidingLayer_offsetWidth
         @see #SlidingLayer_openOnTapEnabled
         @see #SlidingLayer_shadowDrawable
         @see #SlidingLayer_shadowWidth
         @see #SlidingLayer_stickTo
        */
        public static final int[] SlidingLayer={
                0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
                0x7f010024
        };
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#closeOnTapEnabled}
          attribute's value can be found in the {@link #SlidingLayer} array.

          @attr name mk.prv:closeOnTapEnabled

        */
        public static final int SlidingLayer_closeOnTapEnabled = 2;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#offsetWidth}
          attribute's value can be found in the {@link #SlidingLayer} array.

          @attr name mk.prv:offsetWidth

        */
        public static final int SlidingLayer_offsetWidth = 4;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#openOnTapEnabled}
          attribute's value can be found in the {@link #SlidingLayer} array.

          @attr name mk.prv:openOnTapEnabled

        */
        public static final int SlidingLayer_openOnTapEnabled = 3;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#shadowDrawable}
          attribute's value can be found in the {@link #SlidingLayer} array.

          @attr name mk.prv:shadowDrawable

        */
        public static final int SlidingLayer_shadowDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#shadowWidth}
          attribute's value can be found in the {@link #SlidingLayer} array.

          @attr name mk.prv:shadowWidth

        */
        public static final int SlidingLayer_shadowWidth = 1;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#stickTo}
          attribute's value can be found in the {@link #SlidingLayer} array.

          @attr name mk.prv:stickTo

        */
        public static final int SlidingLayer_stickTo = 5;
        /** Attributes that can be used with a StaggeredGridView.
         @see #StaggeredGridView_drawSelectorOnTop
         @see #StaggeredGridView_itemMargin
         @see #StaggeredGridView_numColumns
        */
        public static final int[] StaggeredGridView={
                0x7f010011, 0x7f010012, 0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#drawSelectorOnTop}
          attribute's value can be found in the {@link #StaggeredGridView} array.

          @attr name mk.prv:drawSelectorOnTop

        */
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#itemMargin}
          attribute's value can be found in the {@link #StaggeredGridView} array.

          @attr name mk.prv:itemMargin

        */
        public static final int StaggeredGridView_itemMargin = 2;
        /**
          <p>This symbol is the offset where the {@link mk.prv.R.attr#numColumns}
          attribute's value can be found in the {@link #StaggeredGridView} array.

          @attr name mk.prv:numColumns

        */
        public static final int StaggeredGridView_numColumns = 1;
    };
}
