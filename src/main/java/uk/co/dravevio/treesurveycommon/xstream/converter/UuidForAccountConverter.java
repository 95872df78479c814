/*
 * Turns an Account into the text of its account id for XStream, and back into a new Account built
 * from that UUID by StringUtils.toUUID.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.SingleValueConverter;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Returns a bean from a UUID, and vice-versa.
 */
public class UuidForAccountConverter implements SingleValueConverter {
    @Override
    public boolean canConvert(Class type) {
        // Matches only the exact Account class, unlike the sibling UUID converters, which use
        // isAssignableFrom and so also take subclasses.
        return Account.class.equals(type);
    }

    @Override
    public String toString(Object obj) {
        return  ((Account) obj).getAccountId().toString();
    }

    @Override
    public Object fromString(String value) {
        return new Account(StringUtils.toUUID(value));
    }

}
