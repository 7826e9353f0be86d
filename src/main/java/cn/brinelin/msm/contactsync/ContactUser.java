/*
 * Holds one contact read from a JSON object. parseUser takes the required userName and userId plus
 * the optional name, phone, email and deleted fields and builds an immutable ContactUser. It
 * returns null instead of throwing when parsing fails, and the getters expose the stored values.
 */
package cn.brinelin.msm.contactsync;

import android.util.Log;

import org.json.JSONObject;

public class ContactUser {

	private final String userName;

	private final String firstName;
	private final String lastName;
	private final String cellPhone;
	private final String officePhone;
	private final String homePhone;
	private final String email;
	private final boolean deleted;
	private final int userId;

	public int getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public String getEmail() {
		return email;
	}

	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * deleted and userId are unboxed into primitive fields, so callers must pass non-null values
	 * or construction throws.
	 */
	public ContactUser(String userName, String firstName, String lastName,
			String cellPhone, String officePhone, String homePhone,
			String email, Boolean deleted, Integer userId) {
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.cellPhone = cellPhone;
		this.officePhone = officePhone;
		this.homePhone = homePhone;
		this.email = email;
		this.deleted = deleted;
		this.userId = userId;
	}

	/**
	 * Missing optional keys become null, or false for deleted. A missing or mistyped userName or
	 * userId throws inside the try, which is logged and yields null, so callers must check the
	 * result.
	 */
	public static ContactUser parseUser(JSONObject json) {
		ContactUser contact = null;
		try {
			String userName = json.getString("userName");

			String firstName = json.has("firstName") ? json
					.getString("firstName") : null;
			String lastName = json.has("lastName") ? json
					.getString("lastName") : null;
			String cellPhone = json.has("cellPhone") ? json
					.getString("cellPhone") : null;
			String officePhone = json.has("officePhone") ? json
					.getString("officePhone") : null;
			String homePhone = json.has("homePhone") ? json
					.getString("homePhone") : null;
			String email = json.has("email") ? json.getString("email") : null;
			boolean deleted = json.has("deleted") ? json.getBoolean("deleted")
					: false;
			// getInt also accepts a numeric string, so "42" gives 42.
			int userId = json.getInt("userId");

			contact = new ContactUser(userName, firstName, lastName, cellPhone,
					officePhone, homePhone, email, deleted, userId);
		} catch (Exception ex) {
			Log.i("User", "Error parsing JSON user object" + ex.toString());
		}

		return contact;
	}
}
