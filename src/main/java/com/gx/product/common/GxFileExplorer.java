/*
 * A ListView that browses the device file system. On construction it picks a start directory:
 * external storage when mounted, otherwise the app's files directory. Once inflated, it builds a
 * SimpleAdapter over mFileInfoList and lists that directory. Each listing refills the shared
 * mFileInfoList in place with an optional ".." entry, then folders, then files; every entry is a
 * map of name, path and icon id. Clicks go through onItemClick, which tells the external listener
 * and then calls onDirectoryClick to navigate or onFileClick. A path set before inflation is only
 * stored, and is listed when onFinishInflate runs.
 */
package com.gx.product.common;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.gx.product.gxa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GxFileExplorer extends ListView {
    private SimpleAdapter mSimpleAdapter = null;
    /**
     * Backing list of mSimpleAdapter; it is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same list object.
     */
    private List<Map<String, Object>> mFileInfoList = new ArrayList<>();
    /**
     * Directory currently listed; init replaces this with the start directory, and at "/" no ".."
     * entry is added.
     */
    private String mPath = "/";

    /**
     * Allowed lower-case extensions without the dot; "*.*" lets every file through, and init adds
     * only that entry.
     */
    private Set<String> mSuffixSet = new HashSet<>();

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Maps a lower-case extension without the dot to a drawable id; extensions missing here get
     * the generic file icon.
     */
    private Map<String, Integer> mIconMap = new HashMap<>();

    /**
     * Gets real file and directory clicks before the view acts on them; clicks on the ".." entry
     * never reach it.
     */
    public interface OnItemClickListener {
        void OnItemClick(boolean isFile,
                         String name,
                         String path,
                         final GxFileExplorer fileExplorer);
    }

    public GxFileExplorer(Context context) {
        super(context);

        // Layout preview (edit mode) skips setup, so no storage or context file calls run there.
        if(!this.isInEditMode()) {
            init();
        }
    }

    public GxFileExplorer(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!this.isInEditMode()) {
            init();
        }
    }

    public GxFileExplorer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(!this.isInEditMode()) {
            init();
        }
    }

    private void init() {
        mSuffixSet.add("*.*");

        setDefaultDir();
    }

    /**
     * Only an existing directory is taken; otherwise the current path stays unchanged. Once the
     * view is inflated, the directory is listed at once.
     */
    public void setDefPath(String path) {
        File root = new File(path);
        if(root.exists() && root.isDirectory()) {
            mPath = path;
            if(mSimpleAdapter != null) {
                refreshFileList();
            }
        }
    }

    /**
     * Keeps a reference to the caller's map; only listings built afterwards use it.
     */
    public void setIconMap(Map<String, Integer> iconMap) {
        mIconMap = iconMap;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Uses external storage only when its state is MEDIA_MOUNTED, otherwise the app-private files
     * directory.
     */
    private void setDefaultDir(){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            mPath = sdDir.toString();
        }
        else {
            mPath = getContext().getFilesDir().toString();
        }
    }

    @Override
    protected void onFinishInflate() {
        if(this.isInEditMode()) {
            super.onFinishInflate();
            return;
        }

        mSimpleAdapter = new SimpleAdapter(getContext(), mFileInfoList,
                R.layout.file_explorer_item,
                new String[] {"image", "name"},
                new int[] {R.id.gxapp_file_explorer_item_image, R.id.gxapp_file_explorer_item_name});

        setAdapter(mSimpleAdapter);
        // The argument is an AdapterView.OnItemClickListener, so this resolves to the ListView
        // setter and not the custom-listener setter above.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GxFileExplorer.this.onItemClick(parent, view, position, id);
            }
        });

        // The first list is the start directory that setup chose.
        refreshFileList();
    }

    /**
     * Navigates by replacing mPath and relisting; subclasses may override it.
     */
    protected void onDirectoryClick(String name, String dir)
    {
        mPath = dir;
        refreshFileList();
    }

    /**
     * Default file action, run after the external listener: shows the full path in a toast.
     */
    protected void onFileClick(String name, String file)
    {
        Toast.makeText(getContext(), file, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hook for subclasses to hide entries; isFile is false for directories, and the default keeps
     * everything.
     */
    protected boolean filter(boolean isFile, String name, String path) {
        return true;
    }

    /**
     * Returns the raw entry count from listFiles, before filtering and without the ".." entry; it
     * is 0 for an unreadable directory.
     */
    private int refreshFileList() {
        //查看文件夹并加入数组
        String fileName, fileExt ;
        ArrayList<Map<String, Object>> folderArray = null, fileArray = null;

        File[] fileList = null;
        try{
            fileList = new File(mPath).listFiles();
        }
        catch(Exception e) {
        }
        // unreadable directories are shown as empty
        if(fileList == null) {
            fileList = new File[0];
        }

        if(mFileInfoList != null) {
            mFileInfoList.clear();
        } else {
            mFileInfoList = new ArrayList<>(fileList.length);
        }
        folderArray = new ArrayList<>();
        fileArray = new ArrayList<>();

        Map<String, Object> entry = new HashMap<>();
        // The ".." entry stores mPath itself; onItemClick takes that path's parent to go up, e.g.
        // from /sdcard/music to /sdcard.
        if(!mPath.equals("/")){
            entry = new HashMap<>();
            entry.put("name", "..");
            entry.put("path", mPath);
            entry.put("image", getImageId(".."));
            mFileInfoList.add(entry);
        }

        for(File file : fileList) {
            // Folders that cannot be listed (listFiles gives null) are left out, so every folder
            // shown can be opened.
            if(file.isDirectory() && file.listFiles() != null) {
                if (filter(false, file.getName(), file.getPath())) {
                    entry = new HashMap<>();
                    entry.put("name", file.getName());
                    entry.put("path", file.getPath());
                    entry.put("image", getImageId("."));
                    folderArray.add(entry);
                }
            } else if(file.isFile()) {
                fileName = file.getName();

                // Extension is the text after the last dot, lower-cased, e.g. "Song.MP3" gives
                // "mp3"; a name without a dot gives "". It feeds both the suffix check and the
                // icon lookup.
                fileExt = getSuffix(fileName);
                fileExt = fileExt.toLowerCase();

                if(filter(true, fileName, file.getPath()) && isSuffixAllowed(fileExt)) {
                    entry = new HashMap<>();
                    entry.put("name", fileName);
                    entry.put("path", file.getPath());
                    entry.put("image", getImageId(fileExt));
                    fileArray.add(entry);
                }
            }
        }
        // Folders come before files; within each group the order is whatever listFiles returned,
        // unsorted.
        mFileInfoList.addAll(folderArray);
        mFileInfoList.addAll(fileArray);
        refreshView();
        return fileList.length;
    }

    protected void onItemClick(AdapterView<?> parent, View view, int position, long id){
        File file;
        String fileName = (String)mFileInfoList.get(position).get("name");
        String filePath = (String)mFileInfoList.get(position).get("path");

        // Goes to the parent of the stored path, or to "/" when the path has no parent.
        if(fileName.equals("/") || fileName.equals("..")) {
            file = new File(filePath);
            String parentPath = file.getParent();
            if(parentPath != null) {
                onDirectoryClick(fileName, parentPath);
            } else {
                onDirectoryClick(fileName, "/");
            }
        }
        else{
            file = new File(filePath);
            // Rechecks the entry on disk; an entry removed since listing matches neither branch,
            // and the click does nothing.
            if(file.isFile()){
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(true, fileName, filePath, this);
                }
                onFileClick(fileName, filePath);
            }
            else if(file.isDirectory()){
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(false, fileName, filePath, this);
                }
                onDirectoryClick(fileName, filePath);
            }
        }
    }

    /**
     * Needs the adapter made in onFinishInflate; the callers only reach this after inflation.
     */
    private void refreshView() {
        mSimpleAdapter.notifyDataSetChanged();
    }

    private String getSuffix(String fileName) {
        int pos = fileName.lastIndexOf(".");
        return  pos<0 ? "" : fileName.substring(pos+1);
    }

    /**
     * Folder markers get the folder icon; other extensions are looked up in mIconMap, falling back
     * to the generic file icon.
     */
    private int getImageId(String extension){
        if(extension == ".." || extension == "." || extension == "/") {
            return R.mipmap.icon_file_folder;
        } else {
            if(mIconMap.containsKey(extension)) {
                return mIconMap.get(extension);
            } else {
                return R.mipmap.icon_file_normal;
            }
        }
    }

    /**
     * When "*.*" is present every suffix passes; otherwise the lower-cased suffix must be in the
     * set.
     */
    private boolean isSuffixAllowed(String suffix) {
        if(mSuffixSet.contains("*.*")) {
            return true;
        } else {
            return mSuffixSet.contains(suffix.toLowerCase());
        }
    }
}
