/*
 * Turns the baseRecorder elements of the backup XML into BaseRecorder objects, which are read with
 * getObjectListFromXML after parsing. startElement creates a new object for baseRecorder and
 * records the current local name. characters buffers the text of that element. endElement then
 * passes the whole buffered text back into characters with textComplete set, which applies it to
 * the field named by currentTag, and adds the object to the list when baseRecorder closes.
 * resolveEntity answers every external entity with empty input.
 */
package com.garrezo.callrecorder.backup;

import com.garrezo.callrecorder.vo.BaseRecorder;

import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecorderXMLParser extends DefaultHandler {

	/***
	 * 封装所有的录音信息
	 */
	private ArrayList<BaseRecorder> baseRecorderInfoList = new ArrayList<BaseRecorder>();
	/** baseRecorderInfo对象***/
	private BaseRecorder baseRecorder=null; 

	/** 当前解析的标签名***/
	private String currentTag = null;

	/** Text of the current element, collected across characters callbacks. */
	private StringBuilder text = new StringBuilder();

	/** True while endElement hands the collected text back to characters. */
	private boolean textComplete = false;

	/** 获取解析后的数据***/
	public ArrayList<BaseRecorder> getObjectListFromXML() {
		return baseRecorderInfoList;
	}

	/**
	 * 不加载外部实体，防止读取备份文件以外的内容
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// Every external entity resolves to an empty stream, so references to entities add no
		// text.
		return new InputSource(new StringReader(""));
	}

	/***
	 * 开始解析元素时执行
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// 获取解析标识
		if ("baseRecorder".equals(localName)) {
			baseRecorder = new BaseRecorder();
		}
		// Clearing the buffer here keeps whitespace that comes before a child tag from being
		// prepended to that child's value.
		text.setLength(0);
		currentTag = localName;
	}

	/**
	 * 每解析到一个property执行一次
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// characters may arrive in several pieces for one element; they are collected and applied
		// once, with the whole text, from endElement.
		if (currentTag != null) {
			// First pass, from the parser, only buffers. The second pass, from endElement with the
			// full text, sets the field.
			if (!textComplete) {
				text.append(ch, start, length);
				return;
			}
			String str = new String(ch, start, length);
			
			if ("fileName".equals(currentTag)) {
				baseRecorder.setFileName(str);
			}

			if ("recorderTime".equals(currentTag) && null!=str) {
				// Non-numeric text such as "12a" makes Long.valueOf throw NumberFormatException.
				// That aborts the parse, and the restore returns false.
				baseRecorder.setRecorderTime(Long.valueOf(str));
			}

			if ("fileLength".equals(currentTag) && null!=str) {
				baseRecorder.setFileLength(Long.valueOf(str));
			}

			if ("recorderPath".equals(currentTag)) {
				baseRecorder.setRecorderPath(str);
			}

			if ("recorderCallStatu".equals(currentTag) && null!=str) {
				baseRecorder.setRecorderCallStatu(Integer.valueOf(str));
			}

			if ("recorderFrom".equals(currentTag)) {
				baseRecorder.setRecorderFrom(str);
			}

			if ("recorderTo".equals(currentTag)) {
				baseRecorder.setRecorderTo(str);
			}

			if ("recorderBegin".equals(currentTag) && null!=str) {
				baseRecorder.setRecorderBegin(Long.valueOf(str));
			}

			if ("recorderEnd".equals(currentTag) && null!=str) {
				baseRecorder.setRecorderEnd(Long.valueOf(str));
			}

			if ("recorderFid".equals(currentTag)) {
				baseRecorder.setRecorderFid(str);
			}

			if ("recorderAllFid".equals(currentTag)) {
				baseRecorder.setRecorderAllFid(str);
			}

			if ("recorderType".equals(currentTag) && null!=str) {
				baseRecorder.setRecorderType(Integer.valueOf(str));
			}

			if ("uploadSuccess".equals(currentTag) && null!=str) {
				baseRecorder.setUploadSuccess(Integer.valueOf(str));
			}

			if ("uploadSection".equals(currentTag) && null!=str) {
				baseRecorder.setUploadSection(Integer.valueOf(str));
			}

			if ("recorderDuration".equals(currentTag) && null!=str) {
				baseRecorder.setRecorderDuration(Long.valueOf(str));
			}

			if ("isCheck".equals(currentTag)) {
				// The element's text is not read; the flag is always set to false.
				baseRecorder.setCheck(false);
			}

			if ("recorderName".equals(currentTag)) {
				baseRecorder.setRecorderName(str);
			}

			if ("isLock".equals(currentTag) && null!=str) {
				baseRecorder.setIsLock(Integer.valueOf(str));
			}

		}
	}

	/**
	 * 解析到标记结尾执行一次
	 */
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		// Empty elements are never replayed, so for example an empty recorderFrom leaves that
		// field at its BaseRecorder default.
		if (currentTag != null && text.length() > 0) {
			textComplete = true;
			char[] all = text.toString().toCharArray();
			characters(all, 0, all.length);
			textComplete = false;
		}
		text.setLength(0);
		// With no current tag, text that follows a closing tag, such as indentation, is dropped by
		// characters.
		currentTag = null;
		// When the baseRecorder element closes, the finished object is added to the list and the
		// reference is cleared until the next one starts.
		if ("baseRecorder".endsWith(localName)) {
			baseRecorderInfoList.add(baseRecorder);
			baseRecorder = null;
		}

	}
}
