/*
 * Builds SQL pieces from JPA-annotated entity classes by reflection: the table name, the @Column
 * fields and their names, per-entity value rows, and INSERT statements with either ? placeholders
 * or inline literal values. Fields come from getField, which lists a direct BaseEntity
 * superclass's columns before the class's own. getColumnNames and getData both walk that same
 * list, so column names and values line up by position.
 */
package com.telnorio.t3series.common.util;

import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class EntityUtils {

  public static String getTableName(Class<?> entityClass) {
    javax.persistence.Table table = entityClass.getAnnotation(javax.persistence.Table.class);
    if (table != null) {
      return table.name();
    }

    return getTableNameWithoutAnnotation(entityClass);
  }

  public static String getTableNameWithoutAnnotation(Class<?> entityClass) {
    return getTableNameWithoutAnnotation(entityClass, "");
  }

  public static String getTableNameWithoutAnnotation(Class<?> entityClass, String prefix) {
    // replace removes every occurrence of "Entity" in the simple name, not only a trailing one,
    // before camelToUnderscore runs.
    return prefix + StringUtils.camelToUnderscore(entityClass.getSimpleName().replace("Entity", ""));
  }

  public static List<Field> getField(Class<?> entityClass) {
    List<Field> fields = new ArrayList<>();

    // Only the immediate superclass is checked, by a name suffix. entityClass must have a
    // superclass for getSuperclass().getName() to be called.
    if (entityClass.getSuperclass().getName().endsWith(".BaseEntity")) {
    	for (Field field: entityClass.getSuperclass().getDeclaredFields()) {
          if (field.isAnnotationPresent(javax.persistence.Column.class)) {
            fields.add(field);
          }
        }
    }
    
    // getDeclaredFields has no order guaranteed by the JDK, so column order follows reflection
    // order. Callers stay consistent only because they share this list.
    for (Field field : entityClass.getDeclaredFields()) {
      if (field.isAnnotationPresent(javax.persistence.Column.class)) {
        fields.add(field);
      }
    }

    return fields;
  }
  public static String[] getColumnNames(Class<?> entityClass) {
    List<String> columnNames = new ArrayList<>();

    for (Field field : getField(entityClass)) {
      if (field.isAnnotationPresent(javax.persistence.Column.class)) {
        columnNames.add(field.getAnnotation(javax.persistence.Column.class).name());
      }
    }

    return columnNames.toArray(new String[0]);
  }

  /**
   * Keyed by method name alone, so overloads collapse to the last one put. getMethods() on the
   * class already includes inherited public methods, so the second loop overwrites same-named
   * entries from the first.
   */
  public static Map<String, Method> getMethods(Class<?> entityClass) {
    Map<String, Method> methodMap = new  HashMap<>();

    if (entityClass.getSuperclass().getName().endsWith(".BaseEntity")) {
      for (java.lang.reflect.Method method : entityClass.getSuperclass().getMethods()) {
          methodMap.put(method.getName(), method);
        }
    }

    for (java.lang.reflect.Method method : entityClass.getMethods()) {
      methodMap.put(method.getName(), method);
    }

    return methodMap;
  }

  public static <T> List<Object[]> getData(List<T> entities) {
    // Empty input returns an immutable empty list instead of a new ArrayList.
    if (entities.isEmpty()) {
      return Collections.emptyList();
    }
    
    List<Object[]> result = new ArrayList<>();

    for (T entity: entities) {
      result.add(getData(entity).toArray());
    }

    return result;
  }

  public static <T> List<Object> getData(T entity) {
    List<Field> fields = getField(entity.getClass());
    Map<String, Method> methods = getMethods(entity.getClass());
    List<Object> row = new ArrayList<>();

    for (Field field: fields) {
      try {
        // The getter name is "get" plus the field name with its first letter upper-cased, so field
        // qtyValue maps to getQtyValue. A field with no such getter, or with one that throws, adds
        // null, which keeps the row aligned with getColumnNames.
        String methodName = "get";
        methodName += Character.toUpperCase(field.getName().charAt(0));
        methodName += field.getName().substring(1);

        java.lang.reflect.Method method = methods.get(methodName);
        if (method != null) {
          row.add(method.invoke(entity));
        } else {
          row.add(null);
        }
      } catch (Exception e) {
        row.add(null);
      }
    }

    return row;
  }

  public static String getInsertQuery(Class<?> entityClass) {
    // Emits one placeholder per column, so bound parameters must follow getData's order.
    String query = "INSERT INTO %s (%s) VALUES (%s)";

    String[] columnNames = EntityUtils.getColumnNames(entityClass);

    return String.format(
        query,
        getTableName(entityClass),
        ArrayUtils.join(columnNames, ","),
        ArrayUtils.join("?", columnNames.length, ","));
  }

  public static String getInsertQuery(Class<?> entityClass, List<?> entities) {
    StringBuilder builder = new StringBuilder();
    // Builds one literal statement per entity, each ending in ";\n", and concatenates them. An
    // empty list yields "".
    String query = "INSERT INTO %s (%s) VALUES (%s);\n";

    String[] columnNames = EntityUtils.getColumnNames(entityClass);
    for (Object entity: entities) {
      // Render each value as an SQL literal
      List<Object> data = EntityUtils.getData(entity).stream().map(e -> {
        // Single quotes are doubled, so the string it's becomes 'it''s'.
        if (e instanceof String || e instanceof LocalDate || e instanceof LocalTime) {
          return "'" + e.toString().replace("'", "''") + "'";
        } else if (e instanceof LocalDateTime) {
          // LocalDateTime.toString separates date and time with 'T', which is replaced by a space.
          // Booleans become 'Y' or 'N', and other non-null values pass through unchanged into
          // ArrayUtils.join.
          return "'" + e.toString().replace("T", " ") + "'";
        } else if (e instanceof Boolean) {
          return ((Boolean) e) ? "'Y'" : "'N'";
        } else if (e == null) {
          return "NULL";
        } else {
          return e;
        }
      }).collect(Collectors.toList());

      builder.append(
          String.format(
              query,
              getTableName(entityClass),
              ArrayUtils.join(columnNames, ","),
              ArrayUtils.join(data.toArray(), ",")));
    }

    return builder.toString();
  }
}
