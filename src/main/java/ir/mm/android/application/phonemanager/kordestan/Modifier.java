/*
 * Runs a one-pass rewrite of the phone numbers in the device's contacts, with a start button, a
 * stop button, a progress dialog and a scrolling text log. The start button runs the pass only
 * when Config.ISPREMIUM is set; otherwise it offers the full version. ContactPatcher walks every
 * contact that has a phone number and gives each number to Utilities through the static Entity
 * fields. When Entity.Changed is set, it writes Entity.NEWCODE back, first by the phone row's id
 * and, if that fails, by contact id and phone type. Progress goes from the background thread
 * through publishProgress to pDialog and the log, while mMessageNumber carries the text of the
 * current line.
 */
package ir.mm.android.application.phonemanager.kordestan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class Modifier extends Activity {
	
	Context context;
	Button Modi;
	Button bModi;
	ProgressDialog progressBar;
    private int progressBarStatus = 0;
    private Handler progressBarHandler = new Handler();
    protected Dialog dialog;
    ProgressDialog progressDialog;
    /**
     * Built by onCreateDialog when onPreExecute calls showDialog(progress_bar_type). It must exist
     * before the first progress update, because onProgressUpdate writes the percentage into it.
     */
    private ProgressDialog pDialog;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.modifier);
	        
	        // Both views must be found before any addLog call, since addLog uses them both.
	        scroll_content=(ScrollView)findViewById(R.id.scroll_content);
	        txt_log= (TextView)findViewById(R.id.txt_log);
	        
	        Modi = (Button) findViewById(R.id.btnstartModi);
	        bModi = (Button) findViewById(R.id.btnstopModi);

	        // The stop button only closes the activity. It starts hidden and is shown again only
	        // after the user confirms the end-of-pass dialog.
	        bModi.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	Modifier.this.finish();
	            }}
	        );
	        // On Honeycomb and later the task runs on the thread pool executor rather than the
	        // serial default of execute. Any exception while starting is swallowed, so the buttons
	        // stay as they were.
	        Modi.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
            	  try{
            		  if(Config.ISPREMIUM){
            			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		            			new ContactPatcher().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		            		  else
		            			new ContactPatcher().execute("");
            		  }
            		  else{
            			  BuyFullVersion();  
            		  }
            		  
            	  }
            	  catch(Exception ee){}
            	  };
	        });
	        
	        // Initial state: only the start button is visible.
	        bModi.setVisibility(View.GONE);
	        Modi.setVisibility(View.VISIBLE);

	        // Reads the purchase state, which the start button checks.
	        try{
	        	Utilities ada = new Utilities(Modifier.this);
	        	ada.RegisterManagerBuyFile("CHECK");
	        	ada.close();
	        }
	        catch(Exception ee){}
	 }
	 
	class   ContactPatcher extends AsyncTask<String, String, String> {
		 
	        /**
	         * Before starting background thread
	         * */
		
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            // Hiding both buttons stops a second pass from starting while this one runs.
	            bModi.setVisibility(View.GONE);
	            Modi.setVisibility(View.GONE);
	            addLog("Operation Started...");
	            // Calls onCreateDialog with id 0, which builds and shows pDialog.
	            showDialog(progress_bar_type);
	        }

			public void executeOnExecutor(Executor threadPoolExecutor,
					Void[] voids) {
			}

			/**
			 * Rewrites every contact phone number that has a new form
			 * */
			@Override
	        protected String doInBackground(String... params) {
	            try {
	            	
	            	ContentResolver cr = getContentResolver();
	            	Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null);
	            	
	            	// Entity.Total and Entity.Current are static counters shared with
	            	// onProgressUpdate and UpdateProgressBar.
	            	Entity.Total=cur.getCount();
	            	Entity.Current=0;
	            	// With no contacts, the cursor is closed and no progress is published.
	            	// onPostExecute still runs with a null result.
	            	if (cur.getCount() > 0) 
	            	{
	            	    while (cur.moveToNext()) 
	            	    {
	            	    	Entity.Current++;
	            	        // Integer math multiplies before dividing: contact 3 of 8 gives 300 /
	            	        // 8 = 37. Total is above zero here because of the count check.
	            	        publishProgress(""+Entity.Current * 100 / Entity.Total);
	            	       
	            	        // HAS_PHONE_NUMBER is read as a string and parsed, and only contacts
	            	        // whose value is above zero get a phone query.
	            	        if (Integer.parseInt(cur.getString(
	            	                cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) 
	            	        {
	            	            String name = cur.getString(cur.getColumnIndex(
	            	                    ContactsContract.Contacts.DISPLAY_NAME));
	            	            // The log line shows the bare name unless a changed number
	            	            // replaces this text with name, old number and new number.
	            	            mMessageNumber=name;
	            	            
	            	            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	            	            // Reads the phone rows of this contact only, with the contact id
	            	            // bound as a selection argument.
	            	            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, 
	            	            						ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",new String[]{id}, null); 
	            	                 
		               		    while (pCur.moveToNext()) 
		            		    {
		               		    	Entity.Reset();
		            		        String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		                           
		            		        // GetNewNumber takes no arguments. Its input is
		            		        // Entity.OLDCODE, and its result is read back from
		            		        // Entity.Changed and Entity.NEWCODE.
		            		        Entity.OLDCODE=phoneNo;
		                           
		            		        // A Utilities instance is opened and closed for each number.
		            		        // Any exception from the lookup is swallowed, and the number
		            		        // is then handled by whatever Entity.Changed holds.
		            		        try{
		                        		Utilities ada = new Utilities(Modifier.this);
		                        		ada.GetNewNumber();
		                        		ada.close();
                        		}
		            		        catch(Exception ee){}
		                           
		            		        if(Entity.Changed){
		                        	   
		            		        	// The normalized old number is used only in the log text;
		            		        	// the write uses Entity.NEWCODE.
		            		        	Entity.OLDCODE=Utilities.NormalizationNumber(Entity.OLDCODE,"" );
		            		        	mMessageNumber= name +"  ,  "+Entity.OLDCODE+"  ,  "+Entity.NEWCODE;
		            		        	
		            		        	// notUpdated starts true and becomes false only after the batch
		            		        	// applies, so any failure path falls through to the update
		            		        	// by phone type.
		            		        	boolean notUpdated = true;			            	
            		            		 try
            		            		  {
            		            			  ArrayList<ContentProviderOperation> ops =
            		            					    new ArrayList<ContentProviderOperation>();
            		            			  // Builder.withSelection replaces any earlier
            		            			  // selection, so the Data row is matched by the phone
            		            			  // row's _ID alone.
            		            			  ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            		            			  		.withSelection(ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            	            	            	                + " = ?", new String[]{id})
            	            	            	               .withSelection(ContactsContract.CommonDataKinds.Phone._ID
	            	            	            	                + " = ?", new String[]{pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))})           	            	               
            	            	            	                .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
            	            	            	                   ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
            	            	            	                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, Entity.NEWCODE)
            		            			                .build());
            		            			  
            		            			  try {
												getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
												notUpdated = false;
	            		            		} catch (RemoteException e) {
	            		            			notUpdated = true;
												e.printStackTrace();
											} catch (OperationApplicationException e) {
												notUpdated = true;
												e.printStackTrace();
											}
            		            	}
            		            	catch(Exception ee)
            		            	{
            		            		notUpdated=true;
            		            	}
		            		            	 if (notUpdated) {
		            		            		 // Fall back to updating by contact id and phone type
		            		        			 final int      idType = pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE);
		            		        	            final String   type   = pCur.getString(idType);
		            		        	            
		            		        	            try {
		            		        	                   UpdateContact( id, Entity.NEWCODE, type );
		            		        	                }
		            		        	            catch( final Exception e ) {
		            		        	                    // This runs on the background thread, so the Toast is
		            		        	                    // shown on the UI thread and the pass goes on.
		            		        	                    runOnUiThread(new Runnable() {
		            		        	                        public void run() {
		            		        	                            Toast.makeText( Modifier.this, e.toString(), Toast.LENGTH_SHORT ).show();
		            		        	                        }
		            		        	                    });
		            		        	                }
            		            	 			}
		            		        } //Alterd Number
		               		    } //Phone Cursor
		               		 // Each contact's phone cursor is closed once its rows are read.
		               		 pCur.close();
		               		} //Has Phone
	        			   } //While
	            	    cur.close();
	            	} //Conter Have Rows
	            	else {
	            		cur.close();
	            		return null;
	            	}
	            }
	            catch(Exception e){
	            	// Any exception that reaches here ends the whole pass. onPostExecute still
	            	// runs with a null result.
	            	Log.e("Error: ", "" + e.getMessage());
	            }
	            return null;	           
	        }
	 
	        /**
	         * Updating progress bar
	         * */
	        protected void onProgressUpdate(String... progress) {
	            // setting progress percentage
	        	pDialog.setProgress(Integer.parseInt(progress[0]));
	        	// The log shows Total before Current, so the third of eight contacts logs as "8/3"
	        	// followed by the message text.
	        	addLog(""+Entity.Total+"/"+Entity.Current + " " + mMessageNumber);
	        }
	 
	        /**
	         * After completing background task
	         * **/
	        @Override
	        protected void onPostExecute(String result) {
	        	// Runs on the UI thread after doInBackground returns, whether the pass ended
	        	// normally or through the catch.
	        	addLog("Operation Finished.");
	            
                // Uses the same id as showDialog in onPreExecute, so the pair closes pDialog.
                dismissDialog(progress_bar_type);
                 
                Toast.makeText(Modifier.this, 
                        "عملیات اصلاح دفترچه تماس با موفقیت به پایان رسید.", 
                        Toast.LENGTH_LONG).show();
                
                AlertDialog.Builder builder = new AlertDialog.Builder(Modifier.this);
                builder.setTitle("پایان عملیات تصحیح دفترچه")
                    .setMessage("عملیات تصحیح دفترچه با موفقیت به پایان رسید").setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton("بسیار خب", new DialogInterface.OnClickListener() {
                        // The dialog cannot be cancelled, so only this button changes the buttons.
                        // It shows stop and keeps start hidden, so the pass cannot be rerun in
                        // this activity instance.
                        public void onClick(DialogInterface dialog, int id) {
                        	bModi.setVisibility(View.VISIBLE);
            	            Modi.setVisibility(View.GONE);
                        }
                    });
      
                  builder.create();
                  builder.show();
                  
	            
	        }

	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Only progress_bar_type is handled; any other id gets null. Because the dialog is
	    // cancelable, back hides it while the background pass keeps running.
	    switch (id) {
	    case progress_bar_type: // we set this to 0
	        pDialog = new ProgressDialog(this);
	        pDialog.setMessage("در حال تصحیح شماره های قدیم.تا پایان عملیات صبور باشید");
	        pDialog.setIndeterminate(false);
	        pDialog.setMax(100);
	        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        pDialog.setCancelable(true);
	        pDialog.show();
	        return pDialog;
	    default:
	        return null;
	    }
	}
	 
	
	 
	

	/**
	 * Dialog id shared by showDialog, dismissDialog and the switch in onCreateDialog.
	 */
	public static final int progress_bar_type = 0; 
	
	/**
	 * Returns a percentage from the shared counters, with integer math: Current 5 of Total 20
	 * gives 25. Current at or above Total gives 100, which also covers 0 of 0 without dividing by
	 * zero.
	 */
	public int UpdateProgressBar(){
    	
    	int percent=0;
    	
    	if (Entity.Current < Entity.Total)
		percent= ((100 * Entity.Current) / Entity.Total);
    	else
    		percent=100;
    	
    	return percent;
    }
	 /**
	  * Written on the background thread and read by onProgressUpdate on the UI thread. It holds
	  * either the name or "name , old , new".
	  */
	 public String mMessageNumber="";

     /**
      * A non-cancelable dialog: the positive button opens BuyFullVersionActivity, and the negative
      * button only closes the dialog.
      */
     public void BuyFullVersion()
     {
     	AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("ارتقاء به نسخه کامل")
             .setMessage("جهت استفاده از کلیه امکانات نرم افزار باید آن را خریداری نمایید.آیا مایل به خرید نسخه کامل نرم افزار هستید؟").setIcon(android.R.drawable.ic_dialog_alert)
             .setCancelable(false)
             .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
		              	 Intent BuyFullVersionIntent = new Intent(Modifier.this, BuyFullVersionActivity.class);
		                	 startActivity(BuyFullVersionIntent) ;
                        }
                    })
            .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
     }
    
	private ScrollView scroll_content=null;
	private TextView txt_log =null;
	
	/**
	 * Each entry is prefixed with a newline, so the log begins with an empty line. It then scrolls
	 * to the bottom. Its callers here are all AsyncTask callbacks that run on the UI thread.
	 */
	private void addLog(String log) {
		txt_log.setText(txt_log.getText().toString() + "\n"+ log);
		scroll_content.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
	  /**
	   * Updates every phone Data row of the contact whose TYPE equals NumberType. A contact with
	   * two numbers of the same type gets both set to newNumber. The phone MIME type is written
	   * into the where string, while contact id and type are bound as arguments. Failures
	   * propagate to the caller.
	   */
	  public void UpdateContact(String contactId,String newNumber, String NumberType ) throws android.os.RemoteException, android.content.OperationApplicationException {

		  ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		  String where = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='"
		  + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "=?";

		  String[] params = new String[] {contactId, NumberType};
		  ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
		  .withSelection(where, params)
		  .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber)
		  .build());

		  //-- Update --//
		  getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		  }

	}
