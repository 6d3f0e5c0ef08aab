/*
 * Converts old landline numbers to new ones by looking up number prefixes in a bundled SQLite
 * database, and keeps usage counters and flags in hidden files on external storage. The
 * constructor copies the database from the app's assets when the file is absent. GetNewNumber
 * reads Entity.OLDCODE, opens the database, normalizes the number and queries a table named after
 * its three-digit area code; it then writes Entity.NEWCODE, MESSAGE and Changed. The other methods
 * fill the static Config fields from the files or from the register table.
 */
package ir.mm.android.application.phonemanager.kordestan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.Scanner;

@SuppressLint("SdCardPath")
public class Utilities extends SQLiteOpenHelper {

	/**
	 * Log tag; BuildNewContact logs every query it runs under it at error level.
	 */
	private static final String LOG = Utilities.class.getName();

	/**
	 * Set by the constructor to the app's database directory with a trailing slash; static, so
	 * every instance shares the last value set.
	 */
	private static String DB_PATH = "";
	private static String DB_NAME = "codes.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Handle opened by open(); every query method needs open() to have succeeded first.
	 */
	private SQLiteDatabase mDataBase;
	private final Context mContext;

	/**
	 * Area codes that GetNewNumber accepts; each one names a table "_" plus the code, so a code
	 * added here needs a matching table in the asset database.
	 */
	private String city[] = { "481", "482", "511", "512", "528", "529", "531",
			"532", "533", "551", "451", "552", "571", "572", "581", "582",
			"241", "242", "311", "312", "321", "452", "322", "323", "324",
			"331", "332", "334", "335", "361", "362", "371", "441", "372",
			"171", "172", "173", "174", "811", "812", "851", "852", "831",
			"442", "832", "834", "835", "837", "838", "111", "112", "121",
			"122", "123", "443", "124", "151", "152", "191", "192", "231",
			"232", "273", "274", "741", "444", "742", "743", "744", "281",
			"282", "411", "412", "421", "422", "423", "461", "424", "426",
			"427", "431", "432", "471", "472", "491", "492", "462", "541",
			"542", "543", "544", "545", "546", "547", "548", "871", "872",
			"874", "875" };

	/**
	 * Example with deliminator "": "+98 871 322 1234" loses its spaces and "+98" to become
	 * "8713221234", which starts with 8, so it gets the empty prefix and is returned unchanged.
	 * "0912 345-6789" becomes "9123456789" because the leading 0 is replaced.
	 */
	public static String NormalizationNumber(String input, String deliminator) {
		String result = input;
		// value handed back if a later step fails
		String cleaned = input;
		try {
			// On null input, trim throws and the catch returns cleaned, which still holds the null
			// input.
			result = input.trim();
			result = result.replaceAll(" ", "");
			result = result.replaceAll("-", "");

			if (result.contains("+98"))
				result = result.replace("+98", "");

			// remove whitespace/parentheses, make “+09?? ???-????” to be “+09??????????”
			result = result.replaceAll("[\\s\\-()]", "");
			// Snapshot after separators are removed; it is returned if a later regex step throws.
			cleaned = result;
			// remove of all non-numeric symbols, except of "+"
			result = result.replaceAll("[^0-9\\+]", "");

			// The deliminator is used inside a regex replacement, so a "$" or "\" in it acts as a
			// group reference or escape. This can throw, and the result then falls back to
			// cleaned.
			result = result.replaceAll("(^[1-9].+)", deliminator + "$1");

			// drop "+" signs found inside the number
			result = result.replaceAll("(.)(\\++)(.)", "$1$3");

			// remove leading + or 00
			result = result.replaceAll("(^0{2}|^\\+)(.+)", "$2");

			// replace leading 0
			result = result.replaceAll("^0([1-9])", deliminator + "$1");
		} catch (Exception exc) {
			return cleaned;
		}
		return result;
	}

