package uk.co.dravevio.treesurveycommon.database;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Table;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for getting metadata about Annotation DB tables.
 */
public class AnnotatedTableHelper {
	/** Logger. */
	private final Logger log = LoggerFactory.getLogger(this.getClass());
	
	/** The name of the SQL table.*/
	private String tableName;
	
	/** Mapping between java name and column annotation.*/
	private Map<String, Column> fieldMap;
	
	/** Mapping between java name and join column annotation.*/
	private Map<String, JoinColumn> joinFieldMap;
	
	/** the name of the primary key field.*/
	private String primaryKeyField;
	
	/** The name of the primary key column.*/
	private String primaryKeyColumn;
	
	/**
	 * Build object. Read annotations from object.
	 * @param clazz the class to read annotations from.
	 */
	public AnnotatedTableHelper(Class<?> clazz) {
		
		// Without a Table annotation, tableName stays null and getTableName throws.
		Table table = (Table) clazz.getAnnotation(Table.class);
		if (table != null) {
			this.tableName = table.name();
		}
		
		fieldMap = new HashMap<String, Column>();
		joinFieldMap = new HashMap<String, JoinColumn>();
		
		// Only fields declared on clazz itself are mapped. Inherited columns are not, and only the
		// primary key is looked for in superclasses below.
		for (Field field : clazz.getDeclaredFields()) {
			log.debug("field=" + field.getName());
			
			Id id = (Id) field.getAnnotation(Id.class);
			boolean isId = false;
			if (id != null) {
				isId = true;
			}
			
			// If several fields carry Id, the last one reached wins, and reflection gives no fixed
			// field order.
			if (isId) {
				this.primaryKeyField = field.getName();
				
				log.debug("Primary key found" + this.primaryKeyField);
			}
			
			Column column = (Column) field.getAnnotation(Column.class);
			if (column != null) {
				this.fieldMap.put(field.getName(), column);
				
				log.debug("Column found" + field.getName() + " SQL Name=" + column.name());
				
				if (isId) {
					this.primaryKeyColumn = column.name();
					
					log.debug("Primary key column found" + this.primaryKeyColumn);
				}
			}
			
			JoinColumn joinColumn = ((JoinColumn) field.getAnnotation(JoinColumn.class));
			
			if (joinColumn != null) {
				this.joinFieldMap.put(field.getName(), joinColumn);
				
				log.debug("Column found" + field.getName() + " SQL Name=" + joinColumn.name());
				
				// This is checked after Column, so a key field with both annotations takes the
				// join column's name.
				if (isId) {
					this.primaryKeyColumn = joinColumn.name();
					
					log.debug("Primary key column found" + this.primaryKeyColumn);
				}
			}
			
			EmbeddedId embeddedId = (EmbeddedId) field.getAnnotation(EmbeddedId.class);
			
			if (embeddedId != null) {
				this.primaryKeyField = field.getName();
				
				log.debug("Primary key found" + this.primaryKeyField);
				
				// An embedded key spans several columns, so the Java field name is recorded as the
				// column name.
				this.primaryKeyColumn = field.getName();
				
				log.debug("Primary key column found" + this.primaryKeyColumn);
			}
		}
		
		Class<?> superClass = clazz.getSuperclass();
		
		// Walk up the class hierarchy looking for an inherited primary key
		while (this.primaryKeyField == null && superClass != null) {
			Field[] fields2 = superClass.getDeclaredFields();
			
			for (Field field : fields2) {
				log.debug("field=" + field.getName());
				
				Id id = (Id) field.getAnnotation(Id.class);
				
				if (id != null) {
					this.primaryKeyField = field.getName();
					
					// With neither column annotation, the field is set but the column stays null,
					// so getPrimaryKeyColumn throws while getPrimaryKeyField succeeds.
					Column column = field.getAnnotation(Column.class);
					if (column != null) {
						this.primaryKeyColumn = column.name();
					}
					else {
						JoinColumn joinColumn = ((JoinColumn) field.getAnnotation(JoinColumn.class));
						
						if (joinColumn != null) {
							this.primaryKeyColumn = joinColumn.name();
						}
					}
					
					log.debug("Primary key found" + this.primaryKeyField);
					log.debug("Primary key column found" + this.primaryKeyColumn);
					
					break;
				}
			}
			
			superClass = superClass.getSuperclass();
		}
	}
	
