/*
 * Reads an Oracle-style CREATE TABLE script as plain text and derives table names, column lists,
 * column types, column details and primary-key constraint rows from it. Every public method
 * rereads the file through getFileContent, which yields trimmed lines one at a time. A line
 * starting with "CREATE TABLE " opens a table, and each following line belongs to it until the
 * next such line. Within a table, a line counts as a column when its second space-separated token
 * starts with a key of the types map. It counts as a constraint when it contains "CONSTRAINT P".
 * The boolean overloads lowercase table names when asked, and the one-argument overloads pass
 * false.
 */
package com.telnorio.t3series.data.schema;

import com.telnorio.t3series.data.SqlType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OracleDDLAnalyzer {
  private static final String OPEN_ROUND_BRACKET = "(";
  private static final String SPACE = " ";
  private static final String TABLE_CATALOG = "STANDARD";
  private static final String TABLE_SCHEMA = "PUBLIC";
  /**
   * Reported as the length of every TIMESTAMP column, which includes DATE, regardless of any
   * precision written in the script.
   */
  private static final String TIMESTAMP_DEFAULT_LENGTH = "23";
  private static final String TABLENAME_IDENTIFIER = "CREATE TABLE ";
  /**
   * Length of "CREATE TABLE ", so the substring starts right after the keyword.
   */
  private static final int START_INDEX_TABLE_NAME = 13;
  private static final Map<String, SqlType> types;

  static {
    // Insertion order matters because getType returns the first key that prefixes the type token:
    // CHAR(1) must precede CHAR, VARCHAR2 must precede VARCHAR, and INTEGER must precede INT.
    // Example: "CHAR(1)," maps to BOOLEAN, "CHAR(10)" to VARCHAR, and "NUMBER(10,2)" to DECIMAL.
    types = new LinkedHashMap<String, SqlType>();
    types.put("CHAR(1)", SqlType.BOOLEAN);
    types.put("VARCHAR2", SqlType.VARCHAR);
    types.put("VARCHAR", SqlType.VARCHAR);
    types.put("NVARCHAR", SqlType.VARCHAR);
    types.put("LONGVARCHAR", SqlType.VARCHAR);
    types.put("CHAR", SqlType.VARCHAR);
    types.put("DATE", SqlType.TIMESTAMP);
    types.put("TIMESTAMP", SqlType.TIMESTAMP);
    types.put("NUMBER", SqlType.DECIMAL);
    types.put("INTEGER", SqlType.INTEGER);
    types.put("INT", SqlType.INTEGER);
    types.put("DOUBLE", SqlType.DECIMAL);
  }

  public static String[] getTableNames( final File sourcefile) {
    return getTableNames( sourcefile, false);
  }

  public static String[] getTableNames( final File sourcefile, final boolean useLowerCaseName) {
    // A HashSet drops repeated table names and returns them in no set order.
    final Set<String> tableNames = new HashSet<String>();
    for( String content : getFileContent( sourcefile)) {
      // Only CREATE TABLE lines are used here; every other line is ignored.
      if( content.startsWith( TABLENAME_IDENTIFIER)) {
        String tableName = extractTableName( content, useLowerCaseName);
        tableNames.add( tableName);
      }
    }
    return tableNames.toArray( new String[0]);
  }

  private static String extractTableName( final String content, final boolean useLowerCaseName) {
    // Example: "CREATE TABLE EMP (" gives "EMP". Every "(" is removed, so the name is expected on
    // the CREATE TABLE line with at most an opening bracket after it.
    String tablename = content.substring( START_INDEX_TABLE_NAME).trim();
    tablename = tablename.replace( OPEN_ROUND_BRACKET, "").trim();
    if( useLowerCaseName) tablename = tablename.toLowerCase();
    return tablename;
  }

  public static Map<String, String[]> getColumnNames( final File sourcefile) {
    return getColumnNames( sourcefile, false);
  }

  public static Map<String, String[]> getColumnNames( final File sourcefile, final boolean useLowerCaseName) {
    final Map<String, String[]> columnsInfo = new HashMap<String, String[]>();
    String tablename = null;
    // One LinkedHashSet is reused for all tables. It keeps declaration order, drops repeated
    // column names, and is copied to an array and cleared when the next table starts.
    final Set<String> columns = new LinkedHashSet<String>();
    for( String content : getFileContent( sourcefile)) {
      if( content.startsWith( TABLENAME_IDENTIFIER)) {
        // When a new table starts, the previous table's columns are saved first; the last table is
        // saved after the loop.
        if( tablename != null) {
          columnsInfo.put( tablename, columns.toArray( new String[0]));
          columns.clear();
        }
        tablename = extractTableName( content, useLowerCaseName);
      }
      else if( tablename == null) {
        continue;
      }
      else {
        // Tokens are split on single spaces, so name and type must be separated by exactly one
        // space. An extra space makes token 1 empty, getType returns null, and the line is
        // skipped.
        String[] splits = content.split( SPACE);
        if( splits.length < 2) continue;
        // Lines whose type token is not recognised are skipped. A line holding only a bracket has
        // already been dropped by the token-count check.
        final SqlType type = getType( splits[1].trim().toUpperCase());
        if( type == null) continue;
        if( useLowerCaseName) columns.add( splits[0].trim().toLowerCase());
        else columns.add( splits[0].trim());
      }
    }
    columnsInfo.put( tablename, columns.toArray( new String[0]));
    return columnsInfo;
  }

  public static Map<String, List<Object[]>> getColumnTypes( final File sourcefile) {
    return getColumnTypes( sourcefile, false);
  }

  // columnTypeMap: String[tablename], <Object[columnName, type]>
  public static Map<String, List<Object[]>> getColumnTypes( final File sourcefile, final boolean useLowerCaseName) {
    Map<String, List<Object[]>> columnTypeMap = new HashMap<String, List<Object[]>>();
    String tablename = null;
    List<Object[]> columnType = null;
    for( String content : getFileContent( sourcefile)) {
      if( content.startsWith( TABLENAME_IDENTIFIER)) {
        if( tablename != null) {
          columnTypeMap.put( tablename, columnType);
        }
        tablename = extractTableName( content, useLowerCaseName);
        // A fresh list per table, so the list already stored for one table is not altered by later
        // lines.
        columnType = new ArrayList<Object[]>();
      }
      else if( tablename == null) {
        continue;
      }
      else {
        String[] splits = content.split( SPACE);
        if( splits.length < 2) continue;
        final SqlType type = getType( splits[1].trim().toUpperCase());
        if( type == null) continue;
        final String columnName = (useLowerCaseName) ? splits[0].trim().toLowerCase() : splits[0].trim();
        // The type number is boxed into the Object[] as an Integer.
        final int dataType = type.getTypeNumber();
        columnType.add( new Object[] {columnName, dataType});
      }
    }
    // This guard keeps a script without any CREATE TABLE line from adding a null key.
    if( tablename != null) {
      columnTypeMap.put( tablename, columnType);
    }
    return columnTypeMap;
  }

  public static Map<String, List<Object[]>> getColumnInfos( final File sourcefile) {
    return getColumnInfos( sourcefile, false);
  }

  // columnInfoMap : String[tablename], <Object[columnName, StandardTypeName, length, octetLength, scale, columnDefault, isNullable, hasDefault]>
  public static Map<String, List<Object[]>> getColumnInfos( final File sourcefile, final boolean useLowerCaseName) {
    Map<String, List<Object[]>> columnInfoMap = new HashMap<String, List<Object[]>>();
    String tablename = null;
    List<Object[]> columnInfo = null;
    for( String content : getFileContent( sourcefile)) {
      if( content.startsWith( TABLENAME_IDENTIFIER)) {
        if( tablename != null) {
          columnInfoMap.put( tablename, columnInfo);
        }
        tablename = extractTableName( content, useLowerCaseName);
        columnInfo = new ArrayList<Object[]>();
      }
      else if( tablename == null) {
        continue;
      }
      else {
        final String[] splits = content.split( SPACE);
        if( splits.length < 2) continue;
        final SqlType dataType = getType( splits[1].trim().toUpperCase());
        if( dataType == null) continue;
        String columnName = splits[0].trim();
        if( useLowerCaseName) {
          columnName = columnName.toLowerCase();
        }
        final String standardTypeName = dataType.name();
        final String originTypeName = getTypeString( splits[1].trim());
        // Traces: "SAL NUMBER(10,2)," gives length 10 and scale 2; "NAME VARCHAR2(50)," gives
        // length 50 and an empty scale; "HIRED DATE," is TIMESTAMP with length 23. Length text
        // that is not a number makes parseInt throw out of this method.
        final int length = Integer.parseInt( getLength( dataType, originTypeName));
        int scale;
        // getScale returns "" for TIMESTAMP, VARCHAR and types without a comma, so parseInt fails
        // and the scale falls back to 0.
        try {
          scale = Integer.parseInt( getScale( dataType, originTypeName));
        } catch( NumberFormatException e) {
          scale = 0;
        }
        // Default, nullability and has-default are read from the whole line rather than from the
        // type token.
        final String columnDefault = getDefault( content);
        final String isNullable = getNullable( content);
        final String hasDefault = hasDefault( content);
        // length fills both the length and the octet-length slots.
        columnInfo.add( new Object[] {columnName, standardTypeName, length, length, scale, columnDefault, isNullable, hasDefault});
      }
    }
    if( tablename != null) {
      columnInfoMap.put( tablename, columnInfo);
    }
    return columnInfoMap;
  }

  public static Map<String, List<Object[]>> getConstraintInfos( final File sourcefile) {
    return getConstraintInfos( sourcefile, false);
  }

  public static Map<String, List<Object[]>> getConstraintInfos( final File sourcefile, final boolean useLowerCaseName) {
    Map<String, List<Object[]>> constraintInfoMap = new HashMap<String, List<Object[]>>();
    String tablename = null;
    List<Object[]> constraints = null;
    // The counter runs across all tables and is not reset at CREATE TABLE, so index names stay
    // distinct across the whole file.
    int index = 1;
    for( String content : getFileContent( sourcefile)) {
      if( content.startsWith( TABLENAME_IDENTIFIER)) {
        if( tablename != null) {
          constraintInfoMap.put( tablename, constraints);
        }
        tablename = extractTableName( content, useLowerCaseName);
        constraints = new ArrayList<Object[]>();
      }
      else if( tablename == null) {
        continue;
      }
      else if( content.contains( "CONSTRAINT P")) {
        String[] splits = content.split( SPACE);
        // Fewer than four tokens cannot hold a name and a two-word type, so the line is skipped.
        if( splits.length < 4) {
          continue;
        }
        final String constraintNmae = splits[1].trim();
        final String constraintType = splits[2].trim() + SPACE + splits[3].trim();
        final String columnList = getColumnList( content);
        final String uniqueIndexName = getIndexName( index);
        constraints.add( new Object[] {constraintNmae, constraintType, tablename, columnList, "", uniqueIndexName});
        index++;
      }
    }
    if( tablename != null) {
      constraintInfoMap.put( tablename, constraints);
    }
    return constraintInfoMap;
  }

  public static Set<String[]> getColumnTable( final File sourcefile) {
    return getColumnTable( sourcefile, false);
  }

  public static Set<String[]> getColumnTable( final File sourcefile, final boolean useLowerCaseName) {
    // Arrays hash by identity, so every row is kept even when two rows hold equal strings, and
    // iteration order is not defined.
    final Set<String[]> columnsInfo = new HashSet<String[]>();
    String tablename = null;
    // The ordinal position restarts at 1 for each table and counts only lines accepted as columns.
    int columnSeq = 1;
    for( String content : getFileContent( sourcefile)) {
      if( content.startsWith( TABLENAME_IDENTIFIER)) {
        tablename = extractTableName( content, useLowerCaseName);
        columnSeq = 1;
      }
      else if( tablename == null) {
        continue;
      }
      else {
        String[] splits = content.split( SPACE);
        if( splits.length < 2) continue;
        final SqlType dataType = getType( splits[1].toUpperCase());
        if( dataType == null) continue;
        final String columnName = splits[0];
        final String ordinalPosition = String.valueOf( columnSeq);
        final String columnDefault = getDefault( content);
        final String isNullable = getNullable( content);
        final String typeName = getTypeString( splits[1]);
        final String length = getLength( dataType, typeName);
        final String scale = getScale( dataType, typeName);
        final String hasDefault = hasDefault( content);
        // Row layout: table, column, ordinal, default, nullable, type name, type number, length
        // twice (length and octet length), scale, has-default.
        columnsInfo.add( new String[] {tablename, columnName, ordinalPosition, columnDefault, isNullable, dataType.toString(),
            String.valueOf( dataType.getTypeNumber()), length, length, scale, hasDefault});
        columnSeq++;
      }
    }
    return columnsInfo;
  }

  public static Set<String[]> getConstraintTable( final File sourcefile) {
    return getConstraintTable( sourcefile, false);
  }

  public static Set<String[]> getConstraintTable( final File sourcefile, final boolean useLowerCaseName) {
    final Set<String[]> constraints = new HashSet<String[]>();
    int index = 1;
    String tablename = "";
    for( String content : getFileContent( sourcefile)) {
      if( content.startsWith( TABLENAME_IDENTIFIER)) {
        tablename = extractTableName( content, useLowerCaseName);
      }
      else if( tablename == null) {
        continue;
      }
      else if( content.contains( "CONSTRAINT P")) {
        String[] splits = content.split( SPACE);
        if( splits.length < 4) {
          continue;
        }
        final String constraintNmae = splits[1].trim();
        final String constraintType = splits[2].trim() + SPACE + splits[3].trim();
        String columnList = getColumnList( content);
        if( useLowerCaseName) {
          // Here the column-list text follows useLowerCaseName as well as the table name.
          columnList = columnList.toLowerCase();
        }
        String uniqueIndexName = getIndexName( index);
        // Row layout: constraint name, type, fixed catalog and schema, table, index name, an empty
        // field, column list.
        constraints.add(
            new String[] {constraintNmae, constraintType, TABLE_CATALOG, TABLE_SCHEMA, tablename, uniqueIndexName, "", columnList});
        index++;
      }
    }
    return constraints;
  }

  private static String getColumnList( String content) {
    // Returns the text between the first "(" and the first ")". For example, "(ID, DEPT_ID)" gives
    // "ID, DEPT_ID". It returns "" if either bracket is missing.
    final int startIndex = content.indexOf( OPEN_ROUND_BRACKET);
    if( startIndex < 0) {
      return "";
    }
    final int endIndex = content.indexOf( ")");
    if( endIndex < 0) {
      return "";
    }
    return content.substring( startIndex + 1, endIndex);
  }

  private static String getIndexName( int index) {
    String uniqueIndexName = "PRIMARY_KEY_";
    // Pads to three digits: 7 gives PRIMARY_KEY_007, 42 gives PRIMARY_KEY_042, and 123 gives
    // PRIMARY_KEY_123.
    if( index < 10) {
      uniqueIndexName += "00" + index;
    }
    else if( index < 100) {
      uniqueIndexName += "0" + index;
    }
    else {
      uniqueIndexName += index;
    }
    return uniqueIndexName;
  }

  private static String getNullable( String content) {
    // Any occurrence of NOT NULL on the line, in any case, marks the column as non-nullable.
    final int indexOf = content.toUpperCase().indexOf( "NOT NULL");
    if( indexOf < 0) {
      return "YES";
    }
    else {
      return "NO";
    }
  }

  private static String hasDefault( String content) {
    // no default keyword
    final int indexOf = content.toUpperCase().indexOf( "DEFAULT");
    if( indexOf == -1) {
      return "NO";
    }
    // no default value
    String[] splits = content.split( SPACE);
    // A token must follow DEFAULT. "STATUS CHAR(1) DEFAULT" has only three tokens, so it reports
    // no default.
    if( splits.length < 4) {
      return "NO";
    }
    return "YES";
  }

  // return default value
  private static String getDefault( String content) {
    // no default
    final int indexOf = content.toUpperCase().indexOf( "DEFAULT");
    if( indexOf < 0) {
      return "";
    }
    // no default
    String[] splits = content.split( SPACE);
    if( splits.length < 4) {
      return "";
    }
    // Takes the fourth token, so the default is found only in the form "name type DEFAULT value".
    // For example, "STATUS CHAR(1) DEFAULT 'N'," gives 'N' once the trailing comma is cut.
    String defaultValue = splits[3];
    if( defaultValue.contains( ",")) {
      // Drops the last character, which is the trailing comma in the expected form.
      defaultValue = defaultValue.substring( 0, defaultValue.length() - 1);
    }
    return defaultValue;
  }

  // for delete **,
  private static String getTypeString( String string) {
    // Example: "NUMBER(10,2)," becomes "NUMBER(10,2)". The inner comma is kept because only the
    // last character is checked.
    final boolean endsWith = string.endsWith( ",");
    if( endsWith) {
      return string.substring( 0, string.length() - 1);
    }
    return string;
  }

  private static String getScale( SqlType type, String string) {
    // Example: "NUMBER(10,2)" gives "2", while "NUMBER(10)" gives "" because there is no comma.
    if( SqlType.TIMESTAMP == type || SqlType.VARCHAR == type) {
      return "";
    }
    final int startIndex = string.indexOf( ",");
    if( startIndex < 0) {
      return "";
    }
    final int endIndex = string.indexOf( ")");
    if( endIndex < 0) {
      return "";
    }

    return string.substring( startIndex + 1, endIndex);
  }

  private static String getLength( SqlType type, String string) {
    if( SqlType.TIMESTAMP == type) {
      return TIMESTAMP_DEFAULT_LENGTH;
    }

    // Without a bracket the length is "1", as for "INTEGER" or "NUMBER".
    final int indexOf = string.indexOf( "(");
    if( indexOf < 0) {
      return "1";
    }

    // The length ends at the first comma or, failing that, the first ")": "NUMBER(10,2)" gives
    // "10" and "VARCHAR2(50)" gives "50". A "(" with neither a comma nor a ")" makes substring
    // throw.
    int endIndex = string.indexOf( ",");
    if( endIndex < 0) {
      endIndex = string.indexOf( ")");
    }

    final String substring = string.substring( indexOf + 1, endIndex);
    // An empty bracket pair such as "CHAR()" also yields "1".
    if( "".equals( substring)) {
      return "1";
    }
    return substring;
  }

  /**
   * @param candidate
   * @return the matching SqlType or null
   */
  private static SqlType getType( String candidate) {
    // Returns the first prefix match in map order, or null when the token starts with no key;
    // callers skip such lines.
    for( Map.Entry<String, SqlType> entry : types.entrySet()) {
      String key = entry.getKey();
      if( candidate.startsWith( key)) return entry.getValue();
    }
    return null;
  }

  private static Iterable<String> getFileContent( final File file) {
    try {
      return new Iterable<String>() {
        // The reader opens when getFileContent is called, so a missing file surfaces as
        // FileNotFoundException and yields an empty list instead. The Iterable holds a single
        // reader, so it can usefully be iterated only once.
        final BufferedReader reader = new BufferedReader( new FileReader( file));

        @Override
        public Iterator<String> iterator() {
          return new Iterator<String>() {
            String line = null;

            @Override
            public boolean hasNext() {
              boolean b = false;
              try {
                // hasNext does the read and stores the line, and next only returns it. Each
                // hasNext must therefore be followed by exactly one next, as a for-each loop does.
                if( (line = reader.readLine()) != null) {
                  b = true;
                }
                else {
                  // The reader is closed when the end of the file is reached.
                  reader.close();
                }
              } catch( IOException e) {
                // A read error is printed and ends the iteration as if the file had ended.
                e.printStackTrace();
              }
              return b;
            }

            @Override
            public String next() {
              // Lines are trimmed, so indented column and constraint lines still split cleanly and
              // CREATE TABLE is matched at the start.
              return (line == null) ? "" : line.trim();
            }

            @Override
            public void remove() {
              throw new UnsupportedOperationException( "remove is not permitted");
            }
          };
        }
      };
    } catch( FileNotFoundException e) {
      e.printStackTrace();
      return new ArrayList<String>();
    }
  }
}
