/*
 * Checks GetDeviceinfo with faked build fields. When the model begins with the maker, MODEL is
 * empty and MANUFACTURER holds the model with a capital first letter; otherwise MODEL holds the
 * model and MANUFACTURER the capitalized maker.
 */
package ir.mm.android.application.phonemanager.kordestan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PlatformInfoTest {

	@Test
	public void getDeviceinfoShowsTheMakerOnce() {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("samsung SM-G900");
		PlatformInfo.GetDeviceinfo();
		assertEquals("", Config.MODEL);
		assertEquals("Samsung SM-G900", Config.MANUFACTURER);

		ShadowBuild.setManufacturer("lge");
		ShadowBuild.setModel("Nexus 5");
		PlatformInfo.GetDeviceinfo();
		assertEquals("Nexus 5", Config.MODEL);
		assertEquals("Lge", Config.MANUFACTURER);
	}
}