	/**
	 * Get column name from Java name it was annotated with.
	 * @param fieldName the name of the Java field.
	 * @return the name of the SQL column.
	 * @throws Exception occurs if the name was not used in an annotation.
	 */
	public String getColumn(String fieldName) throws Exception {
		log.debug("Looking for:" + fieldName);
		
		// Column names take precedence over join column names for the same field.
		if (this.fieldMap.containsKey(fieldName)) {
			log.debug("Found:" + fieldName);
			
			return this.fieldMap.get(fieldName).name();
		}
		else if (this.joinFieldMap.containsKey(fieldName)) {
			log.debug("Found:" + fieldName);
			
			return this.joinFieldMap.get(fieldName).name();
		}
		
		log.debug(fieldName + " not found");
		
		// This is a checked exception, unlike getField, which throws an unchecked one for the same
		// case.
		throw new Exception("Unknown field name:" + fieldName);
	}
	
	/**
	 * Search through annotation fields to find provided name.
	 * @param fieldName the name of the Java field.
	 * @return the name of the Java field.
	 * @throws RuntimeException occurs if the name was not used in an annotation.
	 */
	public String getField(String fieldName) throws RuntimeException {
		log.debug("Looking for:" + fieldName);
		
		if (this.fieldMap.containsKey(fieldName)) {
			log.debug("Found:" + fieldName);
			
			// Returns the argument unchanged, so the call only checks that the name is mapped.
			return fieldName;
		}
		else if (this.joinFieldMap.containsKey(fieldName)) {
			log.debug("Found:" + fieldName);
			
			return fieldName;
		}
		
		log.debug(fieldName + " not found");
		
		throw new RuntimeException("Unknown field name:" + fieldName);
	}
	
	/**
	 * Get length of a field.
	 * @param fieldName the name of the Java field.
	 * @return the length according to annotation.
	 * @throws Exception occurs if the name was not used in an annotation.
	 */
	public int getLength(String fieldName) throws Exception {
		log.debug("Looking for:" + fieldName);
		
		// Join columns are not consulted, so a field that getColumn resolves can still throw here.
		if (this.fieldMap.containsKey(fieldName)) {
			log.debug("Found:" + fieldName);
			
			return this.fieldMap.get(fieldName).length();
		}
		
		log.debug(fieldName + " not found");
		
		throw new Exception("Unknown field name:" + fieldName);
	}
	
	/**
	 * Gets the primary key of the object.
	 * @return the name of the field for the primary key.
	 * @throws RuntimeException occurs there is not primary key on the object.
	 */
	public String getPrimaryKeyField() throws RuntimeException {
		if (this.primaryKeyField == null) {
			log.debug("Table does not have a primary key");
			
			throw new RuntimeException("Table does not have a primary key");
		}
		
		log.debug("Found:" + this.primaryKeyField);
		
		return this.primaryKeyField;
	}
	
	/**
	 * Gets the primary key of the object.
	 * @return the name of the column for the primary key.
	 * @throws Exception occurs there is not primary key on the object.
	 */
	public String getPrimaryKeyColumn() throws Exception {
		if (this.primaryKeyColumn == null) {
			log.debug("Table does not have a primary key");
			
			throw new Exception("Table does not have a primary key");
		}
		
		log.debug("Found:" + this.primaryKeyColumn);
		
		return this.primaryKeyColumn;
	}
	
	/**
	 * Get the SQL table name for this object.
	 * @return the SQL table name.
	 * @throws Exception occurs if the table name was not set using annotations.
	 */
	public String getTableName() throws Exception {
		if (this.tableName == null) {
			log.debug("Unable to determine table name");
			
			throw new Exception("Unable to determine table name");
		}
		
		log.debug("Found:" + this.tableName);
		
		return this.tableName;
	}
	
}
