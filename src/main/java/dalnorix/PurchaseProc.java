/*
 * Gives the game a polled interface to in-app billing on top of a BillingImpl held in m_billing.
 * The caller starts an operation and then calls the matching wait method each frame until it
 * returns true: setupStep with waitSetup, getPurchaseItemStep with waitGetPurchaseItem,
 * launchPurchaseFlow with waitlaunchPurchaseFlow, and consumeAsync with waitconsumeAsync. The
 * getters read purchases and product details from m_billing and return "" or 0 when the data is
 * absent. setup must run first, since it records the Activity and creates the product id list.
 */
package dalnorix;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ゲームで使う機能
 *	決済関連
 */

@Keep
public class PurchaseProc {

	// Debug tag, for logging
	static final String TAG = "PurchaseProc";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	BillingClient m_billingClient;

	private Activity m_Activity = null;
	/**
	 * Progress of the setup sequence as one of the STEP_ constants; waitSetup advances it.
	 */
	int m_Step = 0;
	int m_Result = 0;
	boolean m_RunFlg = false;
	boolean m_Pause = false;
	boolean m_SetUpFlg = false;
	boolean m_ConsumeOkFlg = false;
	boolean m_InventoryFlg = false;
	boolean m_Pause2 = false;
	boolean m_FinishFlg = false;

	Thread m_Thread = null;
	boolean m_ThreadStop = false;
	/**
	 * Cached by GetErrorMsg and GetErrorCode, which overwrite it from m_billing's latest result
	 * whenever one exists.
	 */
	String m_ErrorMsg = "";
	int m_ErrorCode = 0;
	boolean m_Error = false;

	BillingImpl m_billing = null;
	/**
	 * Product id from the last launchPurchaseFlow call; the purchase getters that take no argument
	 * look it up.
	 */
	String m_billingSku = "";
	List<String> m_SkusList = null;


	//	Purchase Result

	// 成功OK ,開発準備状態
	public static final int BILLING_RESPONSE_RESULT_OK			                = 0;
	// ユーザー操作によるキャンセル
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED	   		    = 1;
	//	利用不可
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE         = 3;
	// 存在しない製品
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE			=  4;
	// 開発側の不備
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR				= 5;
	// 実行時エラー
	public static final int BILLING_RESPONSE_RESULT_ERROR						= 6;
	// すでに購入済み
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED			= 7;
	// まだ購入していない
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED				= 8;



	public boolean ChkError() {
		return m_Error;
	}

	/**
	 * Set by the first setup call and cleared by endStep; while it is set, setup on any instance
	 * returns without changes.
	 */
	private static PurchaseProc m_Instance = null;


	/**
	 * Loaded Function
	 * 設定
	* @param tActivity
	*/
	public void setup(Activity tActivity) {
		if (null != m_Instance) {
			return;
		}
		m_Instance = this;

		m_Step = STEP_INIT;
		m_RunFlg = false;
		m_Pause = false;
		m_Pause2 = false;
		m_SetUpFlg = false;
		m_Activity = tActivity;
		m_InventoryFlg = false;
		m_ConsumeOkFlg = false;
		m_Thread = null;
		m_ThreadStop = false;
		m_ErrorMsg = "";
		m_ErrorCode = 0;
		m_SkusList = new ArrayList<String>();
	}

	public boolean ChkEndSetup() {
		return m_SetUpFlg;
	}

	public boolean ChkNeedPayLoad() {
		return false;
	}

	/**
	 * This and the next three getters describe the purchase for the product last passed to
	 * launchPurchaseFlow, returning "" or 0 when none was launched or m_billing has no purchase
	 * for it.
	 */
	public String GetPurchaseJson() {
		if (m_billingSku == null || m_billingSku == "") {
			return "";
		}
		Purchase p = m_billing.getPurchase(m_billingSku);
		if (p != null) {
			return p.getOriginalJson();
		}
		return "";
	}
	public String GetSignature() {
		if (m_billingSku == null || m_billingSku == "") {
			return "";
		}
		Purchase p = m_billing.getPurchase(m_billingSku);
		if (p != null) {
			return p.getSignature();
		}
		return "";
	}
	public String GetOrderId() {
		if (m_billingSku == null || m_billingSku == "") {
			return "";
		}
		Purchase p = m_billing.getPurchase(m_billingSku);
		if (p != null) {
			return p.getOrderId();
		}
		return "";
	}
	public int GetPurchaseState() {
		if (m_billingSku == null || m_billingSku == "") {
			return 0;
		}
		Purchase p = m_billing.getPurchase(m_billingSku);
		if (p != null) {
			return p.getPurchaseState();
		}
		return 0;
	}

