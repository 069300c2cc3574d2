/*
 * Static file helpers: extension checks for music and ".gxm" files, formatting a millisecond count
 * as a clock string, copying a file through NIO channels, deleting a file or directory tree, and
 * reading or writing a whole file as a string. The I/O helpers signal failure through their return
 * value, false or null. String conversion uses the platform default charset.
 */
package com.gx.product.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

public class GxUtility {
    /**
     * Compares the extension, dot included, case-sensitively against four music types; e.g.
     * "a.mp3" matches, but "a.MP3" and "mp3" do not.
     */
    public static boolean isMusicFile(String filename) {
        Set<String> mp3File = new HashSet<>();
        mp3File.add(".wav");
        mp3File.add(".ogg");
        mp3File.add(".mp3");
        mp3File.add(".wma");

        int pos = filename.lastIndexOf(".");
        if(pos != -1) {
            String mfx = filename.substring(pos);
            return mp3File.contains(mfx);
        }

        return false;
    }

    public static boolean isMediaFile(String filename) {
        int pos = filename.lastIndexOf(".gxm");
        // True only when ".gxm" ends the name, e.g. "x.gxm" but not "x.gxm.bak"; the check is
        // case-sensitive.
        if(pos != -1 && pos + 4 == filename.length()) {
            return true;
        }

        return false;
    }

    public static String msFormat(int ms) {
        int h, m, s, ms0;
        int temp = ms;

        // Splits off hours, minutes, seconds and the millisecond rest; e.g. 3723456 gives
        // 01:02:03.456. Milliseconds are not zero-padded, so 5 ms gives "00:00:00.5".
        h = temp / (3600 * 1000);
        temp -= h * 60 * 60 * 1000;
        m = temp / (60 * 1000);
        temp -= m * 60 * 1000;
        s = temp / 1000;
        temp -= s * 1000;
        ms0 = temp;
        return String.format("%02d:%02d:%02d.%d", h, m, s, ms0);
    }

    /**
     * Returns false on any IOException; the target file is created or truncated by opening it.
     * transferTo may move fewer bytes than asked, so it runs until the whole file is copied.
     */
    public static boolean fileChannelCopy(File s, File t) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        boolean ret = true;

        try {
            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            in = fi.getChannel();//得到对应的文件通道
            out = fo.getChannel();//得到对应的文件通道
            // pos grows by what each call moved; e.g. a 10000-byte file moved as 8192 then 1808
            // bytes takes two rounds.
            for (long pos = 0; pos < in.size(); ) {
                pos += in.transferTo(pos, in.size() - pos, out);//连接两个通道，并且从in通道读取，然后写入out通道
            }
        } catch (IOException e) {
            ret = false;
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
                if (in != null) {
                    in.close();
                }
                if (fo != null) {
                    fo.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }

        return ret;
    }

    /**
     * Deletes depth-first, removing children before their directory, and returns false at the
     * first failed delete, leaving the rest in place. A path that does not exist counts as
     * success.
     */
    public static boolean deleteDirFile(String path) {
        File file = new File(path);
        if(file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else {
                File[] fileDirArray = file.listFiles();
                // null when the directory can't be listed
                if (fileDirArray == null) {
                    return false;
                }
                for (int i = 0; i < fileDirArray.length; i++) {
                    if (file.getName() == "."
                            || file.getName() == "..") {
                        continue;
                    }

                    // Recurses so that subdirectories are emptied before their own delete.
                    if (!deleteDirFile(fileDirArray[i].getPath())) {
                        return false;
                    }
                }

                return file.delete();
            }
        }

        return true;
    }

    /**
     * 获取文件内容
     * @param path 文件路径
     * @return 文件内容，出错则返回null
     */
    public static String readFileContent(String path) {
        File file = new File(path);
        // A missing file gives null, the same as a read error.
        if (!file.exists()) {
            return null;
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            //直接分配指定大小的内存空间，当作缓冲区
            ByteBuffer buf = ByteBuffer.allocate((int) raf.getChannel().size());
            while (true) {
                //通道读取缓冲
                int n = raf.getChannel().read(buf);
                if (n == -1 || n == 0) {
                    break;
                }
            }
            // Decodes the whole backing array with the default charset.
            return new String(buf.array());
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (raf!=null) {
                    raf.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static boolean writeFileContent(String path, String content) {
        boolean ret = false;
        File file = new File(path);
        // Creates missing parent directories first; if that fails, returns false without touching
        // the file.
        if(file.getParentFile().exists() == false && file.getParentFile().mkdirs() == false) {
            return ret;
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // A longer old content would otherwise stay behind the new one.
            raf.setLength(0);
            raf.write(content.getBytes());
            ret = true;
        }catch(Exception e) {
            // Any write failure prints the stack trace and leaves the result false.
            e.printStackTrace();
        }finally {
            try {
                if(raf != null) {
                    raf.close();
                }
            }catch (Exception e) {
            }
        }
        return ret;
    }

}
