/*
 * Holds one shared Factory, created when the class loads.
 */
package br.com.zenmeren.afp;

public final class FactoryUtil {

	private static final Factory FACTORY = new Factory();

	private FactoryUtil() {
	}

	public static Factory getFactory() {
		return FACTORY;
	}
}
