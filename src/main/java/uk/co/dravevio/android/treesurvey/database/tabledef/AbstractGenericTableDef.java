package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;

/**
 * Base class for all generic table definitions. NOTE: this class deals ONLY with field names and field types of the database table
 * and _NOT_ the field names and values of the database bean, because not every column in the table maps to a field in the database bean.
 *
 * @param <T> the resultant database bean type for this table definition
 */
public abstract class AbstractGenericTableDef<T extends IDatabaseObject> extends AbstractTableDef<T> {

	/**
	 * The list order sets the column order in the create statement and the position each column is
	 * read from in buildObjectFromCursor.
	 */
	private List<TableColumnInfo> columns = new ArrayList<TableColumnInfo>();

	/**
	 * Creates the table definition and its create statement.
	 *
	 * @param name the name of the table
	 * @param primaryKey the name of the primary key column
	 * @param columns the columns of the table
	 */
	AbstractGenericTableDef(String name, String primaryKey, List<TableColumnInfo> columns) {
		// The create statement is built by a static method because it is needed in the super call,
		// before this.columns is set.
		super(name, primaryKey, makeCreateStatement(name, columns));
		this.columns = columns;
	}

	/**
	 * Creates the create statements from the table name and the columns.
	 *
	 * @param tableName the table name for the create statement
	 * @param columnInfos the columns for the create statement
	 * @return the create statement
	 */
	private static String makeCreateStatement(String tableName, List<TableColumnInfo> columnInfos) {
		// For example, table Foo with a text primary key "id" and an integer "count", both of size
		// 0, gives "CREATE TABLE Foo(id TEXT PRIMARY KEY, count INTEGER);".
		String result = "CREATE TABLE " + tableName + "(";
		boolean first = true;
		for (TableColumnInfo columnInfo : columnInfos) {
			if (first) {
				first = false;
			} else {
				result += ", ";
			}
			result += columnInfo.getName();
			// Type codes not listed here add no SQL type, so the column is declared without one.
			switch (columnInfo.getType()) {
				// foreign keys, booleans and the text based types
				case 0:
				case 1:
				case 2:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
					result += " TEXT";
					break;
				// integer
				case 3:
					result += " INTEGER";
					break;
				// double
				case 16:
					result += " REAL";
					break;
				// right now we'll just use UTC milis for the date type
				case 4:
					result += " INTEGER";
					break;
			}

			// A non-zero size follows the type, so a size of 50 on a text column gives "TEXT(50)".
			if (0 != columnInfo.getSize()) {
				result += "(" + columnInfo.getSize() + ")";
			}

			if (columnInfo.isPrimaryKey()) {
				result += " PRIMARY KEY";
			}

			if (columnInfo.isNotNull()) {
				result += " NOT NULL";
			}
		}

		return result + ");";
	}

	/**
	 * Simple reflection wrapper class that allows easy invocation of a method.
	 * 
	 * @param target
	 *            the instance on which to invoke the method
	 * @param methodName
	 *            the method to invoke
	 * @param args
	 *            the args to the method
	 * @return the return value from the method that is invoked
	 * @throws InvocationTargetException
	 *             if the invocation fails
	 * @throws IllegalAccessException
	 *             if the method cannot be called due to access problems
	 * @throws NoSuchMethodException
	 *             if the method does not exist
	 */
	private static Object invokeMethodOnObject(Object target, String methodName, Object... args)
			throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		// A null argument is looked up as an Object parameter. getMethod needs exact parameter
		// classes, so a boxed argument does not match a primitive parameter.
		Class<?>[] argTypes = new Class[args.length];
		for (int i = 0; i < args.length; ++i) {
			argTypes[i] = args[i] == null ? Object.class : args[i].getClass();
		}

		Method method = null;
		try {
			method = target.getClass().getMethod(methodName, argTypes);
		} catch (NoSuchMethodException ex) {
			// doesn't exist, try a different way to get it
			for (Method m : target.getClass().getMethods()) {
				// Falls back to the first public method with this name and argument count. With
				// overloads of the same arity, which one is picked depends on the order getMethods
				// returns.
				if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
					method = m;
					break;
				}
			}

