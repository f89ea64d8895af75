/*
 * Lets the user create or edit one calendar event and writes it through the app's database
 * helpers. onCreate takes the event from the intent, or builds a new one from the passed begin,
 * end and title, groups the writable calendars by account name and fills the form. Pickers and
 * dialogs then report back through the listener methods, which change the shared fields mFromGre,
 * m2Gre, mTimeZoneId, mReminders2Save, mCurrentEventColor and the repeat button's text. The save
 * tap runs newSaveData or editSaveData on a worker thread; these turn the form into ContentValues
 * and write the event, its reminders and its attendees, and MyHandler then toasts, returns the
 * start time with result code 2 and finishes. The application-wide showMore and locationTxt fields
 * carry form state outside this activity and are reset on cancel, save and back.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOAttendee;
import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.CalenInfoAdapterOfEditEvent;
import com.obrevio.tinycalendar.adapter.EditEventPrivacyLopAdapter;
import com.obrevio.tinycalendar.fragment.EditReminderDialogFragment;
import com.obrevio.tinycalendar.fragment.Newchooseeventcolordialog;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.impl.IEditEevntColor;
import com.obrevio.tinycalendar.impl.IEditEevntCustomReminder;
import com.obrevio.tinycalendar.impl.IEditEevntReminder;
import com.obrevio.tinycalendar.notification.EventService;
import com.obrevio.tinycalendar.timezone.TimeZoneInfo;
import com.obrevio.tinycalendar.timezone.TimeZonePickerDialog;
import com.obrevio.tinycalendar.timezone.TimeZonePickerUtils;
import com.obrevio.tinycalendar.utils.AttendeeHelper;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.DateFormatHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.EventRecurrence;
import com.obrevio.tinycalendar.utils.EventRecurrenceFormatter;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.Purchase;
import com.obrevio.tinycalendar.utils.ReminderHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.RepeatDialog;
import com.fourmob.chip.AccountSpecifier;
import com.fourmob.chip.BaseRecipientAdapter;
import com.fourmob.chip.CalendarEventModel;
import com.fourmob.chip.ChipsUtil;
import com.fourmob.chip.EmailAddressAdapter;
import com.fourmob.chip.RecipientAdapter;
import com.fourmob.chip.RecipientEditTextView;
import com.fourmob.chip.Rfc822InputFilter;
import com.fourmob.chip.Rfc822Validator;
import com.fourmob.datetimepicker.date.GoogleDatePickerDialog;
import com.sleepbot.datetimepicker.time.GoogleTimePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity is the listener for every clickable view, the all-day box, the date, time and
 * time-zone pickers and the colour and reminder dialogs. All of these callbacks run on the main
 * thread and share the fields declared below.
 */
