package com.applovin.exoplayer2.a;

import app.sdk.ui.MessageAlertDialog;
import app.sdk.ui.ProductInfo;

import android.view.View;
import android.widget.Toast;

import actions.Action;
import async.ApiCall;
import async.ResultCallback;
import events.EventSource;
import work.WorkItem;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.velmerex.softstarsdk.ChangePwd;
import com.velmerex.softstarsdk.NewsPage;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.sdk_service;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One captured value, d, is cast by each method to the type its target needs. c selects a branch
 * only in invoke and d(Object, Exception).
 */
public final class u_2 implements p_2.a_2, SynchronizationGuard.CriticalSection, ListenerSet.Event, BreadcrumbSource,
        Continuation, Action, ApiCall.CompletionCallback, ResultCallback, EventSource.Listener {
    // Selects which of the merged callbacks this instance stands for.
    public final int c;
    public final Object d;

    public u_2(Object parameters, int type){
        this.c = type;
        this.d = parameters;
    }

    @Override
    public final Object execute() {
        return ((ClientHealthMetricsStore) this.d).loadClientMetrics();
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.c) {
            case 0:
                a_2.c0((b_2.a_2) this.d, (b_2) listener);
                break;

            default:
                DefaultAnalyticsCollector.W((AnalyticsListener.EventTime) this.d, (AnalyticsListener) listener);
                break;
        }

    }

    @Override
    public final void a(Exception error, Object result, ApiCall.CallbackRunner runner) {
        // This forwards to the ResultCallback with the arguments reordered to (result, error). The
        // runner is not used.
        ResultCallback callback = (ResultCallback) this.d;
        callback.d(result, error);
    }

    @Override
    public final void b() {
        ((WorkItem) this.d).run();

    }

    @Override
    public final void d(Object result, Exception error) {
        switch (this.c) {
            case 7:
            {
                ChangePwd changePwd = (ChangePwd) this.d;
                String response = (String) result;
                // The dialog is shown whatever auth holds. It is skipped only when the response is
                // not JSON or lacks auth or desc.
                try {
                    JSONObject resultObj = new JSONObject(response);
                    String auth = resultObj.getString("auth");
                    String desc = resultObj.getString("desc");
                    String welcome = changePwd.getStringByName("cpw");
                    changePwd.logoutDialog = new MessageAlertDialog(changePwd, welcome, desc);
                    changePwd.logoutDialog.listener = changePwd;
                    changePwd.logoutDialog.show();
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
                break;
            }

            case 8:
            {
                NewsPage newsPage = (NewsPage) this.d;
                String response = (String) result;
                try {
                    JSONObject resultObj = new JSONObject(response);
                    String auth = resultObj.getString("auth");
                    // A non-numeric auth throws and is caught, leaving the page unchanged.
                    if (Integer.valueOf(auth).intValue() == 1) {
                        // On success, desc holds the address the web view loads.
                        newsPage.newsTitle = resultObj.getString("desc");
                        newsPage.webView.setWebViewClient(new NewsPage.UrlLoadingClient());
                        newsPage.webView.loadUrl(newsPage.newsTitle);
                    } else {
                        Toast.makeText(newsPage, "讀取粉絲團頁面失敗", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
                break;
            }

            case 9:
            {
                PhoneLogin phoneLogin = (PhoneLogin) this.d;
                String response = (String) result;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String auth = jsonObject.getString("auth");
                    // desc is read as a string before the branch. On success it holds an object,
                    // which is read again below with getJSONObject.
                    String desc = jsonObject.getString("desc");
                    if (Integer.valueOf(auth).intValue() == 1) {
                        JSONObject desc1 = jsonObject.getJSONObject("desc");
                        desc1.getString("AccWSGFlag");
                        desc1.getString("SGAccID");
                        // Each preference is written in its own edit and applied asynchronously.
                        phoneLogin.preferences.edit().putString("SGAccID", desc1.getString("SGAccID")).apply();
                        phoneLogin.preferences.edit().putString("AccWSGFlag", desc1.getString("AccWSGFlag")).apply();
                        // optString returns "" for a missing key, so an absent or empty
                        // PartnerName is stored as "0".
                        if ("".equals(desc1.optString("PartnerName"))) {
                            phoneLogin.preferences.edit().putString("PartnerName", "0").apply();
                        } else {
                            phoneLogin.preferences.edit().putString("PartnerName", desc1.getString("PartnerName")).apply();
                        }
                        phoneLogin.finishOnDone = true;
                        phoneLogin.showLoginDialog("帳號綁定", "手機門號綁定成功");
                    } else {
                        phoneLogin.showLoginDialog("帳號綁定", desc);
                    }
                } catch (Exception e) {
                    e.getLocalizedMessage();
                    // Any parse failure still shows a binding error dialog.
                    phoneLogin.showLoginDialog("帳號綁定", "錯誤:帳號綁定錯誤");
                }

                break;
            }

            default:
            {
                sdk_service sdkService = (sdk_service) this.d;
                String confirmJson = (String) result;

                try {
                    JSONObject jsonObject = new JSONObject(confirmJson);
                    String auth = jsonObject.getString("auth");
                    // auth 1 rebuilds the history, and auth 0 shows desc in place of the list. Any
                    // other value changes nothing on screen.
                    if (Integer.parseInt(auth) == 1) {
                        sdkService.categoryList.clear();
                        sdkService.paramMap.clear();
                        sdkService.orderList.clear();
                        sdkService.messageList.clear();
                        // If a record throws partway through, the lists keep the records read so
                        // far, and the catch shows an error dialog.
                        JSONArray jsonArray = jsonObject.getJSONArray("desc");
                        // Each record appends one entry to every list in the same pass.
                        for (int i = 0; i<jsonArray.length(); i++)
                        {
                            JSONObject sub = jsonArray.getJSONObject(i);
                            String str = sub.getString("Subject");
                            String str2 = sub.getString("SortName");
                            String str3 = sub.getString("CreateDate");
                            String str4 = sub.getString("Status");
                            sdkService.categoryList.add(str);
                            sdkService.orderList.add(sub.getString("nid"));
                            sdkService.messageList.add(sub.getString("Status"));
                            sdkService.attachmentList.add(str2);
                            sdkService.pendingList.add(str3);
                            ProductInfo info = new ProductInfo(str3,str2,str,str4);
                            sdkService.items.add(info);
                        }

                        sdkService.orderList.toString();

                        // The adapter is notified only after the whole array has been read.
                        sdkService.adapter.notifyDataSetChanged();

                        sdkService.recyclerView.setVisibility(View.VISIBLE);
                        sdkService.noHistoryText.setVisibility(View.GONE);
                    }else if(Integer.parseInt(auth) == 0){
                        sdkService.recyclerView.setVisibility(View.GONE);
                        sdkService.noHistoryText.setVisibility(View.VISIBLE);
                        String desc = jsonObject.getString("desc");
                        sdkService.noHistoryText.setText(desc);
                    }

                } catch (Exception e) {
                    e.getLocalizedMessage();
                    e.getLocalizedMessage();
                    String query_record = sdkService.getStringByName("query_record");
                    String record_error = sdkService.getStringByName("record_error");
                    sdkService.permissionDialog = new MessageAlertDialog(sdkService, query_record, record_error);
                    sdkService.permissionDialog.listener = sdkService;
                    sdkService.permissionDialog.show();
                }
                break;
            }
        }

    }

    @Override
    public final void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        AnalyticsDeferredProxy.c((AnalyticsDeferredProxy) this.d, handler);
    }

    @Override
    public final Object then(Task task) {
        return Utils.a((TaskCompletionSource) this.d, task);
    }
}
