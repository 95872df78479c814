/*
 * Maps each row of the AssetSubTypeAlias table as its own entity, keyed by the alias text and
 * linked through fkAssetSubTypeId to one AssetSubType. AssetSubType's aliases collection maps the
 * same table and columns, so this class gives row-level access to those strings.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;

/**
 * The Class AssetSubTypeAlias.
 */
@Entity
@Table(name = AssetSubTypeAlias.TABLE_NAME)
public class AssetSubTypeAlias implements IDatabaseObject<UUID>, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 69857567531877L;
	
	public static final String TABLE_NAME = "AssetSubTypeAlias"; //NON-NLS-1$
	
	public static final String ALIAS = "alias"; //NON-NLS-1$

	/**
	 * As the primary key, each alias string can belong to only one sub type.
	 */
	@Column(name = ALIAS, length = 100, nullable = true)
	@Id
	protected String alias;
	
	/**
	 * Eager fetch loads the sub type together with the alias.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "fkAssetSubTypeId")
	private AssetSubType assetSubType;
	
	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @return the assetSubType
	 */
	public AssetSubType getAssetSubType() {
		return this.assetSubType;
	}

	/**
	 * @param assetSubType the assetSubType to set
	 */
	public void setAssetSubType(AssetSubType assetSubType) {
		this.assetSubType = assetSubType;
	}

	@Override
	public UUID getId() {
		// The key is a string, so no UUID id is reported, and setId ignores its argument.
		return null;
	}

	@Override
	public void setId(UUID id) {
		
	}

	@Override
	public Date getModifiedDate() {
		return null;
	}

	@Override
	public void setModifiedDate(Date modifiedDate) {
		
	}
}
