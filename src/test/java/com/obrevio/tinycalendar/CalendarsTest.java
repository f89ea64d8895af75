/*
 * Drives the calendar management screens through Robolectric against the provider and preferences
 * that TestCalendarData sets up, then checks what lands in the CalendarContract Calendars table.
 * Tests add a local calendar through AddCalenActivity, open CalenListActivity and act on its
 * expandable list rows by click, long click and dialog buttons, and read results back with the
 * calendar and column helpers. Dialogs and picker fragments appear through posted work, so each
 * step that opens one idles the main looper before looking it up. The last test starts with no
 * calendar and follows the prompt from Utils.getCalenState to a local calendar that becomes the
 * preferred default.
 */
package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.obrevio.tinycalendar.activity.AddCalenActivity;
import com.obrevio.tinycalendar.activity.CalenListActivity;
import com.obrevio.tinycalendar.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarsTest {

	/**
	 * Reassigned in setUp before each test from TestCalendarData.provider, so every query in a
	 * test goes through that provider's resolver.
	 */
	private Context ctx;
	private ContentResolver cr;

	@Before
	public void setUp() {
		ctx = TestCalendarData.provider();
		cr = ctx.getContentResolver();
	}

	/**
	 * The app keeps its default calendar id as text under "preferences_default_calendar"; tests
	 * read it to see whether a calendar became the default and write it to make one the default.
	 */
	private static android.content.SharedPreferences prefs() {
		return TestCalendarData.prefs();
	}

	/** Types a name into AddCalenActivity and taps done; returns the controller. */
	private ActivityController<AddCalenActivity> addCalendar(Intent intent, String name) {
		// setup() runs create, start and resume so the views exist before the name is typed; the
		// done button sits in the action bar's custom view, not in the content layout, so it is
		// looked up there.
		ActivityController<AddCalenActivity> c = Robolectric.buildActivity(AddCalenActivity.class, intent).setup();
		((EditText) c.get().findViewById(R.id.calendar_name_et)).setText(name);
		c.get().getActionBar().getCustomView().findViewById(R.id.action_done).performClick();
		return c;
	}

	/**
	 * Selects by _id; moveToFirst leaves the cursor on the single row, or with no row when the
	 * calendar was deleted. The caller must close it.
	 */
	private Cursor calendar(long id) {
		Cursor c = cr.query(Calendars.CONTENT_URI, null, "_id = ?", new String[]{"" + id}, null);
		c.moveToFirst();
		return c;
	}

	private String column(long id, String col) {
		Cursor c = calendar(id);
		// A missing row gives null instead of an exception, so deletion checks can assert null;
		// values come back as text, so integer columns compare as strings such as "0".
		String s = c.getCount() == 0 ? null : c.getString(c.getColumnIndexOrThrow(col));
		c.close();
		return s;
	}

	/** Child row view of the list for (group, child). */
	private View row(ExpandableListView lv, int group, int child) {
		// Passes no recycled view, so each call builds a fresh row from current adapter data and
		// the clicks fire the listeners the adapter attaches.
		return lv.getExpandableListAdapter().getChildView(group, child, false, null, lv);
	}

	@Test
	public void addedLocalCalendarIsListedUnderItsAccountAndCanBeHiddenAndRecoloured() {
		// An empty name is refused: the alert_add_calen_empty toast shows and the activity stays
		// open.
		ActivityController<AddCalenActivity> empty = addCalendar(new Intent(ctx, AddCalenActivity.class), "");
		assertEquals(ctx.getString(R.string.alert_add_calen_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(empty.get().isFinishing());
		ActivityController<AddCalenActivity> add = addCalendar(new Intent(ctx, AddCalenActivity.class), "Work");
		// A valid name finishes the activity with result code 5.
		assertEquals(5, shadowOf(add.get()).getResultCode());
		assertTrue(add.get().isFinishing());
		// not the default calendar: insert_database is false from the list
		assertEquals("", prefs().getString("preferences_default_calendar", ""));

		ActivityController<CalenListActivity> c = Robolectric.buildActivity(CalenListActivity.class).setup();
		ExpandableListView lv = (ExpandableListView) c.get().findViewById(R.id.CalenInfo_lv);
		// The list has a single group, titled with the default_calen_name string, and its first
		// child is the new LOCAL calendar.
		assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
		assertEquals(ctx.getString(R.string.default_calen_name), lv.getExpandableListAdapter().getGroup(0));
		com.obrevio.tinycalendar.DataObject.DOCalendar doc =
				(com.obrevio.tinycalendar.DataObject.DOCalendar) lv.getExpandableListAdapter().getChild(0, 0);
		assertEquals("Work", doc.getCalendar_displayName());
		assertEquals("LOCAL", doc.getAccount_type());

		// One tap on the new row must store "0" in VISIBLE for it.
		row(lv, 0, 0).performClick();
		assertEquals("0", column(doc.get_id(), Calendars.VISIBLE));

		// colour: swatch -> picker -> second palette entry, stored in its saved form
		row(lv, 0, 0).findViewById(R.id.color).performClick();
		// The picker is a DialogFragment committed on the main looper; idling lets
		// findFragmentByTag find it under the empty tag.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog picker = ((DialogFragment) c.get().getFragmentManager().findFragmentByTag("")).getDialog();
		GridView grid = (GridView) picker.findViewById(R.id.colors_gridView);
		// Position 1 is the second swatch; the stored CALENDAR_COLOR must equal entry 1 of
		// calen_rgb_befor, compared as decimal text.
		grid.performItemClick(null, 1, 1);
		int saved = ctx.getResources().getIntArray(R.array.calen_rgb_befor)[1];
		assertEquals("" + saved, column(doc.get_id(), Calendars.CALENDAR_COLOR));

		// The back layout closes the list with result code 2.
		c.get().findViewById(R.id.home_back_layout).performClick();
		assertEquals(2, shadowOf(c.get()).getResultCode());
	}

	@Test
	public void renameAndDeleteChangeTheProviderButTheDefaultCalendarStays() {
		long keep = TestCalendarData.localCalendar("Home");
		long other = TestCalendarData.localCalendar("Old");
		// Home is made the default by storing its id as text, which the delete step below must
		// refuse to remove.
		prefs().edit().putString("preferences_default_calendar", "" + keep).commit();
		ActivityController<CalenListActivity> c = Robolectric.buildActivity(CalenListActivity.class).setup();
		ExpandableListView lv = (ExpandableListView) c.get().findViewById(R.id.CalenInfo_lv);
		// sorted by display name: Home, Old

		row(lv, 0, 1).performLongClick();
		// The long-click menu is a dialog list where position 0 is rename and position 1 is
		// delete.
		menu().performItemClick(null, 0, 0); // rename
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.rename_et)).setText("New");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the rename reach the provider and the list before the column and row are
		// read again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("New", column(other, Calendars.CALENDAR_DISPLAY_NAME));
		// the renamed row keeps its ticked box, and a tap hides it
		assertTrue(((CheckBox) row(lv, 0, 1).findViewById(R.id.visible_checkbox)).isChecked());
		row(lv, 0, 1).performClick();
		assertEquals("0", column(other, Calendars.VISIBLE));

		row(lv, 0, 0).performLongClick();
		menu().performItemClick(null, 1, 1); // delete the default one
		// Deleting the default calendar is refused with the alert_default_calen toast, and Home
		// keeps its row.
		assertEquals(ctx.getString(R.string.alert_default_calen), ShadowToast.getTextOfLatestToast());
		assertEquals("Home", column(keep, Calendars.CALENDAR_DISPLAY_NAME));

		row(lv, 0, 1).performLongClick();
		menu().performItemClick(null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, column(other, Calendars.CALENDAR_DISPLAY_NAME));
		assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));

		c.get().findViewById(R.id.home_back_layout).performClick();
		assertEquals(2, shadowOf(c.get()).getResultCode());
	}

	@Test
	public void aGoogleCalendarTakesTheColourOfThePickedKeyFromItsAccount() {
		ContentValues v = TestCalendarData.calendarValues("me@gmail.com", "com.google", "Mine");
		long id = TestCalendarData.insertCalendar(v);
		// the account's calendar colours, as its sync adapter inserts them
		int[] palette = ctx.getResources().getIntArray(R.array.calen_rgb_befor);
		// Writing to Colors needs CALLER_IS_SYNCADAPTER plus the account name and type on the URI,
		// as CalendarContract requires for sync-adapter writes.
		Uri colors = CalendarContract.Colors.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, "me@gmail.com").appendQueryParameter(Calendars.ACCOUNT_TYPE, "com.google").build();
		// Key i + 1 gets colour 0xFF000000 + i, so key k has colour 0xFF000000 + k - 1; key 4, for
		// example, has 0xFF000003.
		for (int i = 0; i < palette.length; i++) {
			ContentValues c = new ContentValues();
			c.put(CalendarContract.Colors.COLOR_TYPE, CalendarContract.Colors.TYPE_CALENDAR);
			c.put(CalendarContract.Colors.COLOR_KEY, "" + (i + 1));
			c.put(CalendarContract.Colors.COLOR, 0xFF000000 + i);
			cr.insert(colors, c);
		}
		ActivityController<CalenListActivity> c = Robolectric.buildActivity(CalenListActivity.class).setup();
		ExpandableListView lv = (ExpandableListView) c.get().findViewById(R.id.CalenInfo_lv);
		row(lv, 0, 0).findViewById(R.id.color).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog picker = ((DialogFragment) c.get().getFragmentManager().findFragmentByTag("")).getDialog();
		((GridView) picker.findViewById(R.id.colors_gridView)).performItemClick(null, 3, 3);
		// Which key swatch 3 maps to is left open; the test only checks that a positive key was
		// stored and that CALENDAR_COLOR matches it, as signed decimal text, so key 4 must give
		// "-16777213".
		int key = Integer.parseInt(column(id, Calendars.CALENDAR_COLOR_KEY));
		assertTrue(key > 0);
		assertEquals("" + (0xFF000000 + key - 1), column(id, Calendars.CALENDAR_COLOR));
	}

	/**
	 * Idles first because the long-click menu dialog shows after posted work, then returns its
	 * dia_listview so items can be clicked by position.
	 */
	private ListView menu() {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dia_listview);
	}

	@Test
	public void withNoCalendarThePromptLeadsToALocalCalendarThatBecomesTheDefault() {
		// A bare Activity is enough to host the prompt dialog that getCalenState shows.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// With no calendar in the provider, getCalenState returns false and shows the prompt.
		assertFalse(Utils.getCalenState(a));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.AddLocal_tv).performClick();
		// Robolectric records the started intent instead of launching it, so the test takes that
		// intent and starts AddCalenActivity itself.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AddCalenActivity.class.getName(), next.getComponent().getClassName());

		// Added through the prompt's intent, the calendar becomes the default, unlike one added
		// from the list in the first test.
		addCalendar(next, "Mine");
		Cursor cur = cr.query(Calendars.CONTENT_URI, null, null, null, null);
		assertEquals(1, cur.getCount());
		cur.moveToFirst();
		assertEquals("" + cur.getLong(cur.getColumnIndexOrThrow(Calendars._ID)),
				prefs().getString("preferences_default_calendar", ""));
		cur.close();
		// Once a calendar exists, the same check returns true.
		assertTrue(Utils.getCalenState(a));
	}
}
