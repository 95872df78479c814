/*
 * JPA entity holding a CAVAT valuation for an inspection, built on InspectionPart2, with the
 * method type, a diameters string, several integer scoring factors, a life expectancy and a final
 * value as columns. The value-taking constructors form a chain: the shorter ones fill in the
 * current date and then 100 for structure quality, crown completeness and crown quality, ending in
 * the full constructor, which also replaces life expectancies above a threshold with 80. No
 * value-taking constructor sets cavatValue, so it stays null until setCavatValue, the copy
 * constructor or updateFromSync sets it. The CTI and unit-value constants give ranges and defaults
 * for form fields that have no column in this entity.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@Entity
@Table(name = TreeCavat.TABLE_NAME)
public class TreeCavat
    extends
        InspectionPart2
{
    /** Constants. **/
    private static final long        serialVersionUID        = 1504098434531877L;
    /**
     * Each column-name constant matches its Java field name, so the lists below double as property
     * names.
     */
    public static final String       TABLE_NAME              = "TreeCavat";
    public static final String       CAVAT_TYPE              = "cavatType";
    public static final String       CAVAT_DIAMETERS         = "cavatDiameters";
    public static final String       CAVAT_LOCATION          = "cavatLocation";
    public static final String       CAVAT_STRUCTURAL        = "cavatStructural";
    public static final String       CAVAT_FUNCTIONAL        = "cavatFunctional";
    public static final String       CAVAT_STRUCTURE_QUALITY = "cavatStructureQuality";
    public static final String       CAVAT_CROWN_QUALITY = "cavatCrownQuality";
    public static final String       CAVAT_CROWN_COMPLETENESS   = "cavatCrownCompleteness";
    public static final String       CAVAT_POSITIVE          = "cavatPositive";
    public static final String       CAVAT_NEGATIVE          = "cavatNegative";
    public static final String       CAVAT_LIFE_EXPECTANCY   = "cavatLifeExpectancy";
    public static final String       CAVAT_VALUE             = "cavatValue";
    /**
     * Column length for the diameters text, which is stored as one string of up to 100 characters.
     */
    public static final int          CAVAT_DIAMETERS_MAX     = 100;
    public static final String       CAVAT_CTI               = "cavatCti";
    public static final String       CAVAT_UNIT_VALUE        = "cavatUnitValue";
    /**
     * CTI bounds and default: values run from 100 to 250, with 100 as both the default and the
     * minimum.
     */
    public static final int          CAVAT_CTI_MIN           = 100;
    public static final int          CAVAT_CTI_DEFAULT       = 100;
    public static final int          CAVAT_CTI_MAX           = 250;
    /**
     * Not final, unlike its neighbours, so any code can reassign it and every reader in the JVM
     * sees the change. The minimum unit value is 1, and the maximum is held as null.
     */
    public static Double             CAVAT_UNIT_VALUE_DEFAULT  = 15.88;
    public static final Double       CAVAT_UNIT_VALUE_MIN    = 1d;
    public static final Double       CAVAT_UNIT_VALUE_MAX    = null;
    /**
     * Form order: unit value and CTI appear here even though this entity has no columns for them,
     * and they are shown before the stored factors.
     */
    public static final List<String> fieldNamesForForm       = Arrays
        .asList(new String[]
        {
            CAVAT_TYPE,
            CAVAT_UNIT_VALUE,
            CAVAT_CTI,
            CAVAT_DIAMETERS,
            CAVAT_LOCATION,
            CAVAT_STRUCTURAL,
            CAVAT_STRUCTURE_QUALITY,
            CAVAT_CROWN_COMPLETENESS,
            CAVAT_FUNCTIONAL,
            CAVAT_CROWN_QUALITY,
            CAVAT_POSITIVE,
            CAVAT_NEGATIVE,
            CAVAT_LIFE_EXPECTANCY,
            CAVAT_VALUE
        });

    // These field names are here given CAVAT_CTI, CAVAT_UNIT_VALUE are
    // generated when needed, and not here stored.
    public static final List<String> fieldNamesForJUNIT = Arrays.asList(new String[]
    {
        CAVAT_TYPE,
        CAVAT_DIAMETERS,
        CAVAT_LOCATION,
        CAVAT_STRUCTURAL,
        CAVAT_STRUCTURE_QUALITY,
        CAVAT_CROWN_COMPLETENESS,
        CAVAT_FUNCTIONAL,
        CAVAT_CROWN_QUALITY,
        CAVAT_POSITIVE,
        CAVAT_NEGATIVE,
        CAVAT_LIFE_EXPECTANCY,
        CAVAT_VALUE,
        // Entity base fields
        "deleted",
        "modifiedDate"
    });


    /**
     * Non-null column with no initializer; every constructor assigns G first, so entities from the
     * no-arg and Inspection-only constructors satisfy the constraint.
     */
    @Column(name = CAVAT_TYPE, nullable = false)
    @Enumerated(EnumType.STRING)
    private TreeCavatType            cavatType;

    /**
     * Free-text diameters, limited to CAVAT_DIAMETERS_MAX characters. The integer factor columns
     * below are all nullable, so null means "not entered".
     */
    @Column(name = CAVAT_DIAMETERS, length = CAVAT_DIAMETERS_MAX, nullable = true)
    protected String                 cavatDiameters;

    @Column(name = CAVAT_LOCATION, nullable = true)
    protected Integer                cavatLocation;

    @Column(name = CAVAT_STRUCTURAL, nullable = true)
    protected Integer                cavatStructural;

    @Column(name = CAVAT_STRUCTURE_QUALITY, nullable = true)
    protected Integer                cavatStructureQuality;

    @Column(name = CAVAT_CROWN_COMPLETENESS, nullable = true)
    protected Integer cavatCrownCompleteness;
    
    @Column(name = CAVAT_FUNCTIONAL, nullable = true)
    protected Integer                cavatFunctional;

    @Column(name = CAVAT_CROWN_QUALITY, nullable = true)
    protected Integer                cavatCrownQuality;
    
    @Column(name = CAVAT_POSITIVE, nullable = true)
    protected Integer                cavatPositive;

    @Column(name = CAVAT_NEGATIVE, nullable = true)
    protected Integer cavatNegative;

    /**
     * Remaining life expectancy percentage
     */
    @Column(name = CAVAT_LIFE_EXPECTANCY, nullable = true)
    protected Integer                cavatLifeExpectancy;

    /**
     * The final value.
     */
    @Column(name = CAVAT_VALUE, nullable = true)
    protected Double                cavatValue;

    /**
     * No-argument constructor for JPA; sets the type to G because the field has no initializer.
     */
    public TreeCavat()
    {
        super();
        cavatType = TreeCavatType.G;
    }


    /**
     * Starts with type G and no factor values.
     */
    public TreeCavat(Inspection in)
    {
        super(in);
        cavatType = TreeCavatType.G;
    }


    /**
     * Full constructor, which every other value-taking constructor eventually calls. The caller's
     * type replaces the G assigned first, so passing null leaves the type null. cavatValue is not
     * set here and stays null.
     */
    public TreeCavat(Inspection in,
                     TreeCavatType cavatType,
                     String cavatDiameters,
                     Integer cavatLocation,
                     Integer cavatStructural,
                     Integer cavatStructureQuality,
                     Integer cavatCrownCompleteness,
                     Integer cavatFunctional,
                     Integer cavatCrownQuality,
                     Integer cavatPositive,
                     Integer cavatNegative,
                     Integer cavatLifeExpectancy,
                     Date date)
    {
        super(in, date);
        this.cavatType = TreeCavatType.G;
        this.cavatType = cavatType;
        this.cavatDiameters = cavatDiameters;
        this.cavatLocation = cavatLocation;
        this.cavatStructural = cavatStructural;
        this.cavatStructureQuality = cavatStructureQuality;
        this.cavatCrownCompleteness = cavatCrownCompleteness;
        this.cavatFunctional = cavatFunctional;
        this.cavatCrownQuality = cavatCrownQuality;
        this.cavatPositive = cavatPositive;
        this.cavatNegative = cavatNegative;
        // A life expectancy greater than Tree.LIFE_EXPECTANCY_NOT_RECORDED is stored as 80, while
        // null or any value at or below that constant is kept. If the constant were n, then n + 1
        // would become 80 and n would stay n.
        this.cavatLifeExpectancy = 
            (cavatLifeExpectancy != null && cavatLifeExpectancy.intValue() > Tree.LIFE_EXPECTANCY_NOT_RECORDED.intValue())
                ? Integer.valueOf(80)
                : cavatLifeExpectancy;
    }


    /**
     * Copies every field, including cavatValue, and copies life expectancy as it is, without the
     * replacement with 80 that the full constructor applies.
     */
    public TreeCavat(TreeCavat copyFrom)
    {
        super(copyFrom);
        cavatType = TreeCavatType.G;
        this.cavatType = copyFrom.cavatType;
        this.cavatDiameters = copyFrom.cavatDiameters;
        this.cavatLocation = copyFrom.cavatLocation;
        this.cavatStructural = copyFrom.cavatStructural;
        this.cavatStructureQuality = copyFrom.cavatStructureQuality;
        this.cavatCrownCompleteness = copyFrom.cavatCrownCompleteness;
        this.cavatFunctional = copyFrom.cavatFunctional;
        this.cavatCrownQuality = copyFrom.cavatCrownQuality;
        this.cavatPositive = copyFrom.cavatPositive;
        this.cavatNegative = copyFrom.cavatNegative;
        this.cavatLifeExpectancy = copyFrom.cavatLifeExpectancy;
        this.cavatValue = copyFrom.cavatValue;
    }


    /**
     * Short form without a date: uses the current time and reaches the full constructor through
     * the date-taking overload below.
     */
    public TreeCavat(Inspection in,
                     TreeCavatType cavatType,
                     String cavatDiameters,
                     Integer cavatLocation,
                     Integer cavatStructural,
                     Integer cavatFunctional,
                     Integer cavatPositive,
                     Integer cavatNegative,
                     Integer cavatLifeExpectancy)
    {
        this(
            in,
            cavatType,
            cavatDiameters,
            cavatLocation,
            cavatStructural,
            cavatFunctional,
            cavatPositive,
            cavatNegative,
            cavatLifeExpectancy,
            new Date());
    }


    // Structure quality, crown completeness and crown quality default to 100.
    public TreeCavat(Inspection in,
                     TreeCavatType cavatType,
                     String cavatDiameters,
                     Integer cavatLocation,
                     Integer cavatStructural,
                     Integer cavatFunctional,
                     Integer cavatPositive,
                     Integer cavatNegative,
                     Integer cavatLifeExpectancy,
                     Date date)
    {
        // The three literal 100s are positional and fall in the structure quality, crown
        // completeness and crown quality slots of the full constructor's parameter order, so
        // reordering that signature would move them.
        this(
            in,
            cavatType,
            cavatDiameters, 
            cavatLocation, 
            cavatStructural, 
            100, 
            100, 
            cavatFunctional, 
            100,
            cavatPositive, 
            cavatNegative, 
            cavatLifeExpectancy,
            date);
    }

    // This is used within our sync process
    public void updateFromSync(TreeCavat rhs)
    {
        // Update whole of parent's fields graph
        super.updateFromSync(rhs);

        // Overwrites every field, including nulls and cavatValue, after the superclass has updated
        // its own fields. Life expectancy is copied unchanged, with no replacement with 80.
        this.cavatType = rhs.cavatType;
        this.cavatDiameters = rhs.cavatDiameters;
        this.cavatLocation = rhs.cavatLocation;
        this.cavatStructural = rhs.cavatStructural;
        this.cavatStructureQuality = rhs.cavatStructureQuality;
        this.cavatCrownCompleteness = rhs.cavatCrownCompleteness;
        this.cavatFunctional = rhs.cavatFunctional;
        this.cavatCrownQuality = rhs.cavatCrownQuality;
        this.cavatPositive = rhs.cavatPositive;
        this.cavatNegative = rhs.cavatNegative;
        this.cavatLifeExpectancy = rhs.cavatLifeExpectancy;
        this.cavatValue = rhs.cavatValue;
    }


    public TreeCavatType getCavatType()
    {
        return cavatType;
    }


    /**
     * Accepts null even though the column is non-null.
     */
    public void setCavatType(TreeCavatType cavatType)
    {
        this.cavatType = cavatType;
    }


    public String getCavatDiameters()
    {
        return cavatDiameters;
    }


    public void setCavatDiameters(String cavatDiameters)
    {
        this.cavatDiameters = cavatDiameters;
    }


    public Integer getCavatLocation()
    {
        return cavatLocation;
    }


    public void setCavatLocation(Integer cavatLocation)
    {
        this.cavatLocation = cavatLocation;
    }


    public Integer getCavatStructural()
    {
        return cavatStructural;
    }


    public void setCavatStructural(Integer cavatStructural)
    {
        this.cavatStructural = cavatStructural;
    }


    public Integer getCavatFunctional()
    {
        return cavatFunctional;
    }


    public void setCavatFunctional(Integer cavatFunctional)
    {
        this.cavatFunctional = cavatFunctional;
    }


    public Integer getCavatPositive()
    {
        return cavatPositive;
    }


    public void setCavatPositive(Integer cavatPositive)
    {
        this.cavatPositive = cavatPositive;
    }


    public Integer getCavatNegative()
    {
        return cavatNegative;
    }


    public void setCavatNegative(Integer cavatNegative)
    {
        this.cavatNegative = cavatNegative;
    }


    public Integer getCavatLifeExpectancy()
    {
        return cavatLifeExpectancy;
    }


    /**
     * Stores the value as given; the replacement with 80 happens only in the full constructor.
     */
    public void setCavatLifeExpectancy(Integer cavatLifeExpectancy)
    {
        this.cavatLifeExpectancy = cavatLifeExpectancy;
    }


    public Double getCavatValue()
    {
        return cavatValue;
    }


    /**
     * Apart from the copy constructor and updateFromSync, this setter is the only way cavatValue
     * becomes non-null.
     */
    public void setCavatValue(Double cavatValue)
    {
        this.cavatValue = cavatValue;
    }


    public Integer getCavatStructureQuality()
    {
        return cavatStructureQuality;
    }


    public void setCavatStructureQuality(Integer cavatStructureQuality)
    {
        this.cavatStructureQuality = cavatStructureQuality;
    }


    public Integer getCavatCrownQuality()
    {
        return cavatCrownQuality;
    }


    public void setCavatCrownQuality(Integer cavatCrownQuality)
    {
        this.cavatCrownQuality = cavatCrownQuality;
    }


    public Integer getCavatCrownCompleteness()
    {
        return cavatCrownCompleteness;
    }


    public void setCavatCrownCompleteness(Integer cavatCrownCompleteness)
    {
        this.cavatCrownCompleteness = cavatCrownCompleteness;
    }
}
