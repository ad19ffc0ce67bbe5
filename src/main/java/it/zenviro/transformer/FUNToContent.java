package it.zenviro.transformer;

import com.telbetix.telbetix.connector.Connection;

import it.zenviro.loocup.connector.reader.ReplyReader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;

/**
 * Base of the transformers that run a FUN on a {@link Connection} and turn the
 * {@code <UiTelbetix>} reply into a content holder. The caller opens and closes the connection.
 *
 * @param <T> the content holder
 */
public abstract class FUNToContent<T> {

	private Connection connection;

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Runs the FUN and reads its reply.
	 *
	 * @throws ConversionException when the reply is not well-formed XML
	 */
	public T transform(String fun) {
		return read(connection.prepareStatement(fun).executeToXMLString());
	}

	/**
	 * Builds the content holder from the reply, read with a {@link ReplyReader}.
	 *
	 * @param xml the raw reply
	 */
	protected abstract T read(String xml);

	/**
	 * Reads a {@code <File Path="..."/>} or {@code <File Name="...">text</File>} element whose start was just read:
	 * the Path as it is, or else the text written into a new temporary file called Name.
	 *
	 * @return the path of the file
	 */
	protected static String readFile(StartElement start, XMLEventReader reader) throws XMLStreamException {
		String path = ReplyReader.attr(start, "Path");
		if (null != path && !path.isEmpty()) {
			ReplyReader.skip(reader);
			return path;
		}
		String name = ReplyReader.attr(start, "Name");
		String text = reader.getElementText();
		try {
			Path file = Files.createTempDirectory("webup").resolve(null == name || name.isEmpty() ? "document" : name);
			Files.write(file, text.getBytes(StandardCharsets.UTF_8));
			return file.toAbsolutePath().toString();
		} catch (IOException e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

}
