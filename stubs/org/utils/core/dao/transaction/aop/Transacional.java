/*
 * Stand-in (stubs/): replaces org.utils.core.dao.transaction.aop.Transacional, from a library that no
 * registry serves. Here nothing intercepts it: each write of DaoService runs in a transaction of its own.
 */
package org.utils.core.dao.transaction.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca um metodo que deve rodar em uma transacao.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Transacional {
}
