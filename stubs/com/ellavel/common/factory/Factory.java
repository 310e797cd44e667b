/*
 * Stand-in for the maker's Factory (not the maker's code): finds the implementation of an
 * interface by the Xxx -> impl.XxxImpl naming convention and returns a new instance of it.
 */
package com.ellavel.common.factory;

public class Factory {

	private Factory() {
		
	}
	
	public static Object getImplInstance(Class<?> type) {
		String implName = type.getPackageName() + ".impl." + type.getSimpleName() + "Impl";
		try {
			return Class.forName(implName).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("No implementation " + implName + " for " + type.getName(), e);
		}
	}
}
