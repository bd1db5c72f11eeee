/*
 * A single shared instance reads the value of a public static final field by reflection, given
 * either a Class or a class name. A name is resolved with Class.forName, which also initialises
 * the class.
 */
package com.telnorio.t3series.fp.util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ConstantDispatcher implements Serializable {
  private static final long serialVersionUID = 5560762715084303252L;

  private static final ConstantDispatcher instance = new ConstantDispatcher();

  private ConstantDispatcher() {}

  public static synchronized ConstantDispatcher getInstance() {
    return instance;
  }

  public Object getConstant(String clazzName, String constantName)
      throws NoSuchFieldException, ClassNotFoundException {
    return getConstant(Class.forName(clazzName), constantName);
  }

  public Object getConstant(Class<?> clazz, String constantName) throws NoSuchFieldException {
    try {
      // getDeclaredField sees only fields declared on this class, not inherited ones.
      Field constantValue = clazz.getDeclaredField(constantName);

      // only fields that are exactly public static final count as constants
      int modifiers = constantValue.getModifiers();
      // The modifiers must equal exactly public static final, so a field with any extra modifier,
      // such as transient, is rejected.
      if ((Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL) == modifiers) {
        // A null receiver works because the field is static.
        return constantValue.get(null);
      }
    } catch (IllegalArgumentException | IllegalAccessException e) {
      // nothing to do
    } catch (NoSuchFieldException e) {
      throw new NoSuchFieldException(
          "Cannot find constant " + constantName + " in " + clazz.getCanonicalName());
    }

    // Reached when the modifiers do not match or the access fails. The caller gets the same
    // not-found error as for a missing field.
    throw new NoSuchFieldException(
        "Cannot find constant " + constantName + " in " + clazz.getCanonicalName());
  }
}
