/*
 * Parses the XML with a DOM builder whose entity resolver returns empty input. It collects every
 * MediaFile element with a non-empty URL into MediaFile objects and lets the selector pick one.
 * Only the picked URL is kept in a VASTModel, available through getVastModel after a call to parse
 * returns 0. Each parse clears the previous result, so getVastModel is null after any failure.
 */
package com.weltaren.sourcekit.vast.processor;

import com.weltaren.sourcekit.util.ParserContext;
import com.weltaren.sourcekit.vast.model.MediaFile;
import com.weltaren.sourcekit.vast.model.VASTModel;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads a VAST document and picks the media file to play. parse returns 0 on success, else the
 * VAST error code: 100 for XML that does not parse, 403 when no playable media file is listed.
 */
public class VastParser {

	private static final int ERROR_XML_PARSE = 100;
	private static final int ERROR_NO_MEDIA_FILE = 403;

	private final ParserContext parserContext;
	private VASTModel vastModel;

	/**
	 * Prefers the first MP4, else the first file listed.
	 */
	private final VastAdSelector selector = new VastAdSelector() {
		// For files listed as webm, mp4 and 3gpp, the mp4 is chosen. For files listed as webm and
		// 3gpp, the webm is chosen.
		@Override
		public MediaFile selectMediaFile(List<MediaFile> mediaFiles) {
			for (MediaFile file : mediaFiles) {
				if ("video/mp4".equalsIgnoreCase(file.getType())) {
					return file;
				}
			}
			// Never sees an empty list, because parse returns 403 before calling the selector.
			return mediaFiles.get(0);
		}
	};

	public VastParser(ParserContext parserContext) {
		this.parserContext = parserContext;
	}

	public int parse(String xml) {
		vastModel = null;
		Document document;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// Any external entity or DTD reference resolves to empty text, so nothing outside the
			// given string is read.
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// Trimming matters because a parser rejects whitespace before an XML declaration. A
			// null xml throws here too and is reported as 100.
			document = builder.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
		} catch (Exception e) {
			return ERROR_XML_PARSE;
		}
		List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
		// Matches MediaFile at any depth, in document order, so the first MP4 is the first in the
		// text.
		NodeList nodes = document.getElementsByTagName("MediaFile");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			String url = element.getTextContent().trim();
			if (url.length() == 0) {
				continue;
			}
			MediaFile file = new MediaFile();
			file.setValue(url);
			file.setId(element.getAttribute("id"));
			file.setDelivery(element.getAttribute("delivery"));
			file.setType(element.getAttribute("type"));
			// getAttribute returns an empty string for a missing attribute, which toBigInteger
			// turns into null.
			file.setWidth(toBigInteger(element.getAttribute("width")));
			file.setHeight(toBigInteger(element.getAttribute("height")));
			file.setBitrate(toBigInteger(element.getAttribute("bitrate")));
			mediaFiles.add(file);
		}
		if (mediaFiles.isEmpty()) {
			return ERROR_NO_MEDIA_FILE;
		}
		vastModel = new VASTModel(selector.selectMediaFile(mediaFiles).getValue());
		return 0;
	}

	public VASTModel getVastModel() {
		return vastModel;
	}

	/**
	 * For example, " 640 " gives 640, while "" or "wide" gives null instead of an exception.
	 */
	private static BigInteger toBigInteger(String value) {
		try {
			return new BigInteger(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
