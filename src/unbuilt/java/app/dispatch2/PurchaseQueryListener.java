/*
 * Handles the result of a purchase query for IngamePayment. When result.a is 0 and the first
 * purchase's first d() entry equals payment.productId, the purchases are verified. A query built
 * with "inapp" is then passed to billingClient.d with a new InappPurchasesListener. Any other list
 * goes to billingClient.b along with the payment and callback.
 */
package app.dispatch2;

import com.android.billingclient.api.Purchase;
import com.velmerex.softstarsdk.IngamePayment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PurchaseQueryListener implements o4.l_2 {
    public final o4.e_2 callback;
    public final IngamePayment payment;
    public final List purchases;

    public PurchaseQueryListener(IngamePayment ingamePayment, ArrayList list, o4.e_2 purchaseCallback) {
        this.payment = ingamePayment;
        this.purchases = list;
        this.callback = purchaseCallback;
    }

    @Override
    public final void onQueryPurchasesResponse(com.android.billingclient.api.a_2 result, List list) {
        Objects.toString(list);
        if (result.a == 0) {
            list.size();
            if (list.size() > 0) {
                String firstProduct = (String) ((Purchase) list.get(0)).d().get(0);
                ((o4.i_2) this.purchases.get(0)).getClass();
            }
            // The size check comes first so an empty list never reaches get(0); an empty list
            // falls through to the billingClient.b call.
            if (list.size() > 0 && ((String) ((Purchase) list.get(0)).d().get(0)).equals(this.payment.productId)) {
                this.payment.verifyPurchases(list);
                o4.o_2.a_2 builder = new o4.o_2.a_2();
                builder.a = "inapp";
                o4.o_2 build = builder.a();
                IngamePayment ingamePayment = this.payment;
                ingamePayment.billingClient.d(build, new InappPurchasesListener());
                return;
            }
            this.payment.billingClient.b(this.payment, this.callback);
        }
        else {
            // When result.a is not 0, neither billing call is made.
            result.toString();
        }
    }
}
