package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Stand-in for WiEngine's TargetSelector (the engine is not available here). The signature names
 * the method and its parameter types, e.g. "showDialog(float,int)", or only its name when it takes
 * none; numbers among the arguments are converted to the parameter types.
 */
public class TargetSelector {
	private final Object target;
	private final String name;
	private final String[] types;
	private final Object[] args;

	public TargetSelector(Object target, String signature, Object[] args) {
		this.target = target;
		int open = signature.indexOf('(');
		name = open < 0 ? signature : signature.substring(0, open);
		String params = open < 0 ? "" : signature.substring(open + 1, signature.indexOf(')')).trim();
		types = params.isEmpty() ? new String[0] : params.split("\\s*,\\s*");
		this.args = args;
	}

	public void invoke() {
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] params = method.getParameterTypes();
			if (method.getName().equals(name) && matches(params)) {
				Object[] values = new Object[params.length];
				for (int i = 0; i < params.length; i++) {
					values[i] = convert(args[i], params[i]);
				}
				try {
					method.invoke(target, values);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no method " + name + " in " + target.getClass().getName());
	}

	/** The method's name and arguments, e.g. "btnClick[4]", or "gotoGame" with none. */
	@Override
	public String toString() {
		return args == null ? name : name + Arrays.toString(args);
	}

	private boolean matches(Class<?>[] params) {
		if (params.length != types.length) {
			return false;
		}
		for (int i = 0; i < params.length; i++) {
			if (!params[i].getSimpleName().equals(types[i])) {
				return false;
			}
		}
		return true;
	}

	private static Object convert(Object value, Class<?> type) {
		if (!(value instanceof Number)) {
			return value;
		}
		Number number = (Number) value;
		if (type == float.class) {
			return number.floatValue();
		} else if (type == double.class) {
			return number.doubleValue();
		} else if (type == long.class) {
			return number.longValue();
		}
		return number.intValue();
	}
}
