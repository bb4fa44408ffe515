/*
 * Exemplo: gera o DACFE (PDF) de um CF-e de venda ou de cancelamento, com os relatorios compilados pelo build.
 * Uso, na raiz do projeto, depois de mvn verify:
 *   java -cp "target/classes:$(cat target/classpath.txt)" example/GerarDacfe.java example/cfe_venda.xml venda.pdf
 */
import br.com.zenmeren.cfe.dacfe.RGerarDacfe;
import br.com.zenmeren.dame.ConfigDame;
import br.com.zenmeren.me.entidade.envelope.xmlbind.sat.CFeCancDocumentXmlBind;
import br.com.zenmeren.me.entidade.envelope.xmlbind.sat.CFeDocumentXmlBind;
import br.com.zenmeren.me.sat.util.CFeUtil;
import br.com.zenmeren.sat.CFeCancDocument;
import br.com.zenmeren.sat.CFeDocument;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.xmlbeans.XmlObject;

public class GerarDacfe {

	public static void main(String[] args) throws Exception {
		// The first argument is the XML path and the second the PDF output path; with either
		// missing, an ArrayIndexOutOfBoundsException is thrown.
		String xml = Files.readString(Path.of(args[0]));
		XmlObject doc;
		String dataHora;
		// A raiz diz se o documento e uma venda (CFe) ou um cancelamento (CFeCanc).
		if (xml.contains("<CFeCanc")) {
			CFeCancDocument canc = CFeCancDocumentXmlBind.getInstance().asDocument(xml);
			// Joins the emission date field and the emission time field into one string, which
			// CFeUtil.getDateDoFormatoCFe converts further down.
			dataHora = canc.getCFeCanc().getInfCFe().getIde().getDEmi() + canc.getCFeCanc().getInfCFe().getIde().getHEmi();
			doc = canc;
		} else {
			CFeDocument venda = CFeDocumentXmlBind.getInstance().asDocument(xml);
			dataHora = venda.getCFe().getInfCFe().getIde().getDEmi() + venda.getCFe().getInfCFe().getIde().getHEmi();
			doc = venda;
		}
		// Resolved against the current directory, so when started elsewhere the compiled report
		// files are not found.
		File relatorios = new File("target/classes/dacfe");
		// The same report and subreport serve both sales and cancellations, and no logo is
		// configured, so the logo parameter reaches the report as null.
		RGerarDacfe gerador = new RGerarDacfe(new ConfigDame(new File(relatorios, "dacfe_padrao.jasper"),
				new File(relatorios, "subdacfe_padrao.jasper"), null));
		// Protocol number, custom text and fiscal message are all null; the parsed emission date
		// is the only input besides the document.
		byte[] pdf = gerador.gerarDame(doc, null, CFeUtil.getDateDoFormatoCFe(dataHora), null, null);
		// Overwrites the output file if it already exists.
		Files.write(Path.of(args[1]), pdf);
		System.out.println("DACFE gravado em " + args[1]);
	}
}
