/*
 * Describes one table column by its name, flags, type code and size. Flags are bits that combine
 * with OR: NOT_NULL is 1, PRIMARY_KEY is 2 and LOCAL_ONLY is 4. For example, NOT_NULL |
 * PRIMARY_KEY is 3, which makes both isNotNull and isPrimaryKey true. NONE, FOREIGN_KEY and
 * NULLABLE are 0, so they set no bit and no accessor can detect them.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

public class TableColumnInfo {
   
 // Flag values
   public static final int NONE = 0;
   /**
    * FOREIGN_KEY equals NONE, so marking a column with it changes nothing.
    */
   public static final int FOREIGN_KEY = 0;
   public static final int NOT_NULL = 1;
   public static final int PRIMARY_KEY = 2;
   public static final int LOCAL_ONLY = 4;
   public static final int NULLABLE = 0;
   // Data types
   public static final int TEXT = 2;
 public static final int BOOLEAN = 1;
 public static final int INTEGER = 3;
   public static final int TIMESTAMP = 4;
   // Special types used in code base for enumerations
   public static final int CONDITION = 10;
   public static final int AGE_CLASS = 11;
   public static final int WILDLIFE_VALUE = 12;
   public static final int LANDSCAPE_VALUE = 13;
   public static final int SURVEY_TYPE = 14;
   public static final int SURVEY_STATUS = 15;
   public static final int DOUBLE = 16;
   
   private String name;
   private int flags;
   private int type;
   private int size;
   
   
   TableColumnInfo( String name, int flags, int type, int size) {
      this.name = name;
      this.flags = flags;
      this.type = type;
      this.size = size;
   }
   
   /**
    * Size defaults to 0 when it is not given.
    */
   TableColumnInfo( String name, int flags, int type) {
      this( name, flags, type, 0);
   }
   
   String getName() { return name; }
   boolean isNotNull() { return 0 != (flags & NOT_NULL); }
   boolean isNullable() { return 0 == ( flags & NOT_NULL); } 
   boolean isPrimaryKey() { return 0 != (flags & PRIMARY_KEY); }
   boolean isLocalOnly() { return 0 != (flags & LOCAL_ONLY); }
   int getType() { return type; }
   int getSize() { return size; }
   
}
