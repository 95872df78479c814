package uk.co.dravevio.treesurveycommon.presentation.bean;

import java.io.Serializable;

/**
 * Represents a Name/Value pair. The value is held as text.
 */
public class NameAndValue implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String name;
    protected String value;

    public NameAndValue() {
    }

    /**
     * A null value stays null; any other value is kept as its toString text.
     */
    public NameAndValue(String name, Object value) {
        this.name = name;
        this.value = (value == null) ? null : value.toString();
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }
}
