/*
 * Checks XMLBean, the wrapper that TSXStreamUtils writes and reads, which carries either a result
 * or an exception flag with a message. One test writes an account and reads it back. Another reads
 * an error answer written by hand, and the last feeds text that is not XML.
 */
package uk.co.dravevio.treesurveycommon.xstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyXMLException;
import uk.co.dravevio.treesurveycommon.utils.TSXStreamUtils;

public class XMLBeanTest {

    @Test
    public void resultSurvivesTheRoundTrip() throws Exception {
        Account account = new Account();
        account.setLoginName("surveyor@example.com");
        account.setProductCode(AccountProductCode.ARB_PREM_ALL);

        String xml = TSXStreamUtils.toXML(new XMLBean<Account>(account), 19);
        // The stream form of fromXML is used here, and the String form in the next test.
        XMLBean<Account> read = TSXStreamUtils.fromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertFalse(read.isException());
        assertNull(read.getExceptionMessage());
        // The id is compared with the original account's own value, so whatever Account holds must
        // survive the round trip unchanged.
        assertEquals(account.getAccountId(), read.getResult().getAccountId());
        assertEquals("surveyor@example.com", read.getResult().getLoginName());
        assertEquals(AccountProductCode.ARB_PREM_ALL, read.getResult().getProductCode());
    }

    @Test
    public void exceptionFlagAndMessageAreRead() throws Exception {
        XMLBean<Account> read = TSXStreamUtils.fromXML(
                "<xmlbean><exception>true</exception><exceptionMessage>Invalid email or password</exceptionMessage></xmlbean>");
        assertTrue(read.isException());
        assertEquals("Invalid email or password", read.getExceptionMessage());
        assertNull(read.getResult());
    }

    @Test(expected = TreeSurveyXMLException.class)
    public void dataThatIsNotXmlIsReported() throws Exception {
        // Plain text must raise TreeSurveyXMLException rather than return a bean.
        TSXStreamUtils.fromXML(new ByteArrayInputStream("Service unavailable".getBytes(StandardCharsets.UTF_8)));
    }
}
