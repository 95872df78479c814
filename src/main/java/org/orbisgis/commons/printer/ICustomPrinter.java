package org.orbisgis.commons.printer;

/**
 * This interface defines which messages a custom printer should be implemented.
 */
public interface ICustomPrinter {

    /**
     * Append a new table header value using a simple type.
     * @param value, a value to append to the table header
     * @param position, the position of the value relatively to the line.
     */
    void appendTableHeaderValue(Object value, CellPosition position);

    /**
     * Append a new line separator inside a table.
     */
    void appendTableLineSeparator();

    /**
     * Append a new table title using a supported type.
     * @param title, the new title.
     */
    void appendTableTitle(Object title);

    /**
     * Append a new table value using a simple type.
     * @param value, a value to append to the lign.
     */
    void appendTableValue(Object value);

    /**
     * Append a new table value using a simple type.
     * @param value, a value to append to the line.
     * @param position, the position of the value relatively to the line.
     */
    void appendTableValue(Object value, CellPosition position);

    /**
     * Append a new value using a simple type.
     * @param value, a value to append to the print.
     */
    void appendValue(Object value);

    /**
     * Close a table which was previously set.
     */
    void endTable();

    /**
     * Start drawing a custom table.
     * @param rowCount, the row count of the expected table.
     * @param columnCount, the column count of the expected table.
     */
    void startTable(int rowCount, int columnCount);

    /**
     * Convert the current printed structure to a string
     * @return The printed data
     */
    String toString();

    /**
     * Position of the cell content relatively to the table cell.
     */
    enum CellPosition {

        /**
         * Cell content is centered inside the table cell.
         */
        CENTER,

        /**
         * Cell content is on the right of the table cell.
         */
        RIGHT,

        /**
         * Cell content is on the left of the table cell.
         */
        LEFT
    }
}
