/*
 * Fetches the body of one HTTP GET request into memory and hands it to a Listener as a byte array.
 * The constructor stores the base URL and parameters. start then builds the query with makeParas,
 * opens the connection, reads the body in 8 KB chunks while reporting progress, and ends by
 * calling onCancel, onFailure or onSuccess. start blocks the caller's thread until the body ends,
 * so cancel is meant for another thread. It sets a flag that the read loop checks under the same
 * lock between reads.
 */
package com.gx.product.common;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class SimpleHttpGetContent {

    /**
     * start appends "?" and the query to this; with a null parameter map the request URL ends in a
     * bare "?".
     */
    String url = "";
    Map<String, String> paras = null;
    Listener listener = null;

    /**
     * Set only by cancel and never reset, so after a cancel any later start on this object stops
     * before its first read and reports onCancel.
     */
    boolean isCancel = false;

    //构造方法
    public SimpleHttpGetContent(
            String url
            , Map<String, String> paras) {
        this.url = url;
        this.paras = paras;
    }

    /**
     * 取消下载
     */
    public synchronized void cancel() {
        this.isCancel = true;
    }

    //构造参数文本
    private String makeParas(Map<String, String> m, String enc) {

        // A null map yields no query at all, not even the timestamp parameter.
        if (m == null) {
            return "";
        }
        Iterator<String> iterator = m.keySet().iterator();
        String q = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            String val = m.get(key);
            try {
                // With "utf-8", the only encoding start passes, a space becomes "+" and "&"
                // becomes "%26", so a pair can't split the query. If the encoding were
                // unsupported, the exception is printed and the raw text is used.
                val = URLEncoder.encode(val, enc);
                key = URLEncoder.encode(key, enc);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String kv = key + "=" + val;
            q += kv + "&";
        }

        // Every non-null map gets an extra "t" pair with the local time to the second. For
        // example, {"k":"v"} gives "k=v&t=" followed by 14 digits, so requests made in different
        // seconds have different URLs.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String dtStr = "t=" + df.format(new Date());// new Date()为获取当前系统时间，也可使用当前时间戳

        q += dtStr;

        return q;
    }

    /**
     * 开始下载
     *
     * @param listener 下载事件监听器
     */
    public void start(Listener listener) {

        this.listener = listener;
        HttpURLConnection hc = null;
        BufferedInputStream bis = null;

        try {

            //制造参数对
            String qs = makeParas(
                    paras
                    , "utf-8"
            );

            URL preUrl = new URL(this.url + "?" + qs);
            hc = (HttpURLConnection) preUrl.openConnection();
            // A single read that waits longer than 60 seconds throws, and the catch below turns
            // that into onFailure.
            hc.setReadTimeout(60000);//设置读取超时时间
            hc.setDoInput(true);

            hc.connect();
            //获得来自服务器端的数据信息
            final long contentLength = hc.getContentLength();

            // The whole body is collected in memory, so its size is bounded only by what the
            // server sends.
            ByteArrayOutputStream cnt = new ByteArrayOutputStream();
            byte[] buf = new byte[1024 * 8];

            // 206 is accepted as well as 200; any other status ends in onFailure before the body
            // is read.
            if (hc.getResponseCode() != 200 && hc.getResponseCode() != 206) {//如果服务器端返回的不是200或者206
                String errorStr = "错误的返回码：" + hc.getResponseCode();
                System.out.println(errorStr);
                // the catch below reports the failure
                throw new Exception(errorStr);
            } else {
                System.out.println(String.format("服务器返回的数据长度信息：%1$s", contentLength));
            }

            bis = new BufferedInputStream(hc.getInputStream());
            long readed = 0;

            while (true) {

                synchronized (this) {
                    if (this.isCancel) {
                        break;
                    }
                }

                // Blocks until data comes: what is available at once may be 0 before the body ends.
                int len = bis.read(buf, 0, buf.length);
                // The read blocks until at least one byte arrives or the stream ends; -1 ends the
                // loop normally.
                if (len != -1 && len != 0) {
                    cnt.write(buf, 0, len);
                    readed += len;

                    if (this.listener != null) {
                        // readed is cumulative, and total is the Content-Length or -1 when the
                        // server sent none, so a listener must handle a negative total.
                        this.listener.onProgress(readed, contentLength);
                    }

                    System.out.println(String.format("进度：%1$s/%2$s [%3$s]", readed, contentLength, this.url));

                    continue;
                } else {
                    break;
                }
            }

            // Cancel is checked first. A cancel that lands after the last chunk still reports
            // onCancel, and the collected bytes are dropped.
            if (this.isCancel) {
                System.out.println(String.format("用户取消下载:", this.url));
                if (this.listener != null) {
                    this.listener.onCancel();
                }
            // Success requires the byte count to equal the reported Content-Length exactly; a body
            // sent in chunks has no length (-1) and ends whole.
            } else if (contentLength != -1 && readed != contentLength) {
                System.out.println(String.format("结束时传输未完成:%1$s/%2$s [%3$s]", readed, contentLength, this.url));
                if (this.listener != null) {
                    this.listener.onFailure();
                }
            } else {
                System.out.println(String.format("传输完成:%1$s/%2$s [%3$s]", readed, contentLength, this.url));
                if (this.listener != null) {
                    this.listener.onSuccess(cnt.toByteArray());
                }
            }
        } catch (Exception e) {
            // Any exception from building the URL, connecting, the status check, reading or a
            // listener callback ends here and is reported as onFailure.
            System.out.println("发生错误：" + e.getMessage());
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onFailure();
            }
        } finally {
            // Releases the stream and the connection on every path; a failure while closing is
            // only printed and never reaches the listener.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (hc != null) {
                    hc.disconnect();
                }
            } catch (Exception e) {
                System.out.println("关闭时发生错误：" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Every callback is an empty method, so a caller overrides only the events it needs. All
     * callbacks run on the thread that called start.
     */
    public static class Listener {
        /**
         * 进度事件
         * @param readed 下载进度
         * @param total 总进度
         */
        public void onProgress(long readed, long total) {
        }

        /**
         * 成功完成事件
         *
         * @param cnt 下载得到的内容
         */
        public void onSuccess(byte[] cnt) {
        }

        /**
         * 发生错误事件
         */
        public void onFailure() {
        }

        /**
         * 取消事件
         */
        public void onCancel() {
        }
    }
}
