package com.dorvaren.tellphone;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.jalvedex.utils.LogUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Contact {
	private static final String PROJECTION_DISPLAYNAME_CONTACT = StructuredName.DISPLAY_NAME;
	private static final String PROJECTION_PHONENUMBER_CONTACT = Phone.NUMBER;
	public static final String[] PROJECTION_CONTACTS = new String[] {
		ContactsContract.Contacts._ID,
        ContactsContract.Contacts.PHOTO_ID,
        ContactsContract.Contacts.IN_VISIBLE_GROUP,
        ContactsContract.Contacts.HAS_PHONE_NUMBER,
        ContactsContract.Contacts.DISPLAY_NAME,
        ContactsContract.Contacts.CUSTOM_RINGTONE
	};

	public static void getContact() {
	}
	
	/**
	 * Returns one entry per visible contact that has at least one kept number. Each entry is a
	 * two-element list of the name and a List<String> of numbers. On any exception the error is
	 * logged and the contacts gathered so far are returned. The cursor is closed in every case.
	 */
	public static ArrayList getContacts(ContentResolver cr) {
		// Run query
		Cursor cursorContact = null;
		ArrayList contactList = new ArrayList();
		try {
			// Retrieve the Contacts
			cursorContact = cr.query(
					ContactsContract.Contacts.CONTENT_URI,
					PROJECTION_CONTACTS,
					ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1", null,
					null);

			int[] cols = getColumnIndexs(PROJECTION_CONTACTS, cursorContact);
			while (cursorContact.moveToNext()) {
				for (int i = 0; i < Contact.PROJECTION_CONTACTS.length; i++) {
					String value = cursorContact.getString(cols[i]);
					if (Contact.PROJECTION_CONTACTS[i] == ContactsContract.Contacts._ID) {
						ArrayList contact = getPhoneByContactId(cr, value);
						// getPhoneByContactId adds the name only when a number was kept, so a size
						// above 1 means the contact has at least one 11-character number.
						if(contact.size() > 1){
							contactList.add(contact);
						}	
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d("Error when get contact list" + e.toString());
		} finally {
			if (cursorContact != null) {
				cursorContact.close();
			}
		}
		return contactList;
	}

	/**
	 * Returns [name, numbers] when at least one number is kept, otherwise only [numbers], which is
	 * then an empty list.
	 */
	public static ArrayList getPhoneByContactId(ContentResolver cr, String contactID) {
		ArrayList contactInfo = new ArrayList();

		Cursor phone = cr.query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactID}, null);

		String name = "";
		ArrayList<String> phoneList = new ArrayList<String>();
		while (phone.moveToNext()) {
			String mimetype = phone.getString(phone.getColumnIndex(ContactsContract.Data.MIMETYPE));
			String contentString = null;
			
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
				contentString = getStringInContactCursor(phone, StructuredName.DISPLAY_NAME);
				// Name rows are appended to each other, so a contact with two name rows gets both
				// display names joined.
				name += contentString;
				
			} else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
				contentString = getStringInContactCursor(phone,
						Phone.NUMBER);
				contentString = PhoneInfo.parsePhoneNumber(contentString);
				// Only numbers that are exactly 11 characters after parsePhoneNumber are kept. For
				// example, "+86 138-0000-0000" becomes "13800000000", which is kept.
				if (contentString.length() == 11) {
					phoneList.add(contentString);
				}
			}
		}
		phone.close();
		if(phoneList.size() > 0){
			contactInfo.add(name);
		}
		contactInfo.add(phoneList);

		return contactInfo;
	}
	/**
	 * Columns missing from the cursor get index -1.
	 */
	private static int[] getColumnIndexs(String[] prjs, Cursor cursor) {
		int[] ret = new int[prjs.length];
		for (int i = 0; i < prjs.length; i++) {
			ret[i] = cursor.getColumnIndex(prjs[i]);
		}
		return ret;
	}
	/**
	 * A null value is returned as "", so callers can append it or call length() on it.
	 */
	public static String getStringInContactCursor(Cursor c, String column) {
		String contentString = c.getString(c.getColumnIndex(column));
		if (contentString == null) {
			contentString = "";
		}
		return contentString;
	}
}
