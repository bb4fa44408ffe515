/*
 * Stand-in (stubs/): replaces org.utils.core.MapBuilder, from a library that no registry serves.
 * Written from its callers in this project; only the members they call.
 */
package org.utils.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Monta um mapa em uma expressao: MapBuilder.umapStr().put(k, v).build().
 */
public final class MapBuilder<K, V> {

	private final Map<K, V> map = new HashMap<K, V>();

	private MapBuilder() {
	}

	public static MapBuilder<String, Object> umapStr() {
		return new MapBuilder<String, Object>();
	}

	public MapBuilder<K, V> put(K chave, V valor) {
		map.put(chave, valor);
		return this;
	}

	public Map<K, V> build() {
		return map;
	}
}
