/*
 * Thin static wrappers that build a fresh TSXStream for each call, either to turn XML into an
 * XMLBean or to turn objects into XML. Only the stream reader turns parse failures into
 * TreeSurveyXMLException; the string reader lets them propagate.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.io.InputStream;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyXMLException;
import uk.co.dravevio.treesurveycommon.xstream.TSXStream;
import uk.co.dravevio.treesurveycommon.xstream.XMLBean;

public class TSXStreamUtils {
    
    public static final String RESULT = "result";
    
    private TSXStreamUtils() {
    }
    
    public static <T> XMLBean<T> fromXML(String xml) {
        // The cast is unchecked, so T is not verified against the XML content.
        return (XMLBean<T>) new TSXStream().fromXML(xml);
    }
    
    public static <T> XMLBean<T> fromXML(InputStream inputStream) throws TreeSurveyXMLException {
        try {
            return (XMLBean<T>) new TSXStream().fromXML(inputStream);
        } catch (Exception e) {
            String errorMessage = "Error downloading data from server. Unexpected XML data: " + e.getMessage();
            
            //If it can't be converted to XML then show this error.
            if (e.getMessage() != null && e.getMessage().contains(": ")) {
                errorMessage = "Error downloading data from server. Data was not XML: " + e.getMessage();
            }
            
            throw new TreeSurveyXMLException(errorMessage);
        }
    }
    
    public static <T> String toXML(XMLBean<T> bean, int syncProtocol) {
        // The protocol goes to the protocol-aware converters that TSXStream registers; the
        // one-argument toXML below uses the default, 19.
        return new TSXStream(syncProtocol).toXML(bean);
    }
    
    public static <T> String toXML(Object bean) {
        return new TSXStream().toXML(bean);
    }
}
