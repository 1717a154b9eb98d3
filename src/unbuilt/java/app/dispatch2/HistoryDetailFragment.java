/*
 * Shows one service-request entry, identified by nid, with its reply thread, and lets the user
 * pick image attachments. onCreateView inflates the layout, finds its views by resource name and
 * stores the shared preferences. onViewCreated relies on those preferences when it reads the
 * fragment arguments and calls requestServiceQuery, which builds a signed request from the
 * credentials of the current login type and hands the call to CallbackRouter. renderReplies turns
 * a position-keyed map of entries into generated view rows, then styles them in a second pass by
 * id. onActivityResult checks picked files against a four-file limit and a 5 MB limit, then lists
 * their names.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.velmerex.softstarsdk.AnalyticsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also acts as an ExceptionalRunnable; its run() closes progressDialog.
 */
public class HistoryDetailFragment extends Fragment implements ExceptionalRunnable {
    public static  final int ZERO=0;
    public View rootView;
    public TextView dateView,sortView,subjectView,fileName;
    public ImageButton cancelButton,accessoryButton,againButton,editButton;
    public ScrollView scrollView;
    public LinearLayout answerLayout,requestLayout;
    public EditText contentEdit;
    public ConfirmDialog progressDialog;
    public int answerLayoutId;
    public SharedPreferences prefs;
    public String gameId ,nid,serverId,status,serviceUrl;
    /**
     * Set to an empty map in onViewCreated; renderReplies takes its entries as a parameter rather
     * than reading this field.
     */
    public LinkedHashMap replies;
    /**
     * A replyCount of 3 or more hides the edit and request controls in renderReplies; imageCount
     * is assigned only on the API 29 path of getPathsFromIntent.
     */
    public int replyCount,imageCount;
    /**
     * Paths accepted from the last picker result; reset to an empty list when the count limit or
     * the size limit is exceeded.
     */
    public ArrayList<String> selectedFiles;
    /**
     * Registered in a field initializer so the launcher exists before the fragment reaches the
     * created state, which registerForActivityResult requires; results go to an
     * ActivityResultRouter built with this fragment and 1.
     */
    public final ActivityResultLauncher pickerLauncher = registerForActivityResult(
            new g.b_2(),
            new ActivityResultRouter(this, 1));
    /**
     * Fixed when the fragment is constructed; requestServiceQuery uses it to choose the test
     * endpoint or the production endpoint.
     */
    public final boolean useTestServer = AnalyticsApplication.isDebug();
    /**
     * Total size in whole megabytes; the byte total is truncated, so a 0.9 MB total counts as 0.
     */
    public Long totalSizeMb=0L;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets fullscreen on the host activity's window, not only on this fragment's views.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getArguments() must be non-null and the keys are case-sensitive; a missing key yields
        // null, and a null status later makes renderReplies throw at status.equals.
        gameId = getArguments().getString("GAME_ID");
        nid= getArguments().getString("nid");
        serverId= getArguments().getString("ServerID");
        status= getArguments().getString("status");
        replies=new LinkedHashMap();
        // Runs after onCreateView, so prefs and the views already exist when the query is built.
        requestServiceQuery(nid);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resources are resolved by name at run time; getIdentifier returns 0 for a missing name,
        // and inflating id 0 throws.
        int historyDetailLayoutId=getResources().getIdentifier("historydetaillayout", "layout", getActivity().getPackageName());
        rootView = inflater.inflate(historyDetailLayoutId,container, false);
        // The same "Preference" file that getUid, getAccountId and getToken read;
        // requestServiceQuery also reads its language key from here.
        prefs = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        int date=getResources().getIdentifier("showDate", "id", getActivity().getPackageName());
        int sort=getResources().getIdentifier("showSort", "id", getActivity().getPackageName());
        int subject=getResources().getIdentifier("showSubject", "id", getActivity().getPackageName());
        int edit=getResources().getIdentifier("showEditContent", "id", getActivity().getPackageName());
        int request=getResources().getIdentifier("showRequestContent", "id", getActivity().getPackageName());
        int scroll=getResources().getIdentifier("scrollView", "id", getActivity().getPackageName());
        int content=getResources().getIdentifier("edContent", "id", getActivity().getPackageName());
        int cancel=getResources().getIdentifier("requestCancel", "id", getActivity().getPackageName());
        int accessory=getResources().getIdentifier("requestAccessory", "id", getActivity().getPackageName());
        int again=getResources().getIdentifier("requestAgain", "id", getActivity().getPackageName());
        int name=getResources().getIdentifier("fileName", "id", getActivity().getPackageName());
        answerLayoutId=getResources().getIdentifier("answerLayout", "id", getActivity().getPackageName());
        // findViewById returns null for id 0 or for an id absent from this layout, so a renamed
        // resource surfaces later as a NullPointerException.
        dateView= rootView.findViewById(date);
        sortView=rootView.findViewById(sort);
        subjectView=rootView.findViewById(subject);
        editButton=rootView.findViewById(edit);
        requestLayout=rootView.findViewById(request);
        contentEdit=rootView.findViewById(content);
        cancelButton=rootView.findViewById(cancel);
        accessoryButton=rootView.findViewById(accessory);
        againButton=rootView.findViewById(again);
        answerLayout=rootView.findViewById(answerLayoutId);
        fileName=rootView.findViewById(name);
        scrollView=rootView.findViewById(scroll);
        return rootView;
    }

    public final void requestServiceQuery(String nid){
        // Uid, account id and token are all read from keys chosen by the same LoginType, so they
        // belong to one login.
        String uid=getUid();
        String accId=getAccountId();
        String token=getToken();
        // Falls back to zh-TW when no language has been saved.
        String local =prefs.getString("language","zh-TW");
        // Seconds since the epoch. The one value is both hashed into sign and sent as timecall, so
        // the two cannot drift apart.
        long timestamp = System.currentTimeMillis()/1000;
        // This one-argument overload encodes with the platform default charset; the encoded form,
        // not the raw id, is both hashed and sent.
        String accountId=URLEncoder.encode(accId);
        // Request signature: lower-case MD5 hex of account, uid, key, timestamp and token
        String pip ="YOUR_SIGN_SECRET"+timestamp+token;
        String md5=accountId+uid+pip;
        // Stays the empty string if the digest throws, because the catch below swallows the error
        // and the request is still sent.
        String sign="";
        try {
            MessageDigest md5Digest= MessageDigest.getInstance("md5");
            md5Digest.update(md5.getBytes());
            byte[] bytes=md5Digest.digest();
            StringBuilder md5Builder=new StringBuilder();
            for(int i=0;i<bytes.length;i++){
                // Each byte becomes two uppercase hex digits, negative bytes included: -1 formats
                // as FF and 10 as 0A, so the 16 digest bytes give 32 characters.
                md5Builder.append(String.format("%02X",bytes[i]));

            }
            // Lowercasing turns, for example, FF0A into ff0a, which is the form sent as sign.
            sign= md5Builder.toString().toLowerCase();
        }catch (Exception e){

        }
        // Builds that AnalyticsApplication.isDebug() reports as debug use the test endpoint; all
        // others use production.
        serviceUrl=useTestServer?"https://mmm-ts.gamestudio.example/auth_sdk/service_query/":"https://mmm.gamestudio.example/auth_sdk/service_query/";
        o8.p_2 builder = o8.e_2.a(requireActivity());
        builder.f(serviceUrl);
        o8.p_2 taggedBuilder = builder.a("HistoryDetailFragment");
        // AccID gets the URL-encoded id, the same string that was hashed into sign, and timecall
        // gets the same timestamp, so the sent values match the signature.
        taggedBuilder.d("AccID",accountId);
        u8.a_2<String> call;
        call= taggedBuilder
                .d("Uid",uid)
                .d("Token",token)
                .d("timecall", String.valueOf(timestamp))
                .d("GameID",gameId)
                .d("sign",sign)
                .d("nid",nid)
                .d("locale",local)
                .c();
        ((d8.k_2) call).k(new CallbackRouter(this, 0));
    }


    // View ids: 4*i.. for user entries, 4*i+1000.. for staff replies, 100+10*i+3*row.. for image rows
    public final void renderReplies(LinkedHashMap replies) throws JSONException {
        // Works in two passes over entries 0 to size-1: the first creates views and assigns
        // computed ids, the second finds them again by id and styles them, so both passes must
        // compute ids the same way. replies.get(i) boxes i to Integer, so the map must use Integer
        // keys 0 to size-1; a missing key gives null and a NullPointerException.
        int clickId=getResources().getIdentifier("textdetailcontent", "drawable", getActivity().getPackageName());
        Drawable contentColor=getActivity().getResources().getDrawable(clickId);
        int replyId=getResources().getIdentifier("textdetailreply", "drawable", getActivity().getPackageName());
        Drawable replyColor=getActivity().getResources().getDrawable(replyId);
        for(int i=ZERO;i<replies.size();i++) {
            LinearLayout linearLayout=new LinearLayout(getActivity());
            View view=new View(getActivity());
            // Landscape places the icon beside the text; portrait stacks them.
            if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }else{
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            ImageView imageView=new ImageView(getActivity());
            TextView textView=new TextView(getActivity());
            // Flag "0" rows may carry image rows and Flag "1" rows never do; any other flag is
            // skipped, and a null Flag throws.
            String scenario=(String)((Map) replies.get(i)).get("Flag");
            if(scenario.equals("0")) {
                linearLayout.setId(4 * i + 0);
                int id = linearLayout.getId();
                imageView.setId(4 * i + 1);
                int id2 = imageView.getId();
                textView.setId(4 * i + 2);
                int id3 = textView.getId();
                view.setId(4 * i + 3);
                int id4 = view.getId();
                answerLayout.addView(linearLayout);
                linearLayout.addView(imageView);
                linearLayout.addView(textView);
                // ImgUrl must be a JSON array string of image URLs; a malformed string throws
                // JSONException out of renderReplies.
                if(((Map) replies.get(i)).get("ImgUrl")!=null){
                    String img=(String)((Map) replies.get(i)).get("ImgUrl");
                    JSONArray array = new JSONArray(img);
                    array.toString();
                    // Images go two per row, so n URLs need (n+1)/2 rows. For entry i=2 with 3
                    // URLs that gives 2 rows, with ids 120-122 and 123-125.
                    for(int a=ZERO;a<(array.length() +1)/2;a++){
                        LinearLayout imgLayout=new LinearLayout(getActivity());
                        imgLayout.setOrientation(LinearLayout.VERTICAL);
                        imgLayout.setGravity(Gravity.CENTER);
                        ImageView imageView1=new ImageView(getActivity());
                        ImageView imageView2=new ImageView(getActivity());
                        imgLayout.setId(100+i*10+3*a+0);
                        imageView1.setId(100+i*10+3*a+1);
                        imageView2.setId(100+i*10+3*a+2);
                        answerLayout.addView(imgLayout);
                        int imgId=imgLayout.getId();
                        imgLayout.addView(imageView1);
                        int imgId1=imageView1.getId();
                        imgLayout.addView(imageView2);
                        int imgId2=imageView2.getId();
                    }
                }
            }else if(scenario.equals("1")){
                // Reply rows start at 1000 (written as 100*10), which keeps them apart from the
                // 4*i to 4*i+3 ids used by user rows.
                linearLayout.setId(4*i+100*10);
                int id = linearLayout.getId();
                imageView.setId(4*i+100*10+1);
                int id2 = imageView.getId();
                textView.setId(4*i+100*10+2);
                int id3 = textView.getId();
                view.setId(4*i+100*10+3);
                int id4 = view.getId();
                answerLayout.addView(linearLayout);
                linearLayout.addView(imageView);
                linearLayout.addView(textView);
            }else{
                // Skipping here also skips the divider added after the branch, so an unknown flag
                // leaves no trace in the layout.
                continue;
            }
            // Each divider comes after its entry's row and after any image rows of that entry.
            answerLayout.addView(view);
        }
        // A single LayoutParams object is shared by every divider: 1 dp tall, with 10 dp above and
        // below.
        LinearLayout.LayoutParams params_view= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)dpToPx(1));
        params_view.setMargins(0,(int)dpToPx(10),0,(int)dpToPx(10));
        for(int i=ZERO;i<replies.size();i++) {
            ImageView reply_icon = null;
            TextView reply_text = null;
            View view = null;
            // Must read the same Flag as the first pass did, or findViewById returns null for ids
            // that were never assigned.
            String select=(String)((Map) replies.get(i)).get("Flag");
            if(select.equals("0")) {
                LinearLayout linearLayout=(LinearLayout) answerLayout.findViewById(4*i+0);
                reply_icon = (ImageView) linearLayout.findViewById(4 * i + 1);
                reply_icon.setBackground(contentColor);
                reply_text = (TextView) linearLayout.findViewById(4 * i + 2);
                reply_text.setTextColor(Color.BLACK);
                view = (View) answerLayout.findViewById(4 * i + 3);
                if(((Map) replies.get(i)).get("ImgUrl")!=null) {
                    String imgLink=(String) ((Map) replies.get(i)).get("ImgUrl");
                    JSONArray array = new JSONArray(imgLink);
                    // The URLs are copied out of the JSON array so they can be indexed by position
                    // below.
                    String[] imgLinkList = new String[array.length()];
                    LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutLp.setMargins(0, (int) dpToPx(0), 0, (int) dpToPx(0));
                    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imgLp.setMargins((int) dpToPx(0), (int) dpToPx(4), (int) dpToPx(0), (int) dpToPx(4));
                    for (int b = ZERO; b < array.length(); b++) {
                        imgLinkList[b] = array.getString(b);
                    }
                    Arrays.toString(imgLinkList);
                    // Only rows 0 and 1 receive images, so at most the first four URLs are shown;
                    // any later rows keep their layout but stay empty.
                    for (int a = ZERO; a < (array.length() + 1) / 2; a++) {
                        array.length();
                        LinearLayout newLayout=(LinearLayout) answerLayout.findViewById(100+i*10+3*a+0);
                        ImageView imageView1=(ImageView) newLayout.findViewById(100+i*10+3*a+1);
                        ImageView imageView2=(ImageView) newLayout.findViewById(100+i*10+3*a+2);
                        newLayout.setLayoutParams(layoutLp);
                        imageView1.setLayoutParams(imgLp);
                        int Id=newLayout.getId();
                        int Id1=imageView1.getId();
                        int Id2=imageView2.getId();
                        if (a == ZERO) {
                            int Id3=imageView1.getId();
                            y8.v_2 firstRequest = y8.r_2.d().e(imgLinkList[0]);
                            // The 204 and 156 dp values become 408 and 312 px at density 2.0; the
                            // int casts drop any fraction.
                            firstRequest.b.a((int) dpToPx(204), (int) dpToPx(156));
                            firstRequest.b.e = true;
                            firstRequest.a(imageView1);
                            // A row's second view is filled only when a URL exists for it; with 3
                            // URLs, slots 0, 1 and 2 are filled and row 1's second view stays
                            // empty.
                            if(array.length()>1) {
                                int Id4 = imageView2.getId();
                                y8.v_2 secondRequest = y8.r_2.d().e(imgLinkList[1]);
                                secondRequest.b.a((int) dpToPx(204), (int) dpToPx(156));
                                secondRequest.b.e = true;
                                secondRequest.a(imageView2);
                            }
                        } else if (a == 1) {
                            int Id3=imageView1.getId();
                            y8.v_2 firstRequest = y8.r_2.d().e(imgLinkList[2]);
                            firstRequest.b.a((int) dpToPx(204), (int) dpToPx(156));
                            firstRequest.b.e = true;
                            firstRequest.a(imageView1);
                            if(array.length()>3) {
                                int Id4 = imageView2.getId();
                                y8.v_2 secondRequest = y8.r_2.d().e(imgLinkList[3]);
                                secondRequest.b.a((int) dpToPx(204), (int) dpToPx(156));
                                secondRequest.b.e = true;
                                secondRequest.a(imageView2);
                            }
                        }
                    }
                }
                int backId=reply_icon.getId();
                String userContent=(String)((Map) replies.get(i)).get("Content");
            }else if(select.equals("1")){
                LinearLayout linearLayout=(LinearLayout) answerLayout.findViewById(4*i+100*10);
                reply_icon=(ImageView)linearLayout.findViewById(4*i+100*10+1);
                reply_icon.setBackground(replyColor);
                reply_text=(TextView) linearLayout.findViewById(4*i+100*10+2);
                // Reply text is #e05f0a and user text is black; the icons take the two drawables
                // looked up at the top of the method.
                reply_text.setTextColor(Color.parseColor("#e05f0a"));
                view=(View)answerLayout.findViewById(4*i+100*10+3);
                int backId=reply_icon.getId();
                String adminContent=(String)((Map) replies.get(i)).get("Content");
            }else{
                continue;
            }
            int size=replies.size();
            // The icon is fixed at 43 by 15 dp; the text has weight 1, so in a horizontal
            // landscape row it fills the remaining width.
            LinearLayout.LayoutParams params_reply = new LinearLayout.LayoutParams((int)dpToPx(43),(int)dpToPx(15));
            LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
            params_reply.gravity=Gravity.CENTER;
            params_text.setMargins((int)dpToPx(8),0,(int)dpToPx(8),0);
            params_text.gravity=Gravity.CENTER;
            // Integer.valueOf(i) looks up the same key as the autoboxed gets above.
            reply_text.setText((CharSequence) ((Map) replies.get(Integer.valueOf(i))).get("Content"));
            view.setBackgroundColor(Color.DKGRAY);
            view.setLayoutParams(params_view);
            reply_icon.setAdjustViewBounds(true);
            reply_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            reply_icon.setLayoutParams(params_reply);
            reply_text.setLayoutParams(params_text);
        }
        // Status "1", or three or more replies, hides the edit button and the request area; status
        // must be non-null here.
        if(replyCount>=3||status.equals("1")) {
            editButton.setVisibility(View.GONE);
            requestLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void run(){
        // progressDialog must be non-null when this runs.
        progressDialog.dismiss();
    }

    public final float dpToPx(float dp) {
        // Multiplies by screen density: 10 dp at density 2.75 gives 27.5 px, which callers cast
        // down to 27.
        return dp * getActivity().getResources().getDisplayMetrics().density;
    }

    public final ArrayList<String> getPathsFromIntent(Intent data) {
        String[] dS = new String[]{MediaStore.Images.Media.DATA};
        ArrayList<String> imageList = new ArrayList<String>();
        // On exactly API 29, each item is copied into the cache by resolveFilePath; other levels
        // read the path from MediaStore's DATA column instead.
        if(Build.VERSION.SDK_INT==29){
            // Only multi-item ClipData results are read; when getClipData() is null, the returned
            // list is empty.
            if (data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                for (int i = ZERO; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);

                    Uri uri = item.getUri();
                    String copiedPath = resolveFilePath(getContext(), uri);
                    // Items that cannot be copied are skipped, so imageCount can be smaller than
                    // the number of items picked.
                    if (copiedPath == null) continue;
                    mArrayUri.add(Uri.parse(copiedPath));
                    uri.toString();
                    imageList.add(copiedPath);

                }
                mArrayUri.size();
                imageCount=mArrayUri.size();

            }
            imageList.toString();
        }else{
            if (data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                for (int i = ZERO; i < mClipData.getItemCount(); i++) {
                    // More than four items shows the sp_4 message and stops before the first item,
                    // so this branch returns an empty list; the API 29 branch has no such check
                    // and relies on onActivityResult.
                    if(mClipData.getItemCount()>4){
                        Toast.makeText(getActivity(),getStringByName("sp_4"),Toast.LENGTH_LONG).show();
                        break;
                    }
                    ClipData.Item item = mClipData.getItemAt(i);

                    Uri uri = item.getUri();
                    mArrayUri.add(uri);
                    ContentResolver cr = getActivity().getContentResolver();
                    // Queries only the DATA column; a null cursor, or a column index of -1, makes
                    // this throw.
                    Cursor cursor = cr.query(uri, dS, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(dS[0]);

                    imageList.add(cursor.getString(columnIndex));
                    cursor.close();

                }
                mArrayUri.size();

            }
            imageList.toString();
        }
        return imageList;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 1 are handled; anything else leaves the
        // previous selection in place.
        if (resultCode==Activity.RESULT_OK){
            if(requestCode==1){
                selectedFiles=new ArrayList<String>();
                selectedFiles.clear();
                for(String arr:getPathsFromIntent(data)){
                    // The count check runs on the first pass, so five or more paths add nothing
                    // and leave selectedFiles empty.
                    if(getPathsFromIntent(data).size()>4){
                        this.fileName.setText(null);
                        this.fileName.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),getStringByName("sp_4"),Toast.LENGTH_LONG).show();
                        break;
                    }
                    selectedFiles.add(arr);
                }
                // Attachments together must stay below 5 MB
                totalSizeMb=0L;
                long totalBytes=0L;
                for(int i=0;i<selectedFiles.size();i++) {
                    long sumSize=totalSizeMb;
                    ArrayList<String> newSelectFiles= new ArrayList<>(selectedFiles);
                    newSelectFiles.toString();
                    String filePath = newSelectFiles.get(i);
                    // Bytes are summed first and only the total is floored to whole MB, so it
                    // reaches 5 exactly when the files together reach 5 MB.
                    Long size = new File(filePath).length();
                    totalBytes += size;
                    totalSizeMb = totalBytes / 1024 / 1024;
                    // For example, 3.0 MB plus 1.9 MB sums to 4.9 MB, floored to 4, so both files
                    // stay; adding a third file of 0.2 MB reaches 5.1 MB and clears the selection.
                    if(totalSizeMb>=5L){
                        // The whole selection is dropped, not just the file that crossed the
                        // limit.
                        selectedFiles=new ArrayList<String>();
                        this.fileName.setText(null);
                        this.fileName.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getStringByName("sp_5"),Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // Only the part after the last slash of each path is shown; one file shows its
                // bare name, and with several files each name is followed by a newline.
                String names="";
                for (int i=0;i<selectedFiles.size();i++) {
                    if(selectedFiles.size()==1){
                        names= selectedFiles.get(i).substring(selectedFiles.get(i).lastIndexOf("/")+1);
                    }else{
                        names = a2.k_2.c(names)
                                .append(selectedFiles.get(i).substring(selectedFiles.get(i).lastIndexOf("/")+1))
                                .append("\n")
                                .toString();
                    }
                }
                // With nothing selected, the label keeps whatever state the limit checks above
                // left it in.
                if(!names.equals("")) {
                    this.fileName.setVisibility(View.VISIBLE);
                    this.fileName.setText(names);
                }
                Objects.toString(this.fileName);
                selectedFiles.toArray();
            }
        }
    }

    public final String getStringByName(String name){
        int stringId = getResources().getIdentifier(name, "string", requireContext().getPackageName());
        // Returns the empty string when no string resource has that name.
        if (stringId != 0) return getString(stringId);
        return "";
    }

    // Copies content:// files into the external cache so they can be read by path
    public static String resolveFilePath(Context context, Uri uri) {
        String filePath = null;
        // A null scheme throws here; schemes other than file and content return null.
        if (uri.getScheme().equals("file")) {
            filePath = (new File(uri.getPath())).getAbsolutePath();
        } else if (uri.getScheme().equals("content")) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            // An empty cursor skips the copy, and the method returns null.
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                String originalName = cursor.getString(index);
                if (originalName != null) {
                    // Keeps only the last path segment of the display name.
                    originalName = new File(originalName).getName();
                }
                try (InputStream inputStream = contentResolver.openInputStream(uri)) {
                    File copiedFile = new File(context.getExternalCacheDir().getAbsolutePath(),
                            Math.round((Math.random()+1)*1000) + originalName);
                    copiedFile.toString();
                    copiedFile.isDirectory();
                    try (FileOutputStream outputStream = new FileOutputStream(copiedFile)) {
                        androidx.core.app.q_2.g(inputStream, outputStream);
                        // The path is assigned only after the copy call returns, so an IOException
                        // leaves the result null.
                        filePath = copiedFile.getAbsolutePath();
                        outputStream.close();
                    }
                    inputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        Objects.toString(filePath);
        return filePath;
    }


    /**
     * Each credential helper maps LoginType 7, 10 and 13 to suffixed keys and 4 to the bare key;
     * any other type, including an unset one, uses the _0 key. A missing value reads as the empty
     * string.
     */
    public final String getUid(){
        SharedPreferences prefs=getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        String uid="";
        int loginType=prefs.getInt("LoginType",0);
        switch(loginType){
            case 7:
                uid=prefs.getString("Uid_7","");
                break;
            case 10:
                uid=prefs.getString("Uid_10","");
                break;
            case 13:
                uid=prefs.getString("Uid_13","");
                break;
            case 4:
                uid=prefs.getString("Uid","");
                break;
            default:
                uid=prefs.getString("Uid_0","");
        }
        return uid;
    }

    /**
     * Same LoginType mapping as getUid, applied to the AccID keys.
     */
    public final String getAccountId(){
        SharedPreferences prefs=getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        String accountId="";
        int loginType=prefs.getInt("LoginType",0);
        switch(loginType){
            case 7:
                accountId=prefs.getString("AccID_7","");
                break;
            case 10:
                accountId=prefs.getString("AccID_10","");
                break;
            case 13:
                accountId=prefs.getString("AccID_13","");
                break;
            case 4:
                accountId=prefs.getString("AccID","");
                break;
            default:
                accountId=prefs.getString("AccID_0","");
        }
        return accountId;
    }

    /**
     * Same LoginType mapping as getUid, applied to the Token keys.
     */
    public final String getToken(){
        SharedPreferences prefs=getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        String token="";
        int loginType=prefs.getInt("LoginType",0);
        switch(loginType){
            case 7:
                token=prefs.getString("Token_7","");
                break;
            case 10:
                token=prefs.getString("Token_10","");
                break;
            case 13:
                token=prefs.getString("Token_13","");
                break;
            case 4:
                token=prefs.getString("Token","");
                break;
            default:
                token=prefs.getString("Token_0","");
        }
        return token;
    }
}
