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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sellenex.adapter.GridRecAdapter;
import com.sellenex.bean.bean.Type;
import com.sellenex.meilin.R;
import com.sellenex.meilin.infent.SetClicklistener;
import com.sellenex.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The text page of RepairsActivity (page 1): the description and its photos, kept in the static
 * fields that RepairsActivity and LlyFragmentDynamic read. There is no camera here: "add photo"
 * takes the image file named by the system property meilin.photo, as a camera would hand it over.
 * The photos show in a grid (GridRecAdapter, up to 9): its add cell adds one, a long press removes one.
 */
public class writtenWordsFragment extends Fragment {
    public static String content = "";
    public static List<File> images;
    private final List<Type> types = new ArrayList<>();
    private GridRecAdapter grid;
    private TextView tv_images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new page starts empty: the statics hold only this page's description and photos.
        content = "";
        images = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_written_words, container, false);
        EditText et_content = (EditText) view.findViewById(R.id.et_content);
        tv_images = (TextView) view.findViewById(R.id.tv_images);
        final View add = view.findViewById(R.id.btn_add_image);
        RecyclerView rv_images = (RecyclerView) view.findViewById(R.id.rv_images);
        rv_images.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_images.setAdapter(grid = new GridRecAdapter(new SetClicklistener() {
            @Override
            public void clicklistenner(int position) {
                if (position == types.size()) {
                    add.performClick();
                }
            }

            @Override
            public boolean longclicklistenner(int position) {
                if (position == types.size()) {
                    return false;
                }
                images.remove(position);
                showImages();
                return true;
            }
        }, types, getContext()));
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
                if (images.size() >= 9) {
                    ToastUtil.show("最多选择9张图片");
                    return;
                }
                String path = System.getProperty("meilin.photo", "");
                if (path.isEmpty()) {
                    return;
                }
                images.add(new File(path));
                showImages();
            }
        });
        return view;
    }

    private void showImages() {
        types.clear();
        for (File f : images) {
            Type type = new Type();
            type.setFile(f);
            types.add(type);
        }
        grid.notifyDataSetChanged();
        tv_images.setText("图片 " + images.size() + " 张");
    }
}