			if (method == null) {
				// still couldn't find a suitable method, rethrow
				throw ex;
			}
		}

		return method.invoke(target, args);
	}

	/**
	 * Creates the object of the specified type by looking at the FK in the
	 * database.
	 * 
	 * @param objectType
	 *            the type to create
	 * @return the new object
	 * @throws ClassNotFoundException
	 *             if the class doesn't exist
	 * @throws IllegalAccessException
	 *             if the object cannot be accessed
	 * @throws InstantiationException
	 *             if the object cannot be construct
	 */
	private static Object createObjectOfType(String objectType) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		// Both "Surveyor" and "Account" give an Account; any other name gives null.
		if (objectType.equals("AssetSubType")) {
			return new AssetSubType();
		} else if (objectType.equals("AssetType")) {
			return new AssetType();
		} else if (objectType.equals("Estate")) {
			return new Estate();
		} else if (objectType.equals("Site")) {
			return new Site();
		} else if (objectType.equals("Survey")) {
			return new Survey();
		} else if (objectType.equals("Surveyor")) {
			return new Account();
		} else if (objectType.equals("Account")) {
			return new Account();
		} else if (objectType.equals("SurveySurveyor")) {
			return new SurveySurveyor();
		}

		return null;
	}

	/**
	 * Translates from a variable name to a method name. For example converts
	 * "fooid" to "fooId".
	 * 
	 * @param name
	 *            the variable name
	 * @return the method name
	 */
	private static String getMethodName(String name) {
		// The check ignores case but keeps the prefix as it is, so "fkSiteID" gives "fkSiteId".
		if (name.toLowerCase().endsWith("id")) {
			return name.substring(0, name.length() - 2) + "Id";
		}

		return name;
	}

	/**
	 * Strips the 'fk' from the name and changes fooid to fooId.
	 * 
	 * @param name
	 *            the name to process
	 * @return the method name
	 */
	private static String getForeignKeyMethodName(String name) {
		// For example, "fkSiteId" gives "SiteId". The "fk" check also ignores case.
		if (name.toLowerCase().startsWith("fk")) {
			name = name.substring(2);
		}

		if (name.toLowerCase().endsWith("id")) {
			return name.substring(0, name.length() - 2) + "Id";
		}

		return name;
	}

	/**
	 * Strips the 'fk' and the trailing 'id' from the name, eg fkSiteId
	 * becomes Site.
	 * 
	 * @param name
	 *            the method name
	 * @return the object type
	 */
	private static String getForeignKeyObjectTypeName(String name) {
		if (name.toLowerCase().startsWith("fk")) {
			name = name.substring(2);
		}

		if (name.toLowerCase().endsWith("id")) {
			return name.substring(0, name.length() - 2);
		}

		return name;
	}

	/**
	 * Converts from a variable name to the approriate get method name. For
	 * example "FooId" becomes "getFooId" and "isFoo" becomes "isFoo".
	 * 
	 * @param name
	 *            the name
	 * @return the getter method name
	 */
	private static String makeGetMethodName(String name) {
		// Any name starting with "is" in any case keeps the "is" form. For example, "issueDate"
		// gives "issueDate", not "getIssueDate".
		if (name.toLowerCase().startsWith("is")) {
			return "is" + (name.substring(2));
		}
		return "get" + name;
	}

	/**
	 * Converts from a variable name to the approriate set method name. For
	 * example "FooId" becomes "setFooId" and "isFoo" becomes "setFoo".
	 * 
	 * @param name
	 *            the name
	 * @return the setter method name
	 */
	private static String makeSetMethodName(String name) {
		if (name.toLowerCase().startsWith("is")) {
			return "set" + (name.substring(2));
		}
		return "set" + name;
	}

	/**
	 * Reads cursor columns by position, so the cursor must hold exactly this table's columns in
	 * list order. Unlisted type codes set null, and reflection failures are rethrown as
	 * RuntimeException.
	 */
	protected void buildObjectFromCursor(Cursor cursor, IDatabaseObject object)
	{
		int col = 0;
		for (TableColumnInfo columnInfo : columns)
		{
			String fieldValue = cursor.getString(col++);

			Object value = fieldValue;
			switch (columnInfo.getType()) {
				// boolean
				case 1:
					value = convertStringToBoolean(fieldValue);
					break;
				// integer
				case 3:
					value = convertStringToInteger(fieldValue);
					break;
				// double
				case 16:
					// Read as a double instead of from the string so REAL values are not parsed
					// from text; col was already advanced.
					value = cursor.isNull(col - 1) ? null : cursor.getDouble(col - 1);
					break;
				// date
				case 4:
					value = convertStringToDate(fieldValue);
					break;
				// survey status
				case 15:
					if (null != value)
						value = SurveyStatus.getFromName(fieldValue, SurveyStatus.X);
					else
						value = null;
					break;
				// survey type
				case 14:
					if (null != value)
						value = SurveyType.getFromName(fieldValue, SurveyType.XX);
					else
						value = null;
					break;
				// age class
				case 11:
					if (null != value) {
						value = AgeClass.NAMES_TO_ENUMS.get(value);
					} else
						value = null;
					break;
				// foreign key, plain text and the text based condition, wildlife and landscape
				// values keep the string value, as it was saved
				case 0:
				case 2:
				case 10:
				case 12:
				case 13:
					break;
				default:
					value = null;
					break;

			}
			try {
				// For a foreign key, a null value leaves the related object unset. Otherwise a new
				// object with only its id set is attached, for example a Site with its SiteId for
				// "fkSiteId".
				if (0 == columnInfo.getType()) {
					if (value != null) {
						// create foreign object and set foreign id on
						// that - turn the fkfooId variable name into
						// fooId method name
						String fkMethodName = getForeignKeyMethodName(columnInfo.getName());

						// strip the fk off the method name to work out
						// the object type - eg convert fkSiteID to Site
						String objectType = getForeignKeyObjectTypeName(columnInfo.getName());

						// now create a new object of this type and set
						// its id - need to create an instance of a
						// subclass of DatabaseObject to do this
						Object assetObject = createObjectOfType(objectType);

						// now set the id of this object to be the id in
						// the loc bean
						invokeMethodOnObject(assetObject, makeSetMethodName(fkMethodName), value);

						// and now set the object on the loc bean
						// (leaving all the other values on the object
						// as their defaults)
						invokeMethodOnObject(object, makeSetMethodName(objectType), assetObject);
					}
				} else {
					// set the method directly on the bean
					invokeMethodOnObject(object, makeSetMethodName(getMethodName(columnInfo.getName())), value);
				}
			} catch (IllegalArgumentException ex) {
				throw new RuntimeException(ex);
			} catch (InvocationTargetException ex) {
				throw new RuntimeException(ex);
			} catch (NoSuchMethodException ex) {
				throw new RuntimeException(ex);
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			} catch (ClassNotFoundException ex) {
				throw new RuntimeException(ex);
			} catch (InstantiationException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	@Override
	public ContentValues buildInsertValues(IDatabaseObject object) {
		return null;
	}

	/**
	 * Gets the column value by doing a get on the database object and then paying attention when it is a
	 * FK relation.
	 * 
	 * @param object
	 *            the database object to get the value from
	 * @param columnInfo
	 *            the column to get
	 * @return the column value
	 */
	private static Object getColumnValue(Object object, TableColumnInfo columnInfo) {
		// For a foreign key, this returns the related object's id, or null when no related object
		// is set.
		Object value;
		try {
			if (0 == columnInfo.getType()) {
				// get the foreign key id value
				String fkIdMethodName = getForeignKeyMethodName(columnInfo.getName());

				String objectType = getForeignKeyObjectTypeName(columnInfo.getName());

				// now get the foreign key object
				Object fkObject = invokeMethodOnObject(object, makeGetMethodName(objectType));

				// now extract the id field from this object
				if (null != fkObject) {
					value = invokeMethodOnObject(fkObject, makeGetMethodName(fkIdMethodName));
				} else {
					value = null;
				}
			} else {
				value = invokeMethodOnObject(object, makeGetMethodName(getMethodName(columnInfo.getName())));
			}
		} catch (InvocationTargetException ex) {
			throw new RuntimeException(ex);
		} catch (NoSuchMethodException ex) {
			throw new RuntimeException(ex);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
		return value;
	}

	/**
	 * Every column except the key is put as a string, and nulls are put explicitly so the column
	 * is cleared.
	 */
	@Override
	public ContentValues buildUpdateOrInsertValues(T obj) {
		// build the value using 'put's
		ContentValues values = new ContentValues();

		for (TableColumnInfo columnInfo : columns) {
			if (columnInfo.getName() == PRIMARY_KEY)
				continue;
			// check for FK relation where we look for the object instead of the
			// value
			Object value = getColumnValue(obj, columnInfo);

			// put the value into the content values for the
			// relevant column
			if (null == value) {
				values.put(columnInfo.getName(), (String) null);
			} else {
				// dates are stored as milliseconds
				if (columnInfo.getType() == 4)
					value = ((Date) value).getTime();

				// Booleans and enums are stored as their toString text, which is why they are
				// declared TEXT.
				values.put(columnInfo.getName(), value.toString());
			}
		}

		return values;
	}

	@Override
	public String[] getAllColumns() {
		List<String> result = new ArrayList<String>();
		for (TableColumnInfo col : columns) {
			result.add(col.getName());
		}
		return result.toArray(new String[0]);
	}

	/**
	 * Builds a comma separated list of all columns, each prefixed with the
	 * table name.
	 * @return string containing all columns as a single separated
	 * string for use in SQL statements
	 */
	public String getAllColumnsForSelect() {
		String result = "";
		boolean first = true;
		for (TableColumnInfo col : columns) {
			if (!first)
				result += ", ";
			// For example, table Foo with columns id and count gives "Foo.id, Foo.count", which
			// avoids ambiguous names in joins.
			result += TABLE_NAME + "." + col.getName();
			first = false;
		}
		return result;
	}

}
