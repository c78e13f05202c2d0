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
	
	public ArrayList<MobileTypeInfo> getObjectListFromXML() {
		return mobileTypeInfoList;
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Assumes the id is the first attribute; a missing or non-numeric value throws.
		if ("mobileTypeInfo".equals(localName)) {
			mobileTypeInfo = new MobileTypeInfo();	
			Integer id = new Integer(attributes.getValue(0));
			mobileTypeInfo.setId(id);
		}
		currentTag = localName;
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentTag != null) {
			String value = new String(ch, start, length);
			// The tests are reversed: "model".endsWith("l") is true, so short tag names also
			// match.
			if ("mobileType".endsWith(currentTag)) {
				mobileTypeInfo.setMobileType(value);
			}
			if ("model".endsWith(currentTag)) {
				mobileTypeInfo.setModel(value);
			}
			if ("delay".endsWith(currentTag)) {
				// Boolean.valueOf gives true only for "true", ignoring case.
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
		// Clears the tag so whitespace between elements is not stored in the fields.
		currentTag = null;
		if ("mobileTypeInfo".endsWith(localName)) {
			// A mobileTypeInfo end tag with no start tag adds null to the list.
			mobileTypeInfoList.add(mobileTypeInfo);
			mobileTypeInfo = null;
		}
	}
}
