/*
 * Shows the buy screen and, when its button is tapped, asks InAppBilling to buy "fullversion". A
 * paid answer records the order id and then a "CHECK" entry through
 * Utilities.RegisterManagerBuyFile, shows a success toast and closes the screen. An unpaid answer
 * only shows a failure toast and leaves the screen open.
 */
package ir.mm.android.application.phonemanager.kordestan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import billing.InAppBilling;

/**
 * Buys the full version through the app store's in-app billing; a paid order is recorded in the
 * purchase file, which Config.ISPREMIUM is read from.
 */
public class BuyFullVersionActivity extends Activity {

	Button Buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyfullversionactivity);

		Buy = (Button) findViewById(R.id.btnBuy);
		Buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new InAppBilling().purchase("fullversion", new InAppBilling.OnPurchaseFinishedListener() {
					public void onPurchaseFinished(boolean paid, String orderId) {
						if (paid) {
							// Any exception while recording is swallowed, so the success toast and
							// finish() still run even when nothing was written.
							try {
								Utilities ada = new Utilities(BuyFullVersionActivity.this);
								ada.RegisterManagerBuyFile(orderId);
								ada.RegisterManagerBuyFile("CHECK");
								ada.close();
							} catch (Exception ee) {
							}
							Toast.makeText(BuyFullVersionActivity.this, "نسخه کامل با موفقیت خریداری شد.",
									Toast.LENGTH_LONG).show();
							BuyFullVersionActivity.this.finish();
						} else {
							Toast.makeText(BuyFullVersionActivity.this, "خرید انجام نشد.",
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}
}
