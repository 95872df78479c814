/*
 * Extends NameAndValue with a Status of OK, NONE or WARNING. The two-argument constructor defaults
 * the status to NONE, while the empty constructor leaves it null until setStatus is called.
 */
package uk.co.dravevio.treesurveycommon.presentation.bean;

/**
 * Represents a Name/Value pair with a status.
 *
 *
 */
public class NameValueAndStatus extends NameAndValue {
    private static final long serialVersionUID = 1L;

    public enum Status {
        OK, NONE, WARNING
    };

    /**
     * Default status applied by the two-argument constructor.
     */
    public static final Status STATUS = Status.NONE;

    protected Status status;


    public NameValueAndStatus(String name, Object value) {
        super(name, value);
        this.status = STATUS;
    }

    public NameValueAndStatus(String name, Object value, Status status) {
        super(name, value);
        this.status = status;
    }

    public NameValueAndStatus() {
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
