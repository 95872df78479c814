/*
 * Holds a contact's name, two telephone numbers and email, and formats them for display.
 * getFullName joins forename and surname, and the single-line and multi-line contact methods both
 * go through getContact, which folds the name and each contact field through addField with a
 * separator chosen by the line style. Blank values are skipped throughout, so the output has no
 * empty parts or dangling separators, and null means there is nothing to show. Equality and
 * hashing cover all five fields.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;

import java.io.Serializable;

import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class Person implements Serializable {

	// Private Attributes:
	private static final long serialVersionUID = 8338028431250870352L;
	/**
	 * Column lengths reuse the max-length constants declared beside each field, so each limit is
	 * defined once; both telephone columns share TELEPHONE_MAX_LENGTH.
	 */
	@Column(name="Surname", length=SURNAME_MAX_LENGTH, nullable=true)
	private String surname;
		public static final String SURNAME = "surname";
		public static final int SURNAME_MAX_LENGTH = 50;

	@Column(name="Forename", length=FORENAME_MAX_LENGTH, nullable=true)
	private String forename;
		public static final String FORENAME = "forename";
		public static final int FORENAME_MAX_LENGTH = 50;

	@Column(name="Telephone1", length=TELEPHONE_MAX_LENGTH, nullable=true)
	private String telephone1;
		public static final String TELEPHONE1 = "telephone1";
		public static final int TELEPHONE_MAX_LENGTH = 40;

	@Column(name="Telephone2", length=TELEPHONE_MAX_LENGTH, nullable=true)
	private String telephone2;
		public static final String TELEPHONE2 = "telephone2";
	
	@Column(name="Email", length=EMAIL_MAX_LENGTH, nullable=true)
	private String email;
		public static final String EMAIL = "email";
		public static final int EMAIL_MAX_LENGTH = 100;

	// Non-Persistent Public Attributes:
	public static final String SURVEYOR_NAME = "surveyorName";
	
	// Constructors:
	public Person() {
	}
	
	public Person(String surname, String forename, String telephone1, String telephone2, String email) {
		this.surname = surname;
		this.forename = forename;
		this.telephone1 = telephone1;
		this.telephone2 = telephone2;
		this.email = email;
	}

	/**
	 * Copies all five string references; strings are immutable, so later setter calls on either
	 * object do not affect the other.
	 */
	public Person(Person person) {
		this.email = person.email;
		this.surname = person.surname;
		this.forename = person.forename;
		this.telephone1 = person.telephone1;
		this.telephone2 = person.telephone2;
	}
	
	// Public Methods:
	public String getFullName() {
		// Falls through the cases in order: forename "A" and surname "B" give "A B", a blank
		// surname gives "A" alone, and both blank give null rather than an empty string.
		if (!StringUtils.isBlank(surname) && !StringUtils.isBlank(forename)) {
			return forename + " " + surname;
		} else if (!StringUtils.isBlank(surname)) {
			return surname;
		} else if (!StringUtils.isBlank(forename)) {
			return forename;			
		} else {
			return null;			
		}		
	}
	
	public String getMultiLineContact() {
		return this.getContact(false);		
	}

	public String getSingleLineContact() {
		return this.getContact(true);		
	}

	private String getContact(boolean singleLine) {
		// Single-line output separates fields with a comma and space; multi-line output ends each
		// field with a comma and starts the next on a new line.
		String separator = singleLine ? ", " : ",\n";

		// Fields are appended in a fixed order: name, telephone1, telephone2, email. With name "A
		// B", a blank telephone1, telephone2 "T" and email "E", the single-line result is "A B, T,
		// E"; if every field is blank the result stays null.
		String contact = null;
		contact = addField(contact, this.getFullName(), separator);		
		contact = addField(contact, telephone1, separator);		
		contact = addField(contact, telephone2, separator);		
		contact = addField(contact, email, separator);
		
		return contact;		
	}
	
	/**
	 * The running string is blank only until the first non-blank field arrives, so that field goes
	 * in without a leading separator and each later one is prefixed by it.
	 */
	private String addField(String concatenated, String newField, String separator) {
		if (StringUtils.isBlank(newField)) {
			// Blank fields are skipped.
		} else if (StringUtils.isBlank(concatenated)) {
			concatenated = newField;
		} else {
			concatenated = concatenated + separator + newField;
		}		
		return concatenated;
	}
	
	// Overrides for Object:
	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, each null counting as 0, so equal
		// people share a hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((forename == null) ? 0 : forename.hashCode());
		result = prime * result + ((surname == null) ? 0 : surname.hashCode());
		result = prime * result + ((telephone1 == null) ? 0 : telephone1.hashCode());
		result = prime * result + ((telephone2 == null) ? 0 : telephone2.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Person other = (Person) obj;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (forename == null) {
			if (other.forename != null)
				return false;
		} else if (!forename.equals(other.forename))
			return false;
		if (surname == null) {
			if (other.surname != null)
				return false;
		} else if (!surname.equals(other.surname))
			return false;
		if (telephone1 == null) {
			if (other.telephone1 != null)
				return false;
		} else if (!telephone1.equals(other.telephone1))
			return false;
		if (telephone2 == null) {
			if (other.telephone2 != null)
				return false;
		} else if (!telephone2.equals(other.telephone2))
			return false;
		return true;
	}

	// Getters & Setters:
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getForename() {
		return forename;
	}

	public void setForename(String forename) {
		this.forename = forename;
	}

	public String getTelephone1() {
		return telephone1;
	}

	public void setTelephone1(String telephone1) {
		this.telephone1 = telephone1;
	}

	public String getTelephone2() {
		return telephone2;
	}

	public void setTelephone2(String telephone2) {
		this.telephone2 = telephone2;
	}

}
