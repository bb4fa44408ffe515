/*
 * Shares one EntityManagerFactory across every subclass and gives each instance its own DaoService
 * over a new EntityManager; incluir delegates to that DaoService.
 */
package br.com.zenmeren.nfe.negocio;

import br.com.zenmeren.util.exception.ValidacaoException;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.utils.core.dao.DaoService;
import org.utils.core.exceptions.BaseException;

/**
 * Base das classes de negocio de uma entidade, com o acesso ao banco pela unidade de persistencia
 * "cfe" (META-INF/persistence.xml). Uma propriedade de sistema de mesmo nome substitui a do arquivo,
 * como -Djavax.persistence.jdbc.url=...
 *
 * @param <T> a entidade
 */
public abstract class ObjetoNegocio<T> {

	private static EntityManagerFactory emf;

	/**
	 * This initialiser runs on every construction, so each business object opens a separate
	 * EntityManager, and the first one also creates the factory.
	 */
	private final DaoService daoService = new DaoService(getEntityManagerFactory().createEntityManager());

	private static synchronized EntityManagerFactory getEntityManagerFactory() {
		if (emf == null) {
			// Created lazily under the class lock, so concurrent first constructions build it only
			// once; system properties override the persistence unit settings.
			emf = Persistence.createEntityManagerFactory("cfe", System.getProperties());
		}
		return emf;
	}

	public DaoService getDaoService() {
		return daoService;
	}

	public void incluir(T entidade) throws BaseException, ValidacaoException {
		getDaoService().incluir(entidade);
	}
}
