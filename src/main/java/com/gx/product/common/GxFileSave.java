/*
 * A fragment for choosing where to save, with an editable name field, a save button and a
 * GxFileExplorer. Clicking a directory makes it the target directory. Clicking a file makes its
 * parent the target, then a yes/no dialog asks whether to copy the file's name into the field. The
 * save button reads the name from the field and passes name and directory to the listener, or
 * shows an error message when either is empty. init reads the default name, default path and icon
 * map once, so set them before the view is created.
 */
package com.gx.product.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.gx.product.gxa.R;
import com.gx.product.gxa.biz.GxApplication;

import java.io.File;
import java.util.Map;

public class GxFileSave extends Fragment {
    private GxFileExplorer fileExplorer = null;

    private OnSaveButtonClickListener mSaveButtonClickListener = null;

    private EditText mFileNameText = null;
    private Button mSaveButton = null;

    /**
     * Stays empty until a directory or file is clicked, and saving is refused until then; the
     * start directory listed by the explorer does not fill it.
     */
    private String mFilePath = "";
    private String mFileName = "";
    private String mDefName = "";
    private String mDefPath = "/";

    Map<String, Integer> mExtIconMap = null;

    public void setOnSaveButtonClickListener(OnSaveButtonClickListener listener) {
        mSaveButtonClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_save,container,false);
        init(view);
        return view;
    }

    private void init(View view) {
        mFileNameText = (EditText) view.findViewById(R.id.gxapp_file_dialog_filename_text);
        mSaveButton = (Button) view.findViewById(R.id.gxapp_file_dialog_button_save);

        fileExplorer = (GxFileExplorer) view.findViewById(R.id.gxapp_file_explorer);
        fileExplorer.setOnItemClickListener(new GxFileExplorer.OnItemClickListener() {
            @Override
            public void OnItemClick(final boolean isFile, final String name, final String path, final GxFileExplorer fileExplorer) {
                // The parent directory becomes the target at once, even if the dialog is then
                // declined.
                if(isFile) {
                    File f = new File(path);
                    mFilePath = f.getParent();
                    mFileName = f.getName();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.s22));
                    builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // 选择是
                            mFileNameText.setText(mFileName);
                        }
                    });

                    // Declining leaves the field text unchanged; mFileName is reread from the
                    // field on save.
                    builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // 选择否
                            mFileName = "";
                        }
                    });
                    builder.create().show();
                } else {
                    // The clicked directory becomes the target; the explorer also navigates into
                    // it.
                    mFilePath = path;
                }
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Field text wins over any clicked name; the name is checked first, then the
                // directory, and each failure stops with its own message.
                mFileName = mFileNameText.getText().toString();
                if(mFileName.isEmpty()) {
                    GxApplication.instance().showErrorMessage(getResources().getString(R.string.s23));
                    return;
                }

                if(mFilePath.isEmpty()) {
                    GxApplication.instance().showErrorMessage(getResources().getString(R.string.s24));
                    return;
                }

                if(mSaveButtonClickListener != null) {
                    mSaveButtonClickListener.OnSaveClick(GxFileSave.this, mFileName, mFilePath);
                }
            }
        });

        if(mExtIconMap != null) {
            fileExplorer.setIconMap(mExtIconMap);
        }
        fileExplorer.setDefPath(mDefPath);
        // Prefills the field with the default name, "" unless setDefName ran before the view was
        // created.
        mFileNameText.setText(mDefName);
    }

    public void setExtImageMap(Map<String, Integer> map) {
        mExtIconMap = map;
    }

    public void setDefName(String defName) {
        mDefName = defName;
    }

    public void setDefPath(String defPath) {
        mDefPath = defPath;
    }

    public interface OnSaveButtonClickListener {
        void OnSaveClick(GxFileSave fileSave, String filename, String path);
    }
}
