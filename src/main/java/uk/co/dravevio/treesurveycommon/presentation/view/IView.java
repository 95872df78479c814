/*
 * Shared constants for view output: MIME content types whose text comes from toString, an XML
 * declaration line and a root element name.
 */
package uk.co.dravevio.treesurveycommon.presentation.view;

public interface IView 
{
	public static enum MimeType
	{
		XML_CONTENT_TYPE("text/xml"),
	    HTML_CONTENT_TYPE("text/html"),
		PDF_CONTENT_TYPE("application/pdf"),
	    DXF_CONTENT_TYPE("application/dxf");
	    
	    private String mimeType;
	    private MimeType(final String mimeType) {
	        this.mimeType = mimeType;
	    }

	    /**
	     * Returns the raw MIME text; for example, PDF_CONTENT_TYPE gives application/pdf.
	     */
	    @Override
	    public String toString() {
	        return mimeType;
	    }
	}
                  
	public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
	
	public static final String ROOT = "root";
}