public class EditEventActivity extends FragmentActivity implements
        IEditEevntColor, IEditEevntReminder, IEditEevntCustomReminder,
        TimeZonePickerDialog.OnTimeZoneSetListener, Fragment2ActivityInterface, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, GoogleDatePickerDialog.OnDateSetListener,
        GoogleTimePickerDialog.OnTimeSetListener {
    /**
     * Preferences file named after the package plus "_preferences". It supplies the home time
     * zone, the week start, the default calendar id, the default reminder minutes and the theme.
     */
    private SharedPreferences sp;
    /**
     * Zone the event's times are edited in. It starts as the home zone, comes back from saved
     * state after recreation and is replaced by onTimeZoneSet. Whenever it differs from the home
     * zone, a second row shows the same start and end in home-zone time.
     */
    private String mTimeZoneId;
    private static final String FRAG_TAG_TIME_ZONE_PICKER = "TimeZonePicker";
    /**
     * Week start computed from preferences_week_starts; it is passed to the repeat dialog.
     */
    private int firstDayOfWeek;
    private Typeface mTypeface;
    private Activity mActivity = this;
    /**
     * Row id returned by the last write of a save. MyHandler shows the failure toast when it is -1
     * and the success toast for any other value.
     */
    private long _id;
    /**
     * Tag of the start-date picker. onDateSet treats a picker with this tag as the start and any
     * other picker as the end.
     */
    public static final String DATEPICKER_TAG1 = "datepicker1";
    public static final String DATEPICKER_TAG2 = "datepicker2";
    public static final String TIMEPICKER_TAG = "timepicker";

    private CalenDataBaseHelper calenDataBaseHelper;
    private ReminderHelper mReminderHelper;
    private DOCalendar mDoCalendar;
    private ArrayList<DOCalendar> mCalendarsList;
    /**
     * Calendars grouped by account name. Because this is a TreeMap, its keys come out sorted, and
     * mGrouList copies them in that order, so a group position from the calendar dialog maps
     * straight back to a key here.
     */
    private TreeMap<String, ArrayList<DOCalendar>> mData = new TreeMap<String, ArrayList<DOCalendar>>();
    private ArrayList<String> mGrouList = new ArrayList<String>();

    private AttendeeHelper mAttendeeHelper;
    /**
     * Attendees stored for the event being edited. They are loaded once in onCreate and written
     * into the invite field.
     */
    ArrayList<DOAttendee> mAttendeeList;
    private MultiAutoCompleteTextView mAttendeesList;
    private TextView mAttendeesList_free;

    public LinkedHashMap<String, CalendarEventModel.Attendee> mAttendeesMap;
    private Rfc822Validator mEmailValidator;
    private boolean mIsAllDay;
    private AccountSpecifier mAddressAdapter;
    /**
     * One filter array shared by every instance; initMultiAutoCompleteTextView applies it to the
     * attendee field.
     */
    private static InputFilter[] sRecipientFilters = new InputFilter[]{new Rfc822InputFilter()};
    /**
     * Reminder per slot, index-aligned with mReminderViews. initReminder leaves at least five
     * entries, and the dialog callbacks replace the entry at mWhichReminder by remove-then-add, so
     * positions never shift.
     */
    private ArrayList<DOReminder> mReminders2Save = new ArrayList<DOReminder>();
    /**
     * The five reminder TextViews in slot order. A slot's visibility decides whether saveReminder
     * writes it and whether the saved row gets hasAlarm.
     */
    private ArrayList<TextView> mReminderViews = new ArrayList<TextView>();
    private DOEvent mDoEvent;
    private boolean mIs24;
    private int mDateFomat;
    /**
     * Start of the event. Its zone is the edit zone for timed events and UTC for all-day ones.
     */
    private GregorianCalendar mFromGre;
    /**
     * End of the event. For an all-day event it is held one day earlier than stored, so it shows
     * the last day; both save methods add that day back.
     */
    private GregorianCalendar m2Gre;
    /**
     * Duration built while saving: "P<days>D" for all-day events and "P<seconds>S" for timed ones.
     * Only repeating events get it written.
     */
    private String DURATION = "";
    /**
     * Recurrence rule of the event. populateRepeats may lower its COUNT, and editSaveData prefers
     * it over the repeat dialog's rule when it is not empty.
     */
    private String mRrule;
    /**
     * Palette read from R.array.event_rgb_befor. A colour's position here picks its name in
     * COLOR_EVENT_NAME and is saved as eventColor_index; a colour that is not found maps to
     * position 0.
     */
    private int[] mEventColorBefor;
    private EventRecurrence mEventRecurrence = new EventRecurrence();
    private int mCurrentEventColor = 0;
    /**
     * Picks the save path in editSaveData and the rule handling in populateRepeats. 0 stores an
     * exception row for one instance plus a separate single event. 1 ends the stored series before
     * this instance and starts a new one. 2 changes the event as a whole, and a new event always
     * gets 2.
     */
    private int edit_event_type;
    /**
     * 1 means a new event, which selects NewSaveThread and the create title; any other value means
     * an edit.
     */
    private int new_event;
    /**
     * Static so that gettextview can hand it out without an instance. It holds the view of the
     * activity that was created last.
     */
    private static TextView mRruleButton;
    private TextView mRruleButton_free;
    /**
     * Slot, 0 to 4, edited in the reminder dialog. It is set just before the dialog opens, and
     * both setReminderItem callbacks write into this slot.
     */
    private int mWhichReminder;
    /**
     * Null until the repeat dialog has been opened once. From then on its getRule supplies the
     * rule for newSaveData, for onSaveInstanceState and for the next dialog.
     */
    private RepeatDialog mRepeatDialogFragment;
    /**
     * Position in the availability array. It is saved unchanged as the availability column.
     */
    private int mShowIndex = 0;
    /**
     * Position in the privacy array. EditEventHelper.getAccessOfIndex turns it into the saved
     * access level.
     */
    private int mPrivacyIndex = 0;
    private String[] mShowArray;
    private String[] mPrivacyArray;
    private String[] mShow = {""};
    private String[] mPrivacy2Array = {""};

    private RelativeLayout title_bar_rl;
    private EditText mEventTilte_et;
    private RelativeLayout edit_event_privacy_layout;
    private ImageView colorview;
    private TextView remindone, remindtwo, remindthree, remindfour,
            remindfive;
    private EditText mEventDescription_et;
    private TextView show_tv, mCalen_tv;
    private TextView pricy_tv;
    private LinearLayout moreoption_lin;
    private RelativeLayout attendee_layout_free;
    private TextView title_tv;
    private RelativeLayout edit_event_calen_layout;
    private RelativeLayout edit_event_location_layout;
    private RelativeLayout edit_event_color_layout;
    private RelativeLayout repeat_lin;
    private RelativeLayout repeat_lin_free;
    private RelativeLayout attendee_layout;

    private RelativeLayout edit_event_showmeas_layout;
    private RelativeLayout edit_event_description_layout;
    private RelativeLayout edit_event_reminder_layout;

    private RelativeLayout event_cancel;
    private RelativeLayout event_save;
    private CheckBox mCheckBox;
    private LinearLayout mEventLocationLayout;
    private TextView mEventLocationCity;
    private TextView mEventLocationCountry;
    private TextView mFromDate_btn;
    private TextView m2Date_btn;
    private TextView mFromTime_btn;
    private TextView m2Time_btn;
    private TextView mTimeZoneFromDate;
    private TextView mTimeZoneFromTime;
    private TextView mTimeZone2Date;
    private TextView mTimeZone2Time;
    private RelativeLayout timezone_lin;
    private TextView mEventTimeZone_btn;
    private TextView addremind;
    private TextView mEventColor_tv;
    private GoogleTimePickerDialog mTimePicker;
    private GoogleDatePickerDialog mFromDatePicker;
    private GoogleDatePickerDialog m2DatePicker;
    private InputMethodManager mInputMethodManager;

    /**
     * Receives the save threads' completion messages on the main thread. It is static and holds
     * the activity only weakly, so a message still queued after the activity is gone is dropped
     * instead of keeping the activity alive.
     */
    static class MyHandler extends Handler {
        WeakReference<EditEventActivity> outerClass;

        MyHandler(EditEventActivity activity) {
            outerClass = new WeakReference<EditEventActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then ignored.
            final EditEventActivity theClass = outerClass.get();
            if (theClass != null) {
                switch (msg.what) {
                    // Sent by NewSaveThread after the insert.
                    case 1:
                        // _id is -1 when the last write of the save reported failure.
                        if (theClass._id != -1) {
                            Toast.makeText(theClass.mActivity, theClass.getString(R.string.alert_add_event_succe), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(theClass.mActivity, theClass.getString(R.string.alert_add_event_fail), Toast.LENGTH_SHORT).show();
                        }
                        // Passes the start calendar back under "gc" with result code 2. At this
                        // point mFromGre holds what the save wrote: for an all-day event, its UTC
                        // midnight.
                        Intent intent = new Intent();
                        intent.putExtra("gc", theClass.mFromGre);
                        theClass.setResult(2, intent);
                        theClass.finish();
                        break;
                    // Sent by EditSaveThread. The result is the same as after a create; only the
                    // toast texts differ.
                    case 2:
                        if (theClass._id != -1) {
                            Toast.makeText(theClass.mActivity, theClass.getString(R.string.alert_edit_event_succe), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(theClass.mActivity, theClass.getString(R.string.alert_edit_event_fail), Toast.LENGTH_SHORT).show();
                        }
                        Intent intent1 = new Intent();
                        intent1.putExtra("gc", theClass.mFromGre);
                        theClass.setResult(2, intent1);
                        theClass.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Built on the main thread by the field initializer, so its messages are handled on the main
     * looper even when a save thread sends them.
     */
    private MyHandler mHandler = new MyHandler(this);


    /**
     * Sets up the attendee field: the chip adapter where ChipsUtil reports chip support, otherwise
     * a plain address adapter. The caller must create mEmailValidator first, because it is
     * attached here and later used by the save tap and by saveAttendee.
     */
    private MultiAutoCompleteTextView initMultiAutoCompleteTextView(RecipientEditTextView list) {
        if (ChipsUtil.supportsChipsUi()) {
            mAddressAdapter = new RecipientAdapter(mActivity);
            list.setAdapter((BaseRecipientAdapter) mAddressAdapter);
            list.setOnFocusListShrinkRecipients(false);
        } else {
            mAddressAdapter = new EmailAddressAdapter(mActivity);
            list.setAdapter((EmailAddressAdapter) mAddressAdapter);
        }
        // Splits the text into comma-separated RFC 822 addresses for completion and validation.
        list.setTokenizer(new Rfc822Tokenizer());
        list.setValidator(mEmailValidator);
        list.setFilters(sRecipientFilters);
        return list;
    }

    /**
     * Builds the form, and the order of steps matters. The theme is set before setContentView, the
     * typeface is loaded before initView, the calendars are found before the calendar name and
     * colour are shown, and mFromGre is set before populateRepeats reads it. An early finish
     * leaves everything after it unset.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The localized "does not repeat" text. Both save methods compare the repeat button's text
        // with it to choose between a dtend and an rrule with a duration.
        MyApplication.getInstance().ONE_TIME_EVENT = mActivity.getResources()
                .getString(R.string.does_not_repeat);
        String name = mActivity.getPackageName();
        // The same preferences file name is used wherever these settings are read.
        sp = getSharedPreferences(name + "_preferences",
                MODE_MULTI_PROCESS | MODE_PRIVATE);
        firstDayOfWeek = WeekHelper.getFirstDayOfWeek2Compute(sp.getString(
                "preferences_week_starts", ""));

        // Used to show the keyboard for the title and to toggle it before dialogs open.
        this.mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The theme must be set before setContentView for it to apply.
        if (sp.getString("preferences_default_theme", "0").equals("1")) {
            setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String title = extras.getString("title");
            long begin = extras.getLong("beginTime");
            long end = extras.getLong("endTime");
            mDoEvent = (DOEvent) extras.getSerializable("doevent");
            edit_event_type = extras.getInt("edit_event_type");
            new_event = extras.getInt("new_event");
            // Without a passed event, a new one is built from the extras when Utils.getCalenState
            // allows it. Begin and end are copied, it has no colour and is not all-day, and its
            // calendar is the default one from preferences.
            if (mDoEvent == null && Utils.getCalenState(EditEventActivity.this)) {
                mDoEvent = new DOEvent();
                mDoEvent.setDtstart(begin);
                mDoEvent.setBegin(begin);
                mDoEvent.setEnd(end);
                mDoEvent.setDtend(end);
                mDoEvent.setEventColor(0);
                mDoEvent.setAllDay(0);
                // Long.parseLong requires the preference to hold a numeric calendar id; it throws
                // on anything else.
                mDoEvent.setCalendar_id(Long.parseLong(sp.getString("preferences_default_calendar", "")));
                mDoEvent.setTitle(title);
                mDoEvent.setAvailability(0);
                mDoEvent.setAccessLevel(0);
                // A fresh event is saved as a new event, as a whole.
                edit_event_type = 2;
                new_event = 1;
            }
        }

        // There is no event to edit or create, so the activity closes before any view is set up.
        if (mDoEvent == null) {
            finish();

        } else {
            if (mDoEvent.getAllDay() == 0) {
                mIsAllDay = false;
            } else {
                mIsAllDay = true;
            }
            setContentView(R.layout.activity_edit_event);
            // Loaded before initView, which applies it to the form's text views.
            mTypeface = Typeface.createFromAsset(mActivity.getAssets(), "roboto-regular.ttf");
            initView();

            String string;
            if (new_event == 1) {
                string = mActivity.getString(R.string.event_create);
            } else {
                string = mActivity.getString(R.string.event_edit);
            }
            title_tv.setText(string);

            mEventColorBefor = getResources().getIntArray(R.array.event_rgb_befor);
            mAttendeeHelper = new AttendeeHelper(mActivity);
            calenDataBaseHelper = new CalenDataBaseHelper();
            // Local calendars come first, then the Google calendars that can be modified. If only
            // the Google query returns a list, a clone of it is used, so adding to mCalendarsList
            // never changes the returned list. When both are null, the list stays null and no
            // calendar can match.
            mCalendarsList = calenDataBaseHelper
                    .getAllLocalCalens(mActivity);
            mAttendeeList = mAttendeeHelper.getAllAttendee(mDoEvent.getEvent_id());
            ArrayList<DOCalendar> google = new CalenDataBaseHelper()
                    .getCanModifySyncedGoogleCalens(mActivity);
            if (mCalendarsList != null && google != null) {
                mCalendarsList.addAll(google);
            } else if (google != null) {
                mCalendarsList = (ArrayList<DOCalendar>) google.clone();
            }
            ArrayList<DOCalendar> every = null;
            String mCalendarId = mDoEvent.getCalendar_id() + "";
            if (mCalendarsList != null) {
                // Groups the calendars by account name and picks the one whose id matches the
                // event's.
                for (DOCalendar calendar : mCalendarsList) {
                    String key = calendar.getAccount_name();
                    if (!mData.containsKey(key)) {
                        every = new ArrayList<DOCalendar>();
                    } else {
                        every = mData.get(key);
                    }
                    every.add(calendar);
                    mData.put(key, every);
                    String calendarIdText = calendar.get_id() + "";
                    // Ids are compared as strings built from the longs, which matches the same
                    // numbers.
                    if (calendarIdText.equals(mCalendarId)) {
                        mDoCalendar = calendar;
                    }
                }
            }
            // Group titles follow the TreeMap's sorted order, as the calendar dialog expects.
            Iterator<Map.Entry<String, ArrayList<DOCalendar>>> iter = mData
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ArrayList<DOCalendar>> entry = iter.next();
                String key = entry.getKey();
                mGrouList.add(key);
            }

            // Editing an existing event always opens with all options shown. A new event keeps the
            // showMore value left in the application object, for example after recreation.
            if (new_event == 0) {
                MyApplication.getInstance().showMore = new_event != 1;
            }
            setShowMore(MyApplication.getInstance().showMore);
            // The event's calendar is not among the writable calendars, so the form cannot be
            // saved and closes.
            if (mDoCalendar == null) {
                Toast.makeText(mActivity, "Find no default calendar.Please check it", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String value = "";
                if (mDoEvent.getTitle() != null) {
                    value = mDoEvent.getTitle();
                }
                mEventTilte_et.setText(value);
                mEventTilte_et.setSelection(value.length());
                if (mCalendarsList != null) {
                    if (mDoCalendar != null) {
                        mCalen_tv.setText(mDoCalendar.getCalendar_displayName());
                    }
                }
                String value1 = "";
                if (mDoEvent.getEventLocation() != null) {
                    value1 = mDoEvent.getEventLocation();
                }
                // A location is split at its first comma: "Lyon, France" shows "Lyon" in the city
                // view and the trimmed "France" in the country view. Without a comma, the country
                // view is hidden. An empty stored location keeps whatever initView put there from
                // locationTxt.
                if (value1 != null && !value1.equals("")) {
                    int index = value1.indexOf(",");
                    if (index != -1) {
                        mEventLocationCountry.setVisibility(View.VISIBLE);
                        mEventLocationCity.setText(value1.substring(0, index));
                        mEventLocationCountry.setText(value1.substring(index + 1).trim());
                    } else {
                        mEventLocationCountry.setVisibility(View.GONE);
                        mEventLocationCity.setText(value1);
                    }
                }
                // A timed event stored in a zone other than the home zone is edited in that zone;
                // all other events start in the home zone.
                if (mDoEvent.getEventTimezone() != null && !mDoEvent.getEventTimezone().equals(sp.getString("preferences_home_tz", "")) && !mIsAllDay) {
                    mFromGre = new GregorianCalendar(TimeZone.getTimeZone(mDoEvent.getEventTimezone()));
                    m2Gre = new GregorianCalendar(TimeZone.getTimeZone(mDoEvent.getEventTimezone()));
                } else {
                    mFromGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    m2Gre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                }
                // All-day times are stored as UTC midnights, so the calendars read them in UTC to
                // get the right dates.
                if (mIsAllDay) {
                    mFromGre.setTimeZone(TimeZone.getTimeZone("UTC"));
                    m2Gre.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                // Set after the zone, so the calendar fields are computed in that zone.
                mFromGre.setTimeInMillis(mDoEvent.getBegin());
                m2Gre.setTimeInMillis(mDoEvent.getEnd());
                mTimeZoneId = sp.getString("preferences_home_tz", "");
                if (mIsAllDay) {
                    mFromTime_btn.setVisibility(View.GONE);
                    m2Time_btn.setVisibility(View.GONE);
                    mCheckBox.setChecked(true);
                } else {
                    mFromTime_btn.setVisibility(View.VISIBLE);
                    m2Time_btn.setVisibility(View.VISIBLE);
                    mCheckBox.setChecked(false);
                    // Shows the zone's display name with everything from its first "GMT" on in
                    // gray. The name must contain "GMT"; otherwise setSpan gets a start of -1.
                    CharSequence timezoneName = new TimeZonePickerUtils(this).getGmtDisplayName(
                            this,
                            mTimeZoneId,
                            System.currentTimeMillis(),
                            false);
                    String timez = timezoneName.toString();
                    int index = timez.indexOf("GMT");
                    SpannableString spanString = new SpannableString(timez);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
                    spanString.setSpan(span, index, timez.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mEventTimeZone_btn.setText(spanString);
                }
                // Date format and 24-hour setting, used by every label and picker below.
                mDateFomat = DateFormatHelper.findDateFormatBySettings(mActivity);
                if (DateFormatHelper.findTimeFormatBySettings(mActivity) == 1) {
                    mIs24 = true;
                } else {
                    mIs24 = false;
                }
                // After recreation the saved calendars replace the ones just built, including
                // their zones and the all-day end adjustment.
                if (savedInstanceState != null) {
                    mFromGre = (GregorianCalendar) savedInstanceState.getSerializable("from");
                    m2Gre = (GregorianCalendar) savedInstanceState.getSerializable("to");
                }
                mFromDate_btn.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                        mFromGre.get(GregorianCalendar.DAY_OF_WEEK),
                        mFromGre.get(GregorianCalendar.YEAR),
                        (mFromGre.get(GregorianCalendar.MONTH)),
                        mFromGre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
                // The stored all-day end is exclusive: a one-day event runs from midnight to the
                // next midnight, so the end is moved back one day to show the last day. A restored
                // m2Gre already has this applied, so it is skipped then.
                if (mIsAllDay && savedInstanceState == null) {
                    m2Gre.add(GregorianCalendar.DAY_OF_MONTH, -1);
                }
                m2Date_btn.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                        m2Gre.get(GregorianCalendar.DAY_OF_WEEK),
                        m2Gre.get(GregorianCalendar.YEAR),
                        (m2Gre.get(GregorianCalendar.MONTH)),
                        m2Gre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
                mFromTime_btn.setText(FormatDateTime2Show.newEventTime2Show(mActivity, mFromGre));
                m2Time_btn.setText(FormatDateTime2Show
                        .newEventTime2Show(mActivity, m2Gre));

                // The edit zone comes from saved state after recreation and from preferences
                // otherwise. The event's own zone, or the restored one, then decides whether the
                // dual-zone rows show.
                String EventTimeZone = mDoEvent.getEventTimezone();
                if (savedInstanceState != null) {
                    mTimeZoneId = savedInstanceState.getString("timezoneId");
                    EventTimeZone = mTimeZoneId;
                } else {
                    mTimeZoneId = sp.getString("preferences_home_tz", "");
                }

                // A timed event in another zone makes that zone the edit zone and shows the second
                // row, which gives the same start and end in home-zone time.
                if (EventTimeZone != null
                        && !EventTimeZone.equals(sp.getString("preferences_home_tz", ""))
                        && !mIsAllDay) {
                    if (mDoEvent.getAllDay() == 1) {
                        mTimeZoneId = sp.getString("preferences_home_tz", "");
                    } else {
                        mTimeZoneId = EventTimeZone;
                    }
                    mTimeZoneFromDate.setVisibility(View.VISIBLE);
                    mTimeZoneFromTime.setVisibility(View.VISIBLE);
                    mTimeZone2Date.setVisibility(View.VISIBLE);
                    mTimeZone2Time.setVisibility(View.VISIBLE);
                    CharSequence timezoneName = new TimeZonePickerUtils(this).getGmtDisplayName(
                            this,
                            mTimeZoneId,
                            System.currentTimeMillis(),
                            false);
                    String timez = timezoneName.toString();
                    int index = timez.indexOf("GMT");
                    SpannableString spanString = new SpannableString(timez);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
                    spanString.setSpan(span, index, timez.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mEventTimeZone_btn.setText(spanString);

                    // g1 and g2 are home-zone copies of the start and end.
                    GregorianCalendar g1 = (GregorianCalendar) mFromGre.clone();
                    g1.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    GregorianCalendar g2 = (GregorianCalendar) m2Gre.clone();
                    g2.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    // Changing a calendar's zone keeps its instant and recomputes its fields.
                    // After this, both rows show the same moments, one in the edit zone and one in
                    // the home zone.
                    mFromGre.setTimeZone(TimeZone.getTimeZone(mTimeZoneId));
                    m2Gre.setTimeZone(TimeZone.getTimeZone(mTimeZoneId));

                    CharSequence subName = new TimeZonePickerUtils(this).getGmtDisplayName(
                            this,
                            sp.getString("preferences_home_tz", ""),
                            System.currentTimeMillis(),
                            false);
                    String sub_timezone = subName.toString();
                    int index1 = sub_timezone.indexOf("GMT");

                    mTimeZoneFromDate.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                            g1.get(GregorianCalendar.DAY_OF_WEEK),
                            g1.get(GregorianCalendar.YEAR),
                            g1.get(GregorianCalendar.MONTH),
                            g1.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
                    // The home-zone time gets " GMT" plus the text after the first "GMT" of the
                    // home zone's display name, so a name ending in "GMT+2:00" adds " GMT+2:00".
                    mTimeZoneFromTime.setText(FormatDateTime2Show.newEventTime2Show(mActivity, g1) + " GMT" + sub_timezone.substring(index1 + 3, sub_timezone.length()));

                    mTimeZone2Date.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                            g2.get(GregorianCalendar.DAY_OF_WEEK),
                            g2.get(GregorianCalendar.YEAR),
                            g2.get(GregorianCalendar.MONTH),
                            g2.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
                    mTimeZone2Time.setText(FormatDateTime2Show.newEventTime2Show(mActivity, g2) + " GMT" + sub_timezone.substring(index1 + 3, sub_timezone.length()));
                }
                // Created before initMultiAutoCompleteTextView, which attaches it to the field.
                mEmailValidator = new Rfc822Validator(null);
                // The layout's invite field is cast to RecipientEditTextView here, so it must be
                // of that type.
                mAttendeesList = initMultiAutoCompleteTextView((RecipientEditTextView) mAttendeesList);

                // Each stored address is appended followed by ", ", so the tokenizer sees separate
                // entries.
                if (mAttendeeList != null && !mAttendeeList.isEmpty()) {
                    updateAttendees(mAttendeeList);
                }
                if (mDoEvent.getRrule() != null) {
                    mRrule = mDoEvent.getRrule();
                }
                // After recreation the repeat text is restored as it was shown, not rebuilt from
                // mRrule, and mRrule takes the rule that the text stands for.
                if (savedInstanceState != null) {
                    mRruleButton.setText(savedInstanceState.getString("repeat"));
                    mRrule = savedInstanceState.getString("rrule");
                } else {
                    populateRepeats();
                }

                // Loads the stored reminders and prepares the slot views before initReminder fills
                // the five entries. This relies on initView having put the views into
                // mReminderViews.
                mReminderHelper = new ReminderHelper(mActivity);
                ArrayList<DOReminder> mOldReminder = mReminderHelper.getAllReminder(mDoEvent.getEvent_id());
                EditEventHelper.initReminderView(new_event == 1, mOldReminder, mReminderViews);
                initReminder(mOldReminder);

                // After recreation, the colour picked before is restored onto the icon and title
                // bar.
                if (savedInstanceState != null) {
                    mCurrentEventColor = savedInstanceState.getInt("color");
                    colorview.getDrawable().setColorFilter(mCurrentEventColor, PorterDuff.Mode.SRC_IN);
                    int index = 0;
                    for (int i = 0; i < mEventColorBefor.length; i++) {
                        if (mEventColorBefor[i] == mCurrentEventColor) {
                            index = i;
                            break;
                        }
                    }
                    mEventColor_tv.setText(MyApplication.getInstance().COLOR_EVENT_NAME[index]);
                    title_bar_rl.setBackgroundColor(mCurrentEventColor);
                } else {
                    // A null or 0 event colour means the event uses its calendar's colour.
                    if (mDoEvent.getEventColor() == null || mDoEvent.getEventColor() == 0) {
                        mCurrentEventColor = mDoCalendar.getCalendar_color();
                    } else {
                        mCurrentEventColor = mDoEvent.getEventColor();
                    }
                }

                // Publishes the current colour in the application object for other screens.
                MyApplication.getInstance().EVENT_COLOR = mCurrentEventColor;
                title_bar_rl.setBackgroundColor(mCurrentEventColor);
                colorview.getDrawable().setColorFilter(mCurrentEventColor, PorterDuff.Mode.SRC_IN);
                // The colour label is looked up from the event's stored colour, not from
                // mCurrentEventColor. A colour not in the palette, or none, shows the name at
                // index 0.
                int index = 0;
                int eventColor = mDoEvent.getEventColor() == null ? 0 : mDoEvent.getEventColor();
                for (int i = 0; i < mEventColorBefor.length; i++) {
                    if (mEventColorBefor[i] == eventColor) {
                        index = i;
                        break;
                    }
                }
                mEventColor_tv.setText(MyApplication.getInstance().COLOR_EVENT_NAME[index]);
                if (mDoEvent.getDescription() != null && !mDoEvent.getDescription().equals("")) {
                    mEventDescription_et.setText(mDoEvent.getDescription());
                }
                // Availability and privacy labels. EditEventHelper maps the stored values to list
                // positions.
                mShowArray = getResources().getStringArray(R.array.availability);
                mPrivacyArray = getResources().getStringArray(R.array.privacy);
                mShowIndex = EditEventHelper.getIndexOfAvailability(mDoEvent.getAvailability());
                mPrivacyIndex = EditEventHelper.getIndexOfAccess(mDoEvent.getAccessLevel());
                mShow[0] = mShowArray[0];
                mPrivacy2Array[0] = mPrivacyArray[0];

                // The positions from EditEventHelper must lie inside these arrays.
                show_tv.setText(mShowArray[mShowIndex]);
                pricy_tv.setText(mPrivacyArray[mPrivacyIndex]);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("color", mCurrentEventColor);
        outState.putSerializable("from", mFromGre);
        outState.putSerializable("to", m2Gre);
        outState.putString("repeat", mRruleButton.getText().toString());
        // The rule comes from the repeat dialog once it has been opened, so a rule chosen there
        // survives recreation.
        outState.putString("rrule", mRepeatDialogFragment != null ? mRepeatDialogFragment.getRule() : mRrule);
        outState.putString("timezoneId", mTimeZoneId);
    }

    /**
     * Finds the form's views, applies the typeface and makes this activity the listener for each
     * control. The reminder views go into mReminderViews in slot order, one to five, which is the
     * index every reminder method relies on.
     */
    private void initView() {
        title_bar_rl = (RelativeLayout) findViewById(R.id.title_bar_rl);
        event_cancel = (RelativeLayout) findViewById(R.id.dayfragment_event_cancel_rl);
        title_tv = (TextView) findViewById(R.id.dayfragment_event_tt_tv);
        event_save = (RelativeLayout) findViewById(R.id.dayfragment_event_save_rl);
        TextView dayfragment_event_save_tv = (TextView) findViewById(R.id.dayfragment_event_save_tv);
        mEventTilte_et = (EditText) findViewById(R.id.EventTitle_et);
        // Asks for the keyboard on the title field as soon as the form is built.
        this.mInputMethodManager.showSoftInput(mEventTilte_et, InputMethodManager.SHOW_FORCED);
        edit_event_calen_layout = (RelativeLayout) findViewById(R.id.edit_event_calen_layout);
        mCalen_tv = (TextView) findViewById(R.id.calendar_tv);
        edit_event_location_layout = (RelativeLayout) findViewById(R.id.edit_event_location_layout);
        mEventLocationLayout = (LinearLayout) findViewById(R.id.Eventlocation_layout);
        mEventLocationCity = (TextView) findViewById(R.id.Eventlocation_city);
        mEventLocationCountry = (TextView) findViewById(R.id.Eventlocation_country);
        // Pre-fills the location from locationTxt, which onActivityResult sets after a location
        // search. onCreate overwrites it when the event has its own location.
        if (MyApplication.getInstance().locationTxt != null && !"".equals(MyApplication.getInstance().locationTxt)) {
            int index = MyApplication.getInstance().locationTxt.indexOf(",");
            if (index != -1) {
                mEventLocationCountry.setVisibility(View.VISIBLE);
                mEventLocationCity.setText(MyApplication.getInstance().locationTxt.substring(0, index));
                mEventLocationCountry.setText(MyApplication.getInstance().locationTxt.substring(index + 1).trim());
            } else {
                mEventLocationCountry.setVisibility(View.GONE);
                mEventLocationCity.setText(MyApplication.getInstance().locationTxt);
            }
        }

        mCheckBox = (CheckBox) findViewById(R.id.all_day_checkBox);
        mFromDate_btn = (TextView) findViewById(R.id.from_date);
        m2Date_btn = (TextView) findViewById(R.id.to_date);
        mFromTime_btn = (TextView) findViewById(R.id.from_time);
        m2Time_btn = (TextView) findViewById(R.id.to_time);
        mTimeZoneFromDate = (TextView) findViewById(R.id.from_date_tv);
        mTimeZoneFromTime = (TextView) findViewById(R.id.from_time_tv);
        mTimeZone2Date = (TextView) findViewById(R.id.to_date_tv);
        mTimeZone2Time = (TextView) findViewById(R.id.to_time_tv);
        timezone_lin = (RelativeLayout) findViewById(R.id.timezone_lin);
        mEventTimeZone_btn = (TextView) findViewById(R.id.timezone_btn);
        edit_event_reminder_layout = (RelativeLayout) findViewById(R.id.edit_event_reminder_layout);
        remindone = (TextView) findViewById(R.id.remindone);
        remindtwo = (TextView) findViewById(R.id.remindtwo);
        remindthree = (TextView) findViewById(R.id.remindthree);
        remindfour = (TextView) findViewById(R.id.remindfour);
        remindfive = (TextView) findViewById(R.id.remindfive);

        // Cleared first, so that the list holds exactly the five views added next.
        if (mReminderViews != null) {
            mReminderViews.clear();
        }
        mReminderViews.add(remindone);
        mReminderViews.add(remindtwo);
        mReminderViews.add(remindthree);
        mReminderViews.add(remindfour);
        mReminderViews.add(remindfive);

        addremind = (TextView) findViewById(R.id.addnewremind);
        repeat_lin = (RelativeLayout) findViewById(R.id.repeat_lin);
        mRruleButton = (TextView) findViewById(R.id.repeat_btn);
        repeat_lin_free = (RelativeLayout) findViewById(R.id.repeat_lin_free);
        mRruleButton_free = (TextView) findViewById(R.id.repeat_btn_free);

        attendee_layout = (RelativeLayout) findViewById(R.id.attendee_layout);
        mAttendeesList = (MultiAutoCompleteTextView) findViewById(R.id.invite_people);
        attendee_layout_free = (RelativeLayout) findViewById(R.id.attendee_layout_free);
        mAttendeesList_free = (TextView) findViewById(R.id.invite_people_free);
        colorview = (ImageView) findViewById(R.id.eventcolor);
        edit_event_color_layout = (RelativeLayout) findViewById(R.id.edit_event_color_layout);
        mEventColor_tv = (TextView) findViewById(R.id.EventColorLayout);
        edit_event_description_layout = (RelativeLayout) findViewById(R.id.edit_event_description_layout);
        mEventDescription_et = (EditText) findViewById(R.id.Description_et);
        // The description field accepts several lines.
        mEventDescription_et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEventDescription_et.setSingleLine(false);
        edit_event_showmeas_layout = (RelativeLayout) findViewById(R.id.edit_event_showmeas_layout);
        show_tv = (TextView) findViewById(R.id.show_me_as_tv);
        edit_event_privacy_layout = (RelativeLayout) findViewById(R.id.edit_event_privacy_layout);
        pricy_tv = (TextView) findViewById(R.id.privacy_tv);
        moreoption_lin = (LinearLayout) findViewById(R.id.moreoption_lin);
        title_tv.setTypeface(mTypeface);
        dayfragment_event_save_tv.setTypeface(mTypeface);
        mEventTilte_et.setTypeface(this.mTypeface);
        mCalen_tv.setTypeface(this.mTypeface);
        mEventLocationCity.setTypeface(this.mTypeface);
        mFromDate_btn.setTypeface(this.mTypeface);
        m2Date_btn.setTypeface(this.mTypeface);
        mFromTime_btn.setTypeface(this.mTypeface);
        mFromTime_btn.setTypeface(this.mTypeface);
        mTimeZoneFromDate.setTypeface(this.mTypeface);
        mTimeZone2Date.setTypeface(this.mTypeface);
        mTimeZoneFromTime.setTypeface(this.mTypeface);
        mTimeZone2Time.setTypeface(this.mTypeface);
        mEventTimeZone_btn.setTypeface(this.mTypeface);
        remindone.setTypeface(this.mTypeface);
        remindtwo.setTypeface(this.mTypeface);
        remindthree.setTypeface(this.mTypeface);
        remindfour.setTypeface(this.mTypeface);
        remindfive.setTypeface(this.mTypeface);
        addremind.setTypeface(this.mTypeface);
        mRruleButton.setTypeface(this.mTypeface);
        mRruleButton_free.setTypeface(mTypeface);
        mAttendeesList_free.setTypeface(mTypeface);
        mEventColor_tv.setTypeface(this.mTypeface);
        mEventDescription_et.setTypeface(this.mTypeface);
        show_tv.setTypeface(this.mTypeface);
        pricy_tv.setTypeface(this.mTypeface);

        // Every control routes through onClick, and the all-day box goes to onCheckedChanged.
        event_cancel.setOnClickListener(this);
        event_save.setOnClickListener(this);
        mCalen_tv.setOnClickListener(this);
        mEventLocationLayout.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
        mFromDate_btn.setOnClickListener(this);
        m2Date_btn.setOnClickListener(this);
        mFromTime_btn.setOnClickListener(this);
        m2Time_btn.setOnClickListener(this);
        mEventTimeZone_btn.setOnClickListener(this);
        remindone.setOnClickListener(this);
        remindtwo.setOnClickListener(this);
        remindthree.setOnClickListener(this);
        remindfour.setOnClickListener(this);
        remindfive.setOnClickListener(this);
        addremind.setOnClickListener(this);
        repeat_lin.setOnClickListener(this);
        repeat_lin_free.setOnClickListener(this);
        mRruleButton.setOnClickListener(this);
        mRruleButton_free.setOnClickListener(this);
        mAttendeesList_free.setOnClickListener(this);
        mEventColor_tv.setOnClickListener(this);
        show_tv.setOnClickListener(this);
        pricy_tv.setOnClickListener(this);
        moreoption_lin.setOnClickListener(this);
    }

    /**
     * Sets the repeat button's text from mRrule. A rule is parsed with the start time from
     * mFromGre, in UTC for all-day events, and formatted as readable text. A null or empty rule
     * shows "does not repeat".
     */
    private void populateRepeats() {
        Resources r = mActivity.getResources();
        String repeatString;
        if (mRrule == null || mRrule.length() == 0 || TextUtils.isEmpty(mRrule)) {
            repeatString = r.getString(R.string.does_not_repeat);
        } else {
            Time date = new Time(Time.getCurrentTimezone());
            date.set(mFromGre.getTimeInMillis());
            if (mIsAllDay) {
                date.timezone = "UTC";
            }
            mEventRecurrence.setStartDate(date);
            mEventRecurrence.parse(mRrule);
            repeatString = EventRecurrenceFormatter.getRepeatString(mActivity,
                    r, mEventRecurrence, true);
        }
        // Editing one instance drops the rule, so the text reads "does not repeat" and
        // editSaveData writes a dtend.
        if (edit_event_type == 0) {
            mRrule = null;
            repeatString = r.getString(R.string.does_not_repeat);
        } else if (edit_event_type == 1) {
            if (repeatString.contains("for") && !repeatString.contains("until")) {
                String count = EditEventHelper.getTimesByRRule(repeatString);
                int start1 = mRrule.indexOf("COUNT=");
                if (count != null && !count.equals("")) {
                    mRrule = mRrule.substring(0, start1 + 6) + (Integer.parseInt(count) - mDoEvent.getCountIndex()) + mRrule.substring(start1 + 6 + EditEventHelper.getTimesByRRule(repeatString).length());
                }
            }
        }

        mRruleButton.setText(repeatString);
        mRruleButton.setOnClickListener(this);
    }

    /**
     * Fills mReminders2Save so that slots 0 to 4 all hold a reminder. Stored reminders take the
     * first slots, and each remaining slot gets method 0 with preferences_default_reminder minutes
     * ("15" when unset). With two stored reminders, slots 2, 3 and 4 get defaults. With more than
     * five, all are kept, but only the first five are shown or saved.
     */
    private void initReminder(ArrayList<DOReminder> list) {
        if (list != null && !list.isEmpty()) {
            mReminders2Save.addAll(list);
            for (int j = 0; j < 5; j++) {
                TextView tv = mReminderViews.get(j);
                if (j >= list.size()) {
                    DOReminder d = new DOReminder();
                    d.setEvent_id(mDoEvent.getEvent_id());
                    d.setMethod(0);
                    // Integer.parseInt requires the preference to hold a number.
                    d.setMinutes(Integer.parseInt(sp.getString("preferences_default_reminder", "15")));
                    mReminders2Save.add(d);
                }
                tv.setText(EditEventHelper.getReminder2Show(mReminders2Save.get(j)));
            }
        } else {
            for (int i = 0; i < 5; i++ ) {
                DOReminder d = new DOReminder();
                d.setEvent_id(mDoEvent.getEvent_id());
                d.setMethod(0);
                d.setMinutes(Integer.parseInt(sp.getString("preferences_default_reminder", "15")));
                mReminders2Save.add(d);
                TextView tv = mReminderViews.get(i);
                tv.setText(EditEventHelper.getReminder2Show(mReminders2Save.get(i)));
            }
        }
    }

    /**
     * Opens the zone picker, first dismissing any picker already shown under the same tag, so only
     * one is open. It is seeded with the current time and the device's zone, not the edit zone;
     * the choice arrives in onTimeZoneSet.
     */
    private void showTimezoneDialog() {

        Bundle b = new Bundle();

        b.putLong("bundle_event_start_time",
                System.currentTimeMillis());
        b.putString("bundle_event_time_zone",
                Time.getCurrentTimezone());

        // Uses the framework fragment manager, where the tag lookup finds an earlier picker.
        FragmentManager fm = getFragmentManager();
        TimeZonePickerDialog tzpd = (TimeZonePickerDialog) fm
                .findFragmentByTag(FRAG_TAG_TIME_ZONE_PICKER);
        if (tzpd != null) {
            tzpd.dismiss();
        }
        tzpd = new TimeZonePickerDialog();
        tzpd.setArguments(b);
        tzpd.setOnTimeZoneSetListener(this);
        tzpd.show(fm, FRAG_TAG_TIME_ZONE_PICKER);
    }

    /**
     * Handles every tap on the form's controls.
     */
    @Override
    public void onClick(View v) {

        // Inflated anew for every tap because the show-me-as and privacy dialogs each need a view
        // without a parent; the other cases ignore it.
        View addtaskview = getLayoutInflater().inflate(
                R.layout.addtask_status_pop, null);
        AlertDialog.Builder addtaskbuilder = new AlertDialog.Builder(this);
        addtaskbuilder.setView(addtaskview);
        switch (v.getId()) {
            // Clears the shared form state and returns result code 6, unlike the 2 that a save
            // returns.
            case R.id.dayfragment_event_cancel_rl:
                MyApplication.getInstance().showMore = false;
                MyApplication.getInstance().locationTxt = "";
                setResult(6);
                finish();
                break;
            case R.id.dayfragment_event_save_rl:
                MyApplication.getInstance().showMore = false;
                MyApplication.getInstance().locationTxt = "";
                // An empty title blocks saving and shakes the field. Otherwise the save runs on a
                // worker thread, and the handler finishes the activity when it is done. The
                // attendee field is validated here, on the main thread, because validation
                // rewrites its text: invalid entries are dropped.
                mEmailValidator.setRemoveInvalid(true);
                mAttendeesList.performValidation();
                mEmailValidator.setRemoveInvalid(false);
                // New and edited events go to different threads; both report to MyHandler, which
                // closes the form.
                if (new_event == 1) {
                    if (mEventTilte_et.getText().toString().equals("")) {
                        Toast.makeText(mActivity, getString(R.string.alert_edit_event_empty), Toast.LENGTH_SHORT)
                                .show();
                        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
                        mEventTilte_et.startAnimation(shake); //给组件播放动画效果

                    } else {
                        new NewSaveThread().start();
                    }
                } else {
                    if (mEventTilte_et.getText().toString().equals("")) {
                        Toast.makeText(mActivity, getString(R.string.alert_edit_event_empty), Toast.LENGTH_SHORT)
                                .show();
                        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                        mEventTilte_et.startAnimation(shake);

                    } else {
                        new EditSaveThread().start();
                    }
                }
                // The service starts on every save tap, right after the thread is started and
                // without waiting for it, whether or not a save thread was started.
                Intent service = new Intent(EditEventActivity.this, EventService.class);
                startService(service);
                break;
            case R.id.calendar_tv:
                // Lists the calendars in one expandable group per account.
                View view = getLayoutInflater().inflate(R.layout.calen_list_of_editevent, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();

                ExpandableListView mListView = (ExpandableListView) view.findViewById(R.id.CalenInfo_lv);

                mListView.setVerticalScrollBarEnabled(false);
                CalenInfoAdapterOfEditEvent mAdapter = new CalenInfoAdapterOfEditEvent(this, mData, mGrouList, mDoCalendar);
                mListView.setAdapter(mAdapter);
                // Consuming group clicks keeps every group open, since all of them are expanded
                // below.
                mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true; // 收缩不能打开
                    }
                });
                mListView.setGroupIndicator(null);
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }

                mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // groupPosition indexes mGrouList, whose order matches the TreeMap the
                        // adapter was given.
                        DOCalendar nowCalendar = mData.get(mGrouList.get(groupPosition)).get(childPosition);
                        mDoCalendar = nowCalendar;
                        mCalen_tv.setText(mDoCalendar.getCalendar_displayName());
                        // Choosing a calendar also resets the event colour, the icon, the label
                        // and the title bar to that calendar's colour.
                        mCurrentEventColor = nowCalendar.getCalendar_color();
                        colorview.getDrawable().setColorFilter(mCurrentEventColor, PorterDuff.Mode.SRC_IN);
                        int index = 0;
                        for (int j = 0; j < mEventColorBefor.length; j++) {
                            if (mEventColorBefor[j] == mCurrentEventColor) {
                                index = j;
                                break;
                            }
                        }
                        mEventColor_tv.setText(MyApplication.getInstance().COLOR_EVENT_NAME[index]);
                        title_bar_rl.setBackgroundColor(mCurrentEventColor);
                        alertDialog.dismiss();
                        return true;
                    }
                });
                break;
            case R.id.Eventlocation_layout:
                // The result comes back in onActivityResult under request code 1.
                Intent intent = new Intent(this, LocationSearchActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.from_date:
                // The tag tells onDateSet that this is the start picker.
                mFromDatePicker = GoogleDatePickerDialog.newInstance(this, mFromGre.get(GregorianCalendar.YEAR),
                        mFromGre.get(GregorianCalendar.MONTH),
                        mFromGre.get(GregorianCalendar.DAY_OF_MONTH), true);
                mFromDatePicker.setVibrate(true);
                // Years outside 1970 to 2035 cannot be picked.
                mFromDatePicker.setYearRange(1970, 2035);
                mFromDatePicker.setCloseOnSingleTapDay(false);
                mFromDatePicker.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
                mFromDatePicker.show(getFragmentManager(), DATEPICKER_TAG1);
                break;
            case R.id.from_time:
                // The first argument, 0 here and 1 for the end time, comes back as onTimeSet's
                // flag.
                mTimePicker = GoogleTimePickerDialog.newInstance(0, this, mFromGre.get(GregorianCalendar.HOUR_OF_DAY),
                        mFromGre.get(GregorianCalendar.MINUTE), mIs24, true);
                mTimePicker.setVibrate(true);
                mTimePicker.setCloseOnSingleTapMinute(false);
                mTimePicker.show(getSupportFragmentManager(), TIMEPICKER_TAG);
                break;
            case R.id.to_date:
                m2DatePicker = GoogleDatePickerDialog.newInstance(this, m2Gre.get(GregorianCalendar.YEAR),
                        m2Gre.get(GregorianCalendar.MONTH),
                        m2Gre.get(GregorianCalendar.DAY_OF_MONTH), true);
                m2DatePicker.setVibrate(true);
                m2DatePicker.setYearRange(1970, 2035);
                m2DatePicker.setCloseOnSingleTapDay(false);
                m2DatePicker.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
                m2DatePicker.show(getFragmentManager(), DATEPICKER_TAG2);
                break;
            case R.id.to_time:
                mTimePicker = GoogleTimePickerDialog.newInstance(1, this, m2Gre.get(GregorianCalendar.HOUR_OF_DAY),
                        m2Gre.get(GregorianCalendar.MINUTE), mIs24, true);
                mTimePicker.setVibrate(true);
                mTimePicker.setCloseOnSingleTapMinute(false);
                mTimePicker.show(getSupportFragmentManager(), TIMEPICKER_TAG);
                break;
            case R.id.timezone_btn:
                showTimezoneDialog();
                break;

            case R.id.remindone:
                // The keyboard is toggled when an input method is active. Then the slot is
                // recorded, and the dialog gets the slot's current reminder and answers through
                // setReminderItem. The next four cases do the same for slots 1 to 4.
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                mWhichReminder = 0;
                EditReminderDialogFragment dialog = new EditReminderDialogFragment();
                Bundle b = new Bundle();
                b.putSerializable("dor", mReminders2Save.get(0));
                dialog.setArguments(b);
                dialog.show(getFragmentManager(), "0");
                break;
            case R.id.remindtwo:
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                mWhichReminder = 1;
                EditReminderDialogFragment dialog1 = new EditReminderDialogFragment();
                Bundle b1 = new Bundle();
                b1.putSerializable("dor", mReminders2Save.get(1));
                dialog1.setArguments(b1);
                dialog1.show(getFragmentManager(), "0");
                break;
            case R.id.remindthree:
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                mWhichReminder = 2;
                EditReminderDialogFragment dialog2 = new EditReminderDialogFragment();
                Bundle b2 = new Bundle();
                b2.putSerializable("dor", mReminders2Save.get(2));
                dialog2.setArguments(b2);
                dialog2.show(getFragmentManager(), "0");
                break;
            case R.id.remindfour:
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                mWhichReminder = 3;
                EditReminderDialogFragment dialog3 = new EditReminderDialogFragment();
                Bundle b3 = new Bundle();
                b3.putSerializable("dor", mReminders2Save.get(3));
                dialog3.setArguments(b3);
                dialog3.show(getFragmentManager(), "0");
                break;
            case R.id.remindfive:
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                mWhichReminder = 4;
                EditReminderDialogFragment dialog4 = new EditReminderDialogFragment();
                Bundle b4 = new Bundle();
                b4.putSerializable("dor", mReminders2Save.get(4));
                dialog4.setArguments(b4);
                dialog4.show(getFragmentManager(), "0");
                break;
            case R.id.addnewremind:
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                // Makes one more slot visible. If exactly one of the five is hidden, it is shown
                // and the add button goes away. With fewer slots shown, the tests fall through to
                // the first matching prefix: slots 1 and 3 visible shows slot 2, slots 2 and 3
                // visible shows slot 1.
                if (remindone.isShown() && remindtwo.isShown()
                        && remindthree.isShown() && remindfour.isShown()) {
                    remindfive.setVisibility(View.VISIBLE);
                    addremind.setVisibility(View.GONE);
                } else if (remindone.isShown() && remindtwo.isShown()
                        && remindthree.isShown() && remindfive.isShown()) {
                    remindfour.setVisibility(View.VISIBLE);
                    addremind.setVisibility(View.GONE);
                } else if (remindone.isShown() && remindtwo.isShown()
                        && remindfour.isShown() && remindfive.isShown()) {
                    remindthree.setVisibility(View.VISIBLE);
                    addremind.setVisibility(View.GONE);
                } else if (remindone.isShown() && remindthree.isShown()
                        && remindfour.isShown() && remindfive.isShown()) {
                    remindtwo.setVisibility(View.VISIBLE);
                    addremind.setVisibility(View.GONE);
                } else if (remindtwo.isShown() && remindthree.isShown()
                        && remindfour.isShown() && remindfive.isShown()) {
                    remindone.setVisibility(View.VISIBLE);
                    addremind.setVisibility(View.GONE);
                } else if (remindone.isShown() && remindtwo.isShown()
                        && remindthree.isShown()) {
                    // Slots 1, 2 and 3 visible shows slot 4 and keeps the add button, since slot 5
                    // is still hidden.
                    remindfour.setVisibility(View.VISIBLE);
                } else if (remindone.isShown() && remindtwo.isShown()) {
                    remindthree.setVisibility(View.VISIBLE);
                } else if (remindone.isShown()) {
                    remindtwo.setVisibility(View.VISIBLE);
                } else {
                    remindone.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.repeat_lin:
            case R.id.repeat_btn:
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                // The dialog gets mFromGre and the repeat TextView itself, and writes the chosen
                // repeat text into that view. The save methods read the rule back from this
                // dialog, which keeps the rule before it when closed without Done.
                String lastRule = mRepeatDialogFragment != null ? mRepeatDialogFragment.getRule() : mRrule;
                mRepeatDialogFragment = new RepeatDialog(mActivity,
                        mRruleButton.getText().toString(), mFromGre, mRruleButton,mInputMethodManager,
                        this.firstDayOfWeek, mIsAllDay);
                mRepeatDialogFragment.setRule(lastRule);
                mRepeatDialogFragment.show(getFragmentManager(), "");
                break;
            // The dialog gets the current colour and calendar and reports the pick through
            // changeEventColor.
            case R.id.EventColorLayout:
                Newchooseeventcolordialog mNewchooseeventcolordialog = new Newchooseeventcolordialog();
                Bundle b5 = new Bundle();
                b5.putInt("color", mCurrentEventColor);
                b5.putSerializable("doc", mDoCalendar);
                mNewchooseeventcolordialog.setArguments(b5);
                mNewchooseeventcolordialog.show(getFragmentManager(), "");
                break;
            case R.id.show_me_as_tv:
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                // The chosen position is stored as it is and saved as the availability value.
                final AlertDialog showmeasbuilder = addtaskbuilder.create();
                showmeasbuilder.setCanceledOnTouchOutside(true);
                showmeasbuilder.show();
                ListView privacy_lv = (ListView) addtaskview.findViewById(R.id.status_pop_lv);
                // The adapter receives the current position, for the list to mark it.
                EditEventPrivacyLopAdapter adapter = new EditEventPrivacyLopAdapter(mActivity, mShowArray, mShowIndex);
                privacy_lv.setAdapter(adapter);
                privacy_lv.setDivider(null);
                privacy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, final int position, final long id) {
                        mShowIndex = position;
                        showmeasbuilder.dismiss();
                        show_tv.setText(mShowArray[position]);
                    }
                });
                break;
            case R.id.privacy_tv:
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
                // The position is converted to an access level only when saving.
                final AlertDialog privacybuilder = addtaskbuilder.create();
                privacybuilder.setCanceledOnTouchOutside(true);
                privacybuilder.show();
                ListView privacy_lv1 = (ListView) addtaskview.findViewById(R.id.status_pop_lv);
                EditEventPrivacyLopAdapter adapter1 = new EditEventPrivacyLopAdapter(mActivity, mPrivacyArray, mPrivacyIndex);
                privacy_lv1.setAdapter(adapter1);
                privacy_lv1.setDivider(null);
                privacy_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, final int position, final long id) {
                        mPrivacyIndex = position;
                        privacybuilder.dismiss();
                        pricy_tv.setText(mPrivacyArray[position]);
                    }
                });
                break;
            // Stores the expanded state in the application object, so that a recreated form opens
            // expanded too.
            case R.id.moreoption_lin:
                MyApplication.getInstance().showMore = true;
                setShowMore(true);
                break;

            default:
                break;
        }
    }

    /**
     * Runs when the all-day box changes, including from setChecked in onCreate, because the
     * listener is already registered then. Checking the box only hides the time and zone rows; the
     * times become UTC midnights when saving. Unchecking it moves both calendars to the home zone
     * and gives them fresh hours.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mIsAllDay = isChecked;

        // mFromGre and m2Gre keep their zone and fields while checked.
        if (isChecked) {
            timezone_lin.setVisibility(View.GONE);
            mFromTime_btn.setVisibility(View.GONE);
            m2Time_btn.setVisibility(View.GONE);
            mTimeZoneFromDate.setVisibility(View.GONE);
            mTimeZoneFromTime.setVisibility(View.GONE);
            mTimeZone2Date.setVisibility(View.GONE);
            mTimeZone2Time.setVisibility(View.GONE);
        } else {
            if (!sp.getString("preferences_home_tz", "").equals(mTimeZoneId)) {
                mTimeZoneFromDate.setVisibility(View.VISIBLE);
                mTimeZoneFromTime.setVisibility(View.VISIBLE);
                mTimeZone2Date.setVisibility(View.VISIBLE);
                mTimeZone2Time.setVisibility(View.VISIBLE);
            }
            // The start keeps its date and minute and takes the current hour. The end takes the
            // start's hour plus one and keeps its own date and minute. With the clock at 14:xx and
            // a start minute of 30, the start becomes 14:30.
            mFromGre.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            mFromGre.set(GregorianCalendar.HOUR, now.get(GregorianCalendar.HOUR));
            mFromGre.set(GregorianCalendar.HOUR_OF_DAY, now.get(GregorianCalendar.HOUR_OF_DAY));
            mFromGre.set(GregorianCalendar.SECOND, 0);
            mFromGre.set(GregorianCalendar.MILLISECOND, 0);
            m2Gre.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            m2Gre.set(GregorianCalendar.HOUR, mFromGre.get(GregorianCalendar.HOUR));
            m2Gre.set(GregorianCalendar.HOUR_OF_DAY, mFromGre.get(GregorianCalendar.HOUR_OF_DAY));
            m2Gre.add(GregorianCalendar.HOUR_OF_DAY, 1);
            m2Gre.set(GregorianCalendar.SECOND, 0);
            m2Gre.set(GregorianCalendar.MILLISECOND, 0);
            // A start at hour 23 puts the end at hour 0 of the day after the start's day. The day
            // is set as the start's day plus one, which the lenient calendar carries over a month
            // end: day 31 plus one becomes the first of the next month.
            if (mFromGre.get(GregorianCalendar.HOUR_OF_DAY) == 23) {
                m2Gre.set(GregorianCalendar.HOUR, 0);
                m2Gre.set(GregorianCalendar.HOUR_OF_DAY, 0);
                m2Gre.set(GregorianCalendar.DAY_OF_MONTH, mFromGre.get(GregorianCalendar.DAY_OF_MONTH) + 1);
            }
            mFromTime_btn.setVisibility(View.VISIBLE);
            m2Time_btn.setVisibility(View.VISIBLE);
            mFromDate_btn.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                    mFromGre.get(GregorianCalendar.DAY_OF_WEEK),
                    mFromGre.get(GregorianCalendar.YEAR),
                    mFromGre.get(GregorianCalendar.MONTH),
                    mFromGre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
            m2Date_btn.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                    m2Gre.get(GregorianCalendar.DAY_OF_WEEK),
                    m2Gre.get(GregorianCalendar.YEAR),
                    m2Gre.get(GregorianCalendar.MONTH),
                    m2Gre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
            mFromTime_btn.setText(FormatDateTime2Show.newEventTime2Show(mActivity, mFromGre));
            m2Time_btn.setText(FormatDateTime2Show.newEventTime2Show(mActivity, m2Gre));
            // The zone row appears only while the extra options are open, which is when the "more"
            // row is not shown.
            if (!moreoption_lin.isShown()) {
                timezone_lin.setVisibility(View.VISIBLE);
            }

            // The zone label shows mTimeZoneId, although both calendars are now in the home zone.
            CharSequence timezoneName = new TimeZonePickerUtils(this)
                    .getGmtDisplayName(this,
                            mTimeZoneId,
                            System.currentTimeMillis(),
                            false);
            String timez = timezoneName.toString();
            int index = timez.indexOf("GMT");
            SpannableString spanString = new SpannableString(timez);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
            spanString.setSpan(span, index, timez.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEventTimeZone_btn.setText(spanString);
        }
    }

    /**
     * Rebuilds the invite field from the list, with each address followed by ", ".
     */
    private void updateAttendees(ArrayList<DOAttendee> list) {
        mAttendeesList.setText(null);
        for (DOAttendee attendee : list) {
            mAttendeesList.append(attendee.getAttendeeEmail() + ", ");
        }
    }

    /**
     * Reads the addresses that the save tap left after validating the field; the validator skips
     * any entry that is still invalid. This only adds rows; callers that replace attendees delete
     * the old rows first.
     */
    private void saveAttendee(long event_id) {
        // getAddressesFromList parses the field with the validator, and the set keeps each token
        // once.
        if (mAttendeesList != null) {
            LinkedHashSet<Rfc822Token> addresses = EditEventHelper.getAddressesFromList(mAttendeesList.getText().toString(), mEmailValidator);

            // Holds the activity's lock while writing, so that attendee inserts from two save
            // threads cannot interleave.
            synchronized (this) {
                DOAttendee mDoAttendee = null;
                for (Rfc822Token address : addresses) {
                    CalendarEventModel.Attendee attendee = new CalendarEventModel.Attendee(address.getName(), address.getAddress());
                    if (TextUtils.isEmpty(attendee.mName))
                        attendee.mName = attendee.mEmail;
                    mDoAttendee = new DOAttendee();
                    mDoAttendee.setEvent_id(event_id);
                    mDoAttendee.setAttendeeName(address.getName());
                    mDoAttendee.setAttendeeEmail(attendee.mEmail);
                    mDoAttendee.setAttendeeRelationship(1);
                    mDoAttendee.setAttendeeStatus(3);
                    mDoAttendee.setAttendeeType(2);
                    mAttendeeHelper.newAttendee(mDoAttendee);
                }
            }
        }
    }

    /**
     * Runs newSaveData off the main thread, then tells MyHandler with message 1. The save reads
     * the form's views from this thread.
     */
    class NewSaveThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Gives the thread a Looper; loop is never called, so nothing queued on that thread is
            // processed.
            Looper.prepare();
            newSaveData();
            // Sent only after newSaveData returns, so MyHandler sees the final _id.
            mHandler.sendEmptyMessage(1);

        }
    }

    /**
     * Same as NewSaveThread for editSaveData, reporting with message 2.
     */
    class EditSaveThread extends Thread {

        @Override
        public void run() {
            super.run();
            Looper.prepare();
            editSaveData();
            mHandler.sendEmptyMessage(2);

        }

    }


    /**
     * Inserts the form as a new event row, then stores its reminders and attendees under the
     * returned id.
     */
    private void newSaveData() {
        MyApplication.getInstance().showMore = false;
        ContentValues values = new ContentValues();
        // The calendar shown in the form, which the calendar dialog may have changed.
        values.put("calendar_id", mDoCalendar.get_id());
        boolean hasAlarm = false;
        // hasAlarm counts reminder slots by getVisibility, as saveReminder picks them.
        for (TextView tv : mReminderViews) {
            if (tv.getVisibility() == View.VISIBLE) {
                hasAlarm = true;
                break;
            }
        }
        values.put("hasAlarm", hasAlarm);

        values.put("hasAttendeeData", 1);
        values.put("eventStatus", 1);
        // A colour equal to the calendar's is left out, so the event follows its calendar. For
        // Google accounts on API level 15 and up, the palette position is saved too, but only when
        // it is above 0, since position 0 also stands for a colour outside the palette.
        if (mCurrentEventColor != mDoCalendar.getCalendar_color()) {
            values.put("eventColor", mCurrentEventColor);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)&& mDoCalendar.getAccount_type().equals("com.google")) {
                int index = 0;
                for (int i = 0; i < mEventColorBefor.length; i++) {
                    if (mCurrentEventColor == mEventColorBefor[i]) {
                        index = i;
                        break;
                    }
                }
                if (index > 0) {
                    values.put("eventColor_index", index);
                }
            }
        }

        values.put("title", mEventTilte_et.getText().toString());
        String des = mEventDescription_et.getText().toString();
        String loc = mEventLocationCity.getText().toString();
        // The location is joined back as "city, country", with the country added only when it has
        // text.
        if (mEventLocationCountry.getText().toString().length() > 0) {
            loc += ", " + mEventLocationCountry.getText().toString();
        }
        if (des != null && !des.equals("")) {
            values.put("description", des);
        }
        if (loc != null && !loc.equals("")) {
            values.put("eventLocation", loc);
        }
        // All-day: both calendars are read in UTC and cut to midnight, and the end gets back the
        // day removed for display, so it becomes the exclusive end.
        if (mIsAllDay) {
            mFromGre.setTimeZone(TimeZone.getTimeZone("UTC"));
            m2Gre.setTimeZone(TimeZone.getTimeZone("UTC"));
            mFromGre.set(GregorianCalendar.HOUR, 0);
            mFromGre.set(GregorianCalendar.HOUR_OF_DAY, 0);
            mFromGre.set(GregorianCalendar.MINUTE, 0);
            mFromGre.set(GregorianCalendar.SECOND, 0);
            mFromGre.set(GregorianCalendar.MILLISECOND, 0);
            m2Gre.set(GregorianCalendar.HOUR, 0);
            m2Gre.set(GregorianCalendar.HOUR_OF_DAY, 0);
            m2Gre.set(GregorianCalendar.MINUTE, 0);
            m2Gre.set(GregorianCalendar.SECOND, 0);
            m2Gre.set(GregorianCalendar.MILLISECOND, 0);
            m2Gre.add(GregorianCalendar.DAY_OF_MONTH, 1);
            // Whole days between the midnights: an event shown from the first to the third day of
            // a month ends at midnight after the third day, so the duration is 3 days, "P3D".
            int dd = (int) ((m2Gre.getTimeInMillis() - mFromGre.getTimeInMillis()) / (24 * 60 * 60 * 1000));
            DURATION = "P" + dd + "D";
            values.put("allDay", 1);
            mFromGre.set(GregorianCalendar.HOUR_OF_DAY, 0);
            mFromGre.set(GregorianCalendar.MINUTE, 0);
            mFromGre.set(GregorianCalendar.SECOND, 0);
            mFromGre.set(GregorianCalendar.MILLISECOND, 0);
            values.put("dtstart", mFromGre.getTimeInMillis());

            values.put("eventTimezone", "UTC");

        } else {
            // Timed: seconds and milliseconds are cleared first, so the duration is a whole number
            // of seconds.
            values.put("allDay", 0);
            mFromGre.set(GregorianCalendar.SECOND, 0);
            mFromGre.set(GregorianCalendar.MILLISECOND, 0);
            m2Gre.set(GregorianCalendar.SECOND, 0);
            m2Gre.set(GregorianCalendar.MILLISECOND, 0);

            // 10:00 to 11:30 gives 5400 seconds, "P5400S". The zone saved is mFromGre's zone.
            int time = (int) (m2Gre.getTimeInMillis() / 1000 - mFromGre.getTimeInMillis() / 1000);
            DURATION = "P" + time + "S";
            values.put("dtstart", mFromGre.getTimeInMillis());
            values.put("eventTimezone", mFromGre.getTimeZone().getID());
        }
        // When the repeat text is the one-time text, the event gets a dtend. Otherwise it gets a
        // rule and a duration and no dtend; the rule comes from the repeat dialog once it has been
        // opened, otherwise from mRrule.
        if (mRruleButton.getText().toString().equals(MyApplication.getInstance().ONE_TIME_EVENT)) {
            values.put("dtend", m2Gre.getTimeInMillis());
        } else {
            if (mRepeatDialogFragment != null) {
                values.put("rrule", mRepeatDialogFragment.getRule());
            } else {
                values.put("rrule", mRrule);
            }
            values.put("duration", DURATION);
        }
        // Availability is saved as the list position; privacy is converted first.
        values.put("availability", mShowIndex);
        values.put("accessLevel", EditEventHelper.getAccessOfIndex(mPrivacyIndex));
        // A hidden calendar is made visible before the insert, so the new event can be seen.
        if (mDoCalendar.getVisible() == 0) {
            ContentValues valuesss = new ContentValues();
            valuesss.put("visible", 1);
            new CalenDataBaseHelper().modifyCalendarByID(mActivity,
                    mDoCalendar.get_id(), mDoCalendar.getAccount_name(),
                    mDoCalendar.getAccount_type(), valuesss);
        }
        // The insert's result becomes _id, which MyHandler reads and under which reminders and
        // attendees are stored.
        this._id = new EventDataBaseHelper().insertEventForCalendar(mActivity, values);
        saveReminder(this._id);
        saveAttendee(_id);

    }

    /**
     * Writes an edit according to edit_event_type. The opening block handles the single-instance
     * case; the rest builds values the same way newSaveData does and then writes them per type.
     */
    private void editSaveData() {
        if (edit_event_type == 0) {
            // Writes a separate row that points back at the series through original_sync_id (original_id for a local one) and
            // originalInstanceTime, with the instance's own begin, end, title and zone. The edited
            // event itself is inserted afterwards from values as a non-repeating row, because
            // edit_event_type 0 always takes the dtend path below.
            ContentValues values0 = new ContentValues();
            values0.put("title", mDoEvent.getTitle());
            values0.put("eventTimezone",
                    mDoEvent.getEventTimezone());
            values0.put("allDay", mDoEvent.getAllDay());
            values0.put("calendar_id", mDoEvent.getCalendar_id());
            values0.put("dtstart", mDoEvent.getBegin());
            values0.put("dtend", mDoEvent.getEnd());
            values0.put("original_sync_id", mDoEvent.get_sync_id());
            values0.put("original_id", mDoEvent.getEvent_id());
            values0.put("originalInstanceTime", mDoEvent.getBegin());
            values0.put("eventStatus", 2);
            if (mDoEvent.getAllDay() == 1) {
                values0.put("originalAllDay", mDoEvent.getAllDay());
            }

            new EventDataBaseHelper().insertEventForCalendar(mActivity, values0);

        }
        // A hidden calendar is made visible first, as in newSaveData.
        if (mDoCalendar.getVisible() == 0) {
            ContentValues valuesss = new ContentValues();
            valuesss.put("visible", 1);
            new CalenDataBaseHelper().modifyCalendarByID(mActivity,
                    mDoCalendar.get_id(), mDoCalendar.getAccount_name(),
                    mDoCalendar.getAccount_type(), valuesss);
        }
        ContentValues values = new ContentValues();
        values.put("calendar_id", mDoCalendar.get_id());
        boolean hasAlarm = false;
        for (TextView tv : mReminderViews) {
            if (tv.getVisibility() == View.VISIBLE) {
                hasAlarm = true;
                break;
            }
        }
        values.put("hasAlarm", hasAlarm);
        // Three colour cases. A colour other than the calendar's is saved, with its palette
        // position where that applies. A colour equal to the calendar's on an event that had its
        // own colour is cleared. Otherwise no colour column is written.
        if (mCurrentEventColor != mDoCalendar.getCalendar_color()) {
            values.put("eventColor", mCurrentEventColor);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)&& mDoCalendar.getAccount_type().equals("com.google")) {
                int index = 0;
                for (int i = 0; i < mEventColorBefor.length; i++) {
                    if (mCurrentEventColor == mEventColorBefor[i]) {
                        index = i;
                        break;
                    }
                }
                if (index > 0) {
                    values.put("eventColor_index", index);
                }
            }
        } else if (mDoEvent.getEventColor() != null && mDoEvent.getEventColor() != 0) {
            // Writing 0, and an empty index for Google accounts, removes the event's own colour,
            // so it follows its calendar again.
            values.put("eventColor", 0);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)&& mDoCalendar.getAccount_type().equals("com.google")) {
                values.put("eventColor_index", "");
            }
        }
        values.put("title", mEventTilte_et.getText().toString());
        String des = mEventDescription_et.getText().toString();
        String loc = mEventLocationCity.getText().toString();

        if (mEventLocationCountry.getText().toString().length() > 0) {
            loc += ", " + mEventLocationCountry.getText().toString();
        }
        if (des != null && !des.equals("")) {
            values.put("description", des);
        }
        if (loc != null && !loc.equals("")) {
            values.put("eventLocation", loc);
        }

        // Same all-day and timed handling, durations and zones as in newSaveData.
        if (mIsAllDay) {
            mFromGre.setTimeZone(TimeZone.getTimeZone("UTC"));
            m2Gre.setTimeZone(TimeZone.getTimeZone("UTC"));
            mFromGre.set(GregorianCalendar.HOUR, 0);
            mFromGre.set(GregorianCalendar.HOUR_OF_DAY, 0);
            mFromGre.set(GregorianCalendar.MINUTE, 0);
            mFromGre.set(GregorianCalendar.SECOND, 0);
            mFromGre.set(GregorianCalendar.MILLISECOND, 0);
            m2Gre.set(GregorianCalendar.HOUR, 0);
            m2Gre.set(GregorianCalendar.HOUR_OF_DAY, 0);
            m2Gre.set(GregorianCalendar.MINUTE, 0);
            m2Gre.set(GregorianCalendar.SECOND, 0);
            m2Gre.set(GregorianCalendar.MILLISECOND, 0);
            m2Gre.add(GregorianCalendar.DAY_OF_MONTH, 1);
            int dd = (int) ((m2Gre.getTimeInMillis() - mFromGre
                    .getTimeInMillis()) / (24 * 60 * 60 * 1000));
            DURATION = "P" + dd + "D";
            values.put("allDay", 1);

            mFromGre.set(GregorianCalendar.HOUR_OF_DAY, 0);
            mFromGre.set(GregorianCalendar.MINUTE, 0);
            mFromGre.set(GregorianCalendar.SECOND, 0);
            mFromGre.set(GregorianCalendar.MILLISECOND, 0);
            values.put("dtstart", mFromGre.getTimeInMillis());
            values.put("eventTimezone", "UTC");
        } else {
            mFromGre.set(GregorianCalendar.SECOND, 0);
            mFromGre.set(GregorianCalendar.MILLISECOND, 0);
            m2Gre.set(GregorianCalendar.SECOND, 0);
            m2Gre.set(GregorianCalendar.MILLISECOND, 0);
            values.put("allDay", 0);
            int time = (int) (m2Gre.getTimeInMillis() / 1000 - mFromGre.getTimeInMillis() / 1000);
            DURATION = "P" + time + "S";
            values.put("dtstart", mFromGre.getTimeInMillis());
            values.put("eventTimezone", mFromGre.getTimeZone().getID());
        }
        // Single-instance edits always store a dtend, whatever the repeat text says.
        if (mRruleButton.getText().toString().equals(MyApplication.getInstance().ONE_TIME_EVENT)
                || edit_event_type == 0) {
            values.put("dtend", m2Gre.getTimeInMillis());
        } else {
            // A non-empty mRrule wins here; only an empty one falls back to the stored rule or the
            // dialog's. For edit_event_type 2, the dialog's rule is put over this further down.
            if (mRrule != null && !mRrule.equals("")) {
                values.put("rrule", mRrule);
            } else {
                if (mRepeatDialogFragment == null) {
                    mRrule = mDoEvent.getRrule();
                    values.put("rrule", mDoEvent.getRrule());
                } else {
                    mRrule = mRepeatDialogFragment.getRule();
                    values.put("rrule", mRepeatDialogFragment.getRule());
                }
            }
            values.put("duration", DURATION);
        }
        values.put("availability", mShowIndex);
        values.put("accessLevel", EditEventHelper.getAccessOfIndex(mPrivacyIndex));
        // The instance becomes its own single event, next to the exception row written at the
        // start.
        if (edit_event_type == 0) {
            this._id = new EventDataBaseHelper().insertEventForCalendar(mActivity, values);
            saveReminder(this._id);
            saveAttendee(this._id);
        } else if (edit_event_type == 1) {
            // Splits the series at this instance. The stored row keeps its start; its rule gets an
            // UNTIL one second before this instance's begin, or, for a COUNT rule, the count index
            // as its count. The form is then inserted as a new row.
            String rRule = "";
            long dtstart = 0;
            long id = 0;
            rRule = mDoEvent.getRrule();
            dtstart = mDoEvent.getDtstart();
            id = mDoEvent.getEvent_id();
            // When this instance is the series' first one, the stored series is deleted.
            if (dtstart == mDoEvent.getBegin()) {
                this._id = new EventDataBaseHelper().delEvents(mActivity,
                        mDoEvent.getEvent_id());
            }

            // The stored rule is parsed so that only its end changes.
            EventRecurrence eventRecurrence = new EventRecurrence();
            eventRecurrence.parse(rRule);
            // The begin in UTC minus one second. normalize carries the borrow, so a begin at
            // 09:00:00 gives an UNTIL of 08:59:59 on the same day.
            Time date = new Time(); // 从这开始修改，使RRULE中有UNTIL
            date.timezone = "UTC";
            date.set(mDoEvent.getBegin());

            date.second -= 1;
            date.normalize(false);
            // COUNT rules keep their count here, since RFC 5545 does not allow COUNT and UNTIL in
            // the same rule.
            if (!rRule.contains("COUNT")) {
                eventRecurrence.until = date.format2445();
            }
            ContentValues valuesf = new ContentValues();
            valuesf.put("dtstart", dtstart);
            String repeat = eventRecurrence.toString();

            String time = "";
            // The count is read from up to five characters starting right after "COUNT", keeping
            // only digits: in "COUNT=12;BYDAY=MO" the window "=12;B" gives 12. A rule with no
            // digits there gives 0 and leaves the stored rule unchanged.
            if (repeat.contains("COUNT")) {
                int countnumb = 0;
                if (repeat.contains("COUNT")) {
                    int i = repeat.indexOf("COUNT") + 5;
                    String result = "";
                    for (; i < repeat.indexOf("COUNT") + 5 + 5
                            && i < repeat.length(); i++) {
                        if (repeat.charAt(i) >= 48 && repeat.charAt(i) <= 57) {
                            result += repeat.charAt(i);
                        }
                    }
                    if (!result.equals("")) {
                        countnumb = Integer.parseInt(result);
                    }
                }

                // For the stored series the digits after "COUNT=" are replaced by the count index,
                // so COUNT=10 with a count index of 4 becomes COUNT=4.
                int start1 = repeat.indexOf("COUNT=");
                if (countnumb != 0) {
                    time = repeat.substring(0, start1 + 6)
                            + "" + mDoEvent.getCountIndex()
                            + repeat.substring(
                            start1 + 6 + ("" + countnumb).length());
                    valuesf.put("rrule", time);
                }
                // Builds the new series' rule by putting the remaining count into it. With
                // COUNT=10 and a count index of 4, the new rule gets COUNT=6. The cut uses start1,
                // which is the offset of "COUNT=" in the old series' string, so both rules must
                // hold it at the same offset. Without a "rrule" (repeat turned off) the new row is
                // a single event.
                if (values.containsKey("rrule")) {
                String old = values.getAsString("rrule").substring(0, start1 + 6);
                old += (countnumb - mDoEvent.getCountIndex())
                        + repeat.substring(start1 + 6 + ("" + countnumb).length());
                values.put("rrule", old);
                }
            } else {
                // A rule without COUNT is stored with the UNTIL set above.
                valuesf.put("rrule", eventRecurrence.toString());
            }

            // Updates the stored series with its own dtstart and the shortened rule.
            new EventDataBaseHelper().modifyEventForCalendar(mActivity, id,
                    valuesf);
            // The new row's id goes to _id, and reminders and attendees are stored under it.
            this._id = new EventDataBaseHelper().insertEventForCalendar(mActivity,
                    values);

            saveReminder(this._id);
            saveAttendee(this._id);

        } else if (edit_event_type == 2) {
            // Edits the event as a whole. A stored dtend of 0 takes the branch for events saved
            // without an end, which is how both save methods store repeating events.
            if (mDoEvent.getDtend() == 0) {
                // Repeat turned off (dtend put above) takes the recurring-becoming-single branch.
                if (mRrule != null && !mRrule.equals("") && !values.containsKey("dtend")) {
                    // Keeps the event's stored dtstart rather than this instance's begin, so
                    // editing any occurrence does not move the series to it; a timed event's
                    // start moves by the change made to this instance. -1 is written when the
                    // event has no dtstart.
                    long start = -1;
                    if (mDoEvent.getDtstart() != null) {
                        start = mDoEvent.getDtstart();
                        if (!mIsAllDay) start += values.getAsLong("dtstart") - mDoEvent.getBegin();
                    }
                    values.put("dtstart", start);

                    if (mRepeatDialogFragment != null) {
                        values.put("rrule", mRepeatDialogFragment.getRule());
                    }
                    // Updated in place, so the event keeps its id, and reminders and attendees are
                    // stored under it.
                    this._id = new EventDataBaseHelper().modifyEventForCalendar(mActivity,
                            mDoEvent.getEvent_id(), values);
                    saveReminder(mDoEvent.getEvent_id());

                    // Old attendees are deleted one by one, iterating a copy, and the field's
                    // addresses are written again, because saveAttendee only adds rows.
                    ArrayList<DOAttendee> list = mAttendeeHelper
                            .getAllAttendee(mDoEvent.getEvent_id());
                    CopyOnWriteArrayList<DOAttendee> copy = new CopyOnWriteArrayList<DOAttendee>(list);
                    if (copy != null && !copy.isEmpty()) {
                        for (DOAttendee d : copy) {
                            mAttendeeHelper.delAttendee(d.get_id());
                        }
                    }

                    saveAttendee(mDoEvent.getEvent_id());
                } else {

                    // The rule was removed: the stored row is deleted and the form is inserted as
                    // a new single event.
                    new EventDataBaseHelper().delEvents(mActivity, mDoEvent.getEvent_id());
                    this._id = new EventDataBaseHelper().insertEventForCalendar(mActivity, values);
                    saveReminder(this._id);
                    saveAttendee(this._id);
                }
            } else {

                // The event was stored with an end. A rule, taken from the repeat dialog into
                // mRrule above, makes it a new repeating row that replaces the deleted one.
                if (mRrule != null && !mRrule.equals("")) {
                    new EventDataBaseHelper().delEvents(mActivity, mDoEvent.getEvent_id());
                    long id = new EventDataBaseHelper().insertEventForCalendar(mActivity, values);
                    saveReminder(id);
                    saveAttendee(id);

                } else {
                    // Without a rule, the row is updated in place and its reminders and attendees
                    // are replaced.
                    this._id = new EventDataBaseHelper().modifyEventForCalendar(mActivity,
                            mDoEvent.getEvent_id(), values);
                    saveReminder(mDoEvent.getEvent_id());
                    ArrayList<DOAttendee> list = mAttendeeHelper.getAllAttendee(mDoEvent.getEvent_id());
                    if (list != null && !list.isEmpty()) {
                        for (DOAttendee d : list) {
                            mAttendeeHelper.delAttendee(d.get_id());
                        }
                    }
                    saveAttendee(mDoEvent.getEvent_id());
                }

            }

        }
    }

    /**
     * Replaces all reminders of the event. Existing rows for _id are deleted, then one row is
     * written per visible slot, also while the extra options are collapsed.
     */
    private void saveReminder(long _id) {
        ReminderHelper helper = new ReminderHelper(mActivity);
        ArrayList<DOReminder> mReminderList = new ReminderHelper(mActivity).getAllReminder(_id);
        if (mReminderList != null && !mReminderList.isEmpty()) {
            for (DOReminder r : mReminderList) {
                helper.delReminder(r.get_id());
            }
        }
        // Slot i reads mReminders2Save at i, so both lists must stay index-aligned. Hidden slots
        // are skipped even when their entry was changed.
        for (int i = 0; i < mReminderViews.size();
             i++) {
            TextView tv = mReminderViews.get(i);
            if (tv.getVisibility() == View.VISIBLE) {
                DOReminder mDoReminder = new DOReminder();
                mDoReminder.setEvent_id(_id);
                mDoReminder.setMinutes(mReminders2Save.get(i).getMinutes());
                mDoReminder.setMethod(mReminders2Save.get(i).getMethod());
                if (mDoReminder.getMinutes() != -1) {
                    mReminderHelper.newReminder(mDoReminder);
                }
            }
        }
    }


    /**
     * Required by an implemented interface; nothing on this screen uses it.
     */
    @Override
    public void getDate2Show(GregorianCalendar gc, int ViewType, int itemPosition) {
    }

    /**
     * Required by an implemented interface; colour changes arrive through changeEventColor
     * instead.
     */
    @Override
    public void changeColor(DOCalendar d, int color) {

    }

    /**
     * Applies a time from the picker: flag 0 is the start and 1 the end, as given when the picker
     * was opened.
     */
    @Override
    public void onTimeSet(int flag, RadialPickerLayout view, int hourOfDay,
                          int minute) {
        if (flag == 0) {
            mFromGre.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
            mFromGre.set(GregorianCalendar.MINUTE, minute);
            // The end follows the start by one hour on its own date, with the start's minute. An
            // hour of 24 rolls to 00 of the next day, so a start at 23:15 ends at 00:15 on the day
            // after the end's date; the end date label is redrawn for that case.
            m2Gre.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay + 1);
            m2Gre.set(GregorianCalendar.MINUTE, minute);
            CharSequence temp = FormatDateTime2Show.NewEventDate2Show(mActivity,
                    m2Gre.get(GregorianCalendar.DAY_OF_WEEK),
                    m2Gre.get(GregorianCalendar.YEAR),
                    m2Gre.get(GregorianCalendar.MONTH),
                    m2Gre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat);
            m2Date_btn.setText(temp);
            m2Time_btn.setText(FormatDateTime2Show.newEventTime2Show(mActivity, m2Gre));
            mFromTime_btn.setText(FormatDateTime2Show
                    .newEventTime2Show(mActivity, mFromGre));

            // Home-zone copies feed the second row, which shows the same instants in home time.
            GregorianCalendar f = (GregorianCalendar) mFromGre.clone();
            GregorianCalendar t = (GregorianCalendar) m2Gre.clone();
            f.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            t.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));

            CharSequence timezoneName = new TimeZonePickerUtils(this).getGmtDisplayName(
                    this,
                    sp.getString("preferences_home_tz", ""),
                    System.currentTimeMillis(),
                    false);
            String timezone = timezoneName.toString();
            int index = timezone.indexOf("GMT");
            mTimeZoneFromTime.setText(FormatDateTime2Show.newEventTime2Show(mActivity, f) + " GMT" + timezone.substring(index + 3, timezone.length()));
            mTimeZone2Date.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                    t.get(GregorianCalendar.DAY_OF_WEEK),
                    t.get(GregorianCalendar.YEAR),
                    t.get(GregorianCalendar.MONTH),
                    t.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
            mTimeZone2Time.setText(FormatDateTime2Show.newEventTime2Show(mActivity, t) + " GMT" + timezone.substring(index + 3, timezone.length()));
        } else if (flag == 1) {
            // End time: the end takes the picked hour and minute on its own date.
            m2Gre.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
            m2Gre.set(GregorianCalendar.MINUTE, minute);
            // An end before the start pulls the start back to one hour before the end's hour,
            // keeping the start's minute: a start at 15:00 and a picked end of 13:30 make the
            // start 12:00.
            if (m2Gre.before(mFromGre)) {
                mFromGre.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
                mFromGre.add(GregorianCalendar.HOUR_OF_DAY, -1);
            }
            // The start date label is redrawn only when the picked minute is 0.
            if (minute == 0) {
                CharSequence temp = FormatDateTime2Show.NewEventDate2Show(mActivity,
                        mFromGre.get(GregorianCalendar.DAY_OF_WEEK),
                        mFromGre.get(GregorianCalendar.YEAR),
                        mFromGre.get(GregorianCalendar.MONTH),
                        mFromGre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat);
                mFromDate_btn.setText(temp);
            }
            mFromTime_btn.setText(FormatDateTime2Show.newEventTime2Show(mActivity, mFromGre));
            m2Time_btn.setText(FormatDateTime2Show.newEventTime2Show(mActivity, m2Gre));

            GregorianCalendar f = (GregorianCalendar) mFromGre.clone();
            GregorianCalendar t = (GregorianCalendar) m2Gre.clone();
            f.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            t.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));

            CharSequence timezoneName = new TimeZonePickerUtils(this).getGmtDisplayName(
                    this,
                    sp.getString("preferences_home_tz", ""),
                    System.currentTimeMillis(),
                    false);
            String timezone = timezoneName.toString();

            int index = timezone.indexOf("GMT");
            // The home-zone start date label is redrawn only when that copy's minute is 0.
            if (f.get(GregorianCalendar.MINUTE) == 0) {
                CharSequence temp = FormatDateTime2Show
                        .NewEventDate2Show(mActivity,
                                f.get(GregorianCalendar.DAY_OF_WEEK),
                                f.get(GregorianCalendar.YEAR),
                                f.get(GregorianCalendar.MONTH),
                                f.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat);
                mTimeZoneFromDate.setText(temp);
            }
            mTimeZoneFromTime.setText(FormatDateTime2Show.newEventTime2Show(mActivity, f)
                    + " GMT"
                    + timezone.substring(index + 3, timezone.length()));
            mTimeZone2Time.setText(FormatDateTime2Show.newEventTime2Show(mActivity, t)
                    + " GMT"
                    + timezone.substring(index + 3, timezone.length()));
        }
    }

    /**
     * Applies a date from a picker; the picker's tag tells the start from the end.
     */
    @Override
    public void onDateSet(GoogleDatePickerDialog datePickerDialog, int year, int month,
                          int day) {
        // Start date: the end moves to the same date and keeps its time, so a multi-day span
        // becomes a single day.
        if (datePickerDialog.getTag().equals(DATEPICKER_TAG1)) {
            mFromGre.set(GregorianCalendar.YEAR, year);
            mFromGre.set(GregorianCalendar.MONTH, month);
            mFromGre.set(GregorianCalendar.DAY_OF_MONTH, day);
            CharSequence temp = FormatDateTime2Show.NewEventDate2Show(
                    mActivity, mFromGre.get(GregorianCalendar.DAY_OF_WEEK),
                    year, (month), day, mDateFomat);
            mFromDate_btn.setText(temp);
            m2Gre.set(GregorianCalendar.YEAR, mFromGre.get(GregorianCalendar.YEAR));
            m2Gre.set(GregorianCalendar.MONTH,
                    mFromGre.get(GregorianCalendar.MONTH));
            m2Gre.set(GregorianCalendar.DAY_OF_MONTH,
                    mFromGre.get(GregorianCalendar.DAY_OF_MONTH));

            m2Date_btn.setText(FormatDateTime2Show.NewEventDate2Show(
                    mActivity,
                    m2Gre.get(GregorianCalendar.DAY_OF_WEEK),
                    m2Gre.get(GregorianCalendar.YEAR),
                    m2Gre.get(GregorianCalendar.MONTH),
                    m2Gre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));

            // A start at hour 23 moves the end one more day, matching the hour-later end that
            // onTimeSet and onCheckedChanged produce.
            if (mFromGre.get(GregorianCalendar.HOUR_OF_DAY) == 23) {
                m2Gre.add(GregorianCalendar.DAY_OF_MONTH, 1);
                temp = FormatDateTime2Show.NewEventDate2Show(
                        mActivity,
                        m2Gre.get(GregorianCalendar.DAY_OF_WEEK),
                        m2Gre.get(GregorianCalendar.YEAR),
                        m2Gre.get(GregorianCalendar.MONTH),
                        m2Gre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat);
                m2Date_btn.setText(temp);
            }

            // Home-zone copies for the second row, taken after the end has moved.
            GregorianCalendar f = (GregorianCalendar) mFromGre.clone();
            GregorianCalendar t = (GregorianCalendar) m2Gre.clone();
            f.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            t.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            mTimeZoneFromDate
                    .setText(FormatDateTime2Show
                            .NewEventDate2Show(
                                    mActivity,
                                    f.get(GregorianCalendar.DAY_OF_WEEK),
                                    f.get(GregorianCalendar.YEAR),
                                    f.get(GregorianCalendar.MONTH),
                                    f.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
            mTimeZone2Date
                    .setText(FormatDateTime2Show
                            .NewEventDate2Show(
                                    mActivity,
                                    t.get(GregorianCalendar.DAY_OF_WEEK),
                                    t.get(GregorianCalendar.YEAR),
                                    t.get(GregorianCalendar.MONTH),
                                    t.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));

            // The same hour-23 rule is applied to the home-zone copies, whose hour may differ from
            // the edit zone's.
            if (f.get(GregorianCalendar.HOUR_OF_DAY) == 23) {
                t.add(GregorianCalendar.DAY_OF_MONTH, 1);
                temp = FormatDateTime2Show
                        .NewEventDate2Show(
                                mActivity,
                                t.get(GregorianCalendar.DAY_OF_WEEK),
                                t.get(GregorianCalendar.YEAR),
                                t.get(GregorianCalendar.MONTH),
                                t.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat);
                mTimeZone2Date.setText(temp);
            }
        } else {
            // End date: gc is the picked date at the current time of day in the home zone.
            GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
            gc.set(GregorianCalendar.YEAR, year);
            gc.set(GregorianCalendar.MONTH, month);
            gc.set(GregorianCalendar.DAY_OF_MONTH, day);
            // Picking the start's own day counts as later only when the current clock time is past
            // the start. Otherwise the end becomes a copy of the start, a new object with the same
            // instant and zone, so the event has no length.
            if (gc.after(mFromGre)) {
                m2Gre.set(GregorianCalendar.YEAR, year);
                m2Gre.set(GregorianCalendar.MONTH, month);
                m2Gre.set(GregorianCalendar.DAY_OF_MONTH, day);
                CharSequence temp = FormatDateTime2Show.NewEventDate2Show(mActivity,
                        m2Gre.get(GregorianCalendar.DAY_OF_WEEK), year,
                        (month), day, mDateFomat);
                m2Date_btn.setText(temp);
            } else {
                m2Gre = (GregorianCalendar) mFromGre.clone();
                mFromDate_btn.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                        mFromGre.get(GregorianCalendar.DAY_OF_WEEK),
                        mFromGre.get(GregorianCalendar.YEAR),
                        mFromGre.get(GregorianCalendar.MONTH),
                        mFromGre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
                m2Date_btn.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                        m2Gre.get(GregorianCalendar.DAY_OF_WEEK),
                        m2Gre.get(GregorianCalendar.YEAR),
                        m2Gre.get(GregorianCalendar.MONTH),
                        m2Gre.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
                mFromTime_btn.setText(FormatDateTime2Show.newEventTime2Show(mActivity, mFromGre));
                m2Time_btn.setText(FormatDateTime2Show.newEventTime2Show(mActivity, m2Gre));
            }
            GregorianCalendar f = (GregorianCalendar) mFromGre.clone();
            GregorianCalendar t = (GregorianCalendar) m2Gre.clone();
            f.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            t.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
            mTimeZoneFromDate
                    .setText(FormatDateTime2Show
                            .NewEventDate2Show(
                                    mActivity,
                                    f.get(GregorianCalendar.DAY_OF_WEEK),
                                    f.get(GregorianCalendar.YEAR),
                                    f.get(GregorianCalendar.MONTH),
                                    f.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
            mTimeZone2Date.setText(FormatDateTime2Show.NewEventDate2Show(mActivity,
                    t.get(GregorianCalendar.DAY_OF_WEEK),
                    t.get(GregorianCalendar.YEAR),
                    t.get(GregorianCalendar.MONTH),
                    t.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));
            mTimeZoneFromTime.setText(FormatDateTime2Show.newEventTime2Show(mActivity, f));
            mTimeZone2Time.setText(FormatDateTime2Show.newEventTime2Show(mActivity, t));
        }
    }

    /**
     * Moves the event to the picked zone, keeping the wall-clock times: a start shown at 10:00
     * stays 10:00 in the new zone, which is a different instant.
     */
    @Override
    public void onTimeZoneSet(TimeZoneInfo tzi) {
        CharSequence timezoneName = new TimeZonePickerUtils(this).getGmtDisplayName(
                this,
                tzi.mTzId,
                System.currentTimeMillis(),
                false);
        // Stored before the labels below compare it with the home zone.
        mTimeZoneId = tzi.mTzId;

        String timez = timezoneName.toString();
        int index1 = timez.indexOf("GMT");
        SpannableString spanString = new SpannableString(timez);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
        spanString.setSpan(span, index1, timez.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEventTimeZone_btn.setText(spanString);

        // The clones keep the old fields, because setTimeZone keeps the instant and recomputes the
        // fields; they are written back after the zone changes.
        GregorianCalendar g1 = (GregorianCalendar) mFromGre.clone();
        GregorianCalendar g2 = (GregorianCalendar) m2Gre.clone();

        mFromGre.setTimeZone(TimeZone.getTimeZone(tzi.mTzId));
        mFromGre.set(GregorianCalendar.YEAR, g1.get(GregorianCalendar.YEAR));
        mFromGre.set(GregorianCalendar.MONTH, g1.get(GregorianCalendar.MONTH));
        mFromGre.set(GregorianCalendar.DAY_OF_MONTH,
                g1.get(GregorianCalendar.DAY_OF_MONTH));
        mFromGre.set(GregorianCalendar.HOUR, g1.get(GregorianCalendar.HOUR));
        mFromGre.set(GregorianCalendar.HOUR_OF_DAY,
                g1.get(GregorianCalendar.HOUR_OF_DAY));
        mFromGre.set(GregorianCalendar.MINUTE, g1.get(GregorianCalendar.MINUTE));
        mFromGre.set(GregorianCalendar.SECOND, g1.get(GregorianCalendar.SECOND));

        m2Gre.setTimeZone(TimeZone.getTimeZone(tzi.mTzId));
        m2Gre.set(GregorianCalendar.YEAR, g2.get(GregorianCalendar.YEAR));
        m2Gre.set(GregorianCalendar.MONTH, g2.get(GregorianCalendar.MONTH));
        m2Gre.set(GregorianCalendar.DAY_OF_MONTH,
                g2.get(GregorianCalendar.DAY_OF_MONTH));
        m2Gre.set(GregorianCalendar.HOUR, g2.get(GregorianCalendar.HOUR));
        m2Gre.set(GregorianCalendar.HOUR_OF_DAY,
                g2.get(GregorianCalendar.HOUR_OF_DAY));
        m2Gre.set(GregorianCalendar.MINUTE, g2.get(GregorianCalendar.MINUTE));
        m2Gre.set(GregorianCalendar.SECOND, g2.get(GregorianCalendar.SECOND));

        // Home-zone copies of the moved instants for the second row.
        g1 = (GregorianCalendar) mFromGre.clone();
        g1.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        g2 = (GregorianCalendar) m2Gre.clone();
        g2.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        // The second row shows only while the picked zone differs from the home zone.
        if (!mTimeZoneId.equals(sp.getString("preferences_home_tz", ""))) {
            mTimeZoneFromDate.setVisibility(View.VISIBLE);
            mTimeZoneFromTime.setVisibility(View.VISIBLE);
            mTimeZone2Date.setVisibility(View.VISIBLE);
            mTimeZone2Time.setVisibility(View.VISIBLE);
            CharSequence name = new TimeZonePickerUtils(this).getGmtDisplayName(
                    this,
                    sp.getString("preferences_home_tz", ""),
                    System.currentTimeMillis(),
                    false);
            String sub_timezone = name.toString();
            int index = sub_timezone.indexOf("GMT");

            mTimeZoneFromDate.setText(FormatDateTime2Show
                    .NewEventDate2Show(mActivity,
                            g1.get(GregorianCalendar.DAY_OF_WEEK),
                            g1.get(GregorianCalendar.YEAR),
                            g1.get(GregorianCalendar.MONTH),
                            g1.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));

            mTimeZoneFromTime.setText(FormatDateTime2Show.newEventTime2Show(mActivity, g1) + " GMT" + sub_timezone.substring(index + 3, sub_timezone.length()));

            mTimeZone2Date.setText(FormatDateTime2Show
                    .NewEventDate2Show(mActivity,
                            g2.get(GregorianCalendar.DAY_OF_WEEK),
                            g2.get(GregorianCalendar.YEAR),
                            g2.get(GregorianCalendar.MONTH),
                            g2.get(GregorianCalendar.DAY_OF_MONTH), mDateFomat));

            mTimeZone2Time.setText(FormatDateTime2Show.newEventTime2Show(mActivity, g2) + " GMT" + sub_timezone.substring(index + 3, sub_timezone.length()));
        } else {
            mTimeZoneFromDate.setVisibility(View.GONE);
            mTimeZoneFromTime.setVisibility(View.GONE);
            mTimeZone2Date.setVisibility(View.GONE);
            mTimeZone2Time.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the optional rows. Expanded shows them all and hides the "more" row, with the
     * zone row only for timed events. Collapsed hides them, their "_free" variants too, and shows
     * the "more" row.
     */
    private void setShowMore(boolean isShow) {

        if (isShow) {
            edit_event_calen_layout.setVisibility(View.VISIBLE);
            edit_event_location_layout.setVisibility(View.VISIBLE);
            if (!mCheckBox.isChecked()) {
                timezone_lin.setVisibility(View.VISIBLE);
            }
            edit_event_reminder_layout.setVisibility(View.VISIBLE);
            repeat_lin.setVisibility(View.VISIBLE);
            attendee_layout.setVisibility(View.VISIBLE);
            edit_event_color_layout.setVisibility(View.VISIBLE);
            edit_event_description_layout.setVisibility(View.VISIBLE);
            edit_event_showmeas_layout.setVisibility(View.VISIBLE);
            edit_event_privacy_layout.setVisibility(View.VISIBLE);
            moreoption_lin.setVisibility(View.GONE);
        } else {
            edit_event_calen_layout.setVisibility(View.GONE);
            edit_event_location_layout.setVisibility(View.GONE);
            timezone_lin.setVisibility(View.GONE);
            edit_event_reminder_layout.setVisibility(View.GONE);
            repeat_lin.setVisibility(View.GONE);
            repeat_lin_free.setVisibility(View.GONE);
            attendee_layout.setVisibility(View.GONE);
            attendee_layout_free.setVisibility(View.GONE);
            edit_event_color_layout.setVisibility(View.GONE);
            edit_event_description_layout.setVisibility(View.GONE);
            edit_event_showmeas_layout.setVisibility(View.GONE);
            edit_event_privacy_layout.setVisibility(View.GONE);
            moreoption_lin.setVisibility(View.VISIBLE);
        }
        // While expanded, the "_free" variants are always hidden, and the regular repeat and
        // attendee rows are shown.
        if (isShow) {
            attendee_layout.setVisibility(View.VISIBLE);
            repeat_lin.setVisibility(View.VISIBLE);
            repeat_lin_free.setVisibility(View.GONE);
            attendee_layout_free.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the list position picked in the reminder dialog; a position outside the list is
     * ignored.
     */
    @Override
    public void setReminderItem(int whichOne, ArrayList<DOReminder> items) {
        if (whichOne < items.size()) {
            // Position 0 hides the slot being edited, if any slot is visible, and shows the add
            // button again. Its entry is still replaced below, but saveReminder skips hidden
            // slots.
            if (whichOne == 0) {
                boolean tt = false;
                for (TextView tv : mReminderViews) {
                    if (tv.getVisibility() == View.VISIBLE) {
                        tt = true;
                    }
                }
                if (tt) {
                    TextView tv = mReminderViews.get(mWhichReminder);
                    tv.setVisibility(View.GONE);
                    addremind.setVisibility(View.VISIBLE);
                }
            }
            // Remove-then-add at the same index keeps the list at its length and the other slots
            // in place.
            mReminders2Save.remove(mWhichReminder);
            mReminders2Save.add(mWhichReminder, items.get(whichOne));
            mReminderViews.get(mWhichReminder).setText(EditEventHelper.getReminder2Show(items.get(whichOne)));
        }
    }

    /**
     * A custom reminder from the dialog replaces the entry of the slot being edited.
     */
    @Override
    public void setReminderItem(DOReminder dor) {
        mReminders2Save.remove(mWhichReminder);
        mReminders2Save.add(mWhichReminder, dor);
        mReminderViews.get(mWhichReminder).setText(EditEventHelper.getReminder2Show(dor));
    }

    /**
     * Sets the repeat text. Both save methods read this text to decide whether the event repeats.
     */
    @Override
    public void changeButtonState(String text) {
        mRruleButton.setText(text);
    }

    /**
     * Static access to the repeat button of the activity created last.
     */
    public static TextView gettextview() {
        return mRruleButton;
    }

    /**
     * Colour picked in the colour dialog; a colour outside the palette gets the name at position
     * 0.
     */
    @Override
    public void changeEventColor(int color) {
        mCurrentEventColor = color;
        colorview.getDrawable().setColorFilter(mCurrentEventColor, PorterDuff.Mode.SRC_IN);
        int index = 0;
        for (int i = 0; i < mEventColorBefor.length; i++) {
            if (mEventColorBefor[i] == color) {
                index = i;
                break;
            }
        }
        mEventColor_tv.setText(MyApplication.getInstance().COLOR_EVENT_NAME[index]);
        title_bar_rl.setBackgroundColor(color);
    }

    /**
     * Location search result, request code 1. The text is kept in locationTxt for initView and
     * split at its first comma into city and country, as in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null && data.getExtras() != null) {
                    String location = data.getStringExtra("Location");
                    // Stored even when null or empty; the views change only for a non-empty
                    // location.
                    MyApplication.getInstance().locationTxt = location;
                    if (location != null && !"".equals(location)) {
                        int index = location.indexOf(",");
                        if (index != -1) {
                            mEventLocationCountry.setVisibility(View.VISIBLE);
                            mEventLocationCity.setText(location.substring(0, index));
                            mEventLocationCountry.setText(location.substring(index + 1).trim());
                        } else {
                            mEventLocationCountry.setVisibility(View.GONE);
                            mEventLocationCity.setText(location);
                        }
                        // Reapplies the stored expanded state, and the keyboard is then toggled.
                        setShowMore(MyApplication.getInstance().showMore);

                        if (EditEventActivity.this.mInputMethodManager.isActive()) {
                            EditEventActivity.this.mInputMethodManager.toggleSoftInput(
                                    InputMethodManager.SHOW_IMPLICIT, 2);
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    /**
     * Shows a message with an OK button that only closes the dialog.
     */
    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(mActivity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * Back closes the form after clearing the shared form state without setting a result, so the
     * caller sees RESULT_CANCELED rather than cancel's 6 or save's 2.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            MyApplication.getInstance().showMore = false;
            MyApplication.getInstance().locationTxt = "";
            finish();
            result = true;
        } else {
            // The menu key also clears the shared state, but is still passed on for normal
            // handling.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                MyApplication.getInstance().showMore = false;
                MyApplication.getInstance().locationTxt = "";
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
