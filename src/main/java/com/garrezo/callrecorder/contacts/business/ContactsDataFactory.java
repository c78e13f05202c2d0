/*
 * Keeps the app's own contact table in step with the Android phone book. The constructor fills the
 * static context, application and database-helper fields, so it must run before any static method
 * that uses mContext or dbMethodUtil. Read methods walk a provider or SQLite cursor, copy columns
 * into ContactsInfo objects and close the cursor. Write methods look a number up in the phone
 * book, matching both its raw form and its space-grouped form from numberSplite, and then store
 * the match in the app table. When the number is unknown, insertOneToSqlite first creates a
 * phone-book contact for it, while flushContactsData copies phone-book names and icons onto
 * matching app rows.
 */
package com.garrezo.callrecorder.contacts.business;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.contacts.util.SharedPreferencesUtil;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.ui.ImageUtil;
import com.garrezo.callrecorder.vo.ContactsInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 
 * @ClassName: ContactsDataFactory
 * 
 * @Description: 电话通讯录读取工厂
 * 
 * 
 */
public class ContactsDataFactory {
	
	/**
	 * Static and shared by every instance; each constructor call overwrites it along with mContext
	 * and dbMethodUtil.
	 */
	private static RecorderApplication application = null;
	private static DBMethodUtil dbMethodUtil=null;
	/** 内存的阈值 */
	private static final int CWJ_HEAP_SIZE = 6291456;
	
	/**
	 * Selects the name-filtered query in queryContactsListFromSqlite; any value other than
	 * SEARCH_NO_SELECTION takes that branch.
	 */
	public static final String SEARCH_BY_SELECTION = "searchByName";
	public static final String SEARCH_NO_SELECTION = "searchNoName";
	
