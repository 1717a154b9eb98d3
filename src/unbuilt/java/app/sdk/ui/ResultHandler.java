package app.sdk.ui;

import com.koushikdutta.async.future.FutureCallback;
import com.velmerex.softstarsdk.RewardPage;

import org.json.JSONObject;

public final class ResultHandler implements FutureCallback<String> {
    public final int kind;
    public final Object target;

    public ResultHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCompleted(Exception exc, String obj) {
        final int i = this.kind;
        Object owner = this.target;
        switch (i) {
            default:
                final String result2 = (String) obj;
                ((RewardPage) owner).progressDialog.dismiss();
                try {
                    JSONObject resultJson2 = new JSONObject(result2);
                    String status2 = resultJson2.getString("auth");
                    String message2 = resultJson2.getString("desc");
                    if (Integer.valueOf(status2).intValue() == 1) {
                        ((RewardPage) owner).serialNumberView.setText(resultJson2.getString("SerNum"));
                    }
                    ((RewardPage) owner).showDialog("領獎中心", message2);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                    ((RewardPage) owner).showDialog("領獎中心", "錯誤:取得序號出現錯誤");
                }
                return;
        }
    }
}
