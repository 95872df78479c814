/*
 * Carries the inputs and outputs of one risk calculation as a mutable bean. A form id and five
 * risk factor strings go in, and a risk category, its colour and an error message are set on the
 * same object. Nothing here computes the risk; each accessor only reads or writes its own field.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

public class TreeSafety2RiskCalculationRequest {

    private String formId;
    private String riskFactor1;
    private String riskFactor2;
    private String riskFactor3;
    private String riskFactor4;
    private String riskFactor5;

    /**
     * Result fields that no constructor sets, so they stay null until their setters are called.
     */
    private String riskCategory;
    private String riskError;
    private String riskCategoryColour;


    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public TreeSafety2RiskCalculationRequest() {
        super();
    }

    /**
     * Sets only the five factors; formId and the three result fields stay null.
     */
    public TreeSafety2RiskCalculationRequest(String riskFactor1, String riskFactor2, String riskFactor3, String riskFactor4, String riskFactor5) {
        super();
        this.riskFactor1 = riskFactor1;
        this.riskFactor2 = riskFactor2;
        this.riskFactor3 = riskFactor3;
        this.riskFactor4 = riskFactor4;
        this.riskFactor5 = riskFactor5;
    }

    public String getRiskFactor1() {
        return riskFactor1;
    }

    public void setRiskFactor1(String riskFactor1) {
        this.riskFactor1 = riskFactor1;
    }

    public String getRiskFactor2() {
        return riskFactor2;
    }

    public void setRiskFactor2(String riskFactor2) {
        this.riskFactor2 = riskFactor2;
    }

    public String getRiskFactor3() {
        return riskFactor3;
    }

    public void setRiskFactor3(String riskFactor3) {
        this.riskFactor3 = riskFactor3;
    }

    public String getRiskFactor4() {
        return riskFactor4;
    }

    public void setRiskFactor4(String riskFactor4) {
        this.riskFactor4 = riskFactor4;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getRiskFactor5() {
        return riskFactor5;
    }

    public void setRiskFactor5(String riskFactor5) {
        this.riskFactor5 = riskFactor5;
    }

    public String getRiskCategory() {
        return riskCategory;
    }

    public void setRiskCategory(String riskCategory) {
        this.riskCategory = riskCategory;
    }

    public String getRiskError() {
        return riskError;
    }

    public void setRiskError(String riskError) {
        this.riskError = riskError;
    }

    public String getRiskCategoryColour() {
        return riskCategoryColour;
    }

    public void setRiskCategoryColour(String riskCategoryColour) {
        this.riskCategoryColour = riskCategoryColour;
    }
}
