package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;

import uk.co.dravevio.treesurveycommon.database.enums.SpringRole;

@Entity
@Table(name=EstateRole.TABLE_NAME)
public class EstateRole implements Serializable
{
	/**
	 * Links one account to one estate with a role. Both foreign keys are non-null columns.
	 */
	private static final long serialVersionUID = 8338058431250170352L;
	public static final String TABLE_NAME = "EstateRole";
	public static final String TABLE_SEQUENCE = "hibernate_sequence";
	public static final String ESTATE_ROLE_ID = "estateRoleId";
	public static final String ESTATE = "estate";
	public static final String ACCOUNT = "account";
	public static final String SPRING_ROLE = "springRole";
	public static final String FK_ESTATE_ID = "FkEstateId";
	public static final String FK_ACCOUNT_ID = "FkAccountID";

	///////////////////////////////////////////////////////////////////////////
    // Attributes
	///////////////////////////////////////////////////////////////////////////
	@Id
	@GeneratedValue(generator=TABLE_SEQUENCE,strategy=GenerationType.AUTO)
	@SequenceGenerator(name=TABLE_SEQUENCE, allocationSize=1)
	private Long estateRoleId;

	/** Database relations */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name=FK_ESTATE_ID, nullable=false)
	private Estate estate;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name=FK_ACCOUNT_ID, nullable=false)
	private Account account;

	@Enumerated(EnumType.STRING)
	private SpringRole springRole;

	///////////////////////////////////////////////////////////////////////////
    // Constructors
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Default
	 */
	public EstateRole() {}

	/**
	 * With all relations
	 * @param estate The estate to associate
	 * @param account The account to associate
	 * @param role The role to associate
	 */
	public EstateRole(Estate estate, Account account, SpringRole role)
	{
		this.estate = estate;
		this.account = account;
		this.springRole = role;
	}

	///////////////////////////////////////////////////////////////////////////
    // Object methods: hashCode, equals, toString
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Calculate the hashcode of the object
	 * @return The hashcode
	 */
	@Override
	public int hashCode()
	{
		// The hash uses the same three fields as equals, so equal objects hash alike. The role
		// adds its ordinal, which gives 0 when null. The database id is left out, so an unsaved
		// instance matches a saved one with the same estate, account and role.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((estate == null) ? 0 : estate.hashCode());
		result = prime * result + ((account == null) ? 0 : account.hashCode());
		result = prime * result + ((springRole == null) ? 0 : springRole.ordinal());
		return result;
	}

	/**
	 * Compare two objects
	 * @param object The object to compare
	 * @return True if both objects are equal
	 */
	@Override
	public boolean equals(Object object)
	{
		if (this == object) return true;
		if (object == null) return false;
		// instanceof also accepts subclasses, so a subclass instance with the same three values
		// compares equal. The other side is read through its getters, never its fields.
		if (!(object instanceof EstateRole)) return false;
		EstateRole other = (EstateRole) object;
		if (account == null)
		{
			if (other.getAccount() != null) return false;
		}
		else if (!account.equals(other.getAccount()))
		{
			return false;
		}
		if (estate == null)
		{
			if (other.getEstate() != null) return false;
		}
		else if (!estate.equals(other.getEstate()))
		{
			return false;
		}
		if (springRole == null)
		{
			if (other.getSpringRole() != null) return false;
		}
		else if (!springRole.equals(other.getSpringRole()))
		{
			return false;
		}
		return true;
	}

	/**
	 * @return The full string representation of this object
	 */
	@Override
	public String toString()
	{
		// Unlike equals and hashCode, this dereferences estate, account and account's person, so
		// all must be non-null. With lazy fetching, calling it loads those relations.
		return "EstateRole [estate=" + estate.getEstateName()
		+ "account=" + account.getPerson().getFullName()
		+ "role=" + springRole;
	}

	///////////////////////////////////////////////////////////////////////////
    // Properties
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set id
	 * @param estateRoleId The database key
	 */
	public void setEstateRoleId(Long estateRoleId)
	{
		this.estateRoleId = estateRoleId;
	}

	/**
	 * Get id
	 * @return The database key
	 */
	public Long getEstateRoleId()
	{
		return estateRoleId;
	}

	/**
	 * Get the estate
	 * @return estate
	 */
	public Estate getEstate()
	{
		return estate;
	}

	/**
	 * Set the estate
	 * @param estate the estate to set
	 */
	public void setEstate(Estate estate)
	{
		this.estate = estate;
	}

	/**
	 * Get the account
	 * @return account
	 */
	public Account getAccount()
	{
		return account;
	}

	/**
	 * Set the account
	 * @param account the account
	 */
	public void setAccount(Account account)
	{
		this.account = account;
	}

	/**
	 * @return the role
	 */
	public SpringRole getSpringRole()
	{
		return springRole;
	}

	/**
	 * Set the role
	 * @param role the role to set
	 */
	public void setSpringRole(SpringRole role)
	{
		this.springRole = role;
	}
}
