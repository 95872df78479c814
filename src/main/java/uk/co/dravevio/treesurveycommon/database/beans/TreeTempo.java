/*
 * Stores a TEMPO score set for one inspection as a row in the TreeTempo table, built on
 * InspectionPart2, which links the row to its inspection and date. Each part of the score is a
 * nullable Integer column. The constructors either start a record from an inspection or copy all
 * scores from another instance, and updateFromSync overwrites this record's scores with those from
 * another copy after the superclass has merged its own data.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@Entity
@Table(name = "TreeTempo")
public class TreeTempo extends InspectionPart2 {

    private static final long   serialVersionUID    = 1504098434531877L;

    static public final String  TABLE_NAME          = "TreeTempo";

    /**
     * Each constant is used both as a column name and as a field name in the lists below.
     */
    static public final String  TEMPO_CONDITION          = "tempoCondition";
    static public final String  TEMPO_LIFE_EXPECTANCY    = "tempoLifeExpectancy";
    static public final String  TEMPO_VISIBILITY         = "tempoVisibility";
    static public final String  TEMPO_FACTORS            = "tempoFactors";
    static public final String  TEMPO_THREAT_LEVEL       = "tempoThreatLevel";
    static public final String  TEMPO_SCORE              = "tempoScore";
    static public final String  TEMPO_DECISION           = "tempoDecision";

    /**
     * Gives the order of the six score fields on the form. The list is fixed-size because it comes
     * from Arrays.asList.
     */
    static public final List<String> fieldNamesForForm  = Arrays.asList(TEMPO_CONDITION, TEMPO_LIFE_EXPECTANCY,
                                                                        TEMPO_VISIBILITY,
                                                                        TEMPO_FACTORS, TEMPO_THREAT_LEVEL,
                                                                        TEMPO_SCORE);

    /**
     * Lists the same six fields plus the deleted and modifiedDate fields that tests compare.
     */
    static public final List<String> fieldNamesForJUNIT = Arrays.asList(TEMPO_CONDITION, TEMPO_LIFE_EXPECTANCY,
                                                                        TEMPO_VISIBILITY,
                                                                        TEMPO_FACTORS, TEMPO_THREAT_LEVEL,
                                                                        TEMPO_SCORE, "deleted", "modifiedDate");

    /**
     * Each score column is nullable, so null means that part has not been scored.
     */
    @Column(name = TEMPO_CONDITION, nullable = true)
    protected Integer           tempoCondition;

    @Column(name = TEMPO_LIFE_EXPECTANCY, nullable = true)
    protected Integer           tempoLifeExpectancy;

    @Column(name = TEMPO_VISIBILITY, nullable = true)
    protected Integer           tempoVisibility;

    @Column(name = TEMPO_FACTORS, nullable = true)
    protected Integer           tempoFactors;

    @Column(name = TEMPO_THREAT_LEVEL, nullable = true)
    protected Integer           tempoThreatLevel;

    @Column(name = TEMPO_SCORE, nullable = true)
    protected Integer           tempoScore;

    public TreeTempo() {
        super();

    }

    /**
     * Creates a record linked to the inspection with every score left null.
     */
    public TreeTempo(Inspection inspection) {
        super(inspection);
    }

    public TreeTempo(Inspection inspection, Integer tempoCondition, Integer tempoLifeExpectancy,
            Integer tempoVisibility, Integer tempoFactors, Integer tempoThreatLevel) {
        // Delegates to the dated constructor with the current time as the record date.
        this(inspection, tempoCondition, tempoLifeExpectancy, tempoVisibility, tempoFactors, tempoThreatLevel, new Date());
    }
    
    public TreeTempo(Inspection inspection, Integer tempoCondition, Integer tempoLifeExpectancy, Integer tempoVisibility,
            Integer tempoFactors, Integer tempoThreatLevel, Date date) {
        // The inspection and date go to InspectionPart2. tempoScore is not given here; it stays
        // null until setTempoScore, a copy or a sync sets it.
        super(inspection, date);
        this.tempoCondition         = tempoCondition;
        this.tempoLifeExpectancy    = tempoLifeExpectancy;
        this.tempoVisibility        = tempoVisibility;
        this.tempoFactors           = tempoFactors;
        this.tempoThreatLevel       = tempoThreatLevel;
    }
    
    public TreeTempo(TreeTempo tempo) {
        // Copies all six scores, tempoScore included, after the superclass has copied its own
        // fields.
        super(tempo);
        this.tempoCondition         = tempo.tempoCondition;
        this.tempoLifeExpectancy    = tempo.tempoLifeExpectancy;
        this.tempoVisibility        = tempo.tempoVisibility;
        this.tempoFactors           = tempo.tempoFactors;
        this.tempoThreatLevel       = tempo.tempoThreatLevel;
        this.tempoScore             = tempo.tempoScore;
    }

    public void updateFromSync(TreeTempo tempo) {
        // The superclass sync runs first. Then every score is overwritten with the incoming value,
        // so a null in tempo clears the matching score here.
        super.updateFromSync(tempo);
        this.tempoCondition         = tempo.tempoCondition;
        this.tempoLifeExpectancy    = tempo.tempoLifeExpectancy;
        this.tempoVisibility        = tempo.tempoVisibility;
        this.tempoFactors           = tempo.tempoFactors;
        this.tempoThreatLevel       = tempo.tempoThreatLevel;
        this.tempoScore             = tempo.tempoScore;
    }

    public Integer getTempoCondition() {
        return tempoCondition;
    }

    public void setTempoCondition(Integer tempoCondition) {
        this.tempoCondition = tempoCondition;
    }

    public Integer getTempoLifeExpectancy() {
        return tempoLifeExpectancy;
    }

    public void setTempoLifeExpectancy(Integer tempoLifeExpectancy) {
        this.tempoLifeExpectancy = tempoLifeExpectancy;
    }

    public Integer getTempoFactors() {
        return tempoFactors;
    }

    public void setTempoFactors(Integer tempoFactors) {
        this.tempoFactors = tempoFactors;
    }

    public Integer getTempoThreatLevel() {
        return tempoThreatLevel;
    }

    public void setTempoThreatLevel(Integer tempoThreatLevel) {
        this.tempoThreatLevel = tempoThreatLevel;
    }

    public Integer getTempoScore() {
        return tempoScore;
    }

    public void setTempoScore(Integer tempoScore) {
        this.tempoScore = tempoScore;
    }

    public Integer getTempoVisibility() {
        return tempoVisibility;
    }

    public void setTempoVisibility(Integer tempoVisibility) {
        this.tempoVisibility = tempoVisibility;
    }

}
