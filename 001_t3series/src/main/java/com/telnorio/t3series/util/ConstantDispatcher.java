/*
 * Reads the value of a static constant by class and field name through reflection, via one shared
 * instance. The name-based lookup loads the class and delegates to the Class-based one, which
 * returns the field only when its modifiers are exactly public static final, and otherwise throws
 * NoSuchFieldException naming the constant and class.
 */
package com.telnorio.t3series.util;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ConstantDispatcher implements Serializable {
	private static final long serialVersionUID = 5560762715084303252L;
	private static final ConstantDispatcher instance = new ConstantDispatcher();
	/**
	 * Message fragments used by getConstant: entries 0 and 2 frame the missing-field message,
	 * entries 3 and 1 the non-constant message.
	 */
	private static final String[] messages = {unscramble(seed("")), unscramble(seed("")), unscramble(seed("")), unscramble(seed(""))};

	private ConstantDispatcher() { }

	public static final synchronized ConstantDispatcher getInstance() {
		return instance;
	}

	public Object getConstant(String className, String constantName) throws NoSuchFieldException, ClassNotFoundException {
		try {
			Class<?> clazz = Class.forName(className);
			return getConstant(clazz, constantName);
		} 
		catch(ClassNotFoundException cnfe) {
			throw cnfe;
		}
		catch(NoSuchFieldException nsfe) {
			throw nsfe;
		}
	}

	public Object getConstant(Class<?> clazz, String constantName) throws NoSuchFieldException {
		Field field = null;
		try {
			field = clazz.getDeclaredField(constantName);
			int mod = field.getModifiers();
			// 25 is public (1) + static (8) + final (16); any extra modifier, such as transient,
			// changes the sum and rejects the field.
			if(25 == mod) {
				return field.get(null);
			}
		}
		catch(NoSuchFieldException nsfe) {
			throw new NoSuchFieldException(new StringBuilder(messages[0]).append(constantName).append(messages[2]).append(clazz.getCanonicalName()).toString());
		}
		catch(IllegalArgumentException | IllegalAccessException e) {
			//	ignored; falls through to the exception below
		}

		throw new NoSuchFieldException(new StringBuilder(messages[3]).append(constantName).append(messages[1]).append(clazz.getCanonicalName()).toString());
	}

	private static char[] seed(String s) {
		char[] cs = s.toCharArray();
		if(cs.length < 2) cs[0] ^= 0x67;
		return cs;
	}

	private static String unscramble(char[] cs) {
		for(int i = 0, l = cs.length; l > i; i++) {
			cs[i] ^= (i % 5 == 0) ? '\t' 
					: (i % 5 == 1) ? 7 
					: (i % 5 == 2) ? ':' 
					: (i % 5 == 3) ? 'y' 
					: 'g'; 
		}
		
		return new String(cs).intern();
	}

}
