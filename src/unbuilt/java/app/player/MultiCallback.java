/*
 * One object answers several callback interfaces, with kind and object chosen at construction.
 * invoke uses kind to pick which listener event to deliver from object. releaseOutputBuffer,
 * onMessage and onCompleted ignore kind and cast object to the single type each needs, so an
 * instance works only through the interface that matches the object it was built with. onCompleted
 * handles an order list reply: it closes the loading dialog, then either fills the order list view
 * or shows a confirm dialog.
 */
package app.player;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;

import app.dispatch2.ConfirmDialog;
import app.dispatch2.OrderListAdapter;
import app.dispatch2.OrderRecord;

import billing.EventData;

import callback.ResultCallback;

import com.velmerex.softstarsdk.OrderRecords;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ListenerSet;

import webmessage.WebMessage;
import webmessage.WebMessageSupport;

import webreply.ReplyProxy;

public final class MultiCallback implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2, com.applovin.exoplayer2.c.i_2.a_2,
        ResultCallback, WebMessageSupport.Listener {
    public final int kind;
    public final Object object;
    public MultiCallback(Object object, int i) {
        kind = i;
         this.object = object;
     }


    @Override
  public final void invoke(Object listener) {
        int kind = this.kind;
        Object o1 = this.object;
        switch (kind){
            case 0:
                // Kind 0 delivers a loading change: C() is called first, then N with
                // playbackInfo.isLoading; the local loading is not used.
                PlaybackInfo         playbackInfo =  (PlaybackInfo) o1;
                Player.Listener      player = (Player.Listener) listener;
                boolean loading = playbackInfo.isLoading;

                player.C();
                player.N(playbackInfo.isLoading);
                break;
            case 1:
                Metadata metadata = (Metadata) o1;
                Player.Listener listener1 = (Player.Listener) listener;
                listener1.onMetadata(metadata);
                break;
            case 2:
                // Kind 2 only casts the listener and calls getClass on it; nothing is delivered.
                EventData eventData = (EventData)listener;
                eventData.getClass();
                break;
            // Every kind other than 0, 1 or 2 ends here and passes object and the listener to the
            // static q.
            default:
                com.applovin.exoplayer2.a.b_2.a_2 b_2a = (com.applovin.exoplayer2.a.b_2.a_2) o1;
                com.applovin.exoplayer2.a.b_2 obj    = (com.applovin.exoplayer2.a.b_2) listener;
                com.applovin.exoplayer2.a.a_2.q(b_2a,obj);
                break;
        }
    }

    @Override
    public void releaseOutputBuffer(com.applovin.exoplayer2.c.i_2 i1) {
        ((com.applovin.exoplayer2.i.d_2) object).releaseOutputBuffer((com.applovin.exoplayer2.i.k_2) i1);
    }

    @Override
    public void onMessage(WebView webView, WebMessage message, Uri uri, boolean z, ReplyProxy replyProxy) {
        ((WebViewBridgeInterface)object).onHandleInvocation(webView,message,uri,z,replyProxy);
    }

    @Override
    public void onCompleted(@Nullable Exception error, Object t) {
        OrderRecords orderRecords = (OrderRecords)object;
        String body =(String) t;

        // The loading dialog is dismissed before the body is parsed, so it closes on success and
        // failure alike; a null dialog is skipped.
        Dialog currentloading = orderRecords.loadingDialog;
        if(currentloading != null)
            currentloading.dismiss();

        try
        {
            JSONObject object = new JSONObject(body);

            String auth = object.getString("auth");
            String message = object.getString("desc");

            // An auth value of 1 means "desc" holds the list of orders
            if (Integer.valueOf(auth) == 1) {
                JSONArray response = object.getJSONArray("desc");

                // Entries are appended to orderRecords.orders, which is not cleared here, so
                // anything already in it stays ahead of them.
                for (int i = 0; i < response.length(); i++)
                {
                    JSONObject obj = response.getJSONObject(i);
                    // Each entry overwrites accountId, uidValue and tokenValue, so after the loop
                    // they hold the last order's values; an empty array leaves them as they were.
                    orderRecords.accountId = obj.getString("OrderID");
                    orderRecords.uidValue = obj.getString("PayDate");
                    orderRecords.tokenValue = obj.getString("Point");
                    String charValue = obj.getString("ServerName");

                    orderRecords.orders.add(new OrderRecord(orderRecords.accountId,orderRecords.uidValue,orderRecords.tokenValue, charValue));
                }
                // The adapter is set only after the whole array parses; if an entry throws, the
                // orders added before it stay in the list, no adapter is set and the error dialog
                // shows.
                OrderListAdapter adapter = new OrderListAdapter(orderRecords, orderRecords.orders);
                orderRecords.orderListView.setAdapter(adapter);

            } else {
                // Otherwise "desc" holds the message to show
                String tittle = orderRecords.getStringByName("order_check");

                // The dialog is kept in pendingDialog, with orderRecords as its listener.
                orderRecords.pendingDialog = new  ConfirmDialog(orderRecords,tittle ,message);
                ConfirmDialog pendingDialog = orderRecords.pendingDialog;
                pendingDialog.listener = orderRecords;
                pendingDialog.show();

            }

        }
        catch (Exception ex)
        {
            ex.getLocalizedMessage();

			// Bad JSON, a non-numeric auth and a missing key all show the same order_check_error
			// text.
			String message1 = orderRecords.getStringByName("order_check_error");
            String tittle =  orderRecords.getStringByName("order_check");


            orderRecords.pendingDialog = new  ConfirmDialog(orderRecords,tittle ,message1);
            ConfirmDialog pendingDialog = orderRecords.pendingDialog;
            pendingDialog.listener = orderRecords;
            pendingDialog.show();
        }

    }
}