	/**
	 * Holds the list built by the last successful getPhoneContacts call, which returns this same
	 * object.
	 */
	private static ArrayList<ContactsInfo> mContactsInfos = null;
	private static Context mContext=null;
	/**
	 * Rebuilt on every getCorecorderContactInfoList call, so a list returned earlier is not
	 * changed by later calls.
	 */
	private static ArrayList<ContactsInfo> contactsList=null;
	/**
	 * Sets static state, so the most recently constructed instance decides the context and
	 * database helper used by all static methods.
	 */
	public ContactsDataFactory(Context context){
		mContext=context;
		application = (RecorderApplication) mContext.getApplicationContext();
		dbMethodUtil= application.getDBMethodUtil();
	}
	 /** 查询通讯录的字段 */
	 private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,
	         Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };

	    /** 联系人显示名称 */
	    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	    /** 联系人电话号码 */
	    private static final int PHONES_NUMBER_INDEX = 1;
	    /** 联系人头像ID */
	    private static final int PHONES_PHOTO_ID_INDEX = 2;
	    /** 联系人的ID */
	    private static final int PHONES_CONTACT_ID_INDEX = 3;
	    
	    
	    /**
	     * 查询应用数据库中保存的联系人列表
	     * @return 有电话号码的联系人列表
	     */
	    private static ArrayList<ContactsInfo> getCorecorderContactInfoList(){
	    	// Rows with a null contact_phone are dropped, so every returned entry has a phone
	    	// number that callers such as removeRepeatContacts can trim without a null check.
	    	Cursor c=dbMethodUtil.queryContactsList();
	    	contactsList=new ArrayList<ContactsInfo>();
	    	if(null!=c){
	    		while(c.moveToNext()){
	    			Long contactId = c.getLong(c.getColumnIndex("contact_id"));
	    			Integer contactType=c.getInt(c.getColumnIndex("contact_type"));
	    			String phoneNumber = c.getString(c.getColumnIndex("contact_phone"));
	    			// The table's own row key, which removeRepeatContacts needs to delete one
	    			// exact row when several share a number.
	    			Integer c_id = c.getInt(c
							.getColumnIndex("_id"));
	    			if(phoneNumber != null){
	    				String contactName = c.getString(c.getColumnIndex("contact_name"));
	    				ContactsInfo appContactsInfo = new ContactsInfo();
		    			appContactsInfo.setC_id(c_id);
		    			appContactsInfo.setContactId(contactId);
		    			appContactsInfo.setContactType(contactType);
		    			appContactsInfo.setContactName(contactName);
		    			appContactsInfo.setContactPhone(phoneNumber);
		    			contactsList.add(appContactsInfo);
	    			}
	    		}
	    	}
	    	if (c != null) {
	    		c.close();
			}
	    	
	    	return contactsList;
	    }
	    /**
	     * 去重电话通讯录
	     */
	    public static void removeRepeatContacts(){
	    	// Works on a snapshot of the table, so deleting rows during the loop does not shift
	    	// the list being walked.
	    	ArrayList<ContactsInfo> newList=new ArrayList<ContactsInfo>();
	    	ArrayList<ContactsInfo> repeatContactinfoList=getCorecorderContactInfoList();
	    	for(int i=0;i<repeatContactinfoList.size();i++){
	    		ContactsInfo cf1 = repeatContactinfoList.get(i);
	    		// Strips all spaces, so "123 4567 8901" and "12345678901" are looked up as the
	    		// same number.
	    		String queryNum=cf1.getContactPhone().trim().replaceAll(" ", "");
	    		Cursor c=dbMethodUtil.queryContactsListByPhoneNum(queryNum);
	    		System.out.println("查询的号码: num = "+ queryNum +" getCount = " + c.getCount()  + " _id = " + cf1.getC_id());
	    		if(null != c){
	    			// Deletes the current row whenever two or more rows carry its number. If each
	    			// lookup sees the earlier deletions, three rows with one number go as follows:
	    			// the first sees a count of 3 and is deleted, the second sees 2 and is
	    			// deleted, and the third sees 1 and is kept.
	    			if(c.getCount()>=2){
	    				dbMethodUtil.delContactsByIDAndType(
	    						cf1.getC_id(), cf1.getContactType());
	    			}
	    			if(c != null){
						c.close();
					}
	    		}
	    	}
	    }
    /**
     * Matches each phone-book entry to each app row by contact ID, a nested loop over both lists,
     * and writes the phone-book name and icon into the app row. A contact with several numbers
     * appears several times in the phone-book list, so its app rows can be updated more than once.
     */
    public static boolean flushContactsData(Context context){
    	ArrayList<ContactsInfo> updateContactsList=null;
    	// Also replaces the shared mContactsInfos list as a side effect.
    	ArrayList<ContactsInfo> updateList=getPhoneContacts(context);  //通讯录联系人
    	updateContactsList=new ArrayList<ContactsInfo>();
    			Cursor c=dbMethodUtil.queryContactsList();
    			if(null!=c){ 
    				while(c.moveToNext()){   										//数据库联系人
    					Long contactId = c.getLong(c.getColumnIndex("contact_id"));
    					Integer contactType=c.getInt(c.getColumnIndex("contact_type"));
    		    		String cPhone = c.getString(c.getColumnIndex("contact_phone"));
    		    		ContactsInfo upContactsInfo = new ContactsInfo();
    		    		upContactsInfo.setContactId(contactId);
    		    		upContactsInfo.setContactType(contactType);
    		    		upContactsInfo.setContactPhone(cPhone);
    		    		updateContactsList.add(upContactsInfo);
    		    	}
    		    for(int i=0;i<updateList.size();i++){
    		    	ContactsInfo contactsInfo = updateList.get(i);
    		    	for(int k=0;k<updateContactsList.size();k++){
    		    		ContactsInfo contactsInfo2 = updateContactsList.get(k);
    		    		if(contactsInfo2.getContactId() == contactsInfo.getContactId()){
    		    			ContentValues cv=new ContentValues();
    		    			// The icon is converted to bytes because the app table stores
    		    			// contact_icon as a blob; a contact with no photo passes a null bitmap
    		    			// here.
    		    			byte[] iconbyte = ImageUtil.bitmapToByteArray(contactsInfo.getContactIcon(),mContext);
    		    			String contactName = contactsInfo.getContactName();
    		    			cv.put("contact_name", contactName);
    		    			cv.put("contact_icon", iconbyte);
    		    			long contactsid = contactsInfo2.getContactId();
    		    			// Updates by the contact ID, so every app row with that ID gets the
    		    			// same name and icon.
    		    			dbMethodUtil.updateContacts(contactsid,cv);
    		    		}
    		    	}
    		    } 
    		 }
         if(c!=null){
       	  c.close();
         }
          // Clears the stored contacts flag after the sync; the method returns true whatever the
          // queries found.
          SharedPreferencesUtil.saveValueState(context,false,SharedPreferencesUtil.CONTACTS_KEY_FERENCE);
    	  return true;
                   
    			
    }
    	
    /**
     * 添加联系人到数据库
     * @param contactsPhone
     * @param contactType
     * @return
     */
    public static long insertContactInfoToSqlite(String contactsPhone, Integer contactType){
    	long id=0;
    	ContactsInfo cf = new ContactsInfo();
    	Cursor phoneCursor = null;
		// 得到手机通讯录联系人信息
    	ContentResolver resolver = mContext.getContentResolver();
    	// Adds the space-grouped form so numbers stored with spaces in the phone book also match,
    	// for example "12345678901" also queries "123 4567 8901".
    	String phId = numberSplite(contactsPhone);
    	
    	String selection = Phone.NUMBER + " = ? OR " + Phone.NUMBER + " = ?";
    	phoneCursor = resolver.query(Phone.CONTENT_URI, null, selection,new String[]{contactsPhone, phId}, null);
    	if(phoneCursor != null){
    		// Each matching row overwrites the same ContactsInfo, so when several rows match, the
    		// last one is the one stored.
    		while(phoneCursor.moveToNext()){
    			// 得到联系人号码
    			String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
    			if(phoneNumber != null){
    				// 得到联系人名称
    				String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
    				// 得到联系人ID
    				Long contactid = phoneCursor.getLong(phoneCursor.getColumnIndex(Phone.CONTACT_ID)); 
    				// 得到联系人头像ID
    				Long photoid = phoneCursor.getLong(phoneCursor.getColumnIndex(Photo.PHOTO_ID)); 
    				// 得到联系人头像Bitamp
    				Bitmap contactPhoto = null; 
    				// A photo ID of 0 means no photo row, so the icon stays null.
    				if(photoid > 0) { 
    					Uri uri =ContentUris.withAppendedId(Contacts.CONTENT_URI,contactid);
    					InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
    					contactPhoto = BitmapFactory.decodeStream(input);
    				}  
    				cf.setContactIcon(contactPhoto);
    				cf.setContactId(contactid);
    				cf.setContactName(contactName);
    				int iIndex= phoneNumber.indexOf("#");
    				int jIndex=phoneNumber.indexOf("-");
    				// Drops the country prefix and spaces, so "+86 123 4567 8901" is stored as
    				// "12345678901".
    				if(phoneNumber.startsWith("+86")){
    					phoneNumber=phoneNumber.substring(3, phoneNumber.length());
    					cf.setContactPhone(phoneNumber.replaceAll(" ", ""));
    				}else{
    					cf.setContactPhone(phoneNumber.replaceAll(" ", ""));
    				}
    				cf.setContactType(contactType);
    			}
    		}
    	}
    	if (phoneCursor != null) {
    		phoneCursor.close();
		}
		// Runs even when no phone-book row matched, passing a ContactsInfo with nothing set but
		// what the loop filled in.
		id= dbMethodUtil.insertContactInfoToSqlite(cf, mContext);
    	return id;
    }
    /**
     * 添加联系人到sqlite数据库
     * @param contactsId
     * @param contactType
     * @return
     */
    public static long insertContactInfoToSqliteFoOne(String contactsId, Integer contactType){
    	long id=0;
    	Cursor phoneCursor = null;
    	ContactsInfo cf = new ContactsInfo();
		// 得到手机通讯录联系人信息
    	ContentResolver resolver = mContext.getContentResolver();
    	phoneCursor = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[]{contactsId},null);
    	if(phoneCursor != null){
    		// A contact with several numbers overwrites cf on each row, so only the last number is
    		// kept and checked below.
    		while(phoneCursor.moveToNext()){
    			// 得到联系人号码
    			String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
    			if(phoneNumber != null){
    				// 得到联系人名称
    				String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
    				// 得到联系人ID
    				Long contactid = phoneCursor.getLong(phoneCursor.getColumnIndex(Phone.CONTACT_ID)); 
    				// 得到联系人头像ID
    				Long photoid = phoneCursor.getLong(phoneCursor.getColumnIndex(Photo.PHOTO_ID)); 
    				// 得到联系人头像Bitamp
    				Bitmap contactPhoto = null; 
    				if(photoid > 0) { 
    					Uri uri =ContentUris.withAppendedId(Contacts.CONTENT_URI,contactid);
    					InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
    					contactPhoto = BitmapFactory.decodeStream(input);
    				}  
    				cf.setContactIcon(contactPhoto);
    				cf.setContactId(contactid);
    				cf.setContactName(contactName);
    				cf.setContactPhone(phoneNumber.replaceAll(" ", ""));
    				cf.setContactType(contactType);
    			}
    		}
    	}
    	
    	Cursor phoneCursor2 = dbMethodUtil.queryContactsListByPhoneNum(cf.getContactPhone());
    	// Inserts only when the app table has no row with this number, which keeps repeated calls
    	// from adding duplicates.
    	if(!(phoneCursor2 != null && phoneCursor2.getCount() >= 1)){
    		id= dbMethodUtil.insertContactInfoToSqlite(cf, mContext);
    	}
    	if (phoneCursor != null) {
    		phoneCursor.close();
		}
    	if (phoneCursor2 != null) {
    		phoneCursor2.close();
		}
		
    	return id;
    }
    
    /**
     * Returns null when contactID is null; otherwise decodes whatever photo stream the provider
     * returns for that contact.
     */
    private static Bitmap getPhoneContactsIcon(Context mContext,Long contactID){
    	Bitmap  bit = null;
    	ContentResolver resolver = mContext.getContentResolver();
    	// 得到联系人头像Bitamp
			if(contactID != null) { 
				Uri uri =ContentUris.withAppendedId(Contacts.CONTENT_URI,contactID);
				InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
				bit = BitmapFactory.decodeStream(input);
			}  
			
    	
    	return  bit;
    }
    
    
    /** 得到手机通讯录联系人信息 **/
    public static ArrayList<ContactsInfo> getPhoneContacts(Context mContext) {
        ContentResolver resolver = mContext.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
        	// Replaced only when the query returns a cursor; a null cursor leaves and returns the
        	// previous list, which is null before the first success.
        	mContactsInfos = new ArrayList<ContactsInfo>();
            while (phoneCursor.moveToNext()) {
                //得到手机号码
               String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
               //当手机号码为空的或者为空字段 跳过当前循环
               if (phoneNumber == null){continue;}
               //得到联系人名称
               String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
               //得到联系人ID
               Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX); 
               //得到联系人头像ID
               Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);  
               //得到联系人头像Bitamp
               Bitmap contactPhoto = null; 
               if(photoid > 0) { 
            	   Uri uri =ContentUris.withAppendedId(Contacts.CONTENT_URI,contactid);
                   InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
                   contactPhoto = BitmapFactory.decodeStream(input);
               }
            ContactsInfo cf = new ContactsInfo();
	    	cf.setContactIcon(contactPhoto);
	    	cf.setContactId(contactid);
	    	cf.setContactName(contactName);
	    	cf.setContactPhone(phoneNumber);
	    	mContactsInfos.add(cf);

            }
            if (phoneCursor != null) {
				phoneCursor.close();
			}
        }
        return mContactsInfos;
    }

	/** 得到手机SIM卡联系人人信息 **/

    public static void getSIMContacts(Context mContext) {
     	ContentResolver resolver = mContext.getContentResolver();
     	// 获取Sims卡联系人
     	Uri uri = Uri.parse("content://icc/adn");
     	Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);


        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (phoneNumber == null){continue;}
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

            }

            if (phoneCursor != null) {
				phoneCursor.close();
			}
        }
    }

	  /**
     * 查询保存在应用里面的联系人信息
     * @param searchType 是否按名称查询
     * @param type 联系人类型
     * @param name 查询的名称
     * @return
     */

	public static ArrayList<ContactsInfo> queryContactsListFromSqlite(
			String searchType, int type,String name) {

		ArrayList<ContactsInfo> cList = new ArrayList<ContactsInfo>();

		Cursor c = null;
		if (SEARCH_NO_SELECTION.equals(searchType)) {
			c = dbMethodUtil.queryContactsListByNameAndType(null, type);
		} else {
			// Spaces are removed from the search name, so name must be non-null whenever
			// searchType is not SEARCH_NO_SELECTION.
			String qName = name.replaceAll(" ", "");
			c = dbMethodUtil.queryContactsListByNameAndType(qName, type);
		}

		// A null cursor is treated as a failed query and reported by throwing rather than by
		// returning an empty list.
		if (c == null || c.getCount() < 0) {
			throw new IllegalStateException("query failed......");
		}

		while (c.moveToNext()) {

			ContactsInfo cf = new ContactsInfo();
			String contactName = c.getString(c.getColumnIndex("contact_name"));
			String contactPhone = c.getString(c.getColumnIndex("contact_phone"));
			Integer contactType = c.getInt(c.getColumnIndex("contact_type"));
			byte[] contactIcon = c.getBlob(c.getColumnIndex("contact_icon"));
			Long contactId = c.getLong(c.getColumnIndex("contact_id"));
			cf.setContactId(contactId);
			cf.setContactName(contactName);
			cf.setContactPhone(contactPhone);
			cf.setContactType(contactType);
			// Empty or null blobs are skipped, leaving the entry's icon unset.
			if (contactIcon != null && contactIcon.length > 0) {
				Bitmap bt = null;
				try {
					bt = ImageUtil.byteToBitmap(contactIcon);
					cf.setContactIcon(bt);
					// Clears the local reference once the entry owns the bitmap, so the recycle
					// below cannot free an icon the returned entry still uses.
					bt = null;
				} catch(Exception e) {
					Log.e("BUG", "bitmap 出错了............");
				}
				if (bt != null && !bt.isRecycled()) {
					bt.recycle();
				}
			}
			cList.add(cf);
		}
		if(c != null){
			c.close();
		}
		
		return cList;
	}
	
    
    
    /**
     * Derives a bitmap sample size from the image bounds in options. The pixel limit gives a lower
     * bound and the shortest-side limit gives an upper bound, and -1 turns either limit off. For a
     * 1000x800 image with minSideLength 100 and maxNumOfPixels 20000, the lower bound is
     * ceil(sqrt(800000/20000)) = 7 and the upper bound is min(10, 8) = 8, so the result is 8.
     */
    private static int computeInitialSampleSize(Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		
		//计算图片默认使用的bitmap最大尺寸 
		int lowerBound =(maxNumOfPixels == -1)? 1: (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		
		//计算最小尺寸
		int upperBound =(minSideLength == -1)? 128: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two bounds conflict, the pixel limit wins: a 1000x800 image with minSideLength
		// 300 gives an upper bound of 2 against a lower bound of 7, and 7 is returned.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		}else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
     * 删除保存在应用里面的联系人联系人信息
     * @param contactsPhone 该参数为当前删除联系人的电话号码
     * @param type
     */

	public static long delContactsByPhone(String contactsPhone,Integer type) {

		// Deletes by the number exactly as given, with no space stripping or prefix removal.
		return  dbMethodUtil.delContactsByNumeberAndType(contactsPhone, type);
		
	}

	/**
     * 更新保存在应用里面的联系人的类型
     * @param contactsPhone 联系人电话号码
     * @param type 新的联系人类型
     */

	public static int updateContactsByPhone(String contactsPhone,Integer type) {
		ContentValues cv=new ContentValues();
		cv.put("contact_type", type);
		// Matches rows by phone number and changes only their contact_type.
		return  dbMethodUtil.updateContacts(contactsPhone, cv);
	}
	
	/**
	 * 根据更新的记录电话 查出通讯录对应的联系人姓名
	 * @param fromPhone
	 * @param toPhone
	 * @param callType
	 * @return
	 */
	public static String queryContactsNameByPhone(Context mContext,String fromPhone, String toPhone,Integer callType){
		String num = null;
		String name = null;
		Cursor phoneCursor = null;
		String selection = null;
		String	phId = null;
		String[] projection = { Phone.DISPLAY_NAME,Phone.NUMBER, Phone.CONTACT_ID };
		ContentResolver resolver = mContext.getContentResolver();
		//呼出、呼入
    	if(Constants.CALL_STATS_TWO == callType && toPhone != null && !"".equals(toPhone)){
    		num = toPhone;

    		phId = numberSplite(num);
    		selection = Phone.NUMBER + " = ? OR " + Phone.NUMBER + " = ?";
    		phoneCursor = resolver.query(Phone.CONTENT_URI,projection, selection, new String[]{num, phId}, null);
    	} else if (fromPhone != null &&!"".equals(fromPhone)){
    		num = fromPhone;

    		phId = numberSplite(num);
    		selection = Phone.NUMBER + " = ? OR " + Phone.NUMBER + " = ?";
    		phoneCursor = resolver.query(Phone.CONTENT_URI,projection, selection, new String[]{num, phId}, null);
    	}
    	
    	if(phoneCursor != null){
    		// Keeps the name from the last matching row; null when nothing matched.
    		while(phoneCursor.moveToNext()){
    			name = phoneCursor.getString(0);
    		}
    	}
    	if (phoneCursor != null) {
    		phoneCursor.close();
		}
    	return name;
	}
	
	
	/**
	 * 根据记录中的电话号码查询联系人在通讯录中对应的ID
	 * @param fromPhone
	 * @param toPhone
	 * @param callType
	 * @return
	 */
	public static long queryContactsIDByPhone2(Context mContext,String fromPhone, String toPhone, Integer callType){
		Cursor phoneCursor = null;
		String selection = null;
		String[] projection = { Phone.DISPLAY_NAME,Phone.NUMBER, Phone.CONTACT_ID };
		// 得到手机通讯录联系人信息
		ContentResolver resolver = mContext.getContentResolver();
		
		String	phId = null;
		//呼出、呼入
    	if(Constants.CALL_STATS_TWO == callType && toPhone != null && !"".equals(toPhone)){
    		phId = numberSplite(toPhone);
    		selection = Phone.NUMBER + " = ? OR " + Phone.NUMBER + " = ?";
    		phoneCursor = resolver.query(Phone.CONTENT_URI,projection, selection, new String[]{toPhone, phId}, null);
    	} else if (fromPhone != null &&!"".equals(fromPhone)){
    		phId = numberSplite(fromPhone);
    		selection = Phone.NUMBER + " = ? OR " + Phone.NUMBER + " = ?";
    		phoneCursor = resolver.query(Phone.CONTENT_URI,projection, selection, new String[]{fromPhone, phId}, null);
    	}
    	long contactID = 0l;
    	
    	if(phoneCursor != null){
    		while(phoneCursor.moveToNext()){
    			// Column 2 is CONTACT_ID in this method's projection, and the last matching row
    			// wins.
    			contactID = phoneCursor.getLong(2);
    		}
    	}
    	if (phoneCursor != null) {
    		phoneCursor.close();
		}
		
    	return contactID;
	}
	
	
	/**
	 * 当一条数据插入数据表中，更新该通话对应的联系人，如果在通讯录中不存在 构建该联系人在通讯录中添加
	 * @param fromPhone
	 * @param toPhone
	 * @param contactType
	 * @param callType
	 */
	
	public static long insertOneToSqlite(Context mContext,String fromPhone, String toPhone, Integer contactType,Integer callType){
		long cId = 0;
		ContactsInfo cf = new ContactsInfo();
		boolean ret = false;
		String phoneNum = null;
		cId = queryContactsIDByPhone2(mContext,fromPhone, toPhone, callType);
		if(cId > 0){
			if (Constants.CALL_STATS_TWO == callType && toPhone != null && !"".equals(toPhone)) {
				// Uses the same number choice as the lookup above, so the phone-book contact found
				// there is the one copied.
				cId = insertContactInfoToSqlite(toPhone, contactType);
			}else{
				cId = insertContactInfoToSqlite(fromPhone, contactType);
			}
		} else {  //未保存
		
			//呼出、呼入
	    	if(Constants.CALL_STATS_TWO == callType && toPhone != null && !"".equals(toPhone)){
	    		// When neither number is usable, ret stays false and nothing is created or stored.
	    		ret = contactInsert(mContext,"未知", toPhone);
	    		phoneNum = toPhone;
	    	} else if (fromPhone != null &&!"".equals(fromPhone)){
	    		ret = contactInsert(mContext,"未知", fromPhone);
	    		phoneNum = fromPhone;
	    	}
			cf.setContactPhone(phoneNum);
			if(ret){  //新建联系人成功
				AssetManager am = mContext.getAssets();
				InputStream inStream;
				try {
					inStream = am.open("contacts_default.png");
					Bitmap contactPhoto = BitmapFactory.decodeStream(inStream);
					cf.setContactIcon(contactPhoto);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Looks the number up again so the app row gets the ID the provider assigned to
				// the contact just created.
				long contactid = queryContactsIDByPhone2(mContext,fromPhone, toPhone, callType);
				cf.setContactId(contactid);
		    	cf.setContactName("未知");
				cf.setContactType(contactType);
				dbMethodUtil.insertContactInfoToSqlite(cf, mContext);
			}
		}
		
		return cId;
	}
	
	/**
	 * Creates a phone-book contact in one batch of three inserts: a raw contact with no account, a
	 * structured-name row and a mobile-number row. Both data rows use a back reference to
	 * operation 0, so they attach to the raw contact created in the same batch.
	 */
	public static boolean contactInsert(Context mContext, String name, String phone) {

		boolean flag = false;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Always 0 here, because the list is still empty; this index is the back-reference target
		// for the two data rows.
		int rawContactInsertIndex = ops.size();
		ops.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());

		ops.add(ContentProviderOperation
				.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID,rawContactInsertIndex)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name)
				.build());

		ops.add(ContentProviderOperation
				.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID,rawContactInsertIndex)
				.withValue(
					Data.MIMETYPE,
					Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, phone)
				.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		try {
			mContext.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
			// Reached only if applyBatch returns normally; either checked exception leaves the
			// result false.
			flag = true;
		} catch (RemoteException e) {
			flag = false;
			Log.e("error", e.toString());
		} catch (OperationApplicationException e) {
			flag = false;
			Log.e("error", e.toString());
		}
		return flag;

	}
	
	
	/**
	 * 根据电话号码查询数据库中的联系人信息
	 * @param phoneNum
	 * @return
	 */
	
	public static ContactsInfo queryOneContactsByPhone(String phoneNum){
		ContactsInfo cf = new ContactsInfo();
		Cursor phoneCursor = dbMethodUtil.queryContactsListByPhoneNum(phoneNum);
		if(phoneCursor != null){
			while(phoneCursor.moveToNext()){
				String cName = phoneCursor.getString(phoneCursor.getColumnIndex("contact_name"));
				Integer contactType = phoneCursor.getInt(phoneCursor.getColumnIndex("contact_type"));
				cf.setContactName(cName);
				cf.setContactType(contactType);
			}
		}
		if (phoneCursor != null) {
			phoneCursor.close();
		}
		return cf;
		
	}
	
		/**
		 * 查询通讯录中除去与掌通名单中重复的通讯录联系人之外的通讯录联系人信息列表
		 * @param mContext
		 * @return
		 */

		public static ArrayList<ContactsInfo> getPhoneContactsOnRepeat(Context mContext) {
			ArrayList<ContactsInfo> retContactsInfosList = new ArrayList<ContactsInfo>();
			ArrayList<ContactsInfo> phoneContactsList = getPhoneContacts(mContext);  //通讯录联系人
			ArrayList<ContactsInfo> mAppContactsList = new ArrayList<ContactsInfo>();
			Cursor c=dbMethodUtil.queryContactsList();
			//查询掌通的联系人List
			if(null!=c){ 
				while(c.moveToNext()){
					Long contactId = c.getLong(c.getColumnIndex("contact_id"));
					Integer contactType=c.getInt(c.getColumnIndex("contact_type"));
					String phoneNumber = c.getString(c.getColumnIndex("contact_phone"));
					if(phoneNumber != null){
						String contactName = c.getString(c.getColumnIndex("contact_name"));
						ContactsInfo appContactsInfo = new ContactsInfo();
						appContactsInfo.setContactId(contactId);
						appContactsInfo.setContactType(contactType);
						appContactsInfo.setContactName(contactName);
						appContactsInfo.setContactPhone(phoneNumber);
						mAppContactsList.add(appContactsInfo);
					}
				}
			}
			// With an empty app table, the whole phone-book list is returned unchanged.
			if(mAppContactsList.size()>0){
				for (int i = 0; i < mAppContactsList.size(); i++) {  // 掌 通
					ContactsInfo cf1 = mAppContactsList.get(i);
					for (int k = 0; k < phoneContactsList.size(); k++) { // 通 讯
						ContactsInfo cf2 = phoneContactsList.get(k);
						if(cf1.getContactName().equals(cf2.getContactName())&&
								cf1.getContactPhone().equals(cf2.getContactPhone())||
								cf2.getContactPhone().equals(numberSplite(cf1.getContactPhone()))){
							// Removing shifts later entries left, so the index is stepped back to
							// check the entry that moved into slot k.
							phoneContactsList.remove(k);
							// 删除后下一个元素移到当前位置
							k--;
						}
					}
				}
				retContactsInfosList.addAll(phoneContactsList);
			} else {
				retContactsInfosList.addAll(phoneContactsList);
			}
			if(c != null){
				c.close();
			}
			return retContactsInfosList;
		}
		
		/**
		 * Inserts spaces by length, using the length of num before spaces are stripped: 11
		 * characters become 3-4-4, so "12345678901" gives "123 4567 8901"; 12 become 4-4-4, so
		 * "012345678901" gives "0123 4567 8901"; 6 become 4-2, so "123456" gives "1234 56".
		 * Numbers starting with "+86", or of any other length, return an empty string.
		 */
		private static String numberSplite(String num){
			String spliteRet = "";
			spliteRet = num.replaceAll(" ", "");
			StringBuffer sb = new StringBuffer();
			if(num.length() == 11 && !num.startsWith("+86")){
				sb.append(spliteRet.substring(0, 3)).append(" ").append(spliteRet.substring(3, 7)).append(" ").append(spliteRet.substring(7, 11));
			}else if(num.length() == 12 && !num.startsWith("+86")){
				sb.append(spliteRet.substring(0, 4)).append(" ").append(spliteRet.substring(4, 8)).append(" ").append(spliteRet.substring(8, 12));
			}else if(num.length() == 6 && !num.startsWith("+86")){
				sb.append(spliteRet.substring(0, 4)).append(" ").append(spliteRet.substring(4, 6));
			}
			
			
			return sb.toString();
		}
}