	public void RegisterManagerFile(String MODE) throws IOException {
		if (MODE == "NEW") {
			try {
				// Overwrites the hidden counter file at the external storage root with 0 followed
				// by "\r".
				FileWriter f = new FileWriter(
						new File(Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/.android.ctr"));
				int x = 0;
				f.write(x + "\r");
				f.flush();
				f.close();

			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// Keeps the last integer in the file as Config.CALLCOUNT. STATE becomes false only if
		// reading succeeds, and true when the file is missing; a read error leaves STATE as it
		// was.
		if (MODE == "CHECK") {
			String filename = ".android.ctr";
			File myFile = new File(Environment.getExternalStorageDirectory(),
					filename);
			if (myFile.exists()) {
				try {
					Scanner scanner = new Scanner(new File(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/.android.ctr"));
					while (scanner.hasNextInt()) {
						Config.CALLCOUNT = scanner.nextInt();
					}
					scanner.close();
					Config.STATE = false;
				} catch (Exception exc) {
				}

			} else {
				Config.STATE = true;
			}
		}
		// Increments the stored count, for example "4\r" becomes "5\r"; nothing happens if the
		// file is missing. A write error other than FileNotFoundException propagates to the
		// caller.
		if (MODE == "ADD") {
			String filename = ".android.ctr";
			File myFile = new File(Environment.getExternalStorageDirectory(),
					filename);
			if (myFile.exists()) {
				try {
					Scanner scanner = new Scanner(new File(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/.android.ctr"));
					int OValue = 0;
					while (scanner.hasNextInt()) {
						OValue = scanner.nextInt();
					}
					scanner.close();
					OValue = OValue + 1;
					FileWriter f = new FileWriter(
							new File(Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/.android.ctr"));
					f.write(OValue + "\r");
					f.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void RegisterManagerBuyFile(String MODE) throws IOException {
		if (MODE == "CHECK") {
			String filename = ".android.sys";
			File myFile = new File(Environment.getExternalStorageDirectory(),
					filename);
			// Only the file's existence is checked, never its contents.
			if (myFile.exists()) {
				try {
					Config.ISPREMIUM = true;
				} catch (Exception exc) {
				}

			} else {
				Config.ISPREMIUM = false;
			}
		} else {
			// Any mode other than CHECK is written as the file's contents, so a later CHECK sets
			// ISPREMIUM to true.
			try {
				String filename = ".android.sys";
				File myFile = new File(Environment.getExternalStorageDirectory(),
						filename);
				FileWriter f = new FileWriter(
						new File(Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/.android.sys"));
				f.write(MODE + "\r");
				f.flush();
				f.close();

			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	public void RegisterManager(String MODE) {
		// Needs mDataBase open. Each row overwrites the Config fields, so the last row wins. A
		// null column throws at toString, and the swallowed exception leaves the fields partly
		// filled.
		if (MODE == "CHECK") {
			String sql = "SELECT * FROM register";
			try {
				Cursor Scursor = mDataBase.rawQuery(sql, null);
				if (!Scursor.moveToFirst()) {
					// With an empty table, MODE is reassigned so the NEW block below runs in the
					// same call.
					MODE = "NEW";
					Scursor.close();
					close();
				}
				if (Scursor.moveToFirst()) {
					do {
						Config.ID = Scursor.getInt(0);
						Config.MODEL = Scursor.getString(1).toString();
						Config.MANUFACTURER = Scursor.getString(2).toString();
						Config.DATE = Scursor.getString(3).toString();
						Config.RUNCOUNT = Scursor.getInt(4);
						Config.CALLCOUNT = Scursor.getInt(5);
						Config.MAC = Scursor.getString(6).toString();
						Config.REGCODE = Scursor.getString(7).toString();
					} while (Scursor.moveToNext());
					Scursor.close();
					close();
				}
			} catch (Exception exc) {
			}
		}
		if (MODE == "NEW") {
			// Exceptions in this block are swallowed, so the caller gets no sign of failure.
			try {
				String sql;
				PlatformInfo.GetDeviceinfo();
				Random ran = new Random();
				int rr = ran.nextInt(-99);
				Config.ID = rr;
				Config.DATE = DateFormat.getDateTimeInstance().format(
						Calendar.getInstance().getTime());
				Config.RUNCOUNT = 0;
				Config.CALLCOUNT = 0;
				Config.REGCODE = "";
				sql = "INSERT INTO register "
						+ "Contain (ID, MODEL, MANUFACTURER, DATE,RUNCOUNT,CALLCOUNT,MAC,REGCODE) VALUES("
						+ "Config.ID, Config.MODEL, Config.MANUFACTURER, Config.DATE,Config.RUNCOUNT,Config.CALLCOUNT,Config.MAC,Config.REGCODE)";
				mDataBase.rawQuery(sql, null);
			} catch (Exception exc) {
			}
		}
	}

	public void GetNewNumber() {
		if (Entity.OLDCODE != "") {

			boolean lock = true;
			Entity.NEWCODE = Entity.OLDCODE;
			Entity.MESSAGE = "";

			try {
				// A code of one character makes substring throw. The catch then keeps the number
				// unchanged with an error message.
				if (Entity.OLDCODE.contains("+989")
						|| Entity.OLDCODE.substring(0, 2).contains("09")) {
					lock = false;
					Entity.NEWCODE = Entity.OLDCODE;
					Entity.MESSAGE = "موبایل ";
					Entity.Changed = false;
				}
			} catch (Exception e) {
				lock = false;
				Entity.NEWCODE = Entity.OLDCODE;
				Entity.MESSAGE = "خطا ";
				Entity.Changed = false;
			}
			if (lock == true)
				if (open()) {
					String oldnumber = NormalizationNumber(Entity.OLDCODE, "");
					Entity.LOG = "IS : " + oldnumber;
					String sql = "", New = "";
					try {
						// Example: "8713221234" splits into area "871", prefix "322" and rest
						// "1234". A number shorter than six digits throws here; the catch stores
						// the exception text in MESSAGE and leaves Changed at its previous value.
						String Newnumber1 = oldnumber.substring(0, 3);
						String Newnumber2 = oldnumber.substring(3, 6);
						String Newnumber3 = oldnumber.substring(6);

						if (Arrays.asList(city).contains(Newnumber1)) {
							// Newnumber2 always has three characters here, so execution enters at
							// case 3 and reaches case 4 only by falling through.
							switch (Newnumber2.length()) {
							case 3:
								sql = "SELECT * FROM _" + Newnumber1
										+ " WHERE oldcode='" + Newnumber2 + "'";
								New = BuildNewContact(sql);
								if (New != "") {
									break;
								}
								// no match: try the longer prefixes
							case 4:
								// Retries with longer prefixes: "3221" with rest "234", then
								// "32212" with rest "34". A number shorter than eight digits
								// throws on the second retry.
								Newnumber2 = oldnumber.substring(3, 7);
								Newnumber3 = oldnumber.substring(7);
								sql = "SELECT * FROM _" + Newnumber1
										+ " WHERE oldcode='" + Newnumber2 + "'";
								New = BuildNewContact(sql);
								if (New == "") {
									Newnumber2 = oldnumber.substring(3, 8);
									Newnumber3 = oldnumber.substring(8);
									sql = "SELECT * FROM _" + Newnumber1
											+ " WHERE oldcode='" + Newnumber2
											+ "'";
									New = BuildNewContact(sql);
								}
								break;
							case 5:
								Newnumber2 = oldnumber.substring(3, 8);
								Newnumber3 = oldnumber.substring(8);
								sql = "SELECT * FROM _" + Newnumber1
										+ " WHERE oldcode='" + Newnumber2 + "'";
								New = BuildNewContact(sql);
								break;
							default:
								break;
							}
						}

						if (New != "") {
							Entity.MESSAGE = "";
							// The area code is not part of the result; NEWCODE is only the mapped
							// prefix plus the remaining digits.
							Entity.NEWCODE = New + Newnumber3;
							Entity.Changed = true;
						} else {
							Entity.NEWCODE = Entity.OLDCODE;
							Entity.MESSAGE = "تغییری در شماره داده نشد";
							Entity.Changed = false;
						}

					} catch (Exception exc) {
						Entity.MESSAGE = exc.toString();
					}
				}

		}
	}

	/**
	 * Returns column index 2 of the first matching row, or "" when no row matches. On a query
	 * error it records the message in Entity.MESSAGE.
	 */
	public String BuildNewContact(String sql) {
		try {
			Log.e(LOG, sql);
			String New;
			Cursor cursor = mDataBase.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				New = cursor.getString(2).toString();
			} else
				New = "";
			cursor.close();
			return New;
		} catch (Exception e) {
			Entity.MESSAGE = e.getMessage().toString();
			try {
				return "";
			} catch (Exception ex) {
				Entity.MESSAGE = ex.getMessage().toString();
			}
		}
		return "";
	}

	public Utilities(Context context) {

		super(context, DB_NAME, null, DATABASE_VERSION);
		this.mContext = context;
		// DB_PATH must be set before createDataBase, because the check and the copy both build the
		// file path from it.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		this.createDataBase();
	}

	private void createDataBase() {
		boolean mDataBaseExist = false;
		try {
			mDataBaseExist = checkDataBase();
			if (!mDataBaseExist) {
				// Creates the databases directory and an empty file through the helper, so the
				// FileOutputStream in copyDataBase has a directory to write into.
				this.getReadableDatabase();
				this.close();
				this.copyDataBase();
			}
		} catch (Exception exc) {
		}
	}

	/**
	 * Checks only that the file exists, not that it holds the expected tables.
	 */
	private boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	/**
	 * Copies assets/db/codes.db in 1 KB chunks over the database file. Errors are swallowed, which
	 * can leave a partial file.
	 */
	private void copyDataBase() {
		try {
			InputStream mInput = mContext.getAssets().open("db/" + DB_NAME);
			String outFileName = DB_PATH + DB_NAME;
			OutputStream mOutput = new FileOutputStream(outFileName);
			byte[] mBuffer = new byte[1024];
			int mLength;
			while ((mLength = mInput.read(mBuffer)) > 0) {
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
			mOutput.close();
			mInput.close();
		} catch (Exception exc) {
		}
	}

	/**
	 * Returns true whenever openDatabase does not throw. CREATE_IF_NECESSARY means a missing file
	 * opens as an empty database, and table queries on it then fail.
	 */
	public boolean open() throws SQLException {
		boolean Result = false;
		try {
			String mPath = DB_PATH + DB_NAME;
			mDataBase = SQLiteDatabase.openDatabase(mPath, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
			if (mDataBase != null) {
				Result = true;
			}
		} catch (Exception exc) {
		}
		return Result;
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	/**
	 * Does nothing, so the file created at getReadableDatabase stays empty until the asset copy
	 * overwrites it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * DATABASE_VERSION is fixed at 1, and no migration is performed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
