/*
 * Downloads one URL to a file with a GET request and reports progress and outcome through public
 * fields that callers poll. sendRequest resets those fields, sets the process-wide HTTPS defaults
 * and the default Authenticator, then opens and configures the connection. It then posts to the
 * main thread to start CoreHttpClientDownloadConnectionProc on the AsyncTask thread pool. That
 * task connects, checks the headers, streams the body to savePath and sets success or failer;
 * onPostExecute then clears httpConnection and sets finished. A non-null httpConnection marks a
 * download in flight, so sendRequest must not be called again until finished is true.
 */
package dalnorix;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CoreHttpClientDownloadConnection {
    /**
     * Set to -1 at the start of each request, then holds the server's response code once known, or
     * 202 when the background connect or read timed out.
     */
    public int httpStatusCode = 0;
    public boolean finished = false;
    public boolean success = false;
    /**
     * Set when sendRequest cannot prepare the connection or when the background copy throws.
     */
    public boolean failer = false;
    public String savePath;
    /**
     * Running total of bytes written to savePath, updated after each buffer write so a poller can
     * show progress.
     */
    public int sizeContent = 0;

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public int getSizeContent() {
        return sizeContent;
    }

    public boolean isFailer() {
        return failer;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * setAllowAllSSL switches the process-wide HttpsURLConnection defaults, saving the platform
     * hostname verifier and socket factory before replacing them and restoring them when turned
     * off.
     */
    public static class ThroughX509TrustManager implements X509TrustManager {
        public static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];
        public static HostnameVerifier defaultHostnameVerifier;
        public static SSLSocketFactory defaultSSLSocketFactory;
        public static boolean allowAllSSL = false;
        public static TrustManager[] trustManagers;

        public static void setAllowAllSSL(boolean isAllow) {
            // Repeating the current setting returns early, so the platform defaults are captured
            // only on a false-to-true change and are not overwritten with the replacements.
            if (allowAllSSL == isAllow) {
                return;
            }
            if (isAllow) {
                defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                defaultSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                // The replacement verifier passes each check to the platform verifier captured
                // here.
                final HostnameVerifier platformHostnameVerifier = defaultHostnameVerifier;
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return platformHostnameVerifier.verify(hostname, session);
                    }
                });
                SSLContext sc = null;
                try {
                    sc = SSLContext.getInstance("TLS");
                    // Null key and trust managers make SSLContext fall back to the platform
                    // defaults.
                    sc.init(null, null, new SecureRandom());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } else {
                HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
                HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLSocketFactory);
            }
            allowAllSSL = isAllow;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) { /*do nothing*/}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) { /*do nothing*/}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return EMPTY_CERTIFICATES;
        }
    }

    public boolean sendRequest(String url,String pathName,int timeout,boolean isSSLCheck) {
        // Every status flag is reset first so a poller does not see the previous request's
        // outcome.
        httpStatusCode = -1;
        finished = false;
        success = false;
        failer = false;
        sizeContent = 0;
        // A live connection means an earlier download has not reached onPostExecute; the new call
        // is refused and reported through the shared flags as finished and failed.
        if (httpConnection != null) {
            failer = true;
            finished = true;
            return false;
        }
        savePath = pathName;
        // HTTPS defaults are global, so this changes them for every HttpsURLConnection opened
        // afterwards in the process, not just this one.
        ThroughX509TrustManager.setAllowAllSSL(!isSSLCheck);

        boolean isReturn= true;
        try {

            Pattern patternUa = Pattern.compile("http[s]?://([^:/?#@]+):([^@/?#]+)@.+");
            Matcher matcherUa = patternUa.matcher(url);
            // The default Authenticator is process-wide, so it is replaced when credentials are
            // present and cleared otherwise, keeping an earlier URL's credentials from being
            // offered here.
            if(matcherUa.find()) {
                final String username = matcherUa.group(1);
                final String password = matcherUa.group(2);

                //認証時の処理
                Authenticator.setDefault(new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        //ユーザ名とパスワード
                        return new PasswordAuthentication(username, password.toCharArray());
                    }
                });
            } else {
                Authenticator.setDefault(null);
            }

            httpConnection = null;
            URL requestUrl = new URL(url);
            httpConnection = (HttpURLConnection) requestUrl.openConnection();

            // GETでアクセスすることを指定
            httpConnection.setRequestMethod("GET");
            // URL接続からデータを読み取る場合はTrue
            httpConnection.setDoInput(true);
            //キャッシュの使用有無の設定
            httpConnection.setUseCaches(false);
            httpConnection.setRequestProperty("Connection", "close"); // セッション切断
            // ヘッダデータを設定する
            String mParam = "Content-Type: application/x-www-form-urlencoded";
            {
                // Each newline-separated "Name: value" entry becomes a request header; entries
                // without ": " are skipped, and for "A: b: c" only b is used as the value.
                for (String param : mParam.split("\n")) {
                    String[] set = param.split(": ");
                    if (set.length >= 2) {
                        httpConnection.setRequestProperty(set[0], set[1]);
                    }
                }
            }
            // The same timeout, in milliseconds, bounds both connecting and each read; 0 means
            // wait without limit.
            httpConnection.setConnectTimeout(timeout);
            httpConnection.setReadTimeout(timeout);

            /*  Asyncによるスレッドパスへ分割 */
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    // The task is created and started from the main looper; sendRequest has
                    // already returned true by then, before any network traffic.
                    CoreHttpClientDownloadConnectionProc httpClientDownloadConnectionProc = new CoreHttpClientDownloadConnectionProc();
                    httpClientDownloadConnectionProc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // If the connection object was already opened, the response code is tried for
            // diagnostics and the connection is released before the flags mark failure.
            if (httpConnection != null) {
                try {
                    httpStatusCode = httpConnection.getResponseCode();
                } catch (Exception errr) {
                    errr.printStackTrace();
                }
                httpConnection.disconnect();
            }
            isReturn= false;
            httpConnection = null;
            failer = true;
            finished = true;
         }
        return isReturn;
    }

    public HttpURLConnection httpConnection = null;
    /**
     * Runs the network work off the main thread and reads and writes the outer instance's fields
     * directly.
     */
    public class CoreHttpClientDownloadConnectionProc extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Without a prepared connection nothing is done, though onPostExecute still sets
            // finished.
            if (httpConnection == null) {
                return null;
            }
            try {
                httpStatusCode = -1;
                httpConnection.connect(); // ← 時間がかかる
                httpStatusCode = httpConnection.getResponseCode();

                // ヘッダフィールドの取得
                Map<String, List<String>> headers = httpConnection.getHeaderFields();
                for (Object key : headers.keySet()) {
                    // Each header's value list is turned into its toString form and the outer
                    // brackets removed, so [1234] becomes 1234 and a multi-valued header stays
                    // joined as "a, b".
                    String value = headers.get(key).toString();
                    if (0 < value.length()) {
                        if ((value.charAt(0) == '[') && (value.charAt(value.length() - 1) == ']')) {
                            value = value.substring(1, value.length() - 1);
                        }
                    }
                    // The status line's key is null and becomes "null" here; the match on
                    // Content-Length is case-sensitive.
                    String keyStr = "" + key;
                    if (keyStr.equals("Content-Length")) {
                        // 数値でない場合は例外として失敗扱いになる
                        Integer.valueOf(value);
                    }
                }

                // For an error status getInputStream throws, which sends control to the generic
                // catch, where the response code is recorded and failer set.
                DataInputStream dis = new DataInputStream(httpConnection.getInputStream());

                DataOutputStream dos = null;
                try {
                dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(savePath)));
                // Each read takes at most 1 MiB; after reads of 1048576 and 400000 bytes,
                // sizeContent from dos.size() is 1448576.
                int bufferSize = 1024 * 1024;
                byte[] buff = new byte[bufferSize];

                int size = 0;
                sizeContent = size;
                while (-1 != (size = dis.read(buff))) {
                    dos.write(buff,0,size);
                    sizeContent =  dos.size();
                }
                } finally {
                    // The nested finally closes the input stream even if closing the file throws.
                    try {
                        if (dos != null) {
                            dos.close();
                        }
                    } finally {
                        dis.close();
                    }
                }

                // Reached only after the whole body was written and both streams closed.
                success = true;

            } catch (SocketTimeoutException ste) {
                ste.printStackTrace();
                // A timeout is reported with status 202 instead of a server code.
                httpStatusCode = HttpURLConnection.HTTP_ACCEPTED;
                failer = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (httpConnection != null) {
                    try {
                        httpStatusCode = httpConnection.getResponseCode();
                    } catch (Exception errr) {
                        errr.printStackTrace();
                    }
                }
                failer = true;
            } finally {
                if (httpConnection != null) {
                    // Every outcome disconnects here, while httpConnection itself is cleared only
                    // in onPostExecute on the main thread.
                    httpConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clearing the connection before setting finished lets the next sendRequest proceed as
            // soon as a poller sees finished.
            httpConnection = null;
            finished = true;
        }
    }
}
