package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone and its user, run under Robolectric outside the default test run:
 *   mvn -q test -Dtest=Phone -Dcontacts=stubs/contacts.txt -Dtaps=btnstartModi,positive,btnBuy
 * It fills the contacts stand-in from the file (a contact a line: its name, then its numbers, all
 * comma-separated), starts the app by the manifest's launcher intent, taps in order the views named
 * in taps, or the positive or negative button of the dialog on top, and prints each screen, then
 * every contact with its numbers. It never sets the billing stand-in paid.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	/** Holds the app's background tasks until settle() runs them. */
	private static final PausedExecutorService background = new PausedExecutorService();

	private final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	/** Registers the contacts stand-in and the background executor; the tests call it too. */
	public static ContentResolver start() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// Background tasks then wait for settle(); on a phone they run by themselves.
		ShadowPausedAsyncTask.overrideExecutor(background);
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** Adds a contact with its numbers, each of home type, and gives back its id. */
	public static String addContact(ContentResolver cr, String name, String... numbers) {
		ContentValues contact = new ContentValues();
		contact.put(Contacts.DISPLAY_NAME, name);
		long id = ContentUris.parseId(cr.insert(Contacts.CONTENT_URI, contact));
		for (String number : numbers) {
			ContentValues phone = new ContentValues();
			phone.put(Data.CONTACT_ID, id);
			phone.put(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			phone.put(CommonDataKinds.Phone.NUMBER, number.trim());
			phone.put(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_HOME);
			cr.insert(Data.CONTENT_URI, phone);
		}
		return String.valueOf(id);
	}

	public static List<String> numbers(ContentResolver cr, String contactId) {
		List<String> numbers = new ArrayList<>();
		Cursor cur = cr.query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { contactId }, null);
		while (cur.moveToNext())
			numbers.add(cur.getString(cur.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
		cur.close();
		return numbers;
	}

	/** Runs the main looper and the background tasks until neither has anything left. */
	public static void settle() {
		do
			shadowOf(Looper.getMainLooper()).idle();
		while (background.runAll() > 0);
	}

	/** The manifest's launcher intent, which starts the app. */
	public static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Opens the activity that the intent resolves to, as the phone does. */
	public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
	}

	@Test
	public void run() throws Exception {
		ContentResolver cr = start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("contacts")))) {
			String[] fields = line.split(",");
			addContact(cr, fields[0].trim(), Arrays.copyOfRange(fields, 1, fields.length));
		}
		screens.push(open(launcher()));
		print("start");
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty() || screens.isEmpty())
				continue;
			tap(screens.peek().get(), tap);
			settle();
			follow();
			print("tap " + tap);
		}
		System.out.println("== contacts");
		Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);
		while (cur.moveToNext())
			System.out.println(cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME)) + ": "
					+ String.join(", ", numbers(cr, cur.getString(cur.getColumnIndex(Contacts._ID)))));
		cur.close();
	}

	private static void tap(Activity activity, String name) {
		if (name.equals("positive") || name.equals("negative")) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
					name.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		} else {
			activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
		}
	}

	/** Opens an activity that the top one started, or goes back when the top one finished. */
	private void follow() throws ClassNotFoundException {
		Activity top = screens.peek().get();
		Intent started = shadowOf(top).getNextStartedActivity();
		if (started != null) {
			screens.peek().pause().stop();
			screens.push(open(started));
		} else if (top.isFinishing()) {
			screens.pop().pause().stop().destroy();
			if (!screens.isEmpty())
				screens.peek().restart().resume();
		}
	}

	private void print(String step) {
		if (screens.isEmpty()) {
			System.out.println("== " + step + ": the app is closed");
			return;
		}
		Activity top = screens.peek().get();
		System.out.println("== " + step + ": " + top.getClass().getSimpleName());
		printViews(top.findViewById(android.R.id.content));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing())
			System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | "
					+ shadowOf((AlertDialog) dialog).getMessage());
		if (ShadowToast.getLatestToast() != null)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void printViews(View view) {
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printViews(((ViewGroup) view).getChildAt(i));
		else if (view instanceof TextView && view.isShown())
			System.out.println("  " + (view instanceof Button ? "button " : "text ")
					+ view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
	}
}
