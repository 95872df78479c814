package uk.co.dravevio.android.treesurvey.database.iface;

import java.util.List;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Simple interface that allows for basic db persistence queries.
 */
public interface DAOInterface<T> {

	/**
	 * Inserts or updates the supplied object on to the database.
	 * 
	 * @param e
	 *            the object to save
	 * @throws TreeSurveyException
	 *             if anything goes wrong
	 */
	public void save(T e) throws TreeSurveyException;

	/**
	 * Updates the object in the database.
	 *
	 * @param e
	 *            the object to update
	 * @throws TreeSurveyException
	 *             if anything goes wrong
	 */
	public void update(T e) throws TreeSurveyException;

	/**
	 * Deletes the supplied object from the database
	 * 
	 * @param e
	 *            the object to delete
	 * @throws TreeSurveyException
	 *             if anything goes wrong
	 */
	public void delete(T e) throws TreeSurveyException;

	/**
	 * Deletes all the rows in the database table. - USE WITH CAUTION!
	 * 
	 * @throws TreeSurveyException
	 *             if anything goes wrong
	 */
	public void deleteAll() throws TreeSurveyException;

	/**
	 * Finds the object that matches the supplied object.
	 * 
	 * @param e
	 *            the object that contains the id to search for
	 * @return the found object
	 * @throws TreeSurveyException
	 *             if anything goes wrong
	 */
	public T findById(T e) throws TreeSurveyException;

	/**
	 * Finds the number of rows in the table for this data access object
	 * 
	 * @return number of row entries in table
	 * @throws TreeSurveyException
	 *             if anything goes wrong
	 */
	public int getRowCount() throws TreeSurveyException;

	/**
	 * Simple select all query that queries the entire table.
	 * 
	 * @param selection
	 *            the selection query
	 * @param selectionArgs
	 *            the arguments for the query
	 * @param sortOrder
	 *            the sort order for the result
	 * @return the found records
	 * @throws TreeSurveyException
	 *             if anything goes wrong
	 */
	public List<T> findAll(String selection, String[] selectionArgs, String sortOrder) throws TreeSurveyException;

}
