/*
 * Backs up call-recording rows to an XML file on external storage, or restores rows from that
 * file, on a background thread selected by a command string. startRun wraps a new instance in a
 * thread, and the constructor gets DBMethodUtil from the application object. With "restore", run
 * parses recorder.xml using RecorderXMLParser and inserts each parsed record. Any other command
 * recreates the file and writes the rows from queryRecordList2 through getXmlFromList. Both
 * directions build the same path, a string-resource directory under external storage plus
 * "recorder.xml", and the element names written here must match those the parser reads.
 */
package com.garrezo.callrecorder.backup;

import android.os.Environment;
import android.content.Context;
import android.util.Log;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.vo.BaseRecorder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class DBbackupThread implements Runnable {
	/**
	 * Command values compared in run: only an exact match of DB_TABLE_REATORE restores, and every
	 * other string, including DB_TABLE_BACKUP, backs up.
	 */
	public static String DB_TABLE_BACKUP="backup";
	public static String DB_TABLE_REATORE="restore";
	
	private static String TAG ="DBbackupThread";
	
	private Context mContext;
	 
	/**
	 * The context must be non-null, because the constructor calls getApplicationContext on it
	 * before the thread starts.
	 */
	public static void startRun(Context context,String command){
		Thread thread=new Thread(new DBbackupThread(command, context));
		thread.start();
	}
	
	private String mCommand;
	
	private DBMethodUtil dbMethodUtil;
	
	private RecorderApplication application;
	/**构造器***/
	public  DBbackupThread(String command,Context context){
		mCommand=command;
		mContext=context;
		 application = (RecorderApplication) context.getApplicationContext();
		 dbMethodUtil = application	.getDBMethodUtil();
	}

	@Override
	public void run() {
		if (mCommand.equals(DBbackupThread.DB_TABLE_REATORE)) {
			// 判断文件是否存在，如果文件存在则读出数据并开始还原操作
			this.readXMLDataFromBackupFile();
		} else {
			File exportDir = new File(Environment.getExternalStorageDirectory(), mContext.getString(R.string.sdcard_dir_db_backup));
			File exportFile = new File(exportDir, "recorder.xml");
			// mkdir creates only the last directory level and its result is not checked, so the
			// parent directories must already exist.
			if (!exportDir.exists()) {
				exportDir.mkdir();
			}
			try {
				// An existing file is deleted and recreated so the backup starts empty. An
				// IOException here is only logged, and the write below still runs.
				if (!exportFile.exists()) {

					exportFile.createNewFile();
				} else {
					exportFile.delete();
					exportFile.createNewFile();
				}
			} catch (IOException e) {
				Log.i(TAG, "文件创建失败.........");
			}

			List<BaseRecorder> lsit = dbMethodUtil.queryRecordList2(13, "all");

			DBbackupThread.getXmlFromList(lsit, exportFile.getPath());

		}

	}
	/**
	 * 将List中的数据转换为xml
	 */
	public static boolean getXmlFromList(List<BaseRecorder> beanList,
			String ExpFilePath) {
		// Each record becomes one baseRecorder child of a recorderList root. Numbers and booleans
		// are written with String.valueOf, so for example a length of 2048 is written as the text
		// "2048".
		Element rootElement = new Element("recorderList");// 创建一个根节点：'recorderList'
		Document doc = new Document(rootElement);// 以该根节点建立一个文档

		for (BaseRecorder baseRecorder : beanList) {
			Element baseRecorderItem = new Element("baseRecorder");// 将每个对象转换为一个<baseRecorder>的List
			// The id is written, but the parser has no branch for id, so restored records do not
			// take it from the file.
			baseRecorderItem.addContent(new Element("id").setText(String
					.valueOf(baseRecorder.getId())));

			baseRecorderItem.addContent(new Element("fileName")
					.setText(baseRecorder.getFileName()));

			baseRecorderItem.addContent(new Element("recorderTime")
					.setText(String.valueOf(baseRecorder.getRecorderTime())));

			baseRecorderItem.addContent(new Element("fileLength")
					.setText(String.valueOf(baseRecorder.getFileLength())));

			baseRecorderItem.addContent(new Element("recorderPath")
					.setText(baseRecorder.getFilePath()));

			baseRecorderItem.addContent(new Element("recorderCallStatu")
					.setText(String.valueOf(baseRecorder
							.getRecorderCallStatu())));
			
			baseRecorderItem.addContent(new Element("recorderFrom")
					.setText(baseRecorder.getRecorderFrom()));
			
			baseRecorderItem.addContent(new Element("recorderTo")
					.setText(baseRecorder.getRecorderTo()));
			
			baseRecorderItem.addContent(new Element("recorderBegin")
					.setText(String.valueOf(baseRecorder.getRecorderBegin())));
			
			baseRecorderItem.addContent(new Element("recorderEnd")
					.setText(String.valueOf(baseRecorder.getRecorderEnd())));
			
			baseRecorderItem.addContent(new Element("recorderFid")
					.setText(baseRecorder.getRecorderFid()));
			
			baseRecorderItem.addContent(new Element("recorderAllFid")
					.setText(baseRecorder.getRecorderAllFid()));
			
			baseRecorderItem.addContent(new Element("recorderType")
					.setText(String.valueOf(baseRecorder.getRecorderType())));
			
			baseRecorderItem.addContent(new Element("uploadSuccess")
					.setText(String.valueOf(baseRecorder.getUploadSuccess())));
			
			baseRecorderItem.addContent(new Element("uploadSection")
					.setText(String.valueOf(baseRecorder.getUploadSection())));
			
			baseRecorderItem.addContent(new Element("recorderDuration")
					.setText(String.valueOf(baseRecorder.getRecorderDuration())));
			
			// Written as "true" or "false". On restore the parser ignores this text and always
			// sets false.
			baseRecorderItem.addContent(new Element("isCheck")
					.setText(String.valueOf(baseRecorder.isCheck())));
			
			baseRecorderItem.addContent(new Element("recorderName")
			.setText(baseRecorder.getRecorderName()));
			
			baseRecorderItem.addContent(new Element("isLock")
					.setText(String.valueOf(baseRecorder.getIsLock())));

			rootElement.addContent(baseRecorderItem);
		}

		XMLOutputter XMLOut = new XMLOutputter();
		try {
			// Any exception while writing returns false. run does not use the result; it only
			// shows up in the log.
			XMLOut.output(doc, new FileOutputStream(ExpFilePath));
			Log.i(TAG, "备份成功.........");
			return true;
		} catch (Exception e) {
			Log.i(TAG, "备份失败.........");
			return false;
		}
	}
	/**
	 * 读取XML文件中的数据是否并读取到数据库
	 */
	private  boolean readXMLDataFromBackupFile() {
		try {
			/*
			 * 创建SAX解析器 操作步骤：（1）、获取SAX解析器工厂(2)根据解析器工厂创建SAX解析器")
			 */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// RecorderXMLParser matches element names on localName, which only a namespace-aware parser fills in
			spf.setNamespaceAware(true);
			SAXParser saxParser = spf.newSAXParser();
			/*
			 * 产生需要解析的文档和DefaultHandler对象（系统事件处理器，如果不是自行处理） （1）、需要解析的xml文档和事件处理器
			 * (2)、设置事件处理器
			 */
			RecorderXMLParser handler = new RecorderXMLParser();
			// Rebuilds the same path that the backup branch of run writes to.
			File exportDir = new File(new File(Environment.getExternalStorageDirectory(),
					mContext.getString(R.string.sdcard_dir_db_backup)),
					"recorder.xml");
			InputStream inStream = new BufferedInputStream(
					new FileInputStream(exportDir));
			// 开始进行解析
			saxParser.parse(inStream, handler);
			// 关闭输入流
			inStream.close();
			ArrayList<BaseRecorder> baseRecorderInfoList = handler
					.getObjectListFromXML();
			// Each parsed record is converted and inserted one by one. An exception at any point
			// skips the remaining records and returns false.
			for (BaseRecorder baseRecorderInfo : baseRecorderInfoList) {

				dbMethodUtil.insertCallRecorder2(
						dbMethodUtil.convertInsert(baseRecorderInfo), mContext);
			}
			Log.i(TAG, "恢复成功.........");
			return true;
		} catch (Exception e) {
			Log.i(TAG, "恢复失败.........");
			return false;
		}

	}
}
