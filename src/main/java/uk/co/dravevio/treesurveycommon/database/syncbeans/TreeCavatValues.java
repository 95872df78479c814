package uk.co.dravevio.treesurveycommon.database.syncbeans;

/**
 * Used only in synchronisation. Holds the CAVAT unit value.
 * 
 *
 */
public class TreeCavatValues  {

    /**
     * This is a boxed Double, so the value can be null, as it is after the no-argument
     * constructor.
     */
    private Double unitValue;

    public TreeCavatValues() {

    }

    public TreeCavatValues(Double unitValue) {
        this.unitValue = unitValue;
    }
    
    public Double getUnitValue() {
        return unitValue;
    }
    public void setUnitValue(Double unitValue) {
        this.unitValue = unitValue;
    }
}
