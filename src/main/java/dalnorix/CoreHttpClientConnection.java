/*
 * Sends one HTTP GET or POST at a time through HttpURLConnection and hands the results to native
 * code through WrapJNI callbacks. sendRequest sets up authentication, TLS defaults, headers,
 * timeouts and any POST body on the calling thread. It then posts to the main looper to start an
 * AsyncTask, which connects, reads the response and reports status, headers and body. The
 * httpConnection field is the busy state shared by both halves: sendRequest sets it, and it is
 * cleared on failure or in onPostExecute. The nested trust manager swaps process-wide HTTPS
 * defaults when a request is sent with bVerifyCert false.
 */
package dalnorix;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CoreHttpClientConnection {
    /**
     * Non-null from sendRequest until a failure or onPostExecute clears it; while set, sendRequest
     * refuses new requests.
     */
    public HttpURLConnection httpConnection = null;
    /**
     * Nonzero enables delivery of response headers to native code; cleared by
     * clearParentConnection and by onPostExecute.
     */
    public long parentHandle = 0;

    public static final byte HTTP_REQ_MTD_GET = 0;
    public static final byte HTTP_REQ_MTD_POST = 1;

    /**
     * Static, so shared by every instance; -1 means no response code has been obtained.
     */
    public static int ms_iHttpStatusCode;

	/**
	 * A parentHandle_ of 0 means no header delivery; any nonzero value enables it.
	 */
	public CoreHttpClientConnection(long parentHandle_){
		parentHandle = parentHandle_;
	}

    // 通信先 URL の返却
    public String GetAPIURL(){
        return "";
    }

    public String GetStorageURL(){
        return "";
    }

    /**
     * Only suppresses header delivery; status and body of a request in flight are still reported.
     */
    public void clearParentConnection(){
        parentHandle = 0;
    }

	// リクエストの送信
	public  boolean sendRequest(
       byte       reqMethodType,   // [in] リクエストメソッドタイプ
       String     url,             // [in] 送信先 URL
       byte[]      dat,             // [in] 送信データ
       String     header,          // [in] 送信ヘッダデータ
       int         timeout,         // [in] タイムアウト時間(ms)
       boolean     bVerifyCert   // [in] 証明書検証要求
    )
    {
        // A request stays in flight until onPostExecute clears httpConnection, so a call made
        // before then is rejected with no other effect.
        if ( httpConnection != null )
            return false;

        // Runs before the connection is opened because HttpsURLConnection copies the default
        // socket factory and hostname verifier when it is created. This setting and the
        // Authenticator below are process-wide, so they also affect other connections.
        ThroughX509TrustManager.setAllowAllSSL(!bVerifyCert);
        ms_iHttpStatusCode = -1;

        try {
            // URL に含まれるユーザー名・パスワードによる認証の設定
            Pattern patternForCustomBlob = Pattern.compile("http[s]?://([^:/?#@]+):([^@/?#]+)@.+");
            Matcher matcherForCustomBlob = patternForCustomBlob.matcher(url);
            if (matcherForCustomBlob.find()) {
                final String username = matcherForCustomBlob.group(1);
                final String password = matcherForCustomBlob.group(2);

                Authenticator.setDefault(new Authenticator() {
                    public PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(username, password.toCharArray());
                    }
                });
            } else {
                Authenticator.setDefault(null);
            }

            httpConnection = null;

            if( reqMethodType == HTTP_REQ_MTD_GET ){
                String strURL = url;
                if( dat != null && dat.length>0 ) {
                    strURL = strURL.concat( "?" ).concat( new String(dat, StandardCharsets.UTF_8) );
                }

                URL mURL = new URL( strURL );
                httpConnection = (HttpURLConnection)mURL.openConnection();
                httpConnection.setRequestMethod("GET");
            }
            else if( reqMethodType == HTTP_REQ_MTD_POST ){
                URL mURL = new URL( url );
                httpConnection = (HttpURLConnection)mURL.openConnection();
                httpConnection.setRequestMethod("POST");
            }

            // 未対応のメソッドタイプでは接続が無いため、ここで例外となりエラー通知される
            httpConnection.getURL();
            httpConnection.setDoInput(true);
            httpConnection.setUseCaches(false);
            httpConnection.setRequestProperty("Connection", "close");

            // 送信ヘッダの設定
            if( header != null ){
                String[] hdrs = header.split("\n");
                String  name;
                String  val;
                String[] sepNameVal;
                for( int i=0; i<hdrs.length; i++ ){
                    // "Accept: text/plain" yields name "Accept" and value "text/plain". Lines
                    // without ": " are skipped, and a value that itself contains ": " keeps only
                    // the part before it, since only the first two pieces are used.
                    sepNameVal = hdrs[i].split( ": " );
                    if( sepNameVal.length < 2 )
                        continue;

                    name  = sepNameVal[0];
                    val = sepNameVal[1];

                    httpConnection.setRequestProperty( name, val );
                }
            }

            // The same millisecond timeout bounds both connecting and each read; a timeout in the
            // background task is reported as HTTP_DEFERRED.
            httpConnection.setConnectTimeout(timeout);
            httpConnection.setReadTimeout(timeout);

            // Only a POST with a non-null body connects here, streaming the body in chunked mode
            // before the background task reads the response; a POST with null dat connects in
            // doInBackground.
            if( (reqMethodType == HTTP_REQ_MTD_POST) && (dat!=null) ) {
                httpConnection.setDoOutput(true);
                httpConnection.setChunkedStreamingMode(0);
                httpConnection.connect();
                httpConnection.getOutputStream().write( dat );
                httpConnection.getOutputStream().close();
            }

            // The task is started from the main looper and its network I/O runs on the thread
            // pool. onPostExecute returns to the main thread to clear the busy state.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CoreHttpClientConnectionProc task = new CoreHttpClientConnectionProc();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } );
        }
        catch(Exception e){
            e.printStackTrace();

            // The response code is fetched if possible so native code receives it; otherwise it
            // stays -1. Clearing httpConnection afterwards lets a new request be sent.
            if( httpConnection != null ){
                try {
                    ms_iHttpStatusCode = httpConnection.getResponseCode();
                }
                catch(Exception e2){
                    e2.printStackTrace();
                }
                httpConnection.disconnect();
            }

            WrapJNI.setHttpStatusCode( ms_iHttpStatusCode );
            WrapJNI.cpHttpError(-1);

            httpConnection = null;

            return false;
        }

        return true;
    }

    public class CoreHttpClientConnectionProc extends AsyncTask<Void, Void, Void>
    {
        /**
         * Reported in place of a real response code when connecting or reading times out in the
         * background task.
         */
        public final static int HTTP_DEFERRED = 202;

        @Override
        public final Void doInBackground(Void... unused){
            if( httpConnection != null ){

                InputStream inStr = null;
                ByteArrayOutputStream byteOuts = null;

                try {
                    ms_iHttpStatusCode = -1;

                    httpConnection.connect();
                    ms_iHttpStatusCode = httpConnection.getResponseCode();

                    String hderBlockStr = "";
                    int buffSize = 0;

                    // Each header becomes one "name: value" line, with lines joined by "\n". A
                    // value list such as [a, b] is written as "a, b" after its brackets are
                    // stripped, and the null key that HttpURLConnection uses for the status line
                    // appears as "null".
                    Map<String, List<String>> hdrs = httpConnection.getHeaderFields();
                    Set<String> hdrKeys = hdrs.keySet();

                    for (String k : hdrKeys) {
                        if( hderBlockStr != "" )
                            hderBlockStr += "\n";

                        String wk = hdrs.get(k).toString();
                        if( (wk.length()>0) && (wk.charAt(0) == '[') && (wk.charAt(wk.length()-1) == ']') ){
                            wk = wk.substring(1, wk.length()-1);
                        }

                        hderBlockStr = hderBlockStr + "" + k + ": " + wk;

                        // Only an exact "Content-Length" key sets the expected size; a non-numeric
                        // value throws and goes through the generic error path.
                        if( (""+k).equals( "Content-Length" ) )
                            buffSize = Integer.valueOf( wk );
                    }

                    if( parentHandle != 0 ){ // appにhttpレスポンスヘッダを返却
                        WrapJNI.setHttpResponseHead( hderBlockStr );
                    }

                    Thread.yield();

                    // Content-Lengthが返却されない場合には、バルク転送と扱う
                    if( buffSize == 0 )
                        buffSize = 1<<30; // 1G

                    // Responses of 1048576 bytes or more, and any without Content-Length, are
                    // delivered in segments; smaller ones are collected whole.
                    if( buffSize >= (1<<20) ){
                        int chunkSize = (1<<15);
                        inStr = new BufferedInputStream(httpConnection.getInputStream(), 32 << 10);
                        byteOuts = new ByteArrayOutputStream();

                        byte[] bf = new byte[chunkSize];
                        int sum = 0;
                        int oneMegByte = 1<<20;

                        // 1MB ごとに分割してアプリへ返却
                        while( sum < buffSize )
                        {
                            // Each pass reuses the buffer and fills one segment with reads of up
                            // to 32 KiB. It stops once at least 1 MiB is held or the stream ends,
                            // so a segment is 1 MiB to under 1 MiB plus 32 KiB, or the remainder
                            // at the end.
                            byteOuts.reset();
                            int bytesRead   = 1;
                            int totalByte = 0;

                            while( bytesRead > 0 ){
                                bytesRead = inStr.read( bf, 0, chunkSize );

                                if( bytesRead > 0 ) {
                                    byteOuts.write(bf, 0, bytesRead);
                                    totalByte += bytesRead;
                                }

                                if( totalByte >= oneMegByte )
                                    break;
                            }

                            // At end of stream the segment bytes are added to sum and totalByte is
                            // zeroed, so the addition after delivery does not count them twice.
                            // With no Content-Length, buffSize becomes the bytes actually read,
                            // which ends the outer loop; only this last segment carries that real
                            // total.
                            if( bytesRead <= 0 ) {
                                sum += totalByte;
                                totalByte = 0;

                                if( buffSize == (1<<30) )
                                    buffSize = sum;
                            }

                            // Each filled segment, or the last one at end of stream, goes to
                            // native code with the expected total. If every read returns a full 32
                            // KiB, Content-Length 2500000 yields segments of 1048576, 1048576 and
                            // 402848 bytes, and sum reaching 2500000 stops the loop.
                            if( (totalByte > 0) || (bytesRead<=0) ){
                                WrapJNI.setHttpStatusCode( ms_iHttpStatusCode );
                                WrapJNI.cpHttpResponseSep( byteOuts.toByteArray(), buffSize );
                            }

                            sum += totalByte;
                        }
                    }
                    else {
                        // Reads until read returns zero or -1, then delivers the whole body in one
                        // call.
                        inStr = new BufferedInputStream(httpConnection.getInputStream(), 32 << 10);

                        byteOuts = new ByteArrayOutputStream();

                        byte[] bf = new byte[32 << 10];
                        int bytesRead = 1;

                        while( bytesRead > 0 ){
                            bytesRead = inStr.read( bf, 0, bf.length );

                            if( bytesRead > 0 ) {
                                byteOuts.write(bf, 0, bytesRead);
                            }
                        }

                        WrapJNI.setHttpStatusCode( ms_iHttpStatusCode );
                        WrapJNI.cpHttpResponse( byteOuts.toByteArray() );
                    }
                }
                catch( SocketTimeoutException e )
                {
                    e.printStackTrace();
                    // A timeout sets the status to 202 in both the static field and native code,
                    // then still raises the error callback.
                    ms_iHttpStatusCode = HTTP_DEFERRED;
                    WrapJNI.setHttpStatusCode(HTTP_DEFERRED);
                    WrapJNI.cpHttpError(-1);
                }
                catch( Exception e ){
                    e.printStackTrace();

                    // The code may be known even if reading the body failed. If fetching it fails
                    // too, it keeps its last value, -1 when connect did not get that far.
                    if( httpConnection != null ){
                        try {
                            ms_iHttpStatusCode = httpConnection.getResponseCode();
                        }
                        catch(Exception e2){
                            e2.printStackTrace();
                        }
                    }

                    WrapJNI.setHttpStatusCode( ms_iHttpStatusCode );
                    WrapJNI.cpHttpError(-1);
                }
                finally {
                    try {
                        if( byteOuts   != null ) byteOuts.close();
                        if( inStr != null ) inStr.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // Runs on every path out of the try, so the connection is closed before
                    // onPostExecute releases it.
                    httpConnection.disconnect();
                }
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground. Clearing httpConnection here is what lets
         * sendRequest accept the next request.
         */
        @Override public final void onPostExecute(Void aVoid){
            if( parentHandle != 0 ){
                parentHandle = 0;
            }

            httpConnection = null;
        }
    }

    // 機能：HTTPS通信で使用するX509TrustManager（検証はプラットフォーム既定に委譲）
    public static class ThroughX509TrustManager
            implements X509TrustManager {

        /**
         * Returned by getAcceptedIssuers when the platform trust manager cannot be obtained.
         */
        public static final X509Certificate[] EMPTY_CERTS = new X509Certificate[0];

        public static TrustManager[] trustManagers = null;
        /**
         * allowAll records the current mode. The verifier and socket factory are saved when the
         * mode is switched on and restored when it is switched off.
         */
        public static boolean allowAll = false;
        public static HostnameVerifier defaultVerifier = null;
        public static SSLSocketFactory defaultSocketFactory = null;

        /**
         * Each check is delegated to the platform trust manager, so it accepts and rejects what
         * the default trust store does; a lookup failure propagates as a rejection.
         */
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return EMPTY_CERTS;
            }
        }

        /**
         * Builds a new TrustManagerFactory on each call. Passing a null KeyStore selects the
         * system default trust store, and the first X509TrustManager found is returned; setup
         * failures become a CertificateException.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        /**
         * A call with the current mode does nothing, so repeated requests with the same setting
         * neither re-save nor rebuild. Switching on saves the current defaults before replacing
         * them; switching off puts them back.
         */
        public static void setAllowAllSSL(boolean willAllow) {

            if (allowAll == willAllow) return;

            if (willAllow) {
                // Backup
                defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

                final HostnameVerifier platformVerifier = defaultVerifier;
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the verifier saved above; if none was saved, every hostname
                        // is rejected.
                        return platformVerifier != null && platformVerifier.verify(hostname, session);
                    }
                });

                // Built once and reused by later switches.
                if (trustManagers==null) {
                    trustManagers = new TrustManager[]{
                            new ThroughX509TrustManager()
                    };
                }

                SSLContext sslContext = null;

                try {
                    sslContext = SSLContext.getInstance("TLS");
                    // A null key manager array means no client certificate is offered. If creating
                    // the context fails, the method returns before allowAll is updated.
                    sslContext.init(null, trustManagers, new SecureRandom());
                } catch (Exception e) {e.printStackTrace(); return;}

                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            } else {
                // Restore default
                HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
                HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
            }

            // Recorded last, after the defaults have been changed.
            allowAll = willAllow;
        }
    }
}
