/*
 * JPA entity holding one BNG survey record for an inspection, built on InspectionPart2, with
 * habitat type, tree size, criteria text, score, condition and two free-text notes as its own
 * columns and enum columns stored by constant name. Constructors either take every value from the
 * caller or take only the surveyed inputs and leave size, score and condition at placeholder
 * values. The copy constructor and updateFromSync both let the superclass handle its fields first,
 * then copy all seven of this class's fields. getBngScoreText and getBngScoreValue build a display
 * sentence from the habitat type's sheet (its maximum score and yes/no flag) and the condition
 * label.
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

import uk.co.dravevio.treesurveycommon.database.enums.BngCondition;
import uk.co.dravevio.treesurveycommon.database.enums.BngHabitatType;
import uk.co.dravevio.treesurveycommon.database.enums.BngSheet;
import uk.co.dravevio.treesurveycommon.database.enums.BngTreeSize;

/**
 * Separate class for the BNG survey, part of the inspection set.
 * 
 */
@Entity
@Table(name = TreeBng.TABLE_NAME)
public class TreeBng
    extends
        InspectionPart2
{
    /**
     * getBngVersion returns V2024 whatever the entity holds.
     */
    public static enum BngVersion
    {
        V2024,
        FUTURE
    }

    public static enum BngCriteria
    {
        Y, N, G, M, P, X
    }

    /** Constants. **/
    private static final long          serialVersionUID  = 895672395726L;
    /**
     * Each column-name constant has the same spelling as its Java field, so the lists below can
     * serve as both column names and property names.
     */
    public static final String         TABLE_NAME        = "TreeBng";
    public static final String         BNG_HABITAT_TYPE  = "bngHabitatType";
    public static final String         BNG_TREE_SIZE     = "bngTreeSize";
    public static final String         BNG_SCORE         = "bngScore";
    public static final String         BNG_CONDITION     = "bngCondition";
    public static final String         BNG_CRITERIA      = "bngCriteria";
    /**
     * Used as the column length, so criteria text is limited to 50 characters at the schema level.
     */
    public static final int            BNG_CRITERIA_MAX  = 50;
    public static final String         BNG_NOTES1        = "bngNotes1";
    public static final int            BNG_NOTES1_MAX    = 5000;
    public static final String         BNG_NOTES2        = "bngNotes2";
    public static final int            BNG_NOTES2_MAX    = 5000;
    /**
     * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
     * but set still works and changes the list for every user. Criteria comes before score here,
     * which differs from the order the fields are declared in.
     */
    public static final List<String>   fieldNamesForForm = Arrays.asList(new String[]
    {
        BNG_HABITAT_TYPE,
        BNG_TREE_SIZE,
        BNG_CRITERIA,
        BNG_SCORE,
        BNG_CONDITION,
        BNG_NOTES1,
        BNG_NOTES2
    });

    // Field names checked by the unit tests, including entity base fields.
    public static final List<String> fieldNamesForJUNIT = Arrays.asList(new String[]
    {
        BNG_HABITAT_TYPE,
        BNG_TREE_SIZE,
        BNG_CRITERIA,
        BNG_SCORE,
        BNG_CONDITION,
        BNG_NOTES1,
        BNG_NOTES2,
        // Entity base fields
        "deleted",
        "modifiedDate"
    });

    /**
     * With these initializers, an entity made by the no-arg or Inspection-only constructor already
     * has non-null values for the enum and score columns.
     */
    @Column(name = BNG_HABITAT_TYPE, nullable = false)
    @Enumerated(EnumType.STRING)
    private BngHabitatType             bngHabitatType    = BngHabitatType.NotApplicable;

    @Column(name = BNG_TREE_SIZE, nullable = false)
    @Enumerated(EnumType.STRING)
    private BngTreeSize                bngTreeSize       = BngTreeSize.X;

    @Column(name = BNG_SCORE, nullable = false)
    private Integer                    bngScore          = 0;

    @Column(name = BNG_CONDITION, nullable = false)
    @Enumerated(EnumType.STRING)
    private BngCondition               bngCondition      = BngCondition.X;

    /**
     * No initializer, so this is null after the no-arg and Inspection-only constructors even
     * though the column is non-null; it must be set before the entity is persisted.
     */
    @Column(name = BNG_CRITERIA, length = BNG_CRITERIA_MAX, nullable = false)
    private String                     bngCriteria;

    @Column(name = BNG_NOTES1, length = BNG_NOTES1_MAX, nullable = true)
    private String                     bngNotes1;

    @Column(name = BNG_NOTES2, length = BNG_NOTES2_MAX, nullable = true)
    private String                     bngNotes2;


    /**
     * No-argument constructor needed by JPA to build instances when loading rows.
     */
    public TreeBng()
    {
        super();
    }


    public TreeBng(Inspection in)
    {
        super(in);
    }


    /**
     * Sets only the surveyed inputs. Size, score and condition are set to placeholders (X, 0, X)
     * and are not computed here, so they keep those values until the setters change them.
     */
    public TreeBng(Inspection in,
                   BngHabitatType bngHabitatType,
                   String bngCriteria,
                   String bngNotes1,
                   String bngNotes2,
                   Date date)
    {
        super(in, date);

        this.bngHabitatType = bngHabitatType;
        this.bngCriteria = bngCriteria;
        this.bngNotes1 = bngNotes1;
        this.bngNotes2 = bngNotes2;
        // Derived values.
        this.bngTreeSize = BngTreeSize.X;
        this.bngScore = 0;
        this.bngCondition = BngCondition.X;
    }


    /**
     * Takes every value from the caller and calls super(in) without a date, so any date is handled
     * by the superclass. A null argument replaces the field default, and the matching getter then
     * returns null.
     */
    public TreeBng(Inspection in,
                   BngHabitatType bngHabitatType,
                   BngTreeSize bngTreeSize,
                   String bngCriteria,
                   String bngNotes1,
                   String bngNotes2,
                   Integer bngScore,
                   BngCondition bngCondition)

    {
        super(in);
        this.bngHabitatType = bngHabitatType;
        this.bngTreeSize = bngTreeSize;
        this.bngCriteria = bngCriteria;
        this.bngNotes1 = bngNotes1;
        this.bngNotes2 = bngNotes2;
        this.bngScore = bngScore;
        this.bngCondition = bngCondition;
    }


    /**
     * Copies references. The field types are enums, String and Integer, which cannot be changed,
     * so the copy can be edited without affecting the source.
     */
    public TreeBng(TreeBng copyFrom)
    {
        super(copyFrom);
        this.bngHabitatType = copyFrom.bngHabitatType;
        this.bngTreeSize = copyFrom.bngTreeSize;
        this.bngCriteria = copyFrom.bngCriteria;
        this.bngNotes1 = copyFrom.bngNotes1;
        this.bngNotes2 = copyFrom.bngNotes2;
        this.bngScore = copyFrom.bngScore;
        this.bngCondition = copyFrom.bngCondition;
    }


    /**
     * Delegates using the current time as the date.
     */
    public TreeBng(Inspection in,
                   BngHabitatType bngHabitatType,
                   String bngCriteria,
                   String bngNotes1,
                   String bngNotes2)
    {
        this(in, bngHabitatType, bngCriteria, bngNotes1, bngNotes2, new Date());
    }


    /**
     * Replaces every field with the value from rhs, including nulls, so the result matches rhs and
     * is not a merge.
     */
    public void updateFromSync(TreeBng rhs)
    {
        // Update whole of parent's fields graph
        super.updateFromSync(rhs);

        this.bngHabitatType = rhs.bngHabitatType;
        this.bngTreeSize = rhs.bngTreeSize;
        this.bngCriteria = rhs.bngCriteria;
        this.bngNotes1 = rhs.bngNotes1;
        this.bngNotes2 = rhs.bngNotes2;
        this.bngScore = rhs.bngScore;
        this.bngCondition = rhs.bngCondition;
    }


    public BngVersion getBngVersion()
    {
        return BngVersion.V2024;
    }


    /**
     * Null when no habitat type is set; otherwise the sheet that the habitat type reports.
     */
    public BngSheet getBngSheet()
    {
        if (bngHabitatType == null)
            return null;
        return bngHabitatType.getSheet();
    }


    /**
     * NotApplicable returns its own label without using the sheet. Otherwise, with a max score of
     * 10 and a score of 7, a yes/no sheet gives "Passed 7 (out of 10) criteria." and any other
     * sheet gives "Scored 7 out of 10.". A null score is printed as "null".
     */
    public String getBngScoreText()
    {
        if (bngHabitatType == null)
            return null;
        if (bngHabitatType == BngHabitatType.NotApplicable)
            return bngHabitatType.getLabel();
        int maxScore = bngHabitatType.getSheet().getMaxScore();
        if (bngHabitatType.getSheet().isYesNoCriteria())
            return "Passed " + bngScore + " (out of " + maxScore + ") criteria.";
        return "Scored " + bngScore + " out of " + maxScore + ".";
    }


    /**
     * Puts the condition label in front of the score text, for example "<condition label>. Scored
     * 7 out of 10."; returns null if the habitat type or condition is missing.
     */
    public String getBngScoreValue()
    {
        if (bngHabitatType == null || bngCondition == null)
            return null;
        return bngCondition.getLabel() + ". " + getBngScoreText();
    }


    public BngHabitatType getBngHabitatType()
    {
        return bngHabitatType;
    }


    public void setBngHabitatType(BngHabitatType bngHabitatType)
    {
        this.bngHabitatType = bngHabitatType;
    }


    public BngTreeSize getBngTreeSize()
    {
        return bngTreeSize;
    }


    public void setBngTreeSize(BngTreeSize bngTreeSize)
    {
        this.bngTreeSize = bngTreeSize;
    }


    public String getBngCriteria()
    {
        return bngCriteria;
    }


    public void setBngCriteria(String bngCriteria)
    {
        this.bngCriteria = bngCriteria;
    }


    public String getBngNotes1()
    {
        return bngNotes1;
    }


    public void setBngNotes1(String bngNotes1)
    {
        this.bngNotes1 = bngNotes1;
    }


    public String getBngNotes2()
    {
        return bngNotes2;
    }


    public void setBngNotes2(String bngNotes2)
    {
        this.bngNotes2 = bngNotes2;
    }


    public Integer getBngScore()
    {
        return bngScore;
    }


    /**
     * Accepts null even though the column is non-null.
     */
    public void setBngScore(Integer bngScore)
    {
        this.bngScore = bngScore;
    }


    public BngCondition getBngCondition()
    {
        return bngCondition;
    }


    public void setBngCondition(BngCondition bngCondition)
    {
        this.bngCondition = bngCondition;
    }
}
