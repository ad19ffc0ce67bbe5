package it.zenviro.transformer.layout;

import com.telbetix.telbetix.connector.Connection;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Runs a layout FUN (layout_handler, prototype_xml) and reads its reply, {@code <Layout><Sez ..><Fld Nam Cmp/></Sez></Layout>},
 * into layouts (see {@link FileToLayouts}).
 *
 * @param <T> the content of a section, made by the content transformer
 */
public class FUNToLayouts<T> {

	private Connection connection;
	private LayoutContentTransformer<T> contentTransformer;
	private String debugInfo;

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void setContentTransformer(LayoutContentTransformer<T> contentTransformer) {
		this.contentTransformer = contentTransformer;
	}

	/**
	 * @throws it.zenviro.transformer.ConversionException when the reply is not a layout
	 */
	public List<NodeLayout<T>> transform(String fun) {
		return transformFromXml(connection.prepareStatement(fun).executeToXMLString());
	}

	/**
	 * @throws it.zenviro.transformer.ConversionException when the XML is not a layout
	 */
	public List<NodeLayout<T>> transformFromXml(String xml) {
		debugInfo = xml;
		return FileToLayouts.transform(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, contentTransformer);
	}

	/**
	 * @return the layout XML last read
	 */
	public String getDebugInfo() {
		return debugInfo;
	}
}
