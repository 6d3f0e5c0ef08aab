/*
 * Drives Modifier, the launcher screen, through its start button. With nothing bought, the tap
 * raises an upgrade prompt: its negative button only closes it, and its positive button starts
 * BuyFullVersionActivity. With ISPREMIUM set, the tap rewrites the contacts' numbers and ends with
 * a dialog whose positive button swaps the start button for the stop button.
 */
package ir.mm.android.application.phonemanager.kordestan;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ModifierTest {

	/**
	 * Settles the looper and background tasks so the dialog the tap leads to is already shown,
	 * then returns the latest one.
	 */
	private static AlertDialog tapStart(Modifier modifier) {
		modifier.findViewById(R.id.btnstartModi).performClick();
		Phone.settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void launcherStartsModifierAndStartWithNothingBoughtPromptsToBuy() throws Exception {
		Modifier modifier = (Modifier) Phone.open(Phone.launcher()).get();
		assertEquals(View.VISIBLE, modifier.findViewById(R.id.btnstartModi).getVisibility());
		assertEquals(View.GONE, modifier.findViewById(R.id.btnstopModi).getVisibility());

		AlertDialog prompt = tapStart(modifier);
		assertEquals("ارتقاء به نسخه کامل", shadowOf(prompt).getTitle());
		prompt.getButton(BUTTON_NEGATIVE).performClick();
		Phone.settle();
		assertFalse(prompt.isShowing());
		// A declined prompt starts no other screen and writes nothing to the log.
		assertNull(shadowOf(modifier).getNextStartedActivity());
		assertEquals("", ((TextView) modifier.findViewById(R.id.txt_log)).getText().toString());

		tapStart(modifier).getButton(BUTTON_POSITIVE).performClick();
		Phone.settle();
		assertEquals(BuyFullVersionActivity.class.getName(),
				shadowOf(modifier).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startRewritesTheOldNumbersOfTheContacts() throws Exception {
		ContentResolver cr = Phone.start();
		// Contact A has two old numbers that come back rewritten without dashes, and B a mobile
		// that is left alone. C has no number, and D an old prefix with no new number, so it stays
		// as typed.
		String a = Phone.addContact(cr, "A", "0871-322-4567", "0874-322-2123");
		String b = Phone.addContact(cr, "B", "09121234567");
		Phone.addContact(cr, "C");
		String d = Phone.addContact(cr, "D", "0871-999-1234");
		Modifier modifier = (Modifier) Phone.open(Phone.launcher()).get();
		// Set after the screen opens, so it overrides whatever the start read from the purchase
		// file before the tap.
		Config.ISPREMIUM = true;

		AlertDialog done = tapStart(modifier);
		assertEquals(Arrays.asList("08733224567", "08733222123"), Phone.numbers(cr, a));
		assertEquals(Arrays.asList("09121234567"), Phone.numbers(cr, b));
		assertEquals(Arrays.asList("0871-999-1234"), Phone.numbers(cr, d));
		String log = ((TextView) modifier.findViewById(R.id.txt_log)).getText().toString();
		assertTrue(log, log.contains("Operation Started...") && log.endsWith("Operation Finished."));

		done.getButton(BUTTON_POSITIVE).performClick();
		Phone.settle();
		assertEquals(View.VISIBLE, modifier.findViewById(R.id.btnstopModi).getVisibility());
		assertEquals(View.GONE, modifier.findViewById(R.id.btnstartModi).getVisibility());
		modifier.findViewById(R.id.btnstopModi).performClick();
		assertTrue(modifier.isFinishing());
	}
}
