/*
 * Shows a form with a category spinner, title and content fields and file attachments, where the
 * layout, views, strings and spinner entries are all looked up by resource name at runtime.
 * onCreateView binds the views. onViewCreated reads the game and server ids and a version code,
 * fills the spinner and gives each of the three buttons its own click listener. A picker result
 * with request code 1 reaches onActivityResult, which collects paths through getSelectedFiles,
 * allows at most four files and 5 MiB in total, and lists the accepted names. FrameRenderer's
 * response handler stores a dialog in progressDialog, and onOk dismisses it.
 */
package app.sdk.ui;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velmerex.softstarsdk.AnalyticsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ReportFragment extends Fragment implements MessageAlertDialog.OkListener {
    public static final int DEFAULT_FLAG = 0;
    public final int requestCode = 39967;
    public EditText contentInput;
    public EditText titleInput;
    /**
     * Paths accepted from the latest picker result. Each result replaces the list rather than
     * adding to it, and the list ends up empty when the four-file or 5 MiB limit is exceeded.
     */
    public ArrayList<String> attachedFiles;
    /**
     * Number of picked items, set by getSelectedFiles and overwritten by onActivityResult when
     * more than four are picked.
     */
    public int attachmentCount;
    public TextView filenameView;
    public Button annexButton;
    public Button sendButton;
    public Button clearButton;
    public Spinner sortSpinner;
    public ScrollView scrollView;
    public SharedPreferences preferences;
    public final boolean isDebug = AnalyticsApplication.isDebugEnabled();
    /**
     * Running total of the accepted attachments, in whole MiB rounded down, so 3.9 MiB is stored
     * as 3.
     */
    public Long totalSizeMb = 0L;

    public String gameId;
    public String serverId;
    /**
     * Spinner position as text, for example "2" for the third entry. It stays null until the
     * listener fires.
     */
    public String selectedSort;
    /**
     * Digits taken from the stored "Version" preference, or "" when that value has no ":".
     */
    public String versionCode;

    /**
     * Dialog shown once a response is handled. onOk expects it to have been set first.
     */
    public MessageAlertDialog progressDialog;

    public ReportFragment() {
    }

    /**
     * Returns a readable file path for a picked URI. A "file" URI is used as is. A "content" URI
     * is copied into the external cache and the copy's path is returned.
     */
    @TargetApi(29)
    public static String getFilePathFromUri(Context context, Uri uri) {
        File file = null;
        if (uri.getScheme().equals("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                // A null display name becomes the literal text "null" in the file name. Otherwise
                // only the last path segment is kept. The prefix is round((r + 1) * 1000) for r in
                // [0, 1), so it falls between 1000 and 2000: r = 0.25 with "log.txt" gives
                // "1250log.txt".
                if (displayName != null) {
                    displayName = new File(displayName).getName();
                }
                // Copy into the external cache under a random numeric prefix
                File copy = new File(context.getExternalCacheDir().getAbsolutePath(), Math.round((Math.random() + 1.0D) * 1000.0D) + displayName);
                // Both streams close when the block ends. After an IOException, file stays null,
                // so the caller gets null.
                try (InputStream input = resolver.openInputStream(uri);
                     FileOutputStream output = new FileOutputStream(copy)) {
                    MediaUtils.copyStream(input, output);
                    file = copy;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        // Other schemes, an empty cursor and a failed copy all return null here.
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Upper-cases only the first character, so "report" gives "Report" and "Report" is returned
     * unchanged. Null and "" both give "".
     */
    public final String capitalize(String text) {
        if (text != null && text.length() != 0) {
            char first = text.charAt(0);
            return Character.isUpperCase(first) ? text : Character.toUpperCase(first) + text.substring(1);
        } else {
            return "";
        }
    }

    /**
     * Reads only the multi-item ClipData of the result. An intent that carries a single URI
     * without clip data gives an empty list and leaves attachmentCount as it was.
     */
    public final ArrayList<String> getSelectedFiles(Intent data) {
        int sdk = Build.VERSION.SDK_INT;
        // Only API 29 goes through the cache copy in getFilePathFromUri. Every other level reads
        // the "_data" column directly.
        if (sdk == 29) {
            ArrayList<String> paths = new ArrayList<>();
            if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                ArrayList<Uri> uris = new ArrayList<>();

                for (int i = 0; i < clipData.getItemCount(); ++i) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    String path = getFilePathFromUri(this.getContext(), uri);
                    // Items that cannot be resolved are skipped, so the count below covers only
                    // the resolved files.
                    if (path == null) {
                        continue;
                    }
                    uris.add(Uri.parse(path));
                    paths.add(path);
                }

                this.attachmentCount = uris.size();
            }

            return paths;
        } else {
            // Each URI is queried for its "_data" path. The first row is read, one cursor per
            // item.
            String[] projection = new String[]{"_data"};
            ArrayList<String> paths = new ArrayList<>();
            if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                ArrayList<Uri> uris = new ArrayList<>();

                for (int i = 0; i < clipData.getItemCount(); ++i) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    uris.add(uri);
                    Cursor cursor = this.getActivity().getContentResolver().query(uri, projection, null, null, null);
                    cursor.moveToFirst();
                    paths.add(cursor.getString(cursor.getColumnIndex(projection[0])));
                    cursor.close();
                }

                this.attachmentCount = uris.size();
            }

            return paths;
        }
    }

    /**
     * Looks up a string resource by name in this package. A lookup result of 0 means no such
     * resource, and "" is returned.
     */
    public final String getStringByName(String name) {
        int identifier = this.getResources().getIdentifier(name, "string", this.requireContext().getPackageName());
        String value;
        if (identifier != 0) {
            value = this.getString(identifier);
        } else {
            value = "";
        }

        return value;
    }

    /**
     * Handles a successful (-1, RESULT_OK) result for request code 1 only. The requestCode field
     * is not checked here.
     */
    @Override
    public final void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (result == -1 && request == 1) {
            // Earlier attachments are discarded on every new pick.
            this.attachedFiles = new ArrayList<>();
            this.attachedFiles.clear();
            // Four or fewer selected files are all accepted. With five or more, the first pass
            // records the count, hides the name view, shows the "sp_4" message for a long duration
            // and leaves the list empty.
            for (String path : this.getSelectedFiles(data)) {
                if (this.getSelectedFiles(data).size() <= 4) {
                    this.attachedFiles.add(path);
                    continue;
                }
                this.attachmentCount = this.getSelectedFiles(data).size();
                this.filenameView.setText(null);
                this.filenameView.setVisibility(8);
                Toast.makeText(this.getActivity(), this.getStringByName("sp_4"), 1).show();
                break;
            }

            this.totalSizeMb = 0L;
            long totalBytes = 0L;
            int index = 0;

            // Example: files of 3 MiB and 2.5 MiB. After the first, the total is 3145728 bytes (3
            // MiB), which is within 5242880, so the index moves on. After the second, it is
            // 5767168, so totalSizeMb becomes 5 and the list is emptied with the "sp_5" message.
            while (index < this.attachedFiles.size()) {
                ArrayList<String> snapshot = new ArrayList<>(this.attachedFiles);
                String path = snapshot.get(index);
                // The sizes are summed in bytes and the total kept in whole MiB. Once the total
                // passes 5 MiB, every attachment is dropped.
                totalBytes += new File(path).length();
                this.totalSizeMb = totalBytes / 1024L / 1024L;
                if (totalBytes <= 5L * 1024L * 1024L) {
                    ++index;
                } else {
                    this.attachedFiles = new ArrayList<>();
                    this.filenameView.setText(null);
                    this.filenameView.setVisibility(8);
                    Toast.makeText(this.getActivity(), this.getStringByName("sp_5"), 1).show();
                    break;
                }
            }

            String names = "";

            // A single file shows just its name, with no newline. Several files give one name per
            // line, each ending in "\n". For example, "/sdcard/a/x.png" yields "x.png".
            for (int i = 0; i < this.attachedFiles.size(); ++i) {
                String path = this.attachedFiles.get(i);
                if (this.attachedFiles.size() == 1) {
                    names = path.substring(path.lastIndexOf("/") + 1);
                } else {
                    names = new StringBuilder(names).append(path.substring(path.lastIndexOf("/") + 1)).append("\n").toString();
                }
            }

            // An empty result leaves the view as it was; the limit branches have already hidden
            // it.
            if (!names.equals("")) {
                this.filenameView.setVisibility(0);
                this.filenameView.setText(names);
            }

        }
    }

    /**
     * The "questionlayout" layout must define every id looked up here. A missing id leaves its
     * field null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(this.getResources().getIdentifier("questionlayout", "layout", this.requireActivity().getPackageName()), container, false);
        int spinnerId = this.getResources().getIdentifier("questionspinner", "id", this.getActivity().getPackageName());
        int titleId = this.getResources().getIdentifier("edTitle", "id", this.getActivity().getPackageName());
        int contentId = this.getResources().getIdentifier("edContent", "id", this.getActivity().getPackageName());
        int annexId = this.getResources().getIdentifier("annex", "id", this.getActivity().getPackageName());
        int clearId = this.getResources().getIdentifier("clearContent", "id", this.getActivity().getPackageName());
        int sendId = this.getResources().getIdentifier("sendQuestion", "id", this.getActivity().getPackageName());
        int filenameId = this.getResources().getIdentifier("showFilename", "id", this.getActivity().getPackageName());
        int scrollId = this.getResources().getIdentifier("scroll", "id", this.getActivity().getPackageName());
        this.sortSpinner = (Spinner) view.findViewById(spinnerId);
        this.titleInput = (EditText) view.findViewById(titleId);
        this.contentInput = (EditText) view.findViewById(contentId);
        this.annexButton = (Button) view.findViewById(annexId);
        this.clearButton = (Button) view.findViewById(clearId);
        this.sendButton = (Button) view.findViewById(sendId);
        this.filenameView = (TextView) view.findViewById(filenameId);
        this.scrollView = (ScrollView) view.findViewById(scrollId);
        return view;
    }

    /**
     * Called from the dialog's OK button through the listener set by the response handler.
     */
    @Override
    public final void onOk() {
        this.progressDialog.dismiss();
    }

    /**
     * The arguments must hold "GAME_ID" and "server_id", and the spinner, buttons and name view
     * must already be bound by onCreateView.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set on the host activity's window.
        this.getActivity().getWindow().setFlags(1024, 1024);
        int sortsId = this.getResources().getIdentifier("sorts", "array", this.requireActivity().getPackageName());
        String[] sorts = this.getResources().getStringArray(sortsId);
        this.gameId = this.getArguments().getString("GAME_ID");
        this.serverId = this.getArguments().getString("server_id");
        // Private preferences file (mode 0) named "Preference".
        this.preferences = this.getActivity().getSharedPreferences("Preference", 0);
        String version = this.preferences.getString("Version", "");
        // The part before any "_" is read after its ":". For example, "v:123_x" gives "v:123", then
        // "123". Without a ":", as with the empty default, it is "".
        version = version.split("_")[0];
        // With the -1 limit, "a:b:c" keeps "b", the second field.
        this.versionCode = version.contains(":") ? version.split(":", -1)[1] : "";
        int layoutId = this.getResources().getIdentifier("questionspinner", "layout", this.getActivity().getPackageName());
        // The same "questionspinner" layout serves both the closed spinner and its drop-down rows,
        // and the first entry is selected initially.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(), layoutId, sorts);
        adapter.setDropDownViewResource(layoutId);
        this.sortSpinner.setAdapter(adapter);
        this.sortSpinner.setSelection(0);
        this.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                ReportFragment.this.sortSpinner.setSelection(position);
                ReportFragment.this.selectedSort = String.valueOf(position);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Each listener receives this fragment and a distinct integer: 0 for clear, 1 for send, 2
        // for attach.
        Button button = this.clearButton;
        LoginClickListener clearListener = new LoginClickListener(this, 0);
        button.setOnClickListener(clearListener);
        button = this.sendButton;
        Object listener = new ClickActionListener(this, 1);
        button.setOnClickListener((View.OnClickListener) listener);
        button = this.annexButton;
        listener = new NavigationClickListener(this, 2);
        button.setOnClickListener((View.OnClickListener) listener);
    }
}
