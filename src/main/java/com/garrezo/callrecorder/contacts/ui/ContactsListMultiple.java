/*
 * Lets the user tick several phone contacts in a list and import their numbers under a recorder
 * type, then announces the import by broadcast and closes. A background thread loads the contacts
 * into mContactsListViewData and posts UPDATE_LIST, and the UI-thread handler then dismisses the
 * progress dialog and builds the list adapter. The selection lives in the static map
 * Constants.mCheck_Contacts_In, keyed by list position with phone numbers as values. The confirm
 * button starts a second thread that inserts every number in that map and posts INSERT_TO, which
 * is forwarded as SEND_LIST to updateListHandler2 for the broadcast and finish().
 */
package com.garrezo.callrecorder.contacts.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.contacts.adapter.ContactsListMultipleAdapter;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.vo.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactsListMultiple extends BaseActivity
{
    /**
     * Message codes for what: UPDATE_LIST and INSERT_TO go to updateListHandler, SEND_LIST goes to
     * updateListHandler2.
     */
    private final int    UPDATE_LIST    = 0x01;
    private final int    SEND_LIST      = 0x02;
    private final int    INSERT_TO      = 0x03;
    private static final int    PROGRESS_DIALOG = 0x01;
    private ListView             mListView;
    private Button               mSureBtn;
    private Button               mBackBtn;
    private Button               mBtnAllSelect;
    private ProgressDialog proDialog;
    int progressValue = 0;
    /**
     * Written by the loader thread and read on the UI thread only after UPDATE_LIST arrives; it is
     * null until the first load completes, which is why updateContactsList checks it.
     */
    private ArrayList<ContactsInfo> mContactsListViewData;
    /**
     * Stays null when the intent has no extras; it is passed both to the adapter and to each
     * insert.
     */
    private Integer recorderType;
    
    /**
     * Created in a field initializer on the UI thread, so it is bound to the main looper and
     * handleMessage may touch views.
     */
    Handler updateListHandler = new Handler()// 接收子线程传递过来的消息并更新UI的Handler.
                        {
                            public void handleMessage(Message msg)
                            {
                                switch (msg.what)
                                {
                                    case UPDATE_LIST:
                                        if (proDialog != null)
                                        {
                                            proDialog.dismiss();
                                            // The selection is cleared after every load, so a
                                            // reload from onRestart drops earlier ticks whose
                                            // position keys may no longer match the new list.
                                            Constants.mCheck_Contacts_In.clear();
                                        }
                                        updateContactsList();
                                        break;
                                    case INSERT_TO:
                                        if (proDialog != null)
                                        {
                                            proDialog.dismiss();
                                            Constants.mCheck_Contacts_In.clear();
                                        }
                                        // Completion is relayed to the second handler instead of
                                        // closing here, keeping the broadcast and finish in one
                                        // place.
                                        Message msg2 = new Message();
                                        msg2.what = SEND_LIST;
                                        updateListHandler2.sendMessage(msg2);
                                        break;
                                }
                                
                            }
                        };
                        
    // 导入完成后发送广播并关闭页面
    Handler updateListHandler2 = new Handler()
                        {
                            public void handleMessage(Message msg)
                            {
                                switch (msg.what)
                                {
                                    case SEND_LIST:
                                        Intent mIntent = new Intent();
                                        mIntent.setAction("contacts_flag_mutil");
                                        // Receivers registered for the "contacts_flag_mutil"
                                        // action learn that the import finished.
                                        sendBroadcast(mIntent);
                                        if (proDialog != null)
                                        {
                                            proDialog.dismiss();
                                            Constants.mCheck_Contacts_In.clear();
                                        }
                                        finish();
                                    break;
                                }
                            }
                        };
                        
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setTitle("批量导入联系人");
        mListView = (ListView) findViewById(R.id.listview_contacts);
        mSureBtn = (Button) findViewById(R.id.contacts_done_button);
        clikBtn();
        // Bundle.getInt returns 0 when "contacts_flag_type" is absent but extras exist; the result
        // is autoboxed into recorderType.
        if (getIntent().getExtras() != null)
        {
            recorderType = (Integer) getIntent().getExtras()
                    .getInt("contacts_flag_type");
        }
        // The thread starts before proDialog is assigned, but its message is handled on the UI
        // thread only after onCreate returns, so the dialog exists by then.
        Thread mThread = new Thread(new ContactsListMultipleService());
        mThread.start();
        proDialog = SystemDialog.showProgressDialog(ContactsListMultiple.this, "联系人正在加载...");
        proDialog.show();
    }

    private void clikBtn()
    {
        mSureBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(Constants.mCheck_Contacts_In.size() >=50)
                {
                    proDialog = SystemDialog.showProgressDialog(ContactsListMultiple.this, "联系人正在导入...");
                    proDialog.show();
                }
                else 
                {
                    proDialog = SystemDialog.showProgressDialog(ContactsListMultiple.this, "联系人正在导入...");
                    proDialog.show();
                }
                // Inserting runs off the UI thread; the dialog stays up until INSERT_TO arrives.
                new Thread(new ContactsListToSqlite()).start();// 启动子线程
            }
        });
        mBackBtn = (Button) findViewById(R.id.contact_back_button);
        mBackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (proDialog != null)
                {
                    proDialog.dismiss();
                }
                // The map is static and outlives this activity, so it is emptied here to keep the
                // next opening of the screen from starting with old ticks.
                Constants.mCheck_Contacts_In.clear();
                finish();
            }
        });
        mBtnAllSelect = (Button) findViewById(R.id.contact_all_button);
        mBtnAllSelect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Keys are positions 0 to size-1, so with 3 contacts the map ends up with keys 0,
                // 1 and 2; put overwrites, so pressing again does not grow the map.
                for(int i =0;i<mContactsListViewData.size();i++)
                {
                    Constants.mCheck_Contacts_In.put(i,mContactsListViewData.get(i).getContactPhone());
                }
                // Rebuilding the adapter redraws every row against the filled map.
                updateContactsList();
            }
        });

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Returning to the screen reloads the contacts; this dialog is indeterminate and
        // cancelable.
        Thread mThread = new Thread(new ContactsListMultipleService());
        mThread.start();
        proDialog = ProgressDialog.show(this, "loading", "loading", true, true);
    }
    
    private void updateContactsList()
    {
        if (mContactsListViewData != null)
        {
            // A fresh adapter is made on every refresh rather than updating the existing one.
            ContactsListMultipleAdapter listViewCheckBoxAdapter = new ContactsListMultipleAdapter(
                    mContactsListViewData, this, recorderType);
            mListView.setAdapter(listViewCheckBoxAdapter);
            listViewCheckBoxAdapter.notifyDataSetChanged();
        }
    }

    class ContactsListMultipleService implements Runnable
    {
        @Override
        public void run()
        {
            mContactsListViewData = ContactsDataFactory.getPhoneContactsOnRepeat(ContactsListMultiple.this);
            Message msg1 = new Message();
            msg1.what = UPDATE_LIST;
            updateListHandler.sendMessage(msg1);
        }
    }
    
    private class ContactsListToSqlite implements Runnable // 新建ContactsListToSqlite类实现Runnable接口
                        {
                            public void run()
                            {
                                // This is the shared map itself, so the loop reads whatever
                                // selection the UI last stored.
                                HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_In;
                                Iterator iter = contactIDMap.entrySet().iterator();
                                while (iter.hasNext()) 
                                {
                                    Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iter.next();
                                    Integer mKey = entry.getKey();
                                    // Looking the key up again gives the same value as
                                    // entry.getValue().
                                    String phoneNum = contactIDMap.get(mKey);
                                    ContactsDataFactory.insertContactInfoToSqlite(phoneNum,recorderType);
                                }
                                Message msg1 = new Message();
                                msg1.what = INSERT_TO;
                                // Posted only after the loop, so the dialog is dismissed once
                                // every selected number has been handed to
                                // insertContactInfoToSqlite.
                                updateListHandler.sendMessage(msg1);
                            }
                        }
}
