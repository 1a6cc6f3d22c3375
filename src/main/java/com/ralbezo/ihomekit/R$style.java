/*
 * Lists style and theme resource IDs as accepted by Activity.setTheme, dialog constructors or a
 * view's defStyle argument. All values share the upper half 0x7f09, but unlike the layout IDs,
 * their entry numbers do not follow field order: AboutDialogStyle is 0x73 while AppBaseTheme is
 * 0x00. Like the other ID classes, this one holds only compile-time constants, which callers copy
 * at compile time.
 */
package com.ralbezo.ihomekit;

public final class R$style {
    /**
     * The field names are mostly alphabetical, but the numbers follow another order.
     * AboutDialogStyle is 0x73, AlertDialogCustom 0x70 and AppBaseTheme 0x00, so neighbouring
     * lines say nothing about neighbouring IDs.
     */
    public static final int AboutDialogStyle=0x7f090073;
    public static final int AlertDialogCustom=0x7f090070;
    /**
     * AppBaseTheme (0x7f090000) and AppTheme (0x7f090001) take entries zero and one of this type.
     */
    public static final int AppBaseTheme=0x7f090000;
    public static final int AppTheme=0x7f090001;
    public static final int ContentText=0x7f09006c;
    public static final int CustomActionBarTheme=0x7f090075;
    /**
     * Android writes a dot in a style's resource name as an underscore in its field name.
     * DialogWindowTitle_Sherlock therefore stands for the resource DialogWindowTitle.Sherlock,
     * which names its parent style before the dot.
     */
    public static final int DialogWindowTitle_Sherlock=0x7f090039;
    public static final int DialogWindowTitle_Sherlock_Light=0x7f09003a;
    public static final int GrayLine=0x7f09006e;
    public static final int HintText=0x7f09006d;
    public static final int HoloAlertDialog=0x7f090076;
    public static final int HoloSpinnerItem=0x7f090077;
    public static final int HoloTextAppearanceSpinnerItem=0x7f090078;
    public static final int LDialog=0x7f090071;
    public static final int NoTitle=0x7f09006a;
    /**
     * TitleText sits out of alphabetical order, between NoTitle and ProgressStyle. Its value 0x6b
     * directly follows NoTitle's 0x6a, and its position in the file plays no part in lookup.
     */
    public static final int TitleText=0x7f09006b;
    public static final int ProgressStyle=0x7f090074;
    /**
     * Fields starting with Sherlock___ are separate from those starting with Theme_Sherlock or
     * Widget_Sherlock. For example, Sherlock___Theme is 0x7f090050 while Theme_Sherlock is
     * 0x7f090054.
     */
    public static final int Sherlock___TextAppearance_Small=0x7f09004d;
    public static final int Sherlock___Theme=0x7f090050;
    public static final int Sherlock___Theme_DarkActionBar=0x7f090052;
    public static final int Sherlock___Theme_Dialog=0x7f090053;
    public static final int Sherlock___Theme_Light=0x7f090051;
    public static final int Sherlock___Widget_ActionBar=0x7f090007;
    public static final int Sherlock___Widget_ActionMode=0x7f09001c;
    public static final int Sherlock___Widget_ActivityChooserView=0x7f090024;
    public static final int Sherlock___Widget_Holo_DropDownItem=0x7f09002f;
    public static final int Sherlock___Widget_Holo_ListView=0x7f09002c;
    public static final int Sherlock___Widget_Holo_Spinner=0x7f090029;
    public static final int TextAppearance_Sherlock_DialogWindowTitle=0x7f09004b;
    public static final int TextAppearance_Sherlock_Light_DialogWindowTitle=0x7f09004c;
    public static final int TextAppearance_Sherlock_Light_Small=0x7f09004f;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large=0x7f090046;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small=0x7f090048;
    public static final int TextAppearance_Sherlock_Small=0x7f09004e;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu=0x7f09003b;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle=0x7f09003e;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse=0x7f09003f;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title=0x7f09003c;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse=0x7f09003d;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle=0x7f090042;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse=0x7f090043;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title=0x7f090040;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse=0x7f090041;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem=0x7f09004a;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu=0x7f090044;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large=0x7f090045;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small=0x7f090047;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem=0x7f090049;
    public static final int TextAppearance_TabPageIndicator=0x7f090005;
    public static final int ThemeDialogCustom=0x7f090072;
    public static final int Theme_PageIndicatorDefaults=0x7f090002;
    /**
     * The Theme_Sherlock entries 0x54 through 0x5d are whole themes. When passed to setTheme, a
     * theme must be applied before the activity inflates its content view to affect that view.
     */
    public static final int Theme_Sherlock=0x7f090054;
    public static final int Theme_Sherlock_Dialog=0x7f09005c;
    public static final int Theme_Sherlock_ForceOverflow=0x7f090059;
    public static final int Theme_Sherlock_Light=0x7f090055;
    public static final int Theme_Sherlock_Light_DarkActionBar=0x7f090056;
    public static final int Theme_Sherlock_Light_DarkActionBar_ForceOverflow=0x7f09005b;
    public static final int Theme_Sherlock_Light_Dialog=0x7f09005d;
    public static final int Theme_Sherlock_Light_ForceOverflow=0x7f09005a;
    public static final int Theme_Sherlock_Light_NoActionBar=0x7f090058;
    public static final int Theme_Sherlock_NoActionBar=0x7f090057;
    public static final int TitleBar=0x7f09007a;
    public static final int TitleBarTheme=0x7f09007b;
    public static final int UITableView=0x7f09005f;
    /**
     * Widget (0x03), Widget_TabPageIndicator (0x04), TextAppearance_TabPageIndicator (0x05) and
     * Widget_IconPageIndicator (0x06) have adjacent numbers even though they are spread across the
     * file.
     */
    public static final int Widget=0x7f090003;
    public static final int Widget_IconPageIndicator=0x7f090006;
    /**
     * The Widget_Sherlock_ styles, from 0x08 up to 0x38, describe single widgets. They apply
     * through a view's style attribute or defStyle, not as an activity theme.
     */
    public static final int Widget_Sherlock_ActionBar=0x7f090008;
    public static final int Widget_Sherlock_ActionBar_Solid=0x7f090009;
    public static final int Widget_Sherlock_ActionBar_TabBar=0x7f090010;
    public static final int Widget_Sherlock_ActionBar_TabText=0x7f090013;
    public static final int Widget_Sherlock_ActionBar_TabView=0x7f09000d;
    public static final int Widget_Sherlock_ActionButton=0x7f090016;
    public static final int Widget_Sherlock_ActionButton_CloseMode=0x7f090018;
    public static final int Widget_Sherlock_ActionButton_Overflow=0x7f09001a;
    public static final int Widget_Sherlock_ActionMode=0x7f09001d;
    public static final int Widget_Sherlock_ActivityChooserView=0x7f090025;
    public static final int Widget_Sherlock_Button_Small=0x7f090027;
    public static final int Widget_Sherlock_DropDownItem_Spinner=0x7f090030;
    public static final int Widget_Sherlock_Light_ActionBar=0x7f09000a;
    public static final int Widget_Sherlock_Light_ActionBar_Solid=0x7f09000b;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse=0x7f09000c;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar=0x7f090011;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse=0x7f090012;
    public static final int Widget_Sherlock_Light_ActionBar_TabText=0x7f090014;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse=0x7f090015;
    public static final int Widget_Sherlock_Light_ActionBar_TabView=0x7f09000e;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse=0x7f09000f;
    public static final int Widget_Sherlock_Light_ActionButton=0x7f090017;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode=0x7f090019;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow=0x7f09001b;
    public static final int Widget_Sherlock_Light_ActionMode=0x7f09001e;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse=0x7f09001f;
    public static final int Widget_Sherlock_Light_ActivityChooserView=0x7f090026;
    public static final int Widget_Sherlock_Light_Button_Small=0x7f090028;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner=0x7f090031;
    public static final int Widget_Sherlock_Light_ListPopupWindow=0x7f090021;
    public static final int Widget_Sherlock_Light_ListView_DropDown=0x7f09002e;
    public static final int Widget_Sherlock_Light_PopupMenu=0x7f090023;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode=0x7f090033;
    public static final int Widget_Sherlock_Light_ProgressBar=0x7f090035;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal=0x7f090037;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar=0x7f09002b;
    public static final int Widget_Sherlock_ListPopupWindow=0x7f090020;
    public static final int Widget_Sherlock_ListView_DropDown=0x7f09002d;
    public static final int Widget_Sherlock_PopupMenu=0x7f090022;
    public static final int Widget_Sherlock_PopupWindow_ActionMode=0x7f090032;
    public static final int Widget_Sherlock_ProgressBar=0x7f090034;
    public static final int Widget_Sherlock_ProgressBar_Horizontal=0x7f090036;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar=0x7f09002a;
    public static final int Widget_Sherlock_TextView_SpinnerItem=0x7f090038;
    public static final int Widget_TabPageIndicator=0x7f090004;
    /**
     * Lower-case names come after all capitalised ones because ASCII puts upper-case letters
     * first. content_page_large_text is 0x66, content_page_small_text 0x67 and
     * content_page_large_count_text 0x68.
     */
    public static final int content_page_large_count_text=0x7f090068;
    public static final int content_page_large_text=0x7f090066;
    public static final int content_page_small_text=0x7f090067;
    /**
     * This list_container is a style, 0x7f090060. It is unrelated to the layout
     * R$layout.list_container (0x7f03005e), and only the class tells the two apart.
     */
    public static final int list_container=0x7f090060;
    /**
     * By name the list_item_ styles run bottom, chevron, middle, single, top. By value they run
     * top 0x61, middle 0x62, bottom 0x63, single 0x64, chevron 0x65.
     */
    public static final int list_item_bottom=0x7f090063;
    public static final int list_item_chevron=0x7f090065;
    public static final int list_item_middle=0x7f090062;
    public static final int list_item_single=0x7f090064;
    public static final int list_item_top=0x7f090061;
    public static final int myTheme=0x7f09005e;
    public static final int my_switch_text=0x7f09006f;
    /**
     * setting_dailog_animstyle (0x69) is spelled as it stands, and any reference must match that
     * spelling.
     */
    public static final int setting_dailog_animstyle=0x7f090069;
    public static final int spinner_style=0x7f090079;
}
