/*
 * Checks the CFeUtil helpers that depend on a configuration file chosen through the
 * ConfigFactoryDelegate.PROPRIEDADE_ARQUIVO system property, along with building QR code text and
 * images. Tests that point the property at the test properties file rely on the AfterEach hook to
 * clear it, so later tests see the default configuration.
 */
package br.com.zenmeren.me.sat.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zenmeren.nfe.ConfigFactoryDelegate;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CFeUtilTest {

	@AfterEach
	void voltarConfiguracaoPadrao() {
		// System properties are shared by the whole JVM and test order is not fixed, so a property
		// left set here would change the results of other tests.
		System.clearProperty(ConfigFactoryDelegate.PROPRIEDADE_ARQUIVO);
	}

	@Test
	void assinaturaPorAmbienteEDll() {
		System.setProperty(ConfigFactoryDelegate.PROPRIEDADE_ARQUIVO, "src/test/resources/me_config_teste.properties");
		// An empty CNPJ and a CNPJ that is not configured both give an empty signature. The others
		// pick a production, homologation or MFE signature from the test file. The punctuated CNPJ
		// is expected to match its configured digits.
		assertEquals("", CFeUtil.getAssinatura(""));
		assertEquals("", CFeUtil.getAssinatura("11222333000182"));
		assertEquals("ASSINATURA_PRODUCAO", CFeUtil.getAssinatura("11222333000181"));
		assertEquals(CFeUtil.ASSINATURA_HOMOLOGACAO, CFeUtil.getAssinatura("44.455.566/0001-83"));
		assertEquals("ASSINATURA_MFE", CFeUtil.getAssinatura("77788899000183"));
		assertEquals(CFeUtil.ASSINATURA_HOMOLOGACAO, CFeUtil.getAssinatura("12345678000195"));
	}

	@Test
	void cnpjSoftwareHouseConfiguradoOuPadrao() {
		// Asserted before the property is set, so this checks the default value used when no
		// configuration file is named.
		assertEquals("09553244000176", CFeUtil.getCnpjSoftwareHouse());
		System.setProperty(ConfigFactoryDelegate.PROPRIEDADE_ARQUIVO, "src/test/resources/me_config_teste.properties");
		assertEquals("16716114000172", CFeUtil.getCnpjSoftwareHouse());
	}

	@Test
	void qrCodeComDestinatarioEmBrancoEImagem() throws Exception {
		// A blank buyer document becomes an empty field between pipes, as in "23.90||ASS".
		String qrCode = CFeUtil.buildQRCode("3525", "20251215143015", "23.90", " ", "ASS");
		assertEquals("3525|20251215143015|23.90||ASS", qrCode);
		// Blank content gives an empty string instead of an image.
		assertEquals("", CFeUtil.getQrCodeImagem(" "));

		String imagem = CFeUtil.getQrCodeImagem(qrCode);
		assertTrue(imagem.startsWith("data:image/png;base64,"));
		// Strips the data URI prefix before decoding; the MIME decoder tolerates line breaks
		// inside the Base64 text.
		byte[] png = Base64.getMimeDecoder().decode(imagem.substring("data:image/png;base64,".length()));
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(png)))));
		// ZXing reads the rendered PNG back, proving the image encodes exactly the text built
		// above.
		assertEquals(qrCode, new MultiFormatReader().decode(bitmap).getText());
	}
}
