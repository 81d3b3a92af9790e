/*
 * Bridges a single payment provider (IPaySpi) to native code through NativeInvoker. init stores
 * the provider, hooks its init and pay-finished callbacks, and registers named listeners that
 * native code calls for the channel name, the need for details, product queries, unfinished-order
 * queries and payment. Results flow back through invokeCppAsync under the payOn* names as JSON,
 * with booleans written as "true"/"false" strings. init must run before native calls arrive, since
 * the listeners read paySpi.
 */
package com.talveto.component.pay;

import com.talveto.component.jni.NativeAsyncCallback;
import com.talveto.component.jni.NativeAsyncListener;
import com.talveto.component.jni.NativeInvoker;
import com.talveto.component.jni.NativeSyncListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayAgent
{
	/**
	 * Lazily created by getInstance; the lock on the class keeps two threads from making two
	 * instances.
	 */
	private static PayAgent INSTANCE;
	/**
	 * Set only by init and null until then, which is what isSupport reports.
	 */
	private IPaySpi paySpi;

	public static synchronized PayAgent getInstance()
	{
		if(INSTANCE == null)
		{
			INSTANCE = new PayAgent();
		}
		return INSTANCE;
	}

	public boolean isSupport()
	{
		return this.paySpi != null;
	}

	/**
	 * The callbacks passed here are instance field initializers, so they already exist when init
	 * runs even though they are declared below it.
	 */
	public void init(final IPaySpi paySpi)
	{
		this.paySpi = paySpi;
		this.paySpi.setInitFinishedCB(this.onPayInitFinished);
		this.paySpi.setPayFinishedCB(this.onPayFinished);
		
		NativeInvoker.getInstance().addSyncListener("payChannelName", new NativeSyncListener()
		{
			@Override
			public String onInvoke(JSONObject json)
			{
				return PayAgent.this.paySpi.getName();
			}
		});
		
		NativeInvoker.getInstance().addSyncListener("payIsNeedRequestDetails", new NativeSyncListener()
		{
			@Override
			public String onInvoke(JSONObject json)
			{
				return Boolean.toString(PayAgent.this.paySpi.isNeedRequestDetails());
			}
		});
		
		NativeInvoker.getInstance().addAsyncListener("payQueryProductDetails", this.payQueryProductListener);
		
		NativeInvoker.getInstance().addSyncListener("payQueryUnfinished", new NativeSyncListener()
		{
			@Override
			public String onInvoke(JSONObject json)
			{
				PayAgent.this.paySpi.queryUnfinished();
				return "";
			}
		});
		
		NativeInvoker.getInstance().addSyncListener("payPay", this.payPayListener);
	}

	/**
	 * Handles payQueryProductDetails: reads the "lst" array of product ids, asks the provider for
	 * details, and answers asynchronously rather than by return value.
	 */
	private NativeAsyncListener payQueryProductListener = new NativeAsyncListener()
	{
		@Override
		public void onInvoke(JSONObject json, NativeAsyncCallback callback)
		{
			final List<String> lstProductId = new ArrayList<String>();

			// A JSONException stops the loop at the bad entry; ids read before it are still passed
			// to queryProductDetails.
			try
			{
				JSONArray arr = json.optJSONArray("lst");
				for(int i = 0; i < arr.length(); i++)
				{
					lstProductId.add(arr.getString(i));
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}

			paySpi.queryProductDetails(lstProductId, new IPayQueryProductCallback()
			{
				@Override
				public void callback(boolean isSuccess, List<ProductInfo> lstInfo)
				{
					JSONObject param = new JSONObject();
					try
					{
						param.put("isSuccess", Boolean.toString(isSuccess));
						// Only a successful query gets an "infos" array; on failure native
						// receives just isSuccess.
						if(isSuccess)
						{
							JSONArray arr = new JSONArray();
							for(ProductInfo proInfo : lstInfo)
							{
								JSONObject jProduct = new JSONObject();
								jProduct.put("productId", proInfo.productId);
								jProduct.put("price", proInfo.price);
								jProduct.put("priceCurrencyCode", proInfo.priceCurrencyCode);
								jProduct.put("title", proInfo.title);
								jProduct.put("description", proInfo.description);
								jProduct.put("extension", proInfo.extension);
								arr.put(jProduct);
							}
							param.put("infos", arr);
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					// Sent even if building the JSON failed part way, so native always gets a
					// reply, possibly an incomplete one.
					NativeInvoker.getInstance().invokeCppAsync("payOnQueryProductDetails", param, null);
				}
			});
		}
	};
	
	/**
	 * Forwards each payment result, with the trade and product ids taken from the PayInfo, to
	 * native as payOnPayFinish.
	 */
	private IPayCallback onPayFinished = new IPayCallback()
	{
		@Override
		public void callback(boolean isSuccess, boolean bIsRecovery, PayInfo payInfo, String info)
		{
			JSONObject result = new JSONObject();
			try
			{
				result.put("isSuccess", Boolean.toString(isSuccess));
				result.put("bIsRecovery", Boolean.toString(bIsRecovery));
				result.put("productId", payInfo.getProductId());
				result.put("tradeId", payInfo.getTradeId());
				result.put("info", info);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				// If the JSON cannot be built, native is not told of this result at all.
				return;
			}

			NativeInvoker.getInstance().invokeCppAsync("payOnPayFinish", result, null);
		}
	};
	
	/**
	 * Tells native that the provider finished initialising; isInit is always "true".
	 */
	private IPayInitFinishedCallback onPayInitFinished = new IPayInitFinishedCallback()
	{
		@Override
		public void callback()
		{
			JSONObject result = new JSONObject();
			try
			{
				result.put("isInit", Boolean.toString(true));
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				return;
			}

			NativeInvoker.getInstance().invokeCppAsync("payOnIsInit", result, null);
		}
	};

	/**
	 * Registered as a sync listener but returns null; the outcome reaches native later through
	 * onPayFinished.
	 */
	private NativeSyncListener payPayListener = new NativeSyncListener()
	{
		@Override
		public String onInvoke(JSONObject json)
		{
			PayInfo info = jsonToPayInfo(json);
			
			// Without a provider the result is reported through onPayFinished at once instead of
			// calling pay.
			if(paySpi == null)
			{
				onPayFinished.callback(true, false, info, "");
			}
			else
			{
				paySpi.pay(info);
			}

			return null;
		}
	};
	
	/**
	 * Missing keys fall back to org.json defaults: "" for strings, 0 for ints and NaN for doubles,
	 * so a request without "price" yields a NaN price.
	 */
	private PayInfo jsonToPayInfo(JSONObject json)
	{
		PayInfo info = new PayInfo();

		info.setTradeId(json.optString("tradeId"));
		info.setProductId(json.optString("productId"));
		info.setProductName(json.optString("productName"));
		info.setPrice(json.optDouble("price"));
		info.setCount(json.optInt("count"));
		info.setUid(json.optString("uid"));
		info.setRoleLevel(json.optInt("roleLevel"));
		info.setRoleBalance(json.optDouble("roleBalance"));
		info.setServerId(json.optString("serverId"));
		info.setExtension(json.optString("extension"));
		
		return info;
	}
}
