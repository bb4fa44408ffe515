/*
 * Renders text as a QR Code PNG in memory and returns the bytes instead of writing a file.
 */
package br.com.zenmeren.relatorio.util.io;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class QrCodeUtil {

	/**
	 * Width and height requested from the encoder, in pixels.
	 */
	private static final int TAMANHO = 200;

	private QrCodeUtil() {
	}

	/**
	 * @return a imagem PNG do QR Code do texto
	 */
	public static byte[] gerarQrCodeByteArray(String texto) {
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// Encodes the text into a bit matrix, then writes that matrix as PNG into the
			// in-memory buffer.
			MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, TAMANHO, TAMANHO), "PNG", png);
			return png.toByteArray();
		} catch (WriterException | IOException e) {
			// Encoding or writing failures become an unchecked IllegalStateException.
			throw new IllegalStateException("Nao foi possivel gerar o QR Code", e);
		}
	}
}
