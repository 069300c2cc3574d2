/*
 * A fragment for picking a file to open. It inflates a layout with a read-only name field, an open
 * button and a GxFileExplorer, wires the explorer's clicks and the button, then applies the icon
 * map and start directory. A file click stores that file's name and parent directory and shows the
 * name. The open button passes the stored pair to the open listener only when both are non-empty.
 * init reads the icon map and start path once, so their setters must run before onCreateView.
 */
package com.gx.product.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.gx.product.gxa.R;

import java.io.File;
import java.util.Map;

public class GxFileOpen extends Fragment {
    private GxFileExplorer fileExplorer = null;

    private OnItemSelecteListener mItemSelecteListener = null;
    private OnOpenButtonClickListener mOpenButtonClickListener = null;

    private String mFileName;
    private String mFilePath;

    private EditText mFileNameEditText = null;
    private Button mOpenButton = null;

    /**
     * Start directory handed to the explorer in init; the explorer keeps it only if it names an
     * existing directory.
     */
    private String mDefPath = "/";

    Map<String, Integer> mExtIconMap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_open,container,false);
        init(view);
        return view;
    }

    protected void init(View view) {
        mFileNameEditText = (EditText) view.findViewById(R.id.gxapp_file_dialog_filename_text);
        // A null key listener blocks typing, so the name changes only through file clicks.
        mFileNameEditText.setKeyListener(null);
        mOpenButton = (Button) view.findViewById(R.id.gxapp_file_dialog_button_open);

        fileExplorer = (GxFileExplorer) view.findViewById(R.id.gxapp_file_explorer);
        fileExplorer.setOnItemClickListener(new GxFileExplorer.OnItemClickListener() {
            @Override
            public void OnItemClick(final boolean isFile, final String name, final String path, final GxFileExplorer fileExplorer) {
                if(isFile) {
                    File f = new File(path);
                    mFileName = f.getName();
                    // mFilePath holds the picked file's parent directory. Clicking a directory
                    // changes neither, so open still reports the picked file.
                    mFilePath = f.getParent();
                    mFileNameEditText.setText(mFileName);
                }

                // This listener gets the file's full path, while the open listener gets its parent
                // directory.
                if(isFile && mItemSelecteListener != null) {
                    mItemSelecteListener.OnItemSelect(GxFileOpen.this, name, path);
                }
            }
        });

        mOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mFileName != null && mFileName.isEmpty() == false
                        && mFilePath != null && mFilePath.isEmpty() == false) {
                    if(mOpenButtonClickListener != null) {
                        mOpenButtonClickListener.onOpenClick(GxFileOpen.this, mFileName, mFilePath);
                    }
                }
            }
        });

        if(mExtIconMap != null) {
            fileExplorer.setIconMap(mExtIconMap);
        }
        // Runs after the icon map is set, because the explorer lists the directory at once when it
        // is already inflated.
        fileExplorer.setDefPath(mDefPath);
    }

    public interface OnItemSelecteListener {
        void OnItemSelect(GxFileOpen xfileDialog, String fileName, String filePath);
    };

    public interface OnOpenButtonClickListener {
        void onOpenClick(GxFileOpen xfileDialog, String fileName, String filePath);
    };

    public void setOnItemSelecteListener(OnItemSelecteListener l) {
        mItemSelecteListener = l;
    }

    /**
     * Sets the listener called by the open button.
     */
    public void setOnOkClickListener(OnOpenButtonClickListener l) {
        mOpenButtonClickListener = l;
    }

    public void setExtImageMap(Map<String, Integer> map) {
        mExtIconMap = map;
    }

    public void setDefPath(String defPath) {
        mDefPath = defPath;
    }
}
