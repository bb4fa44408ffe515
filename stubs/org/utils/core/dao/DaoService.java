/*
 * Stand-in (stubs/): replaces the DAO service of org.utils.core, from a library that no registry
 * serves. Written from its callers in this project: JPQL over a JPA EntityManager, with named
 * parameters bound from the map. Each write runs in a transaction of its own when none is open.
 */
package org.utils.core.dao;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.utils.core.exceptions.PersistenciaException;

public class DaoService {

	private final EntityManager em;

	public DaoService(EntityManager em) {
		this.em = em;
	}

	public void incluir(Object entidade) {
		emTransacao(() -> {
			em.persist(entidade);
			return null;
		});
	}

	public Enumeration<?> executarJpaql(String jpql, Map<String, Object> params) {
		return Collections.enumeration(criarQuery(jpql, params).getResultList());
	}

	/**
	 * @throws NoResultException quando nenhuma linha atende
	 * @throws PersistenciaException em outra falha, como mais de uma linha
	 */
	public Object executarJpaqlUniqueResult(String jpql, Map<String, Object> params) {
		try {
			return criarQuery(jpql, params).getSingleResult();
		} catch (NoResultException e) {
			throw e;
		} catch (PersistenceException e) {
			throw new PersistenciaException("Falha ao executar: " + jpql, e);
		}
	}

	/**
	 * @return quantas linhas foram alteradas ou excluidas
	 */
	public Integer executarJpaqlDeleteOrUpdate(String jpql, Map<String, Object> params) {
		Integer linhas = emTransacao(() -> criarQuery(jpql, params).executeUpdate());
		// O update em lote nao passa pelas entidades ja carregadas: descarta-as para reler do banco.
		em.clear();
		return linhas;
	}

	private Query criarQuery(String jpql, Map<String, Object> params) {
		Query query = em.createQuery(jpql);
		params.forEach(query::setParameter);
		return query;
	}

	private <R> R emTransacao(Supplier<R> operacao) {
		EntityTransaction tx = em.getTransaction();
		if (tx.isActive()) {
			return operacao.get();
		}
		tx.begin();
		try {
			R resultado = operacao.get();
			tx.commit();
			return resultado;
		} catch (PersistenceException e) {
			if (tx.isActive()) {
				tx.rollback();
			}
			throw new PersistenciaException("Falha ao gravar", e);
		}
	}
}
