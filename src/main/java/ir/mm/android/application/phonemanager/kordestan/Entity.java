package ir.mm.android.application.phonemanager.kordestan;

/**
 * The number being rewritten and the progress of the pass over the contacts.
 */
public class Entity {

	public static int Total = 0;
	public static int Current = 0;

	/**
	 * Input of Utilities.GetNewNumber, which fills NEWCODE, equal to OLDCODE as given when no
	 * prefix matches.
	 */
	public static String OLDCODE = "";
	public static String NEWCODE = "";
	public static String MESSAGE = "";
	public static String LOG = "";
	public static boolean Changed = false;

	/**
	 * Clears the state of the previous number; the progress counters stay.
	 */
	public static void Reset() {
		OLDCODE = "";
		NEWCODE = "";
		MESSAGE = "";
		LOG = "";
		Changed = false;
	}
}
