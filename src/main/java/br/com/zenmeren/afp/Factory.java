/*
 * Creates objects reflectively through their no-argument constructor.
 */
package br.com.zenmeren.afp;

/**
 * Cria as instancias das classes pedidas.
 */
public class Factory {

	/**
	 * @return uma nova instancia, feita pelo construtor sem argumentos da classe
	 */
	public <T> T get(Class<T> classe) {
		try {
			// An absent, inaccessible or throwing constructor, or an abstract class, all end up as
			// IllegalArgumentException.
			return classe.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Nao foi possivel instanciar " + classe.getName(), e);
		}
	}
}