	public int GetSkuDetailNum() {
		if (m_billing == null || m_billing.m_skudetailsList == null) {
			return 0;
		}
		return m_billing.m_skudetailsList.size();
	}
	public String GetSkuDetailTitle(String sku) {
		if (m_billing == null || m_billing.m_skudetailsList == null) {
			return "";
		}
		ProductDetails details = m_billing.getSkuDetails(sku);
		if (details != null) {
			// タイトル末尾の「(アプリのタイトル)」を取り除く
			return Pattern.compile("\\(.*\\)$").matcher(details.getTitle()).replaceAll("");
		}
		return "";
	}
	public String GetSkuDetailPriceStr(String sku) {
		if (m_billing == null || m_billing.m_skudetailsList == null) {
			return "";
		}
		ProductDetails details = m_billing.getSkuDetails(sku);
		if (details != null) {
			return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
		}
		return "";
	}
	public String GetSkuDetailPrice(String sku)	{
		if (m_billing == null || m_billing.m_skudetailsList == null) {
			return "";
		}
		ProductDetails details = m_billing.getSkuDetails(sku);
		if (details != null) {
			// Keeps digits only: "¥1,200" gives "1200", and "$0.99" gives "099" because the
			// decimal point is dropped as well.
			return details.getOneTimePurchaseOfferDetails().getFormattedPrice().replaceAll("[^0-9]", "");
		}
		return "";
	}
	public String GetSkuDetailProductID(String sku)	{
		if (m_billing == null || m_billing.m_skudetailsList == null) {
			return "";
		}
		ProductDetails details = m_billing.getSkuDetails(sku);
		if (details != null) {
			return details.getProductId();
		}
		return "";
	}
	public String GetPurchaseItemId() {
		if (m_billing == null || m_billing.m_purchases == null || m_billing.m_purchases.size() <= 0) {
			return "";
		}
		// Only the first purchase and its first product are reported.
		Purchase p = (Purchase) m_billing.m_purchases.get(0);
		if (p.getProducts().stream().count() > 0) {
			return p.getProducts().get(0);
		}
		return "";
	}
	public boolean emptyPurchase()	{
		// True when either the last billing result or the product details are still missing.
		if (m_billing.m_Result == null || m_billing.m_skudetails == null) {
			return true;
		}
		return false;
	}
	/**
	 * Replaces the product ids used by the next waitGetPurchaseItem query; the list exists only
	 * between setup and endStep.
	 */
	public void SetSkusList(String[] ids)	{
		m_SkusList.clear();
		for (String id : ids) {
			m_SkusList.add(id);
		}
	}

	public boolean GetTreadActive() {
    	return m_RunFlg;
	}

	/**
	 * Clears m_Instance so a later setup can run again, and drops the product id list, so
	 * SetSkusList must wait for that setup.
	 */
	public void endStep() {
		// Instanceが生存していたら一旦削除する
		m_RunFlg = false;
		m_Pause = false;
		m_Pause2 = false;
		m_SetUpFlg = false;
		m_ConsumeOkFlg = false;
		m_Error = false;
		m_ErrorMsg = "";
		m_ErrorCode = 0;
		m_Instance = null;
		m_SkusList = null;
	}

	/**
	 * Resets the same flags as endStep but keeps m_Instance and the product id list.
	 */
	public void DestroyThread() {

		m_RunFlg = false;
		m_Pause = false;
		m_Pause2 = false;
		m_SetUpFlg = false;
		m_ConsumeOkFlg = false;
		m_Error = false;
		m_ErrorMsg = "";
		m_ErrorCode = 0;
	}

	public void SetConsumeOkFlg(boolean flg) {
		m_ConsumeOkFlg = flg;

	}

	public void SetInventoryFlg(boolean flg) {
		m_InventoryFlg = flg;
	}
	public int GetErrorCode() {
		// Takes the code from m_billing's latest result when there is one, otherwise returns the
		// previously cached value.
		if (m_billing.m_Result != null) {
			m_ErrorCode = m_billing.m_Result.getResponseCode();
		}
		return m_ErrorCode;
	}
	public void SetError(boolean flg) {
		m_Error = flg;
	}
	public String GetErrorMsg() {
		if (m_billing.m_Result != null) {
			m_ErrorMsg = m_billing.m_Result.getDebugMessage();
		}
		return m_ErrorMsg;
	}

	public void setupStep() {
		// Creates a fresh BillingImpl and arms waitSetup; whatever the earlier m_billing held is
		// no longer reachable from here.
		m_billing = new BillingImpl();
		m_Step = STEP_SETUP;

		}

	/**
	 * Two-stage poll: once m_billing reports m_bIsLinkBillingService it starts
	 * updatePurchaseListAsync, and when that finishes it sets m_SetUpFlg and returns true. It
	 * returns true on that one call only, because from STEP_WAIT_INVENTORY every call falls to
	 * default and returns false; use ChkEndSetup to test completion later.
	 */
	public boolean waitSetup() {
		boolean ret = false;
		switch
		(m_Step) {
		case STEP_SETUP:
			{
				if (m_billing.m_bIsLinkBillingService == true) {
					m_billing.updatePurchaseListAsync();
					m_Step =  STEP_WAIT_SETUP;
				}
			}
			break;
		case STEP_WAIT_SETUP:
			{
				if (m_billing.isFinishedUpdatePurchaseListAsync() == true) {
					ret		  = true;
					m_SetUpFlg = true;
					m_Step	  = STEP_WAIT_INVENTORY;
				}
			}
			break;
		default:
			break;
		}
		return ret;
	}

