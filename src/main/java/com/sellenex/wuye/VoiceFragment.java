package com.sellenex.wuye;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.io.File;

/**
 * The voice page of RepairsActivity (page 0): one recording and its length in seconds, kept in
 * the static fields RepairsActivity reads. There is no microphone here: the recording is the
 * audio file named by the system property meilin.voice, timed from the first press to the second.
 */
public class VoiceFragment extends Fragment {
    public static File filevideo;
    public static String voiceTime;
    private long start;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        final Button btn_record = (Button) view.findViewById(R.id.btn_record);
        final TextView tv_voice = (TextView) view.findViewById(R.id.tv_voice);
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start == 0) {
                    start = SystemClock.elapsedRealtime();
                    btn_record.setText("停止");
                } else {
                    voiceTime = Math.max(1, (SystemClock.elapsedRealtime() - start) / 1000) + "";
                    filevideo = new File(System.getProperty("meilin.voice", ""));
                    start = 0;
                    btn_record.setText("录音");
                    tv_voice.setText(voiceTime + "\"");
                }
            }
        });
        return view;
    }
}
