/*
 * Converts an Account to and from XStream child nodes for sync, writing only non-null fields and
 * shaping the product code by the protocol number passed to the constructor. Reading walks the
 * children in any order, matches each by name and ignores names it does not know. Person fields
 * are flattened into the account's own nodes on write and set back through account.getPerson() on
 * read.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public 
class AccountConverter extends AbstractConverter {

	public	AccountConverter(int syncProtocol) 
	{	super(syncProtocol);	}
	
	
	/**
	 * Older apps expect one letter: for example ESTATE_MANAGER gives L, ARB_STUDENT gives S, and
	 * any code with no case of its own, such as ARB_PREM_CONSULTANT, falls to C; a null code makes
	 * the switch throw NullPointerException.
	 */
	public	String	oldAccountType(AccountProductCode productCode) {

		//	Maps the product code onto the legacy single-letter account type.
		switch (productCode) {
		case ESTATE_MANAGER:	return "L";
		case ESTATE_USER:		return "E";
		case ESTATE_VIEWER:		return "E";
		case ARB_CLIENT_USER:	return "E";
		case ARB_CLIENT_VIEWER:	return "E";
		case PATH_MANAGER:		return "L";
		case ARB_STUDENT:		return "S";
		default:				return "C";
		}
	}

	@Override
	public	void	marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		Account	account	=	(Account)source;

		writeField(writer, "accountId", account.getAccountId());
		writeField(writer, "loginName", account.getLoginName());
		// The email node also carries the login name, and on read either node sets both the login
		// name and the person email.
		writeField(writer, "email", account.getLoginName());
		if (account.getPerson() != null) {
			writeField(writer, "surname", account.getPerson().getSurname());
			writeField(writer, "forename", account.getPerson().getForename());
			writeField(writer, "telephone1", account.getPerson().getTelephone1());
			writeField(writer, "telephone2", account.getPerson().getTelephone2());
		}
		writeField(writer, "companyName", account.getCompanyName());
		writeField(writer, "epsg", account.getEpsg());
		// With protocol 16 an ARB_PREM_CONSULTANT account is sent as ARB_PREM_USER; with protocol
		// 17 or higher its own name is written.
		writeField(writer, "accountType", oldAccountType(account.getProductCode()));		//	required by old apps
		//	Protocols up to 16 get ARB_PREM_USER in place of ARB_PREM_CONSULTANT
		if (  (syncProtocol <= 16) && (account.getProductCode() == AccountProductCode.ARB_PREM_CONSULTANT)  ) 
		{	writeField(writer, "productCode", "ARB_PREM_USER");	}
		else 
		{	writeField(writer, "productCode", account.getProductCode());	}
		if (account.getTreeAssetType() != null) writeField(writer, "treeAssetTypeId", account.getTreeAssetType().getAssetTypeId());
		writeDate(writer, NODE_MODIFIED_DATE, account.getModifiedDate());
		writeField(writer, "pushMobileAuthToken", account.getPushMobileAuthToken());
	}

	@Override
	public	Object	unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// The person setters below rely on a new Account returning a non-null person from
		// getPerson(); an unknown productCode value goes to getFromName with ARB_FREE_TRIAL as its
		// second argument.
		Account account = new Account();

		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if (reader.getNodeName().equals("accountId")) account.setAccountId(StringUtils.toUUID(reader.getValue()));
			else if (nodeName.equals("surname")) account.getPerson().setSurname(reader.getValue());
			else if (nodeName.equals("forename")) account.getPerson().setForename(reader.getValue());
			else if (nodeName.equals("loginName") || nodeName.equals("email")) {
				account.setLoginName(reader.getValue());
				account.getPerson().setEmail(reader.getValue());
			}
			else if (nodeName.equals("telephone1")) account.getPerson().setTelephone1(reader.getValue());
			else if (nodeName.equals("telephone2")) account.getPerson().setTelephone2(reader.getValue());
			else if (nodeName.equals("companyName")) account.setCompanyName(reader.getValue());
			else if (nodeName.equals("accountType")) {/* ignored, only written for old apps */}
			else if (nodeName.equals("productCode")) account.setProductCode(AccountProductCode.getFromName(reader.getValue(), AccountProductCode.ARB_FREE_TRIAL));
			else if (nodeName.equals("epsg")) account.setEpsg(Integer.parseInt(reader.getValue()));
			else if (nodeName.equals("treeAssetTypeId")) account.setTreeAssetType(new AssetType(StringUtils.toUUID(reader.getValue())));
			else if (nodeName.equals("pushMobileAuthToken")) account.setPushMobileAuthToken(reader.getValue());
			else if (nodeName.equals(NODE_MODIFIED_DATE)) account.setModifiedDate(readDate(reader, NODE_MODIFIED_DATE));
			// Runs for every child, matched or not, so each moveDown is paired and unknown nodes
			// are skipped.
			reader.moveUp();
		}

		return account;
	}

	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(Account.class);
	}
}