	public void getPurchaseItemStep() {
		m_FinishFlg = false;
		// Also replaces m_billing, so this needs no earlier setupStep but discards what that
		// instance held.
		m_billing = new BillingImpl();
	}

	/**
	 * Calls made before the service links return false. The first call that finds it linked sends
	 * the query for m_SkusList and also returns false. Later calls return whether that query has
	 * finished.
	 */
	public boolean waitGetPurchaseItem() {
		boolean ret = false;
		if (m_FinishFlg) {
			return m_billing.isFinishedQuerySkuDetailsBySkuList();
		}
		if (m_billing.m_bIsLinkBillingService == true) {
			m_billing.querySkuDetailsBySkuList(m_SkusList);
			m_FinishFlg = true;
		}
		return ret;
	}

	public void	launchPurchaseFlow(String sku)	{
		m_billingSku = sku;
		m_billing.startPurchase(sku, m_Activity);

	}
	public boolean waitlaunchPurchaseFlow()	{
    	boolean ret = false;
		// Becomes true once any result has arrived, whether a purchase, a cancel or an error, so
		// GetErrorCode is needed to tell them apart.
		if (m_billing.m_Result != null) {
			System.gc();
			ret = true;
		}
		return ret;
	}

	public String getEmptyInventoryPurchaceProductID(int no) {
		// no must be zero or more; an index past the end gives "".
		if (m_billing == null || m_billing.m_purchases == null || no >= m_billing.m_purchases.size()) {
			return "";
		}
		Purchase p = (Purchase) m_billing.m_purchases.get(no);
		if (p == null) {
			return "";
		}
		if (p.getProducts().stream().count() > 0) {
			return p.getProducts().get(0);
		}
		return "";
	}

	public boolean emptyInventoryPurchaceItemID(String sku)	{
		if (m_billing == null || m_billing.getPurchase(sku) == null) {
			return false;
		}
		return true;
	}

	public boolean emptyInventoryPurchace() {
		// True whenever a purchase list exists, even an empty one; emptyInventoryPurchaceNum gives
		// the count.
		return (m_billing.m_purchases != null);
	}

	public int emptyInventoryPurchaceNum() {
		if (m_billing == null || m_billing.m_purchases == null) {
			return 0;
		}
		return m_billing.m_purchases.size();
	}
	public String	GetInventoryJson(String sku)		{
		if (m_billing == null) {
			return "";
		}
		Purchase p = m_billing.getPurchase(sku);
		if (p != null) {
			return p.getOriginalJson();
		}
		return "";
	}

	public String	GetInventorySignature(String sku)				{
		if (m_billing == null) {
			return "";
		}
		Purchase p = m_billing.getPurchase(sku);
		if (p != null) {
			return p.getSignature();
		}
		return "";
	}

	public String	GetInventoryOrderId(String sku)			{
		if (m_billing == null) {
			return "";
		}
		Purchase p = m_billing.getPurchase(sku);
		if (p != null) {
			return p.getOrderId();
		}
		return "";
	}
	public int		GetInventoryPurchaseState(String sku)		{
		if (m_billing == null) {
			return 0;
		}
		Purchase p = m_billing.getPurchase(sku);
		if (p != null) {
			return p.getPurchaseState();
		}
		return 0;
	}
	/**
	 * Echoes the requested sku when m_billing has a purchase for it, otherwise "".
	 */
	public String	GetInventoryeItemId(String sku)				{
		if (m_billing == null) {
			return "";
		}
		Purchase p = m_billing.getPurchase(sku);
		if (p != null) {
			return sku;
		}
		return "";
	}
	public void consumeAsync(String sku)	{
		if (m_billing != null) {
			m_billing.consumePurchase(sku);
		}
	}

	public boolean waitconsumeAsync()	{
    	boolean ret = false;
		if (m_billing != null) {
			ret = m_billing.isFinishedConsumePurchase();
		}
		return ret;
	}


	/**
	 * Consuming an inventory item takes the same path as consuming a just-bought one.
	 */
	public void	inventoryconsumeAsync(String sku) {
		consumeAsync(sku);
	}

	public boolean waitinventoryconsumeAsync()	{
		return waitconsumeAsync();
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)	{
		// Always returns true and leaves the intent unread.
		return true;
	}


	/**
	 * setup sets STEP_INIT, and waitSetup then moves m_Step through STEP_SETUP, STEP_WAIT_SETUP
	 * and STEP_WAIT_INVENTORY.
	 */
	static final int STEP_INIT	= 0;
	static final int STEP_SETUP = 1;
	static final int STEP_WAIT_SETUP = 2;
	static final int STEP_WAIT_INVENTORY = 3;
	static final int STEP_LAUNCHPURCHASE = 4;
	static final int STEP_WAIT_LAUNCHPURCHASE = 5;
	static final int STEP_CONSUME = 6;
	static final int STEP_WAIT_CONSUME = 7;
	static final int STEP_END = 8;
	static final int STEP_ERROR = 9;

	public PurchaseProc() {
	}
}
