package cn.brinelin.msm.application;

/**
 * A company directory entry kept in the local contact_info table.
 */
public class ContactInfo {
	private int personId;
	private int departmentId;
	private String name;
	private String departmentName;
	private String phone;
	private String phone1;
	private String officePhone;
	private String officePhone1;
	private String emailString;

	public int getPersonId() {
		return personId;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getOfficePhone1() {
		return officePhone1;
	}

	public void setOfficePhone1(String officePhone1) {
		this.officePhone1 = officePhone1;
	}

	public String getEmailString() {
		return emailString;
	}
}
