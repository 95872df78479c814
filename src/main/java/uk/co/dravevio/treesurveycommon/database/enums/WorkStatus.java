package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

/**
 * Holder for the work status.
 *
 */
@SuppressWarnings("ALL")
public enum WorkStatus {
    /**
     * The sooner and later pairs share a label key and differ only in colour, priority and display
     * order. Priority and displayOrder each run from 1 to 6 with no repeats, and the two sooner
     * entries swap them.
     */
    requiredSooner("workStatus.required", 5, 6, "red"),
    startedSooner("workStatus.started", 6, 5, "red"),
    requiredLater("workStatus.required", 3, 4, "green"),
    startedLater("workStatus.started", 4, 3, "green"),
    completed("workStatus.completed", 2, 2, "green"),
    none("workStatus.none", 1, 1, "green");

    public static List<String> LABELS = new ArrayList<>();
    /**
     * Instance initialisers run before the constructor body, so the bundle is ready for the label
     * lookup.
     */
    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();

    /**
     * Go through the enums and initialise the static data.
     */
    static {
        for(final WorkStatus c : WorkStatus.values()) {
            // LABELS follows declaration order and holds the required and started text twice each.
            LABELS.add(c.label);
        }
    }

    /**
     * The label for the GUI.
     */
    private String label;


    /**
     * The priority of the work, useful for sorting.
     */
    private int priority;

    /**
     * The order in which to display this work status.
     */
    private int displayOrder;

    /**
     * The colour used by the GUI to display the work status.
     */
    private String colour;

    /**
     * The class constructor.
     *
     * @param label the label for the value.
     * @param priority the priority of the work.
     * @param displayOrder the order to display this work in.
     * @param colour the colour to use for the work status on the GUI.
     */
    private WorkStatus(final String label, final int priority, final int displayOrder, final String colour) {
        this.label = bundle.getString(label);
        this.priority = priority;
        this.displayOrder = displayOrder;
        this.colour = colour;
    }

    /**
     * Get the label to display.
     *
     * @return the label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get the priority.
     *
     * @return the priority.
     */
    public int getPriority() { return priority; }

    /**
     * Get the display order.
     *
     * @return the order in which to display the data.
     */
    public int getDisplayOrder() { return displayOrder; }

    /**
     * Get the colour to use.
     *
     * @return the colour to use.
     */
    public String getColour() { return colour; }
}
