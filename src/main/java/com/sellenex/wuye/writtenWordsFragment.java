package com.sellenex.wuye;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The text page of RepairsActivity (page 1): the description and its photos, kept in the static
 * fields that RepairsActivity and LlyFragmentDynamic read. There is no camera here: "add photo"
 * takes the image file named by the system property meilin.photo, as a camera would hand it over.
 */
public class writtenWordsFragment extends Fragment {
    public static String content = "";
    public static List<File> images;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_written_words, container, false);
        EditText et_content = (EditText) view.findViewById(R.id.et_content);
        final TextView tv_images = (TextView) view.findViewById(R.id.tv_images);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
            }
        });
        view.findViewById(R.id.btn_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images == null) {
                    images = new ArrayList<>();
                }
                images.add(new File(System.getProperty("meilin.photo", "")));
                tv_images.setText("图片 " + images.size() + " 张");
            }
        });
        return view;
    }
}
