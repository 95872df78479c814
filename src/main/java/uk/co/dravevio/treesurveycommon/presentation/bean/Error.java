package uk.co.dravevio.treesurveycommon.presentation.bean;

import java.io.Serializable;

/**
 * A validation error: the id is the field (column) name the message belongs to.
 */
public class Error implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String message;

    public Error(String id, String message) {
        this.id = id;
        this.message = message;
    }

    /**
     * @return the field name
     */
    public String getId() {
        return id;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }
}
