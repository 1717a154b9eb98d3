/*
 * Shows the detail of one service request. When the view is created, it reads the request's
 * identifiers from the fragment arguments, signs them with an MD5 digest, and posts a query
 * through Ion; ServiceResponseCallback, built with this fragment, receives the answer.
 * buildReplies turns a numbered map of entries into rows: entries flagged 0 get one badge
 * drawable, black text and optional thumbnails loaded with Picasso, and entries flagged 1 get
 * another drawable and #e05f0a text. onActivityResult takes picked images, rejects more than four
 * or 5 MB in total, and lists their file names. Views and drawables are found by resource name at
 * runtime.
 */
package app.sdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmerex.softstarsdk.AnalyticsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryDetailFragment extends Fragment implements MessageAlertDialog.OkListener {
    public static final int PICTURE_SHOW;
    /**
     * Read once when the instance is built; in loadDetail it picks the test endpoint over the live
     * one.
     */
    public final boolean IS_DEBUG = AnalyticsApplication.isDebugEnabled();
    public String gameId, nid, serverId, status, requestUrl;
    /**
     * Raw map, replaced with an empty one in onViewCreated before each detail load.
     */
    public LinkedHashMap detailMap;
    public TextView dateView, sortView, subjectView, fileNameView;
    public LinearLayout answerLayout;
    public ScrollView scrollView;
    public ImageButton editButton, cancelButton, accessoryButton, againButton;
    public SharedPreferences prefs;
    public EditText contentEdit;
    public LinearLayout requestLayout;
    public MessageAlertDialog loadingDialog;
    /**
     * Accepted attachment paths. They are rebuilt on every picker result and emptied when the pick
     * breaks the count or size limit.
     */
    public ArrayList<String> selectedPaths;
    public View rootView;
    /**
     * replyCount is compared with 3 at the end of buildReplies. answerLayoutId is resolved by name
     * in onCreateView. imageCount is set only on the API 29 pick path.
     */
    public int replyCount, answerLayoutId, imageCount;
    /**
     * Whole megabytes from integer division, so 3,500,000 bytes counts as 3.
     */
    public Long totalSizeMb = 0L;

    static {
        PICTURE_SHOW = 0;
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset. It returns an empty string if
     * the digest cannot be made, so a failure shows up as an empty sign rather than an exception.
     */
    public static final String md5(String input) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(input.getBytes());
            byte[] byteArray = md5.digest() ;
            StringBuilder md5StrBuff = new StringBuilder();
            for (int i =0; i < byteArray.length; i++) {
                // A byte below 0x10 has a one-digit hex form, so it gets a leading zero (0x0A
                // gives "0a"). This keeps the result at 32 characters. The 0xFF mask turns
                // negative bytes into 0-255 first.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
            result = md5StrBuff.toString();
            result = result.toLowerCase();
        } catch (Exception ignored) {
        }
        return result;
    }
    /**
     * Looks up a string resource by name at runtime. When no such resource exists, getIdentifier
     * returns 0 and this returns "". requireContext throws if the fragment is not attached.
     */
    public final String getStringByName(String name) {
        int id = getResources().getIdentifier(name, "string",
                this.requireContext().getPackageName());
        if (id != 0) {
            return getString(id);
        } else {
            return "";
        }
    }
    /**
     * Scales by the display density. At density 2.0, 10dp gives 20px; callers cast to int, which
     * truncates the fraction.
     */
    public final float dpToPx(float dp) {
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        return dp * metrics.density;
    }
    /**
     * LoginType in the "Preference" store picks the key: 4 uses the bare key, 7 and 10 use their
     * suffix, and any other value (including a missing one, read as 0) uses the _0 key. A missing
     * account yields "".
     */
    public final String getAccId() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        int loginType = sharedPreferences.getInt("LoginType", 0);
        return sharedPreferences.getString(loginType == 4 ? "AccID" : loginType == 7 ? "AccID_7"
                : loginType == 10 ? "AccID_10" : "AccID_0", "");
    }
    /**
     * Picks the token key with the same LoginType mapping as getAccId.
     */
    public final String getToken() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        int loginType = sharedPreferences.getInt("LoginType", 0);
        return sharedPreferences.getString(loginType == 4 ? "Token" : loginType == 7 ? "Token_7"
                : loginType == 10 ? "Token_10" : "Token_0", "");
    }
    /**
     * Picks the uid key with the same LoginType mapping as getAccId.
     */
    public final String getUid() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        int loginType = sharedPreferences.getInt("LoginType", 0);
        return sharedPreferences.getString(loginType == 4 ? "Uid" : loginType == 7 ? "Uid_7"
                : loginType == 10 ? "Uid_10" : "Uid_0", "");
    }
    /**
     * Builds and sends the signed form POST for one request. It relies on prefs, which
     * onCreateView sets, and on gameId, which onViewCreated sets first.
     */
    public final void loadDetail(String nid) {
        String uid = getUid();
        String acc_id = getAccId();
        String token = getToken();
        String language = prefs.getString("language", "zh-TW");
        // Seconds, not milliseconds; the same value goes into the sign and the timecall field.
        final long timecall = System.currentTimeMillis() / 1000;
        // The URL-encoded form is used both in the sign and in the AccID body field, so the two
        // stay consistent.
        String accId = URLEncoder.encode(acc_id);
        String key = "SERVICE_SIGN_KEY_PLACEHOLDER";
        // The parts are concatenated with no separator in this fixed order: encoded AccID, uid,
        // key, timecall, token. Changing the order changes the digest.
        String sign = md5(accId + uid + key + timecall + token);
        if(IS_DEBUG) {
            requestUrl = "https://test.sdk.example/auth_sdk/service_query/";
        } else {
            requestUrl = "https://sdk.example/auth_sdk/service_query/";
        }

        Builders.Any.B taggedRequest = Ion.with(requireActivity()).load(requestUrl);
        // Tagging the request with a group lets Ion cancel all of this fragment's requests
        // together.
        taggedRequest.group("HistoryDetailFragment");
        taggedRequest.setBodyParameter("AccID", accId);
        ResponseFuture<String> call = taggedRequest
                .setBodyParameter("Uid", uid)
                .setBodyParameter("Token", token)
                .setBodyParameter("timecall", String.valueOf(timecall))
                .setBodyParameter("GameID", gameId)
                .setBodyParameter("sign", sign)
                .setBodyParameter("nid", nid)
                .setBodyParameter("locale", language)
                .asString();

        // The response string is delivered to ServiceResponseCallback, which is constructed with
        // this fragment and 0.
        call.setCallback(new ServiceResponseCallback(this, 0));
    }
    /**
     * 處理傳遞進來的圖片格式
     **/
    public final ArrayList getSelectedPaths(Intent data) {
        // Paths come only from ClipData. A picker result that carries a single Uri only through
        // getData yields an empty list (API 29) or an empty list from the other branch.
        ArrayList<String> selectPathList = null;

        // Only on API 29 exactly is each content Uri copied into a cache file through
        // getFilePathFromUri; that copy's path is kept, and Uris that cannot be copied are
        // skipped.
        if (Build.VERSION.SDK_INT == 29) {
            selectPathList = new ArrayList<>();
            if(data.getClipData()!=null) {
                ClipData pictures = data.getClipData();
                ArrayList<Uri> fileUris = new ArrayList<>();
                for (int i = 0; i < pictures.getItemCount(); i++) {
                    ClipData.Item item = pictures.getItemAt(i);
                    Uri uri = item.getUri();
                    String path = getFilePathFromUri(getContext(), uri);
                    if (path == null) {
                        continue;
                    }
                    fileUris.add(Uri.parse(path));
                    selectPathList.add(path);
                }
                // Counts only the Uris that produced a path, so skipped items are left out.
                imageCount = fileUris.size();
            }
        } else {
            // On every other version, the path is read from the MediaStore DATA column of each
            // picked Uri.
            ArrayList<String> list = new ArrayList<>(); String[] proj =
                    { MediaStore.Images.Media.DATA };

            ClipData pictures = data.getClipData();
            if (data.getClipData() != null) {
                ArrayList<Uri> rollsImages = new ArrayList<>();
                for (int i = 0; i < pictures.getItemCount(); i++) {
                    // With more than four items, the toast shows and the loop stops before reading
                    // any of them, so the returned list is empty.
                    if(pictures.getItemCount() > 4) {
                        Toast.makeText(getActivity(), getStringByName("sp_4"), Toast.LENGTH_LONG).show();
                        break;
                    }
                    ClipData.Item item = pictures.getItemAt(i);
                    Uri uri = item.getUri();
                    rollsImages.add(uri);
                    Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                    // Reads the DATA value from the first row of the single-column projection.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    list.add(cursor.getString(columnIndex));
                    cursor.close();
                }
            }
            selectPathList = list;
        }
        return selectPathList;
    }
    /**
     * Returns an absolute disk path for a Uri. A file Uri maps to its own path. A content Uri is
     * copied into the external cache directory and the copy's path is returned. It returns null
     * for other schemes, for an empty cursor, or when the copy fails.
     */
    @TargetApi(29)
    public static String getFilePathFromUri(Context context, Uri uri) {
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) { // 以 content:// 開頭的 uri
            ContentResolver contentResolver = context.getContentResolver();
            @SuppressLint("Recycle")
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            String displayName = null;
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                displayName = cursor.getString(index);
                // getName keeps only the last path segment of the display name, so the copy lands
                // directly in the cache directory.
                String baseName = displayName == null ? null : new File(displayName).getName();
                // The prefix is random and ranges from 1000 to 2000. For example, random 0.4567
                // gives 1456.7, which rounds to 1457, and the file becomes "1457" followed by the
                // display name.
                file = new File(context.getExternalCacheDir().getAbsolutePath(), Math.round((Math.random() + 1) * 1000) + baseName);
                file.toString(); file.isDirectory();
                // Try-with-resources closes both streams even when the copy throws.
                try (InputStream is = contentResolver.openInputStream(uri);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    MediaUtils.copyStream(is, fos);
                } catch (IOException e) {
                    e.printStackTrace();
                    // the copy failed, so there is no usable file
                    file = null;
                }
            }
            cursor.close();
        }
        if (file == null) {
            return null;
        }
        file.getAbsolutePath();
        return file.getAbsolutePath();
    }
    /**
     * Builds the reply list in two passes. The first pass creates the views and assigns ids
     * computed from the entry index; the second finds them by those ids and styles them. The map
     * must hold keys 0 to size-1, each with "Flag", "Content" and optionally "ImgUrl".
     */
    public final void buildReplies(Map<Integer, Map<String, String>> data) throws JSONException {
        // A reload replaces the rows of the last one.
        answerLayout.removeAllViews();
        int textRectId1 =   getResources().getIdentifier(
                "textdetailcontent", "drawable", getActivity().getPackageName()); // 牧民投訴內容
        Drawable drawable1 = getActivity().getResources().getDrawable(textRectId1);
        int textRectId2 =   getResources().getIdentifier(
                "textdetailreply", "drawable", getActivity().getPackageName()); // 官方回覆內容
        Drawable drawable2 = getActivity().getResources().getDrawable(textRectId2);
        // Ids for entry j: flag 0 uses j*4 to j*4+3 (row, badge, text, divider), and flag 1 adds
        // 1000 to those. For example, entry 2 with flag 0 gets 8, 9, 10 and 11, and entry 2 with
        // flag 1 gets 1008 to 1011.
        for (int j = 0; j < data.size(); j++) {
            LinearLayout layout = new LinearLayout(getActivity());
            View line = new View(getActivity());

            // In landscape the badge sits beside the text; in portrait it is stacked above it.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横向
                layout.setOrientation(LinearLayout.HORIZONTAL);
            } else { // 縦向
                layout.setOrientation(LinearLayout.VERTICAL);
            }

            ImageView leftHead = new ImageView(getActivity());
            TextView content = new TextView(getActivity());
            int idCount = 0;
            // Each id is j*4 plus an offset of 0 to 3, because idCount stays 0 here.
            switch (data.get(j).get("Flag")) {
                case "0":
                    layout.setId(j*4);
                    leftHead.setId(j*4+idCount+1);
                    content.setId(j*4+idCount+2);
                    line.setId(j*4+idCount+3);
                    answerLayout.addView(layout);
                    layout.addView(leftHead); layout.addView(content);
                    if(data.get(j).get("ImgUrl") != null) {
                        String imgurl = data.get(j).get("ImgUrl");
                        JSONArray jsonArray = new JSONArray(imgurl);// String to JSONArray
                        // Holds two thumbnails per line, so n URLs need (n+1)/2 lines; 3 URLs give
                        // 2 lines.
                        for (int i = 0; i < ((jsonArray.length()+1)/2); i++) {
                            LinearLayout layoutLine = new LinearLayout(getActivity());
                            layoutLine.setOrientation(LinearLayout.VERTICAL);
                            layoutLine.setGravity(Gravity.CENTER);
                            ImageView image_arr = new ImageView(getActivity());
                            ImageView image_arr_1 = new ImageView(getActivity());
                            layoutLine.setId(j*10+i*3+100); image_arr.setId(j*10+i*3+idCount+101); image_arr_1.setId(j*10+i*3+idCount+102);

                            answerLayout.addView(layoutLine); layoutLine.getId();
                            layoutLine.addView(image_arr); image_arr.getId();
                            layoutLine.addView(image_arr_1); image_arr_1.getId();
                        }
                    }
                    break;
                case "1":
                    layout.setId(j*4+1000);
                    leftHead.setId(j*4+idCount+1001);
                    content.setId(j*4+idCount+1002);
                    line.setId(j*4+idCount+1003);
                    answerLayout.addView(layout);
                    layout.addView(leftHead); layout.addView(content);
                    break;
                default:
                    // Entries with any other Flag get no row and, because continue skips the
                    // addView below, no divider either.
                    continue;
            }
            answerLayout.addView(line);
        }

        // One params object is shared by every divider: 1dp tall, full width, with 10dp above and
        // below.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ((int) dpToPx(1)));
        lineParams.setMargins(0, ((int) dpToPx(10)), 0, ((int) dpToPx(10)));

        for (int i = 0; i < data.size(); i++) {
            LinearLayout layout;
            ImageView leftHead_s = null;
            TextView content = null; View line = null;
            switch (data.get(i).get("Flag")) {
                case "0":
                    // These ids must match the ones assigned in the first pass, or findViewById
                    // returns null.
                    layout = answerLayout.findViewById(i*4);
                    leftHead_s = layout.findViewById(i*4+1);
                    leftHead_s.setBackground(drawable1); // 牧民投訴內容
                    content = layout.findViewById(i*4+2);
                    content.setTextColor(Color.BLACK);
                    line = answerLayout.findViewById(i*4+3);
                    if(data.get(i).get("ImgUrl") != null) {
                        String imgurl = data.get(i).get("ImgUrl");
                        JSONArray jsonArray = new JSONArray(imgurl);// String to JSONArray
                        String[] imgsurl = new String[jsonArray.length()];
                        LinearLayout.LayoutParams lineImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lineImageParams.setMargins(0, ((int) dpToPx(0)), 0, ((int) dpToPx(0)));
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageParams.setMargins(((int) dpToPx(0)), ((int) dpToPx(4)), ((int) dpToPx(0)), ((int) dpToPx(4)));
                        for (int i_s = 0; i_s < jsonArray.length(); i_s++) {
                            // String to String[]
                            imgsurl[i_s] = jsonArray.getString(i_s);
                        }
                        for (int i_s = 0; i_s < ((jsonArray.length()+1)/2); i_s++) {
                            LinearLayout layoutLine_s = answerLayout.findViewById(i*10+i_s*3+100);
                            ImageView image_arr_s = layoutLine_s.findViewById(i*10+i_s*3+101);
                            ImageView image_arr_2 = layoutLine_s.findViewById(i*10+i_s*3+102);
                            layoutLine_s.setLayoutParams(lineImageParams);
                            image_arr_s.setLayoutParams(imageParams);

                            layoutLine_s.getId(); image_arr_s.getId(); image_arr_2.getId();
                            if(i_s == 0) {
                                image_arr_s.getId();
                                // Each thumbnail is resized to 204x156dp in pixels and
                                // center-cropped, so it fills that box and is trimmed rather than
                                // stretched.
                                RequestCreator target = Picasso.get().load(imgsurl[0]);
                                target.resize((int) dpToPx(204), (int) dpToPx(156));
                                target.centerCrop();
                                target.into(image_arr_s);
                                // The second slot of a line is filled only when a URL exists for
                                // it: index 1 needs 2 or more URLs, and index 3 needs 4 or more.
                                if(jsonArray.length()>1) {
                                    image_arr_2.getId();
                                    RequestCreator target_2 = Picasso.get().load(imgsurl[1]);
                                    target_2.resize((int) dpToPx(204), (int) dpToPx(156));
                                    target_2.centerCrop();
                                    target_2.into(image_arr_2);
                                }
                            } else if(i_s == 1) {
                                image_arr_s.getId();
                                RequestCreator target = Picasso.get().load(imgsurl[2]);
                                target.resize((int) dpToPx(204), (int) dpToPx(156));
                                target.centerCrop();
                                target.into(image_arr_s);
                                if(jsonArray.length()>3) {
                                    image_arr_2.getId();
                                    RequestCreator target1 = Picasso.get().load(imgsurl[3]);
                                    target1.resize((int) dpToPx(204), (int) dpToPx(156));
                                    target1.centerCrop();
                                    target1.into(image_arr_2);
                                }
                            }
                        }
                    }
                    leftHead_s.getId();
                    break; // "0"
                case "1":
                    layout = answerLayout.findViewById(i*4+1000);
                    leftHead_s = layout.findViewById(i*4+1001);
                    leftHead_s.setBackground(drawable2); // 官方回覆內容
                    content = layout.findViewById(i*4+1002);
                    content.setTextColor(Color.parseColor("#e05f0a"));
                    line = answerLayout.findViewById(i*4+1003);
                    leftHead_s.getId();
                    break;
                default:
                    continue;
            }
            data.size();
            // The badge is a fixed 43x15dp. The text has weight 1, so it takes the rest of the row
            // between 8dp side margins.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(((int) dpToPx(43)), ((int) dpToPx(15)));
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params1.gravity = Gravity.CENTER;
            params0.setMargins(((int) dpToPx(8)), 0, ((int) dpToPx(8)), 0);
            params0.gravity = Gravity.CENTER;
            content.setText(data.get(i).get("Content"));
            line.setBackgroundColor(Color.DKGRAY);
            line.setLayoutParams(lineParams);
            leftHead_s.setAdjustViewBounds(true);
            leftHead_s.setScaleType(ImageView.ScaleType.FIT_CENTER);
            leftHead_s.setLayoutParams(params1);
            content.setLayoutParams(params0);
        }
        // With three or more replies, or status "1", the edit button and the reply area are
        // hidden.
        if (replyCount >= 3 || status.equals("1")) {
            editButton.setVisibility(View.GONE);
            requestLayout.setVisibility(View.GONE);
        }
     }
    @Override
    public final void onOk() {
        loadingDialog.dismiss();
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the image picker result; other results are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            selectedPaths = new ArrayList<>();
            selectedPaths.clear();
            // When the pick holds more than four paths, the first pass through the loop hides the
            // name view, shows sp_4 and stops, leaving selectedPaths empty.
            for (String path : (ArrayList<String>) getSelectedPaths(data)) {
                // at most 4 attachments
                if (getSelectedPaths(data).size() > 4) {
                    fileNameView.setText(null);
                    fileNameView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getStringByName("sp_4"), Toast.LENGTH_LONG).show();
                    break;
                }
                selectedPaths.add(path);
            }
            totalSizeMb = 0L;
            long totalBytes = 0L;
            int index = 0;
            // Keeps a running byte total and stops at the first file that brings it to 5 MB or
            // more. For example, 3 MB then 2.5 MB gives 3,145,728, then 5,767,168, which is not
            // below 5,242,880, so the whole list is dropped and sp_5 is shown. Exactly 5 MB is
            // also rejected.
            while (index < selectedPaths.size()) {
                ArrayList<String> paths = new ArrayList<>(selectedPaths);
                String path = paths.get(index);
                // the attachments together must stay below 5 MB
                totalBytes += new File(path).length();
                totalSizeMb = totalBytes / 1024L / 1024L;
                if (totalBytes < 5L * 1024L * 1024L) {
                    index++;
                    continue;
                }
                selectedPaths = new ArrayList<>();
                fileNameView.setText(null);
                fileNameView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getStringByName("sp_5"), Toast.LENGTH_LONG).show();
                break;
            }
            // One file shows its bare name. Several files show each name followed by a newline.
            // The name is the text after the last slash.
            String fileNames = "";
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (selectedPaths.size() == 1) {
                    fileNames = selectedPaths.get(i).substring(selectedPaths.get(i).lastIndexOf("/") + 1);
                } else {
                    fileNames = new StringBuilder().append(fileNames)
                            .append(selectedPaths.get(i).substring(selectedPaths.get(i).lastIndexOf("/") + 1))
                            .append("\n").toString();
                }
            }
            // With no names, the view keeps its current state; the error branches above have
            // already hidden it.
            if (!fileNames.equals("")) {
                fileNameView.setVisibility(View.VISIBLE);
                fileNameView.setText(fileNames);
            }
        }
    }
    /**
     * Inflates the layout and finds every view by resource name. An unknown name gives id 0, and
     * its field ends up null. prefs is set here because loadDetail reads it later.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(
                getResources().getIdentifier("historydetaillayout", "layout", getActivity().getPackageName()), container, false);
        prefs = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        int date_id,  showSort, showSubject, showEdit, showRequest,
                edRequest, cancelRequest, accessoryRequest, againRequest,
                file_name, layoutScai_id;
        date_id         =   getResources().getIdentifier("showDate", "id", getActivity().getPackageName());
        showSort        =   getResources().getIdentifier("showSort", "id", getActivity().getPackageName());
        showSubject     =   getResources().getIdentifier("showSubject", "id", getActivity().getPackageName());
        showEdit        =   getResources().getIdentifier("showEditContent", "id", getActivity().getPackageName());
        showRequest     =   getResources().getIdentifier("showRequestContent", "id", getActivity().getPackageName());
        layoutScai_id   =   getResources().getIdentifier("scrollView", "id", getActivity().getPackageName());
        edRequest       =   getResources().getIdentifier("edContent", "id", getActivity().getPackageName());
        cancelRequest   =   getResources().getIdentifier("requestCancel", "id", getActivity().getPackageName());
        accessoryRequest=   getResources().getIdentifier("requestAccessory", "id", getActivity().getPackageName());
        againRequest    =   getResources().getIdentifier("requestAgain", "id", getActivity().getPackageName());
        file_name       =   getResources().getIdentifier("fileName", "id", getActivity().getPackageName());
        answerLayoutId  =   getResources().getIdentifier("answerLayout", "id", getActivity().getPackageName());

        dateView = rootView.findViewById(date_id);
        sortView = rootView.findViewById(showSort);
        subjectView = rootView.findViewById(showSubject);
        editButton = rootView.findViewById(showEdit);
        requestLayout = rootView.findViewById(showRequest);
        contentEdit = rootView.findViewById(edRequest);
        cancelButton = rootView.findViewById(cancelRequest);
        accessoryButton = rootView.findViewById(accessoryRequest);
        againButton = rootView.findViewById(againRequest);
        answerLayout = rootView.findViewById(answerLayoutId);
        fileNameView = rootView.findViewById(file_name);
        scrollView = rootView.findViewById(layoutScai_id);
        return rootView;
    }
    /**
     * Puts the host window in fullscreen and reads the request's identifiers from the arguments
     * before loading. status must be set here before buildReplies reads it.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        gameId = getArguments().getString("GAME_ID");
        nid = getArguments().getString("nid");
        serverId = getArguments().getString("ServerID");
        status = getArguments().getString("status");
        detailMap = new LinkedHashMap<>();
        loadDetail(nid);
    }
}
