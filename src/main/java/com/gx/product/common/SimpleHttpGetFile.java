/*
 * Downloads the body of an HTTP GET request into a file, resuming from whatever bytes the file
 * already holds. start measures an existing file, asks the server for the rest with a Range
 * header, writes each chunk into the file, reports progress, and ends with onCancel, onFailure or
 * onSuccess carrying the path. The response code decides the layout: 206 appends after the
 * existing bytes, 200 rewrites the file from the start, and 416 deletes the file so the next start
 * begins fresh. The offset field is set by start and read again in its progress log. cancel,
 * called from another thread, stops the read loop between chunks.
 */
package com.gx.product.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class SimpleHttpGetFile {

    String url = "";
    Map<String, String> paras = null;
    //下载完成的文件保存路径
    String pathfile = "";
    Listener listener = null;

    /**
     * Bytes already on disk when this start began; 0 for a new file or after a 200 response.
     */
    long offset = 0;
    boolean isCancel = false;

    //构造方法
    public SimpleHttpGetFile(
            String url
            , String pathfile
            , Map<String, String> paras) {
        this.url = url;
        this.pathfile = pathfile;
        this.paras = paras;
    }

    /**
     * 取消下载
     */
    public synchronized void cancel() {
        // The flag is never cleared, so every later start on this object also stops before its
        // first read. Bytes written before the cancel stay in the file, so a new object with the
        // same path resumes from them.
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
                // With "utf-8", a space becomes "+" and "&" becomes "%26", so a pair can't split
                // the query; on an unsupported encoding the raw text is used.
                val = URLEncoder.encode(val, enc);
                key = URLEncoder.encode(key, enc);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String kv = key + "=" + val;
            q += kv + "&";
        }

        // Every non-null map gets an extra "t" pair with the local time to the second, so requests
        // made in different seconds have different URLs.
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
        RandomAccessFile rdf = null;

        try {

            File fileSave = new File(this.pathfile);
            // A bare file name has its parent in the working directory.
            fileSave.getAbsoluteFile().getParentFile().mkdirs();

            // An existing file counts as a partial download. Example: a 1000-byte file sets offset
            // to 1000 and sends " bytes=1000-". A file that is gone since the last start begins at 0.
            offset = 0;
            // A directory at the path is rejected before any request is sent, and the catch
            // reports onFailure.
            if (fileSave.exists()) {
                if (fileSave.isDirectory()) {
                    String errorStr = "不是有效的文件名:" + this.pathfile;
                    throw new Exception(errorStr);
                }
                // This handle stays open and is reused for writing, unless a 416 response closes
                // it.
                rdf = new RandomAccessFile(fileSave, "rw");//读写方式
                offset = rdf.getChannel().size();
            }

            //制造参数对
            String qs = makeParas(
                    paras
                    , "utf-8"
            );

            URL preUrl = new URL(this.url + "?" + qs);
            hc = (HttpURLConnection) preUrl.openConnection();
            hc.setReadTimeout(60000);//设置读取超时时间
            hc.setDoInput(true);

            // The header is sent whenever the file existed, even an empty one: a 0-byte file sends
            // " bytes=0-".
            if (rdf != null) {
                System.out.println(String.format("断点续传:%1$s->", this.offset));
                hc.setRequestProperty("RANGE", String.format(" bytes=%1$s-", this.offset));
            }

            hc.connect();
            //获得来自服务器端的数据信息
            final long contentLength = hc.getContentLength();

            // Only 200 and 206 go on to write; any other status throws before the file is touched,
            // except the 416 case below.
            if (hc.getResponseCode() != 200 && hc.getResponseCode() != 206) {//如果服务器端返回的不是200或者206
                String errorStr = "错误的返回码：" + hc.getResponseCode();
                System.out.println(errorStr);
                // the catch below reports the failure
                // 416：请求的范围无法满足(所请求的范围超出限制)，删除已有文件
                if (hc.getResponseCode() == 416 && rdf != null) {
                    // Closing first releases the file before delete, and null keeps finally from
                    // closing it again. The next start then finds no file and begins at offset 0.
                    rdf.close();
                    fileSave.delete();
                    rdf = null;
                }
                throw new Exception(errorStr);
            } else {
                System.out.println(String.format("服务器返回的数据长度信息：%1$s", contentLength));
            }

            bis = new BufferedInputStream(hc.getInputStream());

            // A new file is created only after the status check passes, so a rejected request
            // leaves no empty file behind.
            if (rdf == null) {
                rdf = new RandomAccessFile(fileSave, "rw");//读写方式
            }

            // Writing continues right after the existing bytes. A server that ignores the range
            // answers 200 with the whole file, which replaces them.
            if (hc.getResponseCode() == 200) {
                offset = 0;
                rdf.setLength(0);
            }
            // For a 206 answer, writing starts at offset, right after the bytes kept from earlier
            // runs.
            rdf.seek(offset);//跳到文件尾

            long readed = 0;
            byte[] buf = new byte[1024 * 400];

            while (true) {

                synchronized (this) {
                    if (this.isCancel) {
                        break;
                    }
                }

                // Each call reads at most 1024 bytes into the front of buf, blocking until data
                // arrives; -1 marks the end of the body.
                int len = bis.read(buf, 0, 1024);//每次最多读取1024字节
                if (len != -1) {
                    rdf.write(buf, 0, len);//向文件中写入字节
                    readed += len;

                    if (this.listener != null) {
                        // The listener gets only this run's bytes and this response's length, both
                        // excluding offset. Example: with a 1000-byte file and a 500-byte 206
                        // answer, onProgress climbs to (500, 500), while the log line below shows
                        // 1500/1500.
                        this.listener.onProgress(readed, contentLength);
                    }

                    System.out.println(String.format("进度：%1$s/%2$s [%3$s]", (offset == -1) ? 0 + readed : offset + readed, (offset == -1) ? 0 + contentLength : offset + contentLength, this.url));

                    continue;
                } else {
                    break;
                }
            }

            // On cancel the file keeps every chunk written so far and is not truncated or deleted.
            if (this.isCancel) {
                System.out.println(String.format("用户取消下载:", this.url));
                if (this.listener != null) {
                    this.listener.onCancel(this.pathfile);
                }
            // On a 206 response, contentLength covers only the requested range, so offset is not
            // part of this comparison. A body sent in chunks has no length (-1) and ends whole.
            } else if (contentLength != -1 && readed != contentLength) {
                // The received bytes stay in the file, so the next start resumes right after them.
                System.out.println(String.format("结束时传输未完成:%1$s/%2$s [%3$s]", readed, contentLength, this.url));
                if (this.listener != null) {
                    this.listener.onFailure(this.pathfile);
                }
            } else {
                System.out.println(String.format("传输完成:%1$s/%2$s [%3$s]", readed, contentLength, this.url));
                if (this.listener != null) {
                    this.listener.onSuccess(this.pathfile);
                }
            }

        } catch (Exception e) {
            // Every exception, including the directory check and a rejected status, is reported
            // through onFailure with the path.
            System.out.println("发生错误：" + e.getMessage());
            e.printStackTrace();

            if (this.listener != null) {
                this.listener.onFailure(this.pathfile);
            }
        } finally {
            // Closes the file, then the stream, then the connection; an error while closing is
            // only printed.
            try {
                if (rdf != null) {
                    rdf.close();
                }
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
     * The event set matches the in-memory fetcher, but each callback gets the target path instead
     * of content. All methods are empty defaults that run on the thread that called start.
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
         * @param pathfile 文件保存的路径全名
         */
        public void onSuccess(String pathfile) {
        }

        /**
         * 发生错误事件
         */
        public void onFailure(String pathfile) {
        }

        /**
         * 取消事件
         */
        public void onCancel(String pathfile) {
        }
    }
}
