/*
 * Holds five optional address lines as plain text, with no checks on their values; each field has
 * a string constant naming its property, and the copy constructor duplicates another address field
 * by field.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;

import java.io.Serializable;

/**
 * Postal address embedded in Account, Estate and Site. The four lines are address1, address2,
 * city and state, followed by the postcode.
 */
public class Address implements Serializable {

	// Private Attributes:
	private static final long serialVersionUID = 5164913270461875102L;
	@Column(name="Address1", nullable=true)
	private String address1;
		/**
		 * The constant equals the field name, so MyBeanUtils.getProperty(address, ADDRESS1) finds
		 * getAddress1 by capitalising it; renaming a field needs its constant renamed too.
		 */
		public static final String ADDRESS1 = "address1";

	@Column(name="Address2", nullable=true)
	private String address2;
		public static final String ADDRESS2 = "address2";

	@Column(name="City", nullable=true)
	private String city;
		public static final String CITY = "city";

	@Column(name="State", nullable=true)
	private String state;
		public static final String STATE = "state";

	/**
	 * The postcode is kept as entered text, so any spaces and leading zeros are preserved.
	 */
	@Column(name="Postcode", nullable=true)
	private String postcode;
		public static final String POSTCODE = "postcode";

	// Constructors:
	public Address() {
	}

	/**
	 * Any argument may be null, matching the nullable columns.
	 */
	public Address(String address1, String address2, String city, String state, String postcode) {
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.state = state;
		this.postcode = postcode;
	}

	/**
	 * A null source throws NullPointerException; copying the String references is enough since
	 * strings are immutable.
	 */
	public Address(Address address) {
		this.address1 = address.address1;
		this.address2 = address.address2;
		this.city = address.city;
		this.state = address.state;
		this.postcode = address.postcode;
	}

	// Getters & Setters:
	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

}
