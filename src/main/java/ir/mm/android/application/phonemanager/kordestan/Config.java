package ir.mm.android.application.phonemanager.kordestan;

/**
 * Shared state of the app: the purchase state, the call-count file state and the device fields.
 */
public class Config {

	/**
	 * Modifier's start button asks to buy the full version while this is false.
	 */
	public static boolean ISPREMIUM = false;
	public static boolean STATE = false;

	public static int ID = 0;
	public static int RUNCOUNT = 0;
	public static int CALLCOUNT = 0;

	public static String MODEL = "";
	public static String MANUFACTURER = "";
	public static String DATE = "";
	public static String MAC = "";
	public static String REGCODE = "";
	public static String IMEI = "";
}
