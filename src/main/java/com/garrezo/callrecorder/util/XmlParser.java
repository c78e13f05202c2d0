/*
 * SAX handler that builds one MobileTypeInfo per mobileTypeInfo element and collects them in
 * document order. The text of each child element is buffered across characters callbacks.
 * endElement then replays the whole text into characters with textComplete set, and that second
 * pass picks the field by the current tag. currentTag is null between elements, so whitespace
 * between siblings is dropped.
 */
package com.garrezo.callrecorder.util;

import com.garrezo.callrecorder.vo.MobileTypeInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser extends DefaultHandler{
	private ArrayList<MobileTypeInfo> mobileTypeInfoList = new ArrayList<MobileTypeInfo>();
	private MobileTypeInfo mobileTypeInfo = null;
	private String currentTag = null;

	/** Text of the current element, collected across characters callbacks. */
	private StringBuilder text = new StringBuilder();

	/** True while endElement hands the collected text back to characters. */
	private boolean textComplete = false;
	
	/**
	 * Returns the live list, not a copy; read it after parsing finishes.
	 */
	public ArrayList<MobileTypeInfo> getObjectListFromXML() {
		return mobileTypeInfoList;
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if ("mobileTypeInfo".equals(localName)) {
			mobileTypeInfo = new MobileTypeInfo();	
			// The first attribute must hold an integer; a missing or non-numeric one throws
			// NumberFormatException.
			Integer id = new Integer(attributes.getValue(0));
			mobileTypeInfo.setId(id);
		}
		// Clears text gathered for the parent, such as whitespace before this child.
		text.setLength(0);
		currentTag = localName;
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentTag != null) {
			if (!textComplete) {
				text.append(ch, start, length);
				return;
			}
			String value = new String(ch, start, length);
			// Matching is by suffix: a tag "Type" would set both mobileType and recorderType.
			if ("mobileType".endsWith(currentTag)) {
				mobileTypeInfo.setMobileType(value);
			}
			if ("model".endsWith(currentTag)) {
				mobileTypeInfo.setModel(value);
			}
			if ("delay".endsWith(currentTag)) {
				// Boolean.valueOf gives true only for "true", ignoring case; anything else gives
				// false.
				mobileTypeInfo.setDelay(Boolean.valueOf(value));
			}
			if ("specCallRecorder".endsWith(currentTag)) {
				mobileTypeInfo.setSpecCallRecorder(Boolean.valueOf(value));
			}
			if ("recorderType".endsWith(currentTag)) {
				mobileTypeInfo.setRecorderType(value);
			}
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (currentTag != null && text.length() > 0) {
			textComplete = true;
			char[] all = text.toString().toCharArray();
			characters(all, 0, all.length);
			textComplete = false;
		}
		text.setLength(0);
		currentTag = null;
		if ("mobileTypeInfo".endsWith(localName)) {
			mobileTypeInfoList.add(mobileTypeInfo);
			mobileTypeInfo = null;
		}
	}
}
