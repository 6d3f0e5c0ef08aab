/*
 * Drives the buy screen under Robolectric, with InAppBilling answering unpaid or paid through
 * setPaid. It checks whether the screen is finishing, whether the purchase file exists on external
 * storage, and Config.ISPREMIUM. The paid case then opens the launcher screen again and shows that
 * a start tap now begins a rewrite instead of prompting to buy.
 */
package ir.mm.android.application.phonemanager.kordestan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.InAppBilling;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BuyFullVersionActivityTest {

	private final File purchase = new File(Environment.getExternalStorageDirectory(), ".android.sys");

	/** Starts the app, which reads the purchase state, then taps buy on the buy screen. */
	private static Activity buy() throws Exception {
		Phone.open(Phone.launcher());
		Activity activity = Phone.open(new Intent(RuntimeEnvironment.getApplication(), BuyFullVersionActivity.class)).get();
		activity.findViewById(R.id.btnBuy).performClick();
		Phone.settle();
		return activity;
	}

	/**
	 * The paid flag is static, so it is reset here or it would carry into later tests.
	 */
	@After
	public void unpaid() {
		InAppBilling.setPaid(false);
	}

	@Test
	public void anUnpaidAnswerChangesNothing() throws Exception {
		assertFalse(buy().isFinishing());
		assertFalse(purchase.exists());
		assertFalse(Config.ISPREMIUM);
	}

	@Test
	public void aPaidAnswerIsRecordedAndTheNextStartRewrites() throws Exception {
		// Registers the contacts provider so the rewrite started later has contacts to query.
		Phone.start();
		InAppBilling.setPaid(true);
		assertTrue(buy().isFinishing());
		assertTrue(purchase.exists());
		assertTrue(Config.ISPREMIUM);

		Config.ISPREMIUM = false; // as in a new process, where the start reads it again
		Activity modifier = Phone.open(Phone.launcher()).get();
		modifier.findViewById(R.id.btnstartModi).performClick();
		Phone.settle();
		String log = ((TextView) modifier.findViewById(R.id.txt_log)).getText().toString();
		assertTrue(log, log.startsWith("\nOperation Started..."));
	}
}
