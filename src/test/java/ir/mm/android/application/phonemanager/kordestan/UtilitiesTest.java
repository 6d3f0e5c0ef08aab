/*
 * Checks the number lookup, the normalization and the call-count file of Utilities against the
 * app's own tables. Entity's static fields carry the lookup's input and output.
 */
package ir.mm.android.application.phonemanager.kordestan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	private final Utilities utilities = new Utilities(RuntimeEnvironment.getApplication());

	/** Looks up the number as ContactPatcher does; gives back NEWCODE, with "changed " before it when Changed is set. */
	private String newNumber(String old) {
		// Entity is static, so without the reset a Changed flag left by an earlier lookup would
		// show up in this result.
		Entity.Reset();
		Entity.OLDCODE = old;
		utilities.GetNewNumber();
		utilities.close();
		return (Entity.Changed ? "changed " : "") + Entity.NEWCODE;
	}

	@Test
	public void getNewNumberTriesThreeThenFourThenFiveDigitPrefixes() {
		// All three old numbers end up under 0873 with their remaining digits kept, and the dashes
		// of the first are gone from the result.
		assertEquals("changed 08733224567", newNumber("0871-322-4567"));
		assertEquals("changed 08733222123", newNumber("08743222123"));
		assertEquals("changed 08733451234", newNumber("08753451234"));
	}

	@Test
	public void getNewNumberLeavesMobilesUnknownCitiesAndMissingPrefixes() {
		// A mobile in either form, a number from another area, an old prefix with no table entry
		// and a too-short number all come back unchanged and unflagged.
		assertEquals("+989121234567", newNumber("+989121234567"));
		assertEquals("09121234567", newNumber("09121234567"));
		assertEquals("03131234567", newNumber("03131234567"));
		assertEquals("0871-999-1234", newNumber("0871-999-1234"));
		assertEquals("12345", newNumber("12345"));
	}

	@Test
	public void normalizationNumberStripsTheNumberAndPutsTheDeliminatorFirst() {
		assertEquals("8713224567", Utilities.NormalizationNumber(" +98 (871) 322-4567", ""));
		assertEquals("-8713224567", Utilities.NormalizationNumber("0871-322-4567", "-"));
		assertEquals("-8713224567", Utilities.NormalizationNumber("871 322 4567", "-"));
		assertEquals("8713224567", Utilities.NormalizationNumber("00871 322 4567", "-"));
	}

	@Test
	public void registerManagerFileCountsInItsFile() throws Exception {
		// A CHECK on a fresh file sets STATE; after NEW and ADD, the next CHECK reads a count of 1
		// and clears STATE.
		utilities.RegisterManagerFile("CHECK");
		assertTrue(Config.STATE);
		utilities.RegisterManagerFile("NEW");
		utilities.RegisterManagerFile("ADD");
		utilities.RegisterManagerFile("CHECK");
		assertEquals(1, Config.CALLCOUNT);
		assertFalse(Config.STATE);
	}
}
