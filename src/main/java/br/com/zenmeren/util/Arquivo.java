/*
 * Reads a whole classpath resource into a UTF-8 string.
 */
package br.com.zenmeren.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Arquivo {

	private Arquivo() {
	}

	/**
	 * Le em UTF-8 um recurso do classpath, pelo caminho relativo a sua raiz.
	 */
	public static String lerResourceRelativoClasspathString(String caminho) throws IOException {
		// Looked up through the class loader, so the path starts at the classpath root and has no
		// leading slash.
		try (InputStream in = Arquivo.class.getClassLoader().getResourceAsStream(caminho)) {
			if (in == null) {
				// A missing resource is reported as FileNotFoundException, an IOException, instead
				// of as null.
				throw new FileNotFoundException("Recurso nao encontrado no classpath: " + caminho);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
