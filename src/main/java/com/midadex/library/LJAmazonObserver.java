/*
 * Bridges Amazon in-app purchasing callbacks to native code. When the SDK becomes available it
 * asks for the user id, stores it on the activity, then requests purchase updates from an offset
 * kept in a preferences file named after that user. Each purchase, item data and purchase-update
 * response is handled in its own AsyncTask, which records owned SKUs as "1" and revoked SKUs as
 * "0" in the "Registration" preferences before a native callback is run on the UI thread. The
 * current user id held by the activity is the state these steps share.
 */
package com.midadex.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Map;

public class LJAmazonObserver extends BasePurchasingObserver
{
	private LJNativeActivity baseActivity;
	/**
	 * Key under which a user's purchase-update offset is read; when it is absent, Offset.BEGINNING
	 * is used so updates start from the first receipt.
	 */
	private static final String OFFSET = "offset";
	
	
	static
	{
		System.loadLibrary("native-activity");
	}
	
	
    public LJAmazonObserver(LJNativeActivity _baseActivity)
    {
    	
        super(_baseActivity);
        baseActivity = _baseActivity;

    }

    
    @Override
    public void onSdkAvailable(final boolean isSandboxMode)
    {

        // First step of the chain: the user id is needed before purchase updates can be requested,
        // since the offset is stored per user.
        PurchasingManager.initiateGetUserIdRequest();
    
    }

    
    @Override
    public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse)
    {

    	new GetUserIdAsyncTask().execute(getUserIdResponse);

    }
    
    
    private class GetUserIdAsyncTask extends AsyncTask<GetUserIdResponse, Void, Boolean>
    {

    	protected Boolean doInBackground(GetUserIdResponse... getUserIdResponse)
    	{

	        boolean bReturnValue	= false;
	        GetUserIdResponse getUserIdResponseLocal = getUserIdResponse[0];
	        
	        // Only a successful response changes the current user; any other status leaves it as
	        // it was and makes onPostExecute skip the updates request.
	        if (getUserIdResponseLocal.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL)
	        {
	        	
	        	String sCurrentUserId		= getUserIdResponseLocal.getUserId();
	        	
	        	baseActivity.setCurrentUser(sCurrentUserId);
	        	bReturnValue			= true;

	        }
	        
	        return bReturnValue;
	
	    }
	
	    
	    @Override
	    protected void onPostExecute(Boolean result)
	    {

	    	super.onPostExecute(result);

	    	// Runs after the user is stored and reads the offset from the preferences named by
	    	// that user id, defaulting to the beginning.
	    	if(result)
				PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(baseActivity.getApplicationContext().getSharedPreferences(baseActivity.getCurrentUser(), Context.MODE_PRIVATE).getString(OFFSET, Offset.BEGINNING.toString())));
			
	    }

    }
    

	private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean>
	{

		protected Boolean doInBackground(PurchaseResponse... purchaseResponse) 
		{

			boolean	bReturnValue						= false;
			try
			{
				PurchaseResponse purchaseResponseLocal	= purchaseResponse[0];
				String _CurrentUser						= baseActivity.getCurrentUser();
 
				// A purchase made by a different user than the stored one switches the current
				// user and requests that user's purchase updates before the receipt is recorded.
				if(!purchaseResponseLocal.getUserId().equals(_CurrentUser))
				{
					
 					_CurrentUser				= purchaseResponseLocal.getUserId();
					baseActivity.setCurrentUser(_CurrentUser);
					PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(baseActivity.getSharedPreferences(baseActivity.getCurrentUser(), Context.MODE_PRIVATE).getString(OFFSET, Offset.BEGINNING.toString())));
					
				}

				SharedPreferences.Editor editor = baseActivity.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit();
				Receipt purchaseReceipt			= purchaseResponseLocal.getReceipt();
 
				switch(purchaseResponseLocal.getPurchaseRequestStatus())
				{
					
					// On success only entitled items are marked owned; other item types still
					// count as success but write nothing.
					case SUCCESSFUL:
						if (purchaseReceipt.getItemType() == Item.ItemType.ENTITLED)
						{
							
							editor.putString(purchaseReceipt.getSku(), "1");
							editor.commit();
			
						}
						bReturnValue				= true;
						break;

					case ALREADY_ENTITLED:
						editor.putString(purchaseReceipt.getSku(), "1");
						editor.commit();
						bReturnValue				= true;
						break;

					case FAILED:
						break;
 
					case INVALID_SKU:
						break;

				}
 
			}

			catch (final NullPointerException exception)
			{
				/// Amazon returned incomplete purchase data.

			}

			return bReturnValue;
 
		}

		protected void onPostExecute(Boolean bSuccess)
		{
			
			super.onPostExecute(bSuccess);

			// The outcome reaches native code on the UI thread; it is false for FAILED or
			// INVALID_SKU and when the response lacked data.
			baseActivity.runOnUiThread(new Runnable()
			{

				public void run()
				{

					nativeOnAmazonPurchaseResult(bSuccess);

				}

			});

		}

	}


	public native void nativeOnAmazonPurchaseResult(boolean bSuccess);
	
	
	@Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse)
    {
    	
    	new PurchaseAsyncTask().execute(purchaseResponse);

    }
	
	
	private class ItemDataAsyncTask extends AsyncTask<ItemDataResponse, Void, Boolean>
	{
		
		protected Boolean doInBackground(ItemDataResponse... itemDataResponse) 
		{
			
			boolean bReturnValue	= false;
			
			final ItemDataResponse idr	= itemDataResponse[0];
			
			final ItemDataResponse.ItemDataRequestStatus stat 	= idr.getItemDataRequestStatus();
			
			// Any status other than FAILED forwards the item data map to native code on the UI
			// thread.
			if (stat != ItemDataResponse.ItemDataRequestStatus.FAILED)
			{

				baseActivity.runOnUiThread(new Runnable()
				{
					
					public void run()
					{
						
						nativeOnAmazonItemDataResult(idr.getItemData());
						
					}
					
				});
				
				bReturnValue		= true;

			}
			
			return bReturnValue;
			
		}
		
	}
	

	public native void nativeOnAmazonItemDataResult(Map<String, Item> itemData);

	
	@Override
    public void onItemDataResponse(final ItemDataResponse itemDataResponse)
    {
    	
    	new ItemDataAsyncTask().execute(itemDataResponse);
    
    }
    
    
	private class PurchaseUpdatesAsyncTask extends AsyncTask<PurchaseUpdatesResponse, Void, Boolean>
	{
			
		protected Boolean doInBackground(PurchaseUpdatesResponse... purchaseUpdatesResponse) 
		{

			boolean bReturnValue			= false;
			SharedPreferences settings;
			final PurchaseUpdatesResponse pur		= purchaseUpdatesResponse[0];
			// A null response, a response without a user id, or no current user ends the task with
			// false before any preference is opened.
			if (pur == null)
				return false;
			
			SharedPreferences.Editor editor;		
			String userId					= baseActivity.getCurrentUser();
			
			if (pur.getUserId() == null)
				return false;
			
			if (userId == null)
				return false;

			settings						= baseActivity.getSharedPreferences("Registration", Context.MODE_PRIVATE);
			editor					= settings.edit();
 
			// Receipts are recorded only when the response belongs to the current user; a response
			// for another user skips this switch and returns false, yet its revoked SKUs below are
			// still applied.
			if(pur.getUserId().equals(userId))
			{
				
				switch(pur.getPurchaseUpdatesRequestStatus())
				{
					
					case SUCCESSFUL:
						for(Receipt receipt : pur.getReceipts())
						{
							
							String sku 		= receipt.getSku();
							if(receipt.getItemType() == Item.ItemType.ENTITLED)
							{

								editor.putString(sku, "1");
								editor.commit();

							}

						}
						bReturnValue = true;
						break;
						
					// FAILED returns at once, so revoked SKUs are not applied; any other
					// unsuccessful status goes on to the revoked loop and returns false.
					case FAILED:
						return false;
				 
				}
				
			}
			
			/// Mark revoked SKUs as not owned.
			for(String sku : pur.getRevokedSkus())
			{
				
				// This loop runs last, so a SKU listed both as an entitled receipt and as revoked
				// ends as "0".
				editor.putString(sku, "0");
				editor.commit();
 
			}
			
			return bReturnValue;
 
		}
			
		protected void onPostExecute(Boolean bSuccess)
		{
			
			super.onPostExecute(bSuccess);

			baseActivity.runOnUiThread(new Runnable()
			{

				public void run()
				{

					nativeOnAmazonPurchaseUpdateResult(bSuccess);

				}

			});

		}

	}
	
	
	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse)
	{
    	
    	new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);

	}


	public native void nativeOnAmazonPurchaseUpdateResult(boolean bSuccess);

}
