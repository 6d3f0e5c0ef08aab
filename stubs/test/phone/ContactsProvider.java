/*
 * Keeps contacts and their phone rows in an in-memory SQLite database that starts empty each time
 * the provider is created. Unlike the phone's contacts provider, delete throws
 * UnsupportedOperationException and getType gives null for every URI.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

/**
 * Stand-in for the phone's contacts provider (ContactsContract.AUTHORITY): contacts and their
 * phone numbers in an in-memory SQLite database. It is not in the app's manifest; the tests and
 * the Phone runner register it with Robolectric.
 */
public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
		return true;
	}

	/** Contacts.CONTENT_URI reads the contacts; Data.CONTENT_URI and Phone.CONTENT_URI the data rows. */
	private static String table(Uri uri) {
		return uri.getLastPathSegment().equals("contacts") ? "contacts" : "data";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.equals(Phone.CONTENT_URI)) {
			selection = DatabaseUtils.concatenateWhere(selection, Data.MIMETYPE + " = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { Phone.CONTENT_ITEM_TYPE });
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE)))
			db.execSQL("UPDATE contacts SET has_phone_number = 1 WHERE _id = ?", new Object[] { values.get(Data.CONTACT_ID) });
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
