package uk.co.dravevio.treesurveycommon.xstream;

/**
 * The envelope of every XML exchange with the server ("xmlbean"). It carries either a result or
 * an exception flag with its message. The field names are the XML element names.
 */
public class XMLBean<T> {

    private T result;
    private boolean exception;
    private String exceptionMessage;

    /**
     * For XStream, which creates the bean when reading.
     */
    public XMLBean() {
    }

    public XMLBean(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public boolean isException() {
        return exception;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }
}
